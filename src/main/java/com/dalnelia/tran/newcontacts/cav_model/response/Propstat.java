package com.dalnelia.tran.newcontacts.cav_model.response;

import com.tickaroo.tikxml.annotation.Element;
import com.tickaroo.tikxml.annotation.PropertyElement;
import com.tickaroo.tikxml.annotation.Xml;

/**
 * The properties that share one status line, such as "HTTP/1.1 200 OK".
 */
@Xml(name = "propstat")
public class Propstat {

    @Element(name = "prop")
    public Prop prop;

    @PropertyElement
    public String status;

    public Propstat() {
    }

    public Propstat(Prop prop, String status) {
        this.prop = prop;
        this.status = status;
    }
}
