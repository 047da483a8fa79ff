/*
 * Root object TikXml fills from a multistatus reply, adding each response child element to the
 * list; the empty constructor lets TikXml create it.
 */
package com.dalnelia.tran.newcontacts.cav_model.response;

import com.tickaroo.tikxml.annotation.Element;
import com.tickaroo.tikxml.annotation.Xml;

import java.util.List;

/**
 * DAV multistatus: one response element per resource.
 */
@Xml(name = "multistatus")
public class Multistatus {

    @Element(name = "response")
    public List<Response> response;

    public Multistatus() {
    }

    public Multistatus(List<Response> response) {
        this.response = response;
    }
}
