package com.dalnelia.tran.newcontacts.cav_model.response;

import com.tickaroo.tikxml.annotation.Element;
import com.tickaroo.tikxml.annotation.PropertyElement;
import com.tickaroo.tikxml.annotation.Xml;

import java.util.List;

/**
 * One resource of a multistatus: its href and a propstat per status.
 */
@Xml(name = "response")
public class Response {

    @PropertyElement
    public String href;

    @Element(name = "propstat")
    public List<Propstat> propstats;

    public Response() {
    }

    public Response(String href, List<Propstat> propstats) {
        this.href = href;
        this.propstats = propstats;
    }
}
