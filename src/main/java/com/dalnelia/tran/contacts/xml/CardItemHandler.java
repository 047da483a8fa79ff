/*
 * Parses a multistatus XML reply with SAX, turning each response's href, etag and vCard text into
 * contact or group objects. The SAX callbacks buffer element text, endElement stores the three
 * values and, when a response closes, parses the vCard with ez-vcard and passes it to
 * readGroupData or readContactData depending on isGroup. Contacts and groups collect in two lists
 * until the multistatus element closes. Then each group takes its members out of the contact list
 * by UUID, and the leftover contacts are wrapped in one more group. Callers read the result
 * through getRawGroupContacts once parsing has finished.
 */
package com.dalnelia.tran.contacts.xml;

import com.dalnelia.tran.contacts.base.model.CardDataItem;
import com.dalnelia.tran.contacts.model.AddressModel;
import com.dalnelia.tran.contacts.model.AnniversaryModel;
import com.dalnelia.tran.contacts.model.EmailModel;
import com.dalnelia.tran.contacts.model.IMModel;
import com.dalnelia.tran.contacts.model.NameModel;
import com.dalnelia.tran.contacts.model.PhoneModel;
import com.dalnelia.tran.contacts.model.ProfileModel;
import com.dalnelia.tran.contacts.model.RawContact;
import com.dalnelia.tran.contacts.model.RawGroupContact;
import com.dalnelia.tran.contacts.model.RelationModel;
import com.dalnelia.tran.contacts.model.WebsiteModel;
import com.dalnelia.tran.contacts.util.Log;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.Impp;
import ezvcard.property.Note;
import ezvcard.property.Photo;
import ezvcard.property.RawProperty;
import ezvcard.property.Telephone;
import ezvcard.property.Title;
import ezvcard.property.Url;
import ezvcard.property.VCardProperty;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CardItemHandler extends DefaultHandler {


    /**
     * Holds the text seen since the most recent start tag; endElement reads it as the value of the
     * element that just closed.
     */
    private StringBuilder stringBuilder;

    private String href;
    private String getetag;
    private String data;

    private URI baseUri;
    /**
     * Group built at multistatus end from every contact that no group claimed; it is also appended
     * as the last entry of rawGroupContacts.
     */
    private RawGroupContact noGroup;
    private ArrayList<RawGroupContact> rawGroupContacts;
    /**
     * Parsed contacts not yet claimed by a group; getMember removes entries, so after multistatus
     * end only ungrouped contacts remain.
     */
    private ArrayList<RawContact> rawContacts;

    public CardItemHandler(URI baseUri) {
        this.stringBuilder = new StringBuilder();
        this.rawGroupContacts = new ArrayList<>();
        this.rawContacts = new ArrayList<>();
        this.baseUri = baseUri;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Clearing at every start tag keeps text from an earlier element out of the next value, so
        // href, getetag and address-data each read only their own content.
        stringBuilder.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one text run over several calls, so chunks are appended rather than
        // assigned.
        stringBuilder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws ClassCastException {

        if (localName.equals("href")) {
            this.href = stringBuilder.toString();
            baseUri.resolve(href);
        }
        else if (localName.equals("getetag")) {
            this.getetag = stringBuilder.toString();
        }
        else if (localName.equals("address-data")) {
            this.data = stringBuilder.toString();
        }


        // A response is read only once href, etag and non-empty vCard text have all been seen. The
        // three fields are cleared at the end of each response, read or not, except after the early
        // return below.
        if (localName.equals("response")) {
            if (href != null && getetag != null && data != null && !data.equals("")) {
                CardDataItem cardDataItem;
                RawContact rawContact = null;
                RawGroupContact rawGroupContact = null;
                try {
                    // Only the first vCard in the text is used; any further cards in the same
                    // address-data are ignored.
                    VCard vCard = Ezvcard.parse(data).first();
                    if (vCard == null) {
                        return;
                    }

                    cardDataItem = new CardDataItem(baseUri, getetag, data, vCard,
                            href);

                    if (isGroup(vCard)) {
                        rawGroupContact = readGroupData(vCard);
                        rawGroupContact.setCardDataItem(cardDataItem);
                    }
                    else {

                        rawContact = readContactData(vCard);
                        rawContact.setBaseUri(baseUri);
                        rawContact.setCardDataItem(cardDataItem);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // At most one of the two is non-null, as only one branch above runs.
                if (rawGroupContact != null) {
                    rawGroupContacts.add(rawGroupContact);
                }
                else if (rawContact != null) {
                    rawContacts.add(rawContact);
                }
            }
            href = null;
            getetag = null;
            data = null;
        }
        if (localName.equals("multistatus")) {
            // move each group's members out of the ungrouped contact list
            for (RawGroupContact groupContact : rawGroupContacts) {
                // A matched contact is removed from rawContacts, so a contact listed by two groups
                // joins only the first group visited; UUIDs that match no contact are skipped.
                for (String uuid : groupContact.getMemberUUIDs()) {
                    RawContact rawContact = getMember(uuid, rawContacts);
                    if (rawContact != null) {
                        groupContact.addMember(rawContact);
                    }
                }
            }
            // Whatever remains in rawContacts is wrapped in one more group and appended, so it
            // comes last in the list the getter returns.
            noGroup = new RawGroupContact(rawContacts);
            rawGroupContacts.add(noGroup);
        }
    }


    /**
     * Scans for the first contact whose UUID equals the given one, removes it from the list and
     * returns it, or returns null if none matches. The index is counted by hand because
     * remove(int) needs it, and returning straight after the removal keeps the loop from going on
     * over a changed list. Example: for [A, B, C] and B's UUID, index reaches 1, B is returned and
     * the list becomes [A, C].
     */
    private RawContact getMember(String uuid, ArrayList<RawContact> rawContactArrayList) {
        int index = 0;
        for (RawContact rawContact : rawContactArrayList) {
            if (rawContact.getUuid().equals(uuid)) {
                return rawContactArrayList.remove(index);
            }

            index = index + 1;
        }
        return null;
    }

    /**
     * Builds one contact from a vCard. The X-ABLabel properties are gathered once and handed to
     * each email, phone, website, address, IM, date and relation model, so each model can look up
     * its own label. REV and UID are read without null checks, so a card lacking either throws to
     * the caller, where the exception is caught and the card skipped.
     */
    private RawContact readContactData(VCard vCard) {
        RawContact rawContact = new RawContact();
        //extended properties
        List<RawProperty> extendedLabelProperties = vCard.getExtendedProperties("X-ABLabel");
        List<RawProperty> extendedSocialProfileProperties = vCard.getExtendedProperties("X-SOCIALPROFILE");
        List<RawProperty> extendedDateProperties = vCard.getExtendedProperties("X-ABDATE");
        List<RawProperty> extendedAPPLERELETEDNAMES = vCard.getExtendedProperties("X-ABRELATEDNAMES");
        //=================== name + givenname ===============
        RawProperty xPhoneticFMN = vCard.getExtendedProperty("X-PHONETIC-FIRST-NAME");
        RawProperty xPhoneticLMN = vCard.getExtendedProperty("X-PHONETIC-LAST-NAME");
        // The phonetic last name is only logged here; both phonetic values go to NameModel below.
        if (xPhoneticLMN != null) {
            Log.printLog(xPhoneticLMN.getValue());
        }
        // A name model is built only when N is present; FN is then read without a null check.
        if (vCard.getStructuredName() != null) {
            rawContact.setNameModel(new NameModel(vCard.getStructuredName(),
                    xPhoneticFMN, xPhoneticLMN, vCard.getFormattedName().getValue()));

        }

        // The revision is stored as milliseconds since the epoch, taken from Date.getTime.
        rawContact.setReversion(vCard.getRevision().getValue().getTime());

        rawContact.setUuid(vCard.getUid().getValue());


//        ==================== image =========================
        for (Photo photo : vCard.getPhotos()) {
            if (photo.getUrl() != null) {
                rawContact.setmPhoto(URI.create(photo.getUrl()));
            }
            else {
                rawContact.setmPhotoByte(
                        photo.getData()
                );
            }
        }
        //==================Organization==================
        if (vCard.getOrganization() != null) {
            // Only the first two ORG components are used: index 0 is the company and index 1 the
            // department. Example: ORG:X;Y;Z gives company X and department Y, and Z is dropped.
            for (int i = 0; i < vCard.getOrganization().getValues().size(); i++) {
                if (i == 0) {
                    rawContact.setmConpany(vCard
                            .getOrganization()
                            .getValues().get(i));
                }
                if (i == 1) {
                    rawContact.setmDept(vCard
                            .getOrganization()
                            .getValues().get(i));
                }
            }
        }
        //==================Nick==================

        if (vCard.getNickname() != null) {
            // Only the first nickname value is kept.
            rawContact.setNickName(vCard.getNickname().getValues().get(0));
        }

        //==================title==================
        for (Title title : vCard.getTitles()) {
            rawContact.setmTitle(title.getValue());
        }

        //==================UID==================
        rawContact.setmUid(vCard.getUid().getValue());

        //==================MEMO==================
        for (Note note : vCard.getNotes()) {
            rawContact.setmMemo(note.getValue());
        }

        //===================Email + Email Label==
        for (Email email : vCard.getEmails()) {
            rawContact.addEmail(new EmailModel(email, extendedLabelProperties));

        }

        //=================Phone +label ===================
        for (Telephone telephone : vCard.getTelephoneNumbers()) {
            rawContact.addPhone(new PhoneModel(telephone, extendedLabelProperties));
        }
        //=================website==============================
        for (Url url : vCard.getUrls()) {
            rawContact.addWebsite(new WebsiteModel(url, extendedLabelProperties));
        }
        //===================address===========================
        for (Address address : vCard.getAddresses()) {
            rawContact.addAddress(new AddressModel(address, extendedLabelProperties));
        }
        //===================IM===================================
        for (Impp impp : vCard.getImpps()) {
            rawContact.addImModels(new IMModel(impp, extendedLabelProperties));
        }
        //=================BirthDay===========================
        if (vCard.getBirthday() != null) {
            // The birthday is passed as its Date.toString text with the fixed code 3, unlike the
            // X-ABDATE dates below, which are built from the raw property and the labels.
            rawContact.addAnniversary(new AnniversaryModel(vCard.getBirthday().getDate().toString(),
                    3));
        }
        //=====================profile===============================
        if ((extendedSocialProfileProperties.size() != 0)) {
            for (RawProperty socialProfile : extendedSocialProfileProperties) {
                // Each social profile is built from its X-USER parameter and the property value.
                rawContact.addProfileModels(new ProfileModel(socialProfile.getParameter("X-USER"), socialProfile.getValue()));
            }
        }

        //=====================dates===============================
        if ((extendedDateProperties.size() != 0)) {

            for (RawProperty eDateData : extendedDateProperties) {
                rawContact.addAnniversary(new AnniversaryModel(eDateData, extendedLabelProperties));
            }
        }
        for (RawProperty relot : extendedAPPLERELETEDNAMES) {
            rawContact.addRelationModels(new RelationModel(relot, extendedLabelProperties));
        }

        return rawContact;
    }

    /**
     * Builds a group from a vCard: FN gives the name, UID gives the uuid, and each
     * X-ADDRESSBOOKSERVER-MEMBER property supplies one member reference.
     */
    private RawGroupContact readGroupData(VCard vCard) {
        RawGroupContact rawGroupContact = new RawGroupContact();


        rawGroupContact.setGroupName(vCard.getFormattedName().getValue());
        for (VCardProperty vCardProperty : vCard.getProperties()) {
            if (vCardProperty instanceof RawProperty) {
                RawProperty rawProperty = (RawProperty) vCardProperty;
                if (rawProperty.getPropertyName().equals("X-ADDRESSBOOKSERVER-MEMBER")) {
                    String value = rawProperty.getValue();
                    // Only the text after the last colon is kept as the member UUID. Example: the
                    // value a:b:c splits into three parts, so index 2 gives c; a value without a
                    // colon is kept whole.
                    int memberCount = value.split(":").length;
                    rawGroupContact.setMemberUUIDs(value.split(":")[memberCount - 1]);
                }
            }
        }
        rawGroupContact.setUuid(vCard.getUid().getValue());
        // Unlike contacts, groups may lack REV; the revision is then left unset.
        if (vCard.getRevision() != null) {
            rawGroupContact.setRev(vCard.getRevision().getValue().getTime());
        }

        return rawGroupContact;
    }


    /**
     * Returns the live list, not a copy; it includes the ungrouped-contacts group only after the
     * multistatus element has closed.
     */
    public ArrayList<RawGroupContact> getRawGroupContacts() {
        return rawGroupContacts;
    }

    /**
     * True when any extended property named exactly X-ADDRESSBOOKSERVER-KIND has the value group;
     * both comparisons are case-sensitive.
     */
    private boolean isGroup(VCard vCard) {
        for (VCardProperty vCardProperty : vCard.getProperties()) {
            if (vCardProperty instanceof RawProperty) {
                RawProperty rawProperty = (RawProperty) vCardProperty;
                if (rawProperty.getPropertyName().equals("X-ADDRESSBOOKSERVER-KIND")
                        && rawProperty.getValue().equals("group")) {
                    return true;
                }
            }
        }
        return false;
    }
}
