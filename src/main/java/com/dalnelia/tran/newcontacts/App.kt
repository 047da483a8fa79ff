package com.dalnelia.tran.newcontacts

import android.app.Activity
import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * The application. It keeps the current home activity, which account removal and the billing
 * flow need as their Activity.
 */
@HiltAndroidApp(Application::class)
class App : Hilt_App() {
    @JvmField
    var homeActivity: Activity? = null

    fun getHomeActivity() = homeActivity
}
