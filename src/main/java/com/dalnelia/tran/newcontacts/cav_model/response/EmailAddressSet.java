package com.dalnelia.tran.newcontacts.cav_model.response;

import com.tickaroo.tikxml.annotation.PropertyElement;
import com.tickaroo.tikxml.annotation.Xml;

/**
 * email-address-set: the user's e-mail addresses as hrefs. Only the last href is kept.
 */
@Xml(name = "email-address-set")
public class EmailAddressSet {

    @PropertyElement
    public String href;

    public EmailAddressSet() {
    }

    public EmailAddressSet(String href) {
        this.href = href;
    }
}
