/*
 * Holder for the principal-collection-set property: TikXml reads the inner href into the public
 * field, and the other constructor builds one directly.
 */
package com.dalnelia.tran.newcontacts.cav_model.response;

import com.tickaroo.tikxml.annotation.PropertyElement;
import com.tickaroo.tikxml.annotation.Xml;

/**
 * principal-collection-set: the href of the collection of principals.
 */
@Xml(name = "principal-collection-set")
public class PrincipalCollectionSet {

    @PropertyElement
    public String href;

    public PrincipalCollectionSet() {
    }

    public PrincipalCollectionSet(String href) {
        this.href = href;
    }
}
