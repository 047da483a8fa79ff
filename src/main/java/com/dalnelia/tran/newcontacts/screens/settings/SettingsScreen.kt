/*
 * Builds the settings page as a single column of rows: theme, sync interval, last sync time, font
 * size, language, name format, sort order, an ad-removal purchase with ads, and account removal.
 * Two view models drive it. The settings view model's uiState supplies the current values and
 * receives each change as a SettingEvent. The in-app view model's inAppState decides whether the
 * purchase row and ads appear and which product is offered. Both states are collected as Compose
 * state, so any new emission recomposes the screen.
 */
package com.dalnelia.tran.newcontacts.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.android.billingclient.api.ProductDetails
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.MyAdViews
import com.dalnelia.tran.newcontacts.components.settings.FontSizeRow
import com.dalnelia.tran.newcontacts.components.settings.LastSyncedRow
import com.dalnelia.tran.newcontacts.components.settings.RemoveAdsRow
import com.dalnelia.tran.newcontacts.components.settings.SyncIntervalRow
import com.dalnelia.tran.newcontacts.components.settings.ThemeChooser
import com.dalnelia.tran.newcontacts.components.settings.language.ChooseLanguageVM
import com.dalnelia.tran.newcontacts.components.settings.name_format.NameFormatView
import com.dalnelia.tran.newcontacts.components.settings.remove_account.RemoveAccountView
import com.dalnelia.tran.newcontacts.components.settings.sort_name_by.SortNameView
import com.dalnelia.tran.newcontacts.inapp.InAppEvent
import com.dalnelia.tran.newcontacts.inapp.InAppViewModel

@Composable
fun SettingsScreen(
    // The activity's instance, the one HomeApp themes the app from, so a change shows at once.
    settingViewModel: SettingViewModel = hiltViewModel(LocalContext.current as ViewModelStoreOwner),
    inAppViewModel: InAppViewModel = hiltViewModel()
) {
    // Each emission from either StateFlow becomes a new value here and triggers recomposition, so
    // rows always show the latest settings and purchase state.
    val uiState by settingViewModel.uiState.collectAsState()
    val inAppState by inAppViewModel.inAppState.collectAsState()
    // A NoStore state counts as not purchased, so the purchase row and ads still show when no
    // store is available.
    val isPurchased = inAppState.store.let { store ->
        when (store) {
            is InAppViewModel.Store.GoogleStore -> store.isPurchased
            is InAppViewModel.Store.NoStore -> false
        }
    }
    // This is null when there is nothing to sell. The purchase row then falls back to the string
    // resources, and tapping it does nothing.
    val productDetails: ProductDetails? = inAppState.myStoreProduct.let { myProduct ->
        when (myProduct) {
            is InAppViewModel.MyStoreProduct.GooglePlayProduct -> myProduct.productDetails
            is InAppViewModel.MyStoreProduct.NoProductToSell -> null
        }
    }
    Column(
        Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // One theme pick sends two events in a fixed order: the colours first, then the
        // appearance.
        ThemeChooser(
            appearanceSelect = uiState.appearance,
            onColorThemeChange = { colors, appearance ->
                settingViewModel.onEvent(
                    SettingViewModel.SettingEvent.ThemeColorSelectEvent(
                        colors
                    )
                )
                settingViewModel.onEvent(SettingViewModel.SettingEvent.SetAppearance(appearance))
            }
        )
        // Each 4 dp Box acts only as a vertical spacer between groups of rows.
        Box(Modifier.height(4.dp))
        // The trailing lambda receives the chosen interval and forwards it unchanged as
        // SyncIntervalSelect.
        SyncIntervalRow(
            title = stringResource(id = R.string.sync_interval),
            value = uiState.syncInterval,
            Modifier.height(40.dp)
        ) {
            settingViewModel.onEvent(SettingViewModel.SettingEvent.SyncIntervalSelect(it))
        }
        // This row is display only. It has no callback and shows uiState.lastSync, which its
        // parameter name marks as milliseconds.
        LastSyncedRow(
            title = stringResource(id = R.string.last_synced),
            Modifier.height(40.dp),
            datetimeInMillis = uiState.lastSync
        )
        Box(Modifier.height(4.dp))
        // The picked value is sent unchanged as IncreaseFontSize, and the row then shows
        // uiState.increaseFontSize again after recomposition.
        FontSizeRow(
            title = stringResource(id = R.string.font_size),
            fontSizeInt = uiState.increaseFontSize,
        ) {
            settingViewModel.onEvent(SettingViewModel.SettingEvent.IncreaseFontSize(it))
        }
        Box(Modifier.height(4.dp))
        // This view, NameFormatView and SortNameView receive only a title and modifier. Their
        // values and changes are not passed from this screen's uiState.
        ChooseLanguageVM(
            title = stringResource(id = R.string.language),
            Modifier.height(40.dp)
        )
        Box(Modifier.height(4.dp))
        NameFormatView(
            title = stringResource(id = R.string.name_format_title),
            Modifier.height(40.dp)
        )
        SortNameView(
            title = stringResource(id = R.string.sort_name_title),
            Modifier.height(40.dp)
        )
        Box(Modifier.height(4.dp))
        // Once the store reports a purchase, both the purchase row and the ads leave the
        // composition on the next recomposition.
        if (!isPurchased) {
            RemoveAdsRow(
                title = productDetails?.title ?: stringResource(id = R.string.buy_me_a_coffee),
                detail = productDetails?.description
                    ?: stringResource(id = R.string.remove_ads),
                Modifier
            ) {
                // productDetails is a local val, so after this check it is non-null when passed to
                // OnBuy. Without a product, the tap is ignored.
                if (productDetails != null) {
                    inAppViewModel.onEvent(InAppEvent.OnBuy(productDetails))
                }
            }
            // Inside this branch uiAllowShow is always true. The same InAppViewModel instance is
            // passed down, so the ads read the same purchase state as this screen.
            MyAdViews(
                uiAllowShow = !isPurchased,
                inAppVM = inAppViewModel,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
            )
        }
        Box(Modifier.height(4.dp))
        // The account removal row is shown whatever the purchase state is.
        RemoveAccountView(title = stringResource(id = R.string.remove_accounts), Modifier.height(40.dp))
    }
}
