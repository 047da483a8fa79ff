/*
 * Extracts, with SAX, an address book home, a principal URL and a display name from each prop
 * element, and turns every complete set into a DavResourceId. The start tags of
 * addressbook-home-set and principal-URL raise flags so that the next href to close is stored in
 * the matching field. When a prop closes with all three values present, the entry is added and the
 * values cleared. Otherwise the values carry over into the next prop.
 */
package com.dalnelia.tran.contacts.xml;

import com.dalnelia.tran.contacts.base.model.DavResourceId;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CarddavHomeHandler extends DefaultHandler {

    /**
     * Set when an addressbook-home-set opens and cleared by the first href that closes after it.
     */
    private boolean addressbook = false;
    private StringBuilder stringBuilder = new StringBuilder();
    private String addressbookTxt;
    private boolean principal = false;
    private String principalTxt;
    private String displayNameTxt;
    public List<DavResourceId> list = new ArrayList<>();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        stringBuilder.setLength(0);
        if (!localName.equals("prop")) {
            if (localName.equals("addressbook-home-set")) {
                addressbook = true;
            } else if (localName.equals("principal-URL")) {
                principal = true;
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        stringBuilder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (addressbook && localName.equals("href")) {
            addressbookTxt = stringBuilder.toString();
            addressbook = false;
        } else if (principal && localName.equals("href")) {
            principalTxt = stringBuilder.toString();
            principal = false;
        } else if (localName.equals("displayname")) {
            displayNameTxt = stringBuilder.toString();
        }

        if (localName.equals("prop")) {

            if (addressbookTxt != null && principalTxt != null && displayNameTxt != null) {
                DavResourceId davResourceId = new DavResourceId();
                // The home-set href is turned into a URI as it stands, without resolving it
                // against any base.
                davResourceId.setCardUri(URI.create(addressbookTxt));
                davResourceId.setDisplayName(displayNameTxt);
                davResourceId.setPrincipalUrl(principalTxt);
                list.add(davResourceId);
                addressbookTxt = null;
                principalTxt = null;
                displayNameTxt = null;
            }
        }
        // Clearing after each end tag keeps a child's text out of its parent's value.
        stringBuilder.setLength(0);
    }



    public List<DavResourceId> getList() {
        return list;
    }
}
