/*
 * Reads a multistatus reply with SAX and, for each response whose status ends in OK, keeps a
 * BaseContactResource made of the etag and the href resolved against the resource URI. Text is
 * buffered per element, and the per-response values are cleared as each response closes.
 */
package com.dalnelia.tran.contacts.xml;

import com.dalnelia.tran.contacts.base.model.BaseContactResource;

import java.net.URI;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CarddavAddressHandler extends DefaultHandler {

    private static final String GETETAG = "getetag";
    private static final String HREF = "href";
    private static final String STATUS = "status";
    private StringBuilder stringBuilder;
    private ArrayList<BaseContactResource> addressResources;

    private String href;
    private String getetag;
    private String status;
	private URI resourceUri;
	/**
	 * Holds the last href resolved against resourceUri. It is not cleared between responses, but
	 * the null check on href keeps a value from an earlier response from being used.
	 */
	private URI addressUri;

    public CarddavAddressHandler(URI resourceUri) {
        this.stringBuilder = new StringBuilder();
        this.addressResources = new ArrayList<>();
        this.resourceUri = resourceUri;

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        stringBuilder.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        stringBuilder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        if (localName.equals(HREF)) {
            this.href = stringBuilder.toString();
             // Relative hrefs resolve by java.net.URI rules. Example: base /dav/ with href
             // books/a/ gives /dav/books/a/, while an absolute path such as /books/a/ replaces the
             // base path.
             addressUri =resourceUri.resolve(href);
        }

        else if (localName.equals(GETETAG)) {
            this.getetag = stringBuilder.toString();
        }

        else if (localName.equals(STATUS)) {
            this.status = stringBuilder.toString();
        }

        if (localName.equals("response")) {
            if (href != null && getetag != null && status != null) {
                if (status.endsWith("OK")) {
                    addressResources.add(new BaseContactResource(addressUri, getetag));
                }
            }
            href = null;
            getetag = null;
            status = null;
        }
    }

    /**
     * Returns the live list that is filled during parsing.
     */
    public ArrayList<BaseContactResource> getAddressResources() {
        return addressResources;
    }

}
