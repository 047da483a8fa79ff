package com.dalnelia.tran.newcontacts

import android.app.Activity
import android.app.Application

/**
 * The application. It keeps the current home activity, which account removal and the billing
 * flow need as their Activity.
 */
class App : Application() {
    @JvmField
    var homeActivity: Activity? = null

    fun getHomeActivity() = homeActivity
}
