package com.dalnelia.tran.newcontacts.cav_model.request;

import com.dalnelia.tran.newcontacts.cav_model.response.CurrentUserPrincipal;
import com.tickaroo.tikxml.annotation.Element;
import com.tickaroo.tikxml.annotation.PropertyElement;
import com.tickaroo.tikxml.annotation.Xml;

/**
 * The prop element of a PROPFIND request: the properties asked for. A null field is left out.
 */
@Xml(name = "prop")
public class Prop2 {

    @PropertyElement
    public String displayname;

    @Element(name = "current-user-principal")
    public CurrentUserPrincipal currentUserPrincipal;

    public Prop2() {
    }

    public Prop2(String displayname, CurrentUserPrincipal currentUserPrincipal) {
        this.displayname = displayname;
        this.currentUserPrincipal = currentUserPrincipal;
    }
}
