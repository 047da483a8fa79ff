/*
 * Collects, with SAX, one CardDataShortcutItem for each multistatus response whose status ends in
 * OK, carrying the handler's address URI, the etag and the href. Element text is buffered between
 * start and end tags, and the per-response fields are cleared when each response closes.
 */
package com.dalnelia.tran.contacts.xml;

import com.dalnelia.tran.contacts.base.model.CardDataShortcutItem;

import java.net.URI;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CardListHandler extends DefaultHandler {

    private StringBuilder stringBuilder;
    private String href;
    private String getetag;
    private String status;
    private ArrayList<CardDataShortcutItem> list;
    private URI addressUri;

    public CardListHandler(URI addressUri) {
        this.stringBuilder = new StringBuilder();
        this.addressUri = addressUri;
        list = new ArrayList<>();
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

        if (localName.equals("href")) {
            this.href = stringBuilder.toString();
            addressUri.resolve(href);
        }
        else if (localName.equals("getetag")) {
            this.getetag = stringBuilder.toString();
            }

        else if (localName.equals("status")) {
            this.status = stringBuilder.toString();
           }

        if (localName.equals("response")) {
            if (status != null && href != null && getetag != null) {
                // Only the ending is checked, so any status line finishing in OK counts; responses
                // missing any of the three values are skipped.
                if (status.endsWith("OK")) {
                    list.add(new CardDataShortcutItem(addressUri, getetag, href));
                }
            }
            // Clearing here keeps one response's values from completing the next one.
            href = null;
            getetag = null;
            status = null;
        }
    }

    public ArrayList<CardDataShortcutItem> getList() {
        return list;
    }


}
