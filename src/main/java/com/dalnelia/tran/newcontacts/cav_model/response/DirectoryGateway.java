/*
 * Holder for the directory-gateway property of a DAV reply: TikXml reads its href child into the
 * public field.
 */
package com.dalnelia.tran.newcontacts.cav_model.response;

import com.tickaroo.tikxml.annotation.PropertyElement;
import com.tickaroo.tikxml.annotation.Xml;

/**
 * directory-gateway: the href of the server's shared directory.
 */
@Xml(name = "directory-gateway")
public class DirectoryGateway {

    @PropertyElement
    public String href;

    public DirectoryGateway() {
    }

    public DirectoryGateway(String href) {
        this.href = href;
    }
}
