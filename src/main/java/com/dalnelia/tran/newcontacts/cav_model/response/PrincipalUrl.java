package com.dalnelia.tran.newcontacts.cav_model.response;

import com.tickaroo.tikxml.annotation.PropertyElement;
import com.tickaroo.tikxml.annotation.Xml;

/**
 * principal-URL: the href of the user's principal resource.
 */
@Xml(name = "principal-URL")
public class PrincipalUrl {

    @PropertyElement
    public String href;

    public PrincipalUrl() {
    }

    public PrincipalUrl(String href) {
        this.href = href;
    }
}
