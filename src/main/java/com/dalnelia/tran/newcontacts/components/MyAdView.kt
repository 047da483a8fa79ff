/*
 * Shows an AdMob banner only when all of these hold: the caller allows it, no earlier load has
 * failed, the in-app state reports a Google store with no purchase, and the configured ad is an
 * AdMob banner. MyAdViews reads InAppViewModel's state and walks down those nested branches.
 * AdmobBanner creates the platform AdView and reports load failures back through a callback. A
 * failure sets a remembered flag that removes the whole Box on the next recomposition, and the
 * same value is passed on to the caller.
 */
package com.dalnelia.tran.newcontacts.components

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.dalnelia.tran.newcontacts.inapp.InAppViewModel
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun MyAdViews(
    uiAllowShow: Boolean,
    inAppVM: InAppViewModel = hiltViewModel(),
    modifier: Modifier = Modifier,
    adModFailToLoad: ((Boolean) -> Unit)? = null
) {
    // collectAsState makes this composable recompose on every state change, so a purchase that
    // flips isPurchased to true removes the banner without the caller doing anything.
    val uiState by inAppVM.inAppState.collectAsState()
    // Because the flag is remembered, it survives recomposition but starts again at false if
    // MyAdViews leaves the composition; nothing shown here sets it back to false.
    val adsFailToLoad = remember {
        mutableStateOf(false)
    }
    if (uiAllowShow && !adsFailToLoad.value) {
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            when (val store = uiState.store) {
                is InAppViewModel.Store.GoogleStore -> {
                    // A purchased Google store shows no ad and leaves an empty centred Box in the
                    // layout.
                    when (store.isPurchased) {
                        false -> {
                            when(val myAds = uiState.myAds) {
                                is InAppViewModel.MyAds.MyAdmob -> {
                                    when(val ad = myAds.adType) {
                                        is InAppViewModel.AdType.Banner -> {
                                            // The callback is only ever invoked with true, from
                                            // onAdFailedToLoad, so storing it permanently hides
                                            // this banner.
                                            AdmobBanner(ad.key) {
                                                adsFailToLoad.value = it
                                                adModFailToLoad?.invoke(it)
                                            }
                                        }
                                        else -> {}
                                    }
                                }
                                else -> {}
                            }
                        }
                        true -> {}
                    }
                }
                is InAppViewModel.Store.NoStore -> {
                    // With no store, no ad is shown and only a log line is written.
                    Util.verboseLog("NoStore")
                }
            }
        }
    }
}

@Composable
private fun AdmobBanner(bannerId: String, adsFailToLoadFn: ((Boolean) -> Unit)?) {
    // factory runs only when the view is first created and no update block is given, so a later
    // change of bannerId does not reach the existing AdView.
    AndroidView(
        factory = { context: Context ->
            AdView(context).apply {
                adSize = AdSize.FULL_BANNER
                adUnitId = bannerId
                loadAd(AdRequest.Builder().build())
                adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        Util.verboseLog("onAdLoaded")
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        adsFailToLoadFn?.invoke(true)
                    }
                }
            }
        },
        modifier = Modifier
            .fillMaxWidth()
    )
}
