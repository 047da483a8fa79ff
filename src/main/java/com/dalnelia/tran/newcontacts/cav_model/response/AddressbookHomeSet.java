package com.dalnelia.tran.newcontacts.cav_model.response;

import com.tickaroo.tikxml.annotation.PropertyElement;
import com.tickaroo.tikxml.annotation.Xml;

/**
 * addressbook-home-set: the href of the collection holding the user's address books.
 */
@Xml(name = "addressbook-home-set")
public class AddressbookHomeSet {

    @PropertyElement
    public String href;

    public AddressbookHomeSet() {
    }

    public AddressbookHomeSet(String href) {
        this.href = href;
    }
}
