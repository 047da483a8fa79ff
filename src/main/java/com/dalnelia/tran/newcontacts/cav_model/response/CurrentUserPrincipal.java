package com.dalnelia.tran.newcontacts.cav_model.response;

import com.tickaroo.tikxml.annotation.PropertyElement;
import com.tickaroo.tikxml.annotation.TextContent;
import com.tickaroo.tikxml.annotation.Xml;

/**
 * current-user-principal: the href of the signed-in user's principal. With both fields null it is
 * written as an empty element, which asks the server for the value.
 */
@Xml(name = "current-user-principal")
public class CurrentUserPrincipal {

    @PropertyElement
    public String href;

    @TextContent
    public String text;

    public CurrentUserPrincipal() {
    }

    public CurrentUserPrincipal(String href, String text) {
        this.href = href;
        this.text = text;
    }
}
