package com.dalnelia.tran.newcontacts.cav_model.request;

import com.tickaroo.tikxml.annotation.Element;
import com.tickaroo.tikxml.annotation.Xml;

/**
 * PROPFIND request body, written as &lt;propfind xmlns="DAV:"&gt;&lt;prop&gt;...&lt;/prop&gt;&lt;/propfind&gt;.
 * The namespace is given with an empty prefix ("=DAV:"): the TikXml 0.8.13 processor rejects a bare
 * URI, and an empty prefix is written as the default namespace.
 */
@Xml(name = "propfind", writeNamespaces = {"=DAV:"})
public class Propfind {

    @Element(name = "prop")
    public Prop2 prop;

    public Propfind() {
    }

    public Propfind(Prop2 prop) {
        this.prop = prop;
    }
}
