/*
 * Declares an empty internal final class; it has no members and no behaviour.
 */
package com.dalnelia.tran.newcontacts.screens.settings

internal final class SettingViewModelExternalSyntheticBackport1
