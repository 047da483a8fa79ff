package com.dalnelia.tran.newcontacts.cav_model.response

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

// com.dalnelia.tran.newcontacts.cav_model.response.Prop
@Xml
data class Prop(
    @Element
    val principal_URL: PrincipalUrl?,
    @Element val addressbook: AddressbookHomeSet?,

    @Element(name = "current-user-principal")
    val currentUserPrincipal: CurrentUserPrincipal?,

    @PropertyElement
    val displayname: String?,

    @PropertyElement(name = "resource-id")
    val resource_id: String?,
    @Element val principalCollectionSet: PrincipalCollectionSet?,
    @Element val emailAddressSet: EmailAddressSet?,
    @Element val directoryGateway: DirectoryGateway?,
    @PropertyElement val getetag: String?,
    @PropertyElement val uid: String?,
    @PropertyElement val getcontentlength: String?,
    @PropertyElement val getlastmodified: String?,
    @PropertyElement val getcontenttype: String?,
    @PropertyElement(name = "address-data") val address_data: String?
)
