/*
 * Events the address section of the edit-contact screen sends to add, remove, retype or edit an
 * address. Every event except OnNewAddress carries the id of the address it targets.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.address

/**
 * Sealed, so a when over these events can cover every case without an else branch.
 */
sealed class AddressEvent {
//                add address
    object OnNewAddress : AddressEvent()



//                remove address
    data class OnRemoveAddress(val id: Long) : AddressEvent()



//                type address
    data class OnTypeSelect(
        val id: Long,
        val label: String,
        val type: Int,
    ) : AddressEvent()



//edit address
    data class OnStreetInput(
        val id: Long,
        val street: String,
    ) : AddressEvent()

    data class OnCityInput(
        val id: Long,
        val city: String,
    ) : AddressEvent()

    data class OnCountryInput(
        val id: Long,
        val country: String,
    ) : AddressEvent()
    data class OnPostcodeInput(
        val id: Long,
        val postcode: String,
    ) : AddressEvent()

    data class OnRegionInput(
        val id: Long,
        val region: String,
    ) : AddressEvent()
}
