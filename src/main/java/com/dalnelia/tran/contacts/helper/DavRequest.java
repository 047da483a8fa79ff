/*
 * Syncs one account's contacts with a CardDAV server over HTTP. A login PROPFIND comes first, then
 * discovery of the user principal, the address book homes and the card collections. Server ETags
 * are compared with those stored through RawContactProvider, changed cards are downloaded with a
 * REPORT and merged into the Android contacts provider, and local contacts the server no longer
 * lists are removed. Local deletions and edits are then pushed back with DELETE and PUT. Requests
 * share one HttpClient, one HttpContext holding a cookie store, and a targetHost taken from the
 * constructor URL. checkStatus writes the last status code and ETag into fields that the create,
 * update and delete methods read straight after it.
 */
package com.dalnelia.tran.contacts.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Website;

import ch.boye.httpclientandroidlib.HttpException;
import ch.boye.httpclientandroidlib.HttpHost;
import ch.boye.httpclientandroidlib.HttpRequest;
import ch.boye.httpclientandroidlib.HttpRequestInterceptor;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpVersion;
import ch.boye.httpclientandroidlib.auth.AuthScope;
import ch.boye.httpclientandroidlib.auth.AuthState;
import ch.boye.httpclientandroidlib.auth.AuthenticationException;
import ch.boye.httpclientandroidlib.client.ClientProtocolException;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.protocol.ClientContext;
import ch.boye.httpclientandroidlib.conn.ClientConnectionManager;
import ch.boye.httpclientandroidlib.conn.params.ConnManagerParams;
import ch.boye.httpclientandroidlib.conn.params.ConnPerRouteBean;
import ch.boye.httpclientandroidlib.conn.scheme.PlainSocketFactory;
import ch.boye.httpclientandroidlib.conn.scheme.Scheme;
import ch.boye.httpclientandroidlib.conn.scheme.SchemeRegistry;
import ch.boye.httpclientandroidlib.conn.ssl.SSLSocketFactory;
import ch.boye.httpclientandroidlib.entity.StringEntity;
import ch.boye.httpclientandroidlib.impl.client.AbstractHttpClient;
import ch.boye.httpclientandroidlib.impl.client.BasicCookieStore;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.impl.conn.tsccm.ThreadSafeClientConnManager;
import ch.boye.httpclientandroidlib.message.BasicHeader;
import ch.boye.httpclientandroidlib.params.BasicHttpParams;
import ch.boye.httpclientandroidlib.params.CoreProtocolPNames;
import ch.boye.httpclientandroidlib.params.HttpParams;
import ch.boye.httpclientandroidlib.params.HttpProtocolParams;
import ch.boye.httpclientandroidlib.protocol.BasicHttpContext;
import ch.boye.httpclientandroidlib.protocol.HttpContext;

import com.dalnelia.tran.contacts.R;
import com.dalnelia.tran.contacts.base.model.BaseContactResource;
import com.dalnelia.tran.contacts.base.model.CardDataShortcutItem;
import com.dalnelia.tran.contacts.base.model.DavResourceId;
import com.dalnelia.tran.contacts.card.provider.BatchOperation;
import com.dalnelia.tran.contacts.card.provider.ContactOperations;
import com.dalnelia.tran.contacts.card.provider.GroupProvider;
import com.dalnelia.tran.contacts.card.provider.RawContactProvider;
import com.dalnelia.tran.contacts.editor.ui.util.SharePrefUtil;
import com.dalnelia.tran.contacts.label.XABDateScribe;
import com.dalnelia.tran.contacts.label.XABLabelScribe;
import com.dalnelia.tran.contacts.label.XABRELATEDNAMESScribe;
import com.dalnelia.tran.contacts.label.XPhoneticFristNameScribe;
import com.dalnelia.tran.contacts.label.XPhoneticLastNameScribe;
import com.dalnelia.tran.contacts.model.AddressModel;
import com.dalnelia.tran.contacts.model.AnniversaryModel;
import com.dalnelia.tran.contacts.model.BaseModel;
import com.dalnelia.tran.contacts.model.EmailModel;
import com.dalnelia.tran.contacts.model.IMModel;
import com.dalnelia.tran.contacts.model.PhoneModel;
import com.dalnelia.tran.contacts.model.RawContact;
import com.dalnelia.tran.contacts.model.RawGroupContact;
import com.dalnelia.tran.contacts.model.RelationModel;
import com.dalnelia.tran.contacts.model.WebsiteModel;
import com.dalnelia.tran.contacts.trust.EasySSLSocketFactory;
import com.dalnelia.tran.contacts.util.Base64Coder;
import com.dalnelia.tran.contacts.util.Log;
import com.dalnelia.tran.contacts.util.Utilities;
import com.dalnelia.tran.contacts.util.XMLResource;
import com.dalnelia.tran.contacts.xml.CardItemHandler;
import com.dalnelia.tran.contacts.xml.CardListHandler;
import com.dalnelia.tran.contacts.xml.CarddavAddressHandler;
import com.dalnelia.tran.contacts.xml.CarddavHomeHandler;
import com.dalnelia.tran.contacts.xml.ServerInfoHandler;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Holds one account's user name, password, base URL and HTTP state. After construction, and
 * optionally setVersion, a sync runs as one call to startSyncContacts. The other public request
 * methods can also be called on their own.
 */
public class DavRequest {

    /**
     * Written by checkStatus for every create, update and delete response and read by the caller
     * straight after; deleteCard2 writes only this field and leaves lastETag as it was.
     */
    private int lastStatusCode;
    /**
     * Holds the value of the response's ETag header, or the empty string when the header is
     * absent; createCard and updateCard store it as the contact's new local ETag.
     */
    private String lastETag;

    private String user_name;

    /**
     * Key under which the discovered principal URI is saved, both in AccountManager user data and
     * through SharePrefUtil.
     */
    public static final String USER_PRINCIPAL = "user_principal";
    /**
     * Key under which insertContact saves the base URI of the first contact it inserts during a
     * call.
     */
    public static final String UPLOAD_URL = "uploadUrl";
    private Context context;
    private String password;
    /**
     * Combined with VERSION into the client-wide user agent by setVersion; PUT, DELETE and image
     * requests set their own User-Agent header instead.
     */
    private String USER_AGENT = "SyncApp";
    private URL url;

    /**
     * Read only by getHttpClient, which the constructor calls, so the value at construction time
     * picks the socket factory registered for https.
     */
    private boolean trustAll = false;

    /**
     * Passed to every execute call except the one in createImageRequest, so cookies collected by
     * earlier requests go out with later ones.
     */
    private HttpContext mContext = null;
    private HttpClient httpClient;

    /**
     * Built once in the constructor from the base URL; requests executed against it go to this
     * host, and the Host headers set by the request builders use its name and port.
     */
    private HttpHost targetHost;
    /**
     * The auth state and scope remembered by preemptiveAuth2 from the last request that had an
     * auth scheme; both stay null until such a request passes through it.
     */
    private AuthState mLastAuthState = null;
    private AuthScope mLastAuthScope = null;
    private String VERSION = "";
    /**
     * Header names for conditional requests: If-None-Match with "*" makes a PUT or DELETE apply
     * only when no resource exists, and If-Match applies only when the stored ETag still matches.
     */
    private String mstrcHeaderIfNoneMatch = "If-None-Match";
    private String mstrcHeaderIfMatch = "If-Match";
    public static final String TAG = "syncapp";
    /**
     * Progress counter bumped for each contact inserted by insertContact; it is an instance field,
     * so it keeps counting across calls on the same object.
     */
    int count = 0;

    public void getCookies() {
    }

    /**
     * Copies an auth scheme and credentials onto a request that has none yet, and records them
     * from a request that already has them.
     */
    HttpRequestInterceptor preemptiveAuth2 = new HttpRequestInterceptor() {
        @Override
        public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
            // Reads the target auth state that HttpClient keeps in the request context.
            AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
            // No scheme yet: the request inherits the remembered state and scope, when present.
            if (authState.getAuthScheme() == null) {
                if (mLastAuthState != null) {
                    Log.printLog("LastAuthState: restored with user "
                            + mLastAuthState.getCredentials().getUserPrincipal().getName());
                    authState.setAuthScheme(mLastAuthState.getAuthScheme());
                    authState.setCredentials(mLastAuthState.getCredentials());
                } else {
                    Log.printLog("LastAuthState: nothing to do");
                }
                if (mLastAuthScope != null) {
                    authState.setAuthScope(mLastAuthScope);
                    Log.printLog("LastAuthScope: restored");
                } else {
                    Log.printLog("LastAuthScope: nothing to do");
                }
            } else {
                // Keeps a reference to this AuthState, and to its scope when set, for later
                // requests that start without one.
                mLastAuthState = authState;
                Log.printLog("LastAuthState: new with user "
                        + mLastAuthState.getCredentials().getUserPrincipal().getName());
                if (authState.getAuthScope() != null) {
                    mLastAuthScope = authState.getAuthScope();
                    Log.printLog("LastAuthScope: new");
                }

            }
        }
    };

    public DavRequest(String user_name, String pass, String url, Context context) throws MalformedURLException {
        this.context = context;
        this.user_name = user_name;
        this.password = pass;
        this.url = new URL(url);
        // getHttpClient runs before targetHost is set, and it reads only trustAll.
        httpClient = getHttpClient();
        BasicCookieStore cookieStore = new BasicCookieStore();
        mContext = new BasicHttpContext();
        mContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        String defaultProtocol = "http";
        int i = 80;
        if (this.url.getProtocol().equalsIgnoreCase("https")) {
            defaultProtocol = "https";
            i = this.url.getPort() == -1 ? 443 : this.url.getPort();
        }
        if (this.url.getProtocol().equalsIgnoreCase("http")) {
            defaultProtocol = "http";
            i = this.url.getPort() == -1 ? 80 : this.url.getPort();
        }

        // The host keeps only name, port and scheme from the URL; the path is supplied later by
        // each request's URI.
        targetHost = new HttpHost(this.url.getHost(), i, defaultProtocol);

    }

    /**
     * Creates a DefaultHttpClient on a ThreadSafeClientConnManager that allows 30 connections in
     * total and 30 per route. Plain sockets are registered for http on port 80. For https on port
     * 443 it registers EasySSLSocketFactory when trustAll is set, otherwise the standard
     * SSLSocketFactory. Because the manager is thread-safe, the synchronized methods and the
     * unsynchronized request methods can share the client.
     */
    protected HttpClient getHttpClient() {

        HttpParams httpParams = new BasicHttpParams();
        ConnManagerParams.setMaxTotalConnections(httpParams, 30);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(30));
        // disable positive authorizing to server
        httpParams.setParameter("http.protocol.expect-continue", false);
        // allow http and httpS
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", new PlainSocketFactory(), 80));
        registry.register(new Scheme("https", trustAll ? EasySSLSocketFactory.getSocketFactory() : SSLSocketFactory
                .getSocketFactory(), 443));
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, registry);

        return new DefaultHttpClient(ccm, httpParams);

    }

    /**
     * Sets the client-wide user agent, for example "1.2" gives "SyncApp Version:1.2". The cast
     * holds while getHttpClient returns a DefaultHttpClient.
     */
    public void setVersion(String v) {
        this.VERSION = v;
        ((AbstractHttpClient) httpClient).getParams().setParameter(CoreProtocolPNames.USER_AGENT,
                USER_AGENT + " Version:" + VERSION);
    }

    /**
     * Login probe: a depth-0 PROPFIND on the base URL asking for current-user-principal and
     * principal-URL, sent with Basic credentials. Only the status code is returned and the body is
     * not parsed here; getUserPrincipal sends the same body and parses the answer.
     */
    public int getCalendarsFromSet() throws ClientProtocolException, IOException, AuthenticationException,
            FileNotFoundException, URISyntaxException {

        String request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<d:propfind xmlns:d=\"DAV:\">" + "<d:prop>"
                + "<d:current-user-principal />" + "<d:principal-URL />" + "</d:prop>"
                + "</d:propfind>";

        Log.printLog("  " + this.url.toURI() + "      " + request);

        HttpPropFind req = createPropFindRequest2(this.url.toURI(), request, 0, this.user_name,
                this.password);
        HttpResponse resp = httpClient.execute(targetHost, req, mContext);
        return resp.getStatusLine().getStatusCode();
    }

    /**
     * Runs a full sync and returns 0 when the login probe succeeds and all steps finish without
     * throwing. It returns 401 when the probe fails and a second probe answers 401, and 1 for any
     * other failed probe. Exceptions from discovery, listing or fetching propagate out. Failures
     * of single uploads or deletes are only logged and still give 0. Synchronized, so two syncs on
     * one instance never overlap.
     */
    public synchronized int startSyncContacts() throws AuthenticationException, IOException, URISyntaxException {
        int sync_status = 1;
        int statusCode = getCalendarsFromSet();
        if (Utilities.checkLoginSuccessStatus(statusCode)) {

            Log.printLog("Login sucess");
            URI loggedin_user_principal;

            // The principal URI is the base against which stored raw URIs are resolved further
            // down, so it is saved to account data before anything else depends on it.
            loggedin_user_principal = getUserPrincipal();
            Account account = new Account(user_name, getAccountType());
            AccountManager.get(context).setUserData(account, USER_PRINCIPAL,
                    loggedin_user_principal.toString());
            SharePrefUtil.setUserData(context, account, USER_PRINCIPAL,
                    loggedin_user_principal.toString());
            Log.printLog(loggedin_user_principal.toString());
            List<DavResourceId> list = getCardDavHomes(loggedin_user_principal);

            // Ends up holding the href of the last card collection visited; createNewCard resolves
            // new card names against it.
            URI uploadUrl = null;
            // Collects the raw URI of every card listed by the server across all collections; what
            // is left locally after removing these is deleted further down.
            ArrayList<String> rawUrisSever = new ArrayList<String>();
            RawContactProvider rawContactProvider = RawContactProvider.getInstance(context, account);

            for (DavResourceId resourceId : list) {
                List<BaseContactResource> contactResources = getCardDavResource(resourceId
                        .getCardUri());
                for (BaseContactResource cardR : contactResources) {

                    ArrayList<String> urisNI = new ArrayList<String>();
                    ArrayList<CardDataShortcutItem> uids = getListCarddavUid(cardR.getHref());
                    uploadUrl = cardR.getHref();
                    for (CardDataShortcutItem uid : uids) {
                        rawUrisSever.add(uid.getRawUri());
                        String rawContactEtag = rawContactProvider.getEtagByRawUri(uid.getRawUri());
                        // A card is requested when the locally stored ETag does not contain the
                        // server's ETag. With an empty local ETag, any non-empty server ETag is
                        // not contained, so the card is fetched.
                        if (!rawContactEtag.contains(uid.getEtag())) {
                            urisNI.add(uid.getRawUri());
                        }
                    }
                    Log.printLog("request size    " + urisNI.size());
                    for (String string : urisNI) {
                        Log.printLog("server change    " + string);
                    }

                    // The REPORT asks only for the changed cards; urisNI.size() is passed on as
                    // the denominator of insertContact's progress percentage.
                    CardItemHandler cardItemHandler = fetchCard(cardR.getHref(), urisNI);
                    insertContact(cardItemHandler.getRawGroupContacts(), rawContactProvider,urisNI.size());
                }

            }

            // Local contacts whose raw URI the server did not list in any collection are deleted
            // locally; removeAll drops every occurrence of each listed URI.
            ArrayList<String> needRemove = rawContactProvider.getAllRawUris();
            needRemove.removeAll(rawUrisSever);
            Log.printLog("New new     " + needRemove.size());
            for (String string : needRemove) {
                rawContactProvider.deleteContactByRawUri(string);
            }

            ArrayList<Long> deleteds = rawContactProvider.getDeletedContactIs();
            for (long delId : deleteds) {
                String rawUri = rawContactProvider.getRawUriContactId(delId);
                if (rawUri != null && !"".equals(rawUri))
                    deleteCard(rawContactProvider, delId, loggedin_user_principal.resolve(rawUri));
            }

            // Local contacts queued for upload either update their existing server card or, when
            // they have no raw URI yet, become new cards.
            ArrayList<Long> updateds = rawContactProvider.getUploadContactIs();
            for (long updateId : updateds) {
                String rawUri = rawContactProvider.getRawUriContactId(updateId);
                if (!"".equals(rawUri) && rawUri != null) {
                    String uuid = rawContactProvider.getUUIDByRawContactId(updateId);
                    VCard vcard_updateContact = rawContactProvider.getVCard(updateId, uuid);
                    // The revision timestamp in milliseconds is stored along with the new ETag
                    // once the PUT succeeds.
                    long revion = vcard_updateContact.getRevision().getValue().getTime();
                    // Serialized as vCard 3.0, with the project's scribes registered so their
                    // extended properties are written.
                    String vcard = Ezvcard.write(vcard_updateContact)
                            .register(new XABLabelScribe())
                            .register(new XPhoneticFristNameScribe())
                            .register(new XABRELATEDNAMESScribe())
                            .register(new XABDateScribe())
                            .register(new XPhoneticLastNameScribe())
                            .version(VCardVersion.V3_0).go();
                    boolean rs = updateCard(rawContactProvider, updateId,
                            loggedin_user_principal.resolve(rawUri),
                            vcard, uuid, revion);
                    // If the conditional update fails, for example because the server's ETag
                    // changed or an exception was caught inside updateCard, the contact is created
                    // again under a new UUID. The old card is deleted only when that creation
                    // succeeds.
                    if (!rs) {
                        Log.printLog("Update card failed");
                        // Read before createNewCard because a successful createCard overwrites the
                        // stored ETag with the new card's one.
                        String etag = rawContactProvider.getEtagByRawContactId(updateId);
                    
                        boolean ok = createNewCard(rawContactProvider, updateId, uploadUrl);

                        if (ok) {
                            deleteCard2(rawContactProvider, etag, loggedin_user_principal.resolve(rawUri));
                        }

                    }
                } else {
                    createNewCard(rawContactProvider, updateId, uploadUrl);
                }

            }
            // Reached even when some creates, updates or deletes above returned false.
            sync_status = 0;
        } else if (getCalendarsFromSet() == 401) {
            sync_status = 401;

        }

        return sync_status;
    }

    public boolean createNewCard(RawContactProvider rawContactProvider, long updateId, URI uploadUrl) {
        String uuid = UUID.randomUUID().toString();
        VCard vcard_Contact = rawContactProvider.getVCard(updateId, uuid);
        long revion = vcard_Contact.getRevision().getValue().getTime();

        String vcard = Ezvcard.write(vcard_Contact)
                .register(new XABLabelScribe())
                .register(new XPhoneticFristNameScribe())
                .register(new XABRELATEDNAMESScribe())
                .register(new XABDateScribe())
                .register(new XPhoneticLastNameScribe())
                .version(VCardVersion.V3_0).go();
        Log.printLog(vcard);
        return createCard(rawContactProvider, updateId,
                uploadUrl.resolve(uuid + ".vcf"),
                vcard, uuid, revion);
    }

    /**
     * Writes fetched server cards into the contacts provider. Each group is first ensured locally.
     * Each member is then looked up by href: id 0 means insert every data kind, and a positive id
     * means diff the existing rows kind by kind. Any other id only constructs ContactOperations
     * with revision 0. Each contact's operations run in their own BatchOperation.
     */
    private synchronized void insertContact(ArrayList<RawGroupContact> groups, RawContactProvider rawContactProvider, int request_size) {

        Account account = new Account(user_name, getAccountType());
        GroupProvider groupProvider = GroupProvider.getInstance(context, account);
        ArrayList<Long> mGroupToUpdate = groupProvider.getAllGroupId();
        BatchOperation batchOperation;
        batchOperation = new BatchOperation(context, context.getContentResolver());

        // Flag that lets only the first inserted contact of this call save its base URI as the
        // account's UPLOAD_URL.
        int count_book_uri = 1;

        for (RawGroupContact rawGroupContact : groups) {
            long groupId = groupProvider.enSureGroupId(rawGroupContact);
            mGroupToUpdate.remove(groupId);

            for (RawContact contact : rawGroupContact.getMember()) {
                long old_contact_id = rawContactProvider.getIdByRawUri(contact.getCardDataItem()
                        .getHref());

                Log.printLog("change " + contact.getmUid() + "  " + old_contact_id);
                rawContactProvider.getRevByRawUri(contact.getCardDataItem().getHref());

                if (old_contact_id == 0) {
                    // Progress is count * 100 / request_size with integer division; with
                    // request_size 4 and count going 0, 1, 2, 3 the log shows 0, 25, 50, 75.
                    Log.printLog("insert new contact ! in Group  #  " + groupId + "  " + count++ * 100 / request_size);
                    if (count_book_uri == 1) {
                        count_book_uri = 2;
                        AccountManager.get(context).setUserData(account, UPLOAD_URL,
                                contact.getBaseUri().toString());
                        SharePrefUtil.setUserData(context, account, UPLOAD_URL, contact.getBaseUri().toString());
                    }
                    // Insert-mode ContactOperations carries the card's href, ETag, UUID, item URI,
                    // revision and account name, and each add call below receives old_contact_id,
                    // which is 0 here.
                    ContactOperations contactop = new ContactOperations(context, contact
                            .getCardDataItem().getHref(), contact.getCardDataItem().getEtag(),
                            contact.getUuid(), contact.getCardDataItem().getCardItemUri().toString(),
                            contact.getReversion(), account.name, true, batchOperation);
                    contactop.addName(contact.getNameModel(), old_contact_id)
                            .addPhone(contact.getListPhone(), old_contact_id).addGroupMembership(groupId, old_contact_id)
                            .addCompany(contact.getmConpany(), contact.getmDept(), contact.getmTitle(), old_contact_id)
                            .addAvatar(this, contact.getmPhoto(), old_contact_id,
                                    contact.getmPhotoByte())
                            .addNote(contact.getmMemo(), old_contact_id)
                            .addNickName(contact.getNickName(), old_contact_id)
                            .addEmail(contact.getListEmail(), old_contact_id).addIm(contact.getListImModels(), old_contact_id)
                            .addAddress(contact.getListAddress(), old_contact_id)
                            .addWebsites(contact.getListWebsite(), old_contact_id)
                            .addEvents(contact.getListAnniversary(), old_contact_id)
                            .addRelation(contact.getListRelationModels(), old_contact_id);
                } else if (old_contact_id > 0) {

                    Log.printLog("update " + contact.getmUid());
                    String etag = contact.getCardDataItem().getEtag();
                    long revion = contact.getReversion();
                    // For each multi-valued kind, the local list gathers the existing rows and the
                    // match list gathers server items whose identity equals some row's DATA_SYNC1
                    // value.
                    ArrayList<PhoneModel> mathPhones = new ArrayList<PhoneModel>();
                    ArrayList<PhoneModel> phones = new ArrayList<PhoneModel>();

                    ArrayList<EmailModel> mathEmails = new ArrayList<EmailModel>();
                    ArrayList<EmailModel> localEmails = new ArrayList<EmailModel>();

                    ArrayList<IMModel> localIms = new ArrayList<IMModel>();
                    ArrayList<IMModel> mathIms = new ArrayList<IMModel>();

                    ArrayList<AddressModel> localAddress = new ArrayList<AddressModel>();
                    ArrayList<AddressModel> mathAddress = new ArrayList<AddressModel>();

                    ArrayList<WebsiteModel> localWebsites = new ArrayList<WebsiteModel>();
                    ArrayList<WebsiteModel> mathWebsites = new ArrayList<WebsiteModel>();

                    ArrayList<AnniversaryModel> localAnniversarys = new ArrayList<AnniversaryModel>();
                    ArrayList<AnniversaryModel> mathAnniversarys = new ArrayList<AnniversaryModel>();

                    ArrayList<RelationModel> localRelations = new ArrayList<RelationModel>();
                    ArrayList<RelationModel> mathRelations = new ArrayList<RelationModel>();

                    ContactOperations contactop = new ContactOperations(context, old_contact_id,
                            etag, revion, true, batchOperation);

                    // data_sync1 holds the per-row identity used to match server items; data1 to
                    // data15 carry the row values that updateName and the note and nickname checks
                    // read.
                    String projection[] = new String[]{
                            "mimetype", "_id", "data1", "data2", "data3", "data4", "data5", "data6", "data7",
                            "data8", "data9", "data10", "data11", "data12", "data13", "data14", "data15",
                            "data_sync1",
                    };

                    // Limits the query to the data rows of this raw contact.
                    String selection = ContactsContract.Data.RAW_CONTACT_ID + " = ?";
                    String selectionArgs[] = new String[]{
                            String.valueOf(old_contact_id)
                    };
                    Cursor cur = context.getContentResolver().query(
                            ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs,
                            null);
                    if (cur != null) {

                        try {
                            while (cur.moveToNext()) {
                                // The Phone constants name the generic _id and mimetype columns of
                                // the Data table, so these lookups work for rows of every kind.
                                long idx = cur.getLong(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                                String mimetype = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE));
                                String xuid = cur.getString(cur.getColumnIndex(ContactsContract.Data.DATA_SYNC1));
                                Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, idx);
                                if (mimetype.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                                    contactop.updateName(contact, cur, idx);
                                } else if (mimetype.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {

                                    // Example: local phone rows with DATA_SYNC1 values p1 and p2,
                                    // and server phones with identities p1 and p3, give mathPhones
                                    // = [server p1].
                                    PhoneModel phoneModel = new PhoneModel(uri, xuid);
                                    phones.add(phoneModel);
                                    for (PhoneModel model : contact.getListPhone()) {
                                        if (model.getIdentity().equals(xuid)) {
                                            mathPhones.add(model);
                                        }
                                    }

                                } else if (mimetype.equals(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                                    // Organization rows are identified by company, department and
                                    // title joined together, so "X", "Y", "Z" gives "XYZ"; a null
                                    // part joins as "null". The row is updated in place when this
                                    // differs from the stored identity.
                                    String uxuid = contact.getmConpany() + contact.getmDept() + contact.getmTitle();
                                    if (!uxuid.equals(xuid)) {
                                        contactop.upCompany(contact.getmConpany(), contact.getmDept(), contact.getmTitle(), uri);
                                    }

                                } else if (mimetype.equals(CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
                                    // A null DATA_SYNC1 on the photo row forces an update;
                                    // otherwise the update runs only when the identity differs
                                    // from the server photo's string form.
                                    if (xuid == null || !xuid.equals(contact.getmPhoto().toString())) {
                                        contactop.updateAvatar(this, contact.getmPhoto(), uri,
                                                contact.getmPhotoByte());
                                    }

                                } else if (mimetype.equals(CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
                                    // Note and nickname rows are compared by their text; any
                                    // difference rewrites the existing row.
                                    String note = cur.getString(cur.getColumnIndex(CommonDataKinds.Note.NOTE));
                                    if (!note.equals(contact.getmMemo())) {
                                        contactop.updateNote(contact.getmMemo(), uri);
                                    }

                                } else if (mimetype.equals(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
                                    String nickname = cur.getString(cur.getColumnIndex(CommonDataKinds.Nickname.NAME));
                                    if (!nickname.equals(contact.getNickName())) {
                                        contactop.updateNickname(contact.getNickName(), uri);
                                    }

                                } else if (mimetype.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                                    EmailModel emailModel = new EmailModel(uri, xuid);
                                    localEmails.add(emailModel);

                                    for (EmailModel model : contact.getListEmail()) {
                                        if (model.getIdentity().equals(xuid)) {
                                            mathEmails.add(model);
                                        }
                                    }

                                } else if (mimetype.equals(CommonDataKinds.Im.CONTENT_ITEM_TYPE)) {
                                    IMModel model = new IMModel(uri, xuid);
                                    localIms.add(model);

                                    for (IMModel m : contact.getListImModels()) {
                                        if (m.getIdentity().equals(xuid)) {
                                            mathIms.add(m);
                                        }
                                    }

                                } else if (mimetype.equals(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
                                    AddressModel addressModel = new AddressModel(uri, xuid);
                                    localAddress.add(addressModel);

                                    for (AddressModel model : contact.getListAddress()) {
                                        if (model.getIdentity().equals(xuid)) {
                                            mathAddress.add(model);
                                        }
                                    }

                                } else if (mimetype.equals(Website.CONTENT_ITEM_TYPE)) {
                                    WebsiteModel websitemodel = new WebsiteModel(uri, xuid);
                                    localWebsites.add(websitemodel);

                                    for (WebsiteModel model : contact.getListWebsite()) {
                                        if (model.getIdentity().equals(xuid)) {
                                            mathWebsites.add(model);
                                        }
                                    }

                                } else if (mimetype.equals(CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
                                    AnniversaryModel anniversaryModel = new AnniversaryModel(uri, xuid);
                                    localAnniversarys.add(anniversaryModel);

                                    for (AnniversaryModel model : contact.getListAnniversary()) {
                                        if (model.getIdentity().equals(xuid)) {
                                            mathAnniversarys.add(model);
                                        }
                                    }

                                } else if (mimetype.equals(CommonDataKinds.Relation.CONTENT_ITEM_TYPE)) {
                                    RelationModel relationModel = new RelationModel(uri, xuid);
                                    localRelations.add(relationModel);

                                    for (RelationModel model : contact.getListRelationModels()) {
                                        if (model.getIdentity().equals(xuid)) {
                                            mathRelations.add(model);
                                        }
                                    }
                                }
                            }

                        } finally {
                            cur.close();
                        }
                        // Continuing the example: local row p2 has no match and is deleted, p1 is
                        // dropped from the server list because it already exists, and the
                        // remaining server p3 is added as a new row. The same delete, subtract and
                        // add sequence repeats for every kind below.
                        for (PhoneModel phoneModel : phones) {
                            if (!isContain(phoneModel, mathPhones)) {
                                contactop.deleteOp(phoneModel.getUri());
                            }
                        }
                        // removeAll shrinks the contact's own list, so only unmatched server items
                        // reach the add call.
                        contact.getListPhone().removeAll(mathPhones);
                        contactop.addPhone(contact.getListPhone(), old_contact_id);

                        for (EmailModel emailModel : localEmails) {
                            if (!isContain(emailModel, mathEmails)) {
                                contactop.deleteOp(emailModel.getUri());
                            }
                        }
                        contact.getListEmail().removeAll(mathEmails);
                        contactop.addEmail(contact.getListEmail(), old_contact_id);

                        for (IMModel imModel : localIms) {
                            if (!isContain(imModel, mathIms)) {
                                contactop.deleteOp(imModel.getUri());
                            }
                        }
                        contact.getListImModels().removeAll(mathIms);
                        contactop.addIm(contact.getListImModels(), old_contact_id);

                        for (AddressModel addressModel : localAddress) {
                            if (!isContain(addressModel, mathAddress)) {
                                contactop.deleteOp(addressModel.getUri());
                            }
                        }
                        contact.getListAddress().removeAll(mathAddress);
                        contactop.addAddress(contact.getListAddress(), old_contact_id);

                        for (WebsiteModel model : localWebsites) {
                            if (!isContain(model, mathWebsites)) {
                                contactop.deleteOp(model.getUri());
                            }
                        }
                        contact.getListWebsite().removeAll(mathWebsites);
                        contactop.addWebsites(contact.getListWebsite(), old_contact_id);

                        for (AnniversaryModel model : localAnniversarys) {
                            if (!isContain(model, mathAnniversarys)) {
                                contactop.deleteOp(model.getUri());
                            }
                        }
                        contact.getListAnniversary().removeAll(mathAnniversarys);
                        contactop.addEvents(contact.getListAnniversary(), old_contact_id);

                        for (RelationModel model : localRelations) {
                            if (!isContain(model, mathRelations)) {
                                contactop.deleteOp(model.getUri());
                            }
                        }
                        contact.getListRelationModels().removeAll(mathRelations);
                        contactop.addRelation(contact.getListRelationModels(), old_contact_id);
                    }

                    // Clears the local dirty flag of the updated raw contact after its changes
                    // have been queued.
                    rawContactProvider.clearDirty(old_contact_id);
                } else {
                    // Only constructs ContactOperations with revision 0; no data rows are added on
                    // this path.
                    String etag = contact.getCardDataItem().getEtag();

                    ContactOperations contactop = new ContactOperations(context, old_contact_id,
                            etag, 0, true, batchOperation);
                }
                // A new BatchOperation is created after each execute, so each contact's operations
                // go into a batch of their own.
                batchOperation.execute();

                batchOperation = new BatchOperation(context, context.getContentResolver());
            }
        }

    }

    /**
     * PUTs a new vCard with If-None-Match "*", so under HTTP rules the server creates the resource
     * only if nothing exists at that href. On 200, 201, 204 or 207 the new ETag, UUID, path and
     * revision are stored. Statuses that make checkStatus throw, and any exception, return false.
     * When the response has a DAV header, checkStatus never throws and the status check here
     * decides.
     */
    public boolean createCard(RawContactProvider rawContactProvider, long updateId, URI new_href, String vcard, String uuid, long revion) {
        boolean rs = false;
        try {
            HttpPut req = createPutRequest(new_href, vcard, 1);

            req.addHeader(mstrcHeaderIfNoneMatch, "*");
            req.addHeader(new BasicHeader("Accept-Language", "en-us"));
            req.addHeader(new BasicHeader("Accept-Encoding", "gzip, deflate"));
            req.addHeader(new BasicHeader("Connection", "keep-alive"));
            req.addHeader(new BasicHeader("Content-Type", "text/vcard; charset=utf-8"));
            HttpResponse response = httpClient.execute(targetHost, req, mContext);
            // checkStatus must run first, since it fills lastStatusCode and lastETag and clears
            // the dirty flag on success.
            checkStatus(rawContactProvider, response, updateId);

            if (lastStatusCode == 201 || lastStatusCode == 200
                    || lastStatusCode == 204 || lastStatusCode == 207) {

                rs = true;
                rawContactProvider.updateEtagAndUUID(updateId, lastETag, uuid,
                        new_href.getPath(), revion);
            } else {
                rs = false;
                Log.printLog("Unkown StatusCode during creation of an event");
            }

        } catch (InterruptedIOException e) {
            e.printStackTrace();

        } catch (ClientProtocolException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * PUTs the vCard with If-Match carrying the stored ETag. If the server's copy changed, a 412
     * reply makes checkStatus throw, and this returns false, which starts the recreate path in
     * startSyncContacts. On success the new ETag and revision are stored, as in createCard.
     */
    public boolean updateCard(RawContactProvider rawContactProvider, long updateId, URI href, String vcard, String uuid, long revion) {
        boolean rs = false;
        try {

            HttpPut req = createPutRequest(href, vcard, 1);

            String etag = rawContactProvider.getEtagByRawContactId(updateId);
            req.addHeader(mstrcHeaderIfMatch, etag);

            req.addHeader(new BasicHeader("Accept-Language", "en-us"));
            req.addHeader(new BasicHeader("Accept-Encoding", "gzip, deflate"));
            req.addHeader(new BasicHeader("Connection", "keep-alive"));
            req.addHeader(new BasicHeader("Content-Type", "text/vcard; charset=utf-8"));

            HttpResponse response = httpClient.execute(targetHost, req, mContext);
            checkStatus(rawContactProvider, response, updateId);
            if (lastStatusCode == 201 || lastStatusCode == 200
                    || lastStatusCode == 204 || lastStatusCode == 207) {
                rs = true;
                rawContactProvider.updateEtagAndUUID(updateId, lastETag, uuid,
                        href.getPath(), revion);
            } else {
                rs = false;
                Log.printLog("Unkown StatusCode during creation of an event");
            }

        } catch (ClientProtocolException e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }
        return rs;
    }

    /**
     * Builds a DELETE whose Host header comes from targetHost, for example "h:443", with Basic
     * credentials; the header built by Base64Coder.encodeString from "u:p" goes out as "Basic "
     * followed by that encoding.
     */
    private synchronized HttpDelete createDeleteRequest(URI path) {
        HttpDelete httpDelete = new HttpDelete();
        httpDelete.setURI(path);
        httpDelete.setHeader("Host", targetHost.getHostName() + ":" + String.valueOf(targetHost.getPort()));
        httpDelete.setHeader("Content-Type", "application/xml;charset=\"UTF-8\"");
        httpDelete.setHeader("User-Agent", context.getPackageName());
        String authString = user_name + ":" + password;
        String auth = String.format("Basic %s", Base64Coder.encodeString(authString));
        httpDelete.addHeader(new BasicHeader("Authorization", auth));
        return httpDelete;
    }

    /**
     * Deletes the server card using the ETag stored for the contact: an empty ETag sends
     * If-None-Match "*", anything else sends If-Match. checkStatus clears the dirty flag on
     * success codes and also on 404, which then throws, so this returns false.
     */
    public boolean deleteCard(RawContactProvider rawContactProvider, long deleteId, URI href) {
        boolean rs = false;
        try {
            HttpDelete httpDelete = createDeleteRequest(href);

            String etag = rawContactProvider.getEtagByRawContactId(deleteId);
            if ("".equals(etag)) {
                httpDelete.addHeader(mstrcHeaderIfNoneMatch, "*");
            } else {
                httpDelete.addHeader(mstrcHeaderIfMatch, etag);
            }
            HttpResponse response = httpClient.execute(targetHost, httpDelete, mContext);

            checkStatus(rawContactProvider, response, deleteId);

            if (lastStatusCode == 201 || lastStatusCode == 200
                    || lastStatusCode == 204 || lastStatusCode == 207) {
                rs = true;
            } else {
                Log.printLog("Unkown StatusCode during creation of an event");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }
        return rs;
    }

    /**
     * Like deleteCard, but with an ETag supplied by the caller and without checkStatus. No dirty
     * flag is touched, lastETag is left as it was, and a status outside 200, 201, 204 and 207
     * returns false without throwing.
     */
    public boolean deleteCard2(RawContactProvider rawContactProvider, String etag, URI href) {
        boolean rs = false;
        try {
            HttpDelete httpDelete = createDeleteRequest(href);

            if ("".equals(etag)) {
                httpDelete.addHeader(mstrcHeaderIfNoneMatch, "*");
            } else {
                httpDelete.addHeader(mstrcHeaderIfMatch, etag);
            }
            HttpResponse response = httpClient.execute(targetHost, httpDelete, mContext);
            lastStatusCode = response.getStatusLine().getStatusCode();

            if (lastStatusCode == 201 || lastStatusCode == 200
                    || lastStatusCode == 204 || lastStatusCode == 207) {
                rs = true;
            } else {
                Log.printLog("Unkown StatusCode during creation of an event");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }
        return rs;
    }

    /**
     * Builds a PUT with Host, User-Agent and Basic auth headers and a UTF-8 body; callers add the
     * conditional and Content-Type headers. Every Java platform supports UTF-8, so the encoding
     * failure branch ends in an AssertionError.
     */
    private HttpPut createPutRequest(URI path, String hf, int i) {
        HttpPut httpPut = new HttpPut();
        Log.printLog("put  " + path.toString());
        httpPut.setURI(path);

        httpPut.setHeader("Host", targetHost.getHostName() + ":" + String.valueOf(targetHost.getPort()));
        httpPut.setHeader("User-Agent", context.getPackageName());

        String authString = user_name + ":" + password;
        String auth = String.format("Basic %s", Base64Coder.encodeString(authString));
        httpPut.addHeader(new BasicHeader("Authorization", auth));
        try {
            StringEntity stringEntity = new StringEntity(hf, "UTF-8");
            httpPut.setEntity(stringEntity);
            return httpPut;
        } catch (Exception e) {
            throw new AssertionError("UTF-8 is unknown");
        }
    }

    /**
     * Linear search that compares each candidate's getIdentity with the given model's
     * getLocalIdentity and stops at the first match; an empty list gives false.
     */
    private boolean isContain(BaseModel baseModel, List<? extends BaseModel> models) {
        boolean rs = false;
        for (BaseModel model : models) {
            if (model.getIdentity().equals(baseModel.getLocalIdentity())) {
                rs = true;
                break;
            }
        }
        return rs;
    }

    /**
     * Builds a PROPFIND; under WebDAV, Depth 0 covers only the resource itself and Depth 1 adds
     * its direct children.
     */
    private HttpPropFind createPropFindRequest2(URI path, String body, int depth, String user_name, String password) {
        HttpPropFind httpPropFind = new HttpPropFind();
        httpPropFind.setURI(path);
        httpPropFind.setHeader("Host", targetHost.getHostName() + ":" + String.valueOf(targetHost.getPort()));
        httpPropFind.setHeader("Depth", Integer.toString(depth));

        String authString = user_name + ":" + password;
        String auth = String.format("Basic %s", Base64Coder.encodeString(authString));

        httpPropFind.addHeader(new BasicHeader("Authorization", auth));
        httpPropFind.setHeader("Content-Type", "application/xml;charset=\"UTF-8\"");

        try {
            StringEntity stringEntity = new StringEntity(body, "UTF-8");
            httpPropFind.setEntity(stringEntity);
            return httpPropFind;
        } catch (Exception e) {
            throw new AssertionError("UTF-8 is unknown");
        }
    }

    /**
     * Downloads an image and returns it re-encoded as JPEG at quality 95. It executes without
     * targetHost or the shared context, so the URI must be absolute and no stored cookies are
     * sent. Credentials are attached only when the URI matches targetHost in scheme, host and
     * port. A body that BitmapFactory cannot decode raises an IOException.
     */
    public synchronized byte[] createImageRequest(URI uri)
            throws ClientProtocolException, IOException {
        String authString = user_name + ":" + password;
        String auth = String.format("Basic %s",
                Base64Coder.encodeString(authString));
        HttpGet httpget = new HttpGet(uri);
        httpget.setHeader("Host", uri.getHost());
        httpget.setHeader("Connection", "keep-alive");
        httpget.setHeader("Accept",
                "image/webp,*/*;q=0.8");
        httpget.setHeader("User-Agent", "sync.app");
        httpget.setHeader("Accept-Encoding", "gzip,deflate,sdch");
        // Keeps the account's credentials from going to image hosts other than the sync server.
        if (isTargetHost(uri)) {
            httpget.setHeader("Authorization", auth);
        }
        HttpResponse resp = httpClient.execute(httpget);
        InputStream is = resp.getEntity().getContent();
        Bitmap img1;
        try {
            is = new BufferedInputStream(is);
            // The body is read through GZIPInputStream only when the response declares gzip
            // encoding.
            if (resp.containsHeader("Content-Encoding")
                    && "gzip".equalsIgnoreCase(resp.getFirstHeader("Content-Encoding").getValue())) {
                is = new GZIPInputStream(is);
            }
            img1 = BitmapFactory.decodeStream(is,
                    null, new BitmapFactory.Options());
        } finally {
            is.close();
        }
        if (img1 == null) {
            throw new IOException("Image could not be decoded");
        }
        // The initial buffer size is four bytes per pixel, for example 20000 for a 100 by 50
        // image; the stream grows if the JPEG is larger.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(
                img1.getWidth() * img1.getHeight() * 4);
        img1.compress(Bitmap.CompressFormat.JPEG, 95, bos);
        bos.flush();
        bos.close();
        // The decoded bitmap is released once its bytes are copied out.
        img1.recycle();
        return bos.toByteArray();
    }

    private boolean isTargetHost(URI uri) {
        if (targetHost == null || uri.getScheme() == null || uri.getHost() == null) {
            return false;
        }
        int port = uri.getPort();
        if (port == -1) {
            port = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
        }
        return uri.getScheme().equalsIgnoreCase(targetHost.getSchemeName())
                && uri.getHost().equalsIgnoreCase(targetHost.getHostName())
                && port == targetHost.getPort();
    }

    /**
     * The Host header comes from this request's targetHost, whatever the URI argument says.
     */
    public HttpReport createReportRequest(URI path, String body, int depth, String user_name, String password) {
        HttpReport httpReport = new HttpReport();
        httpReport.setURI(path);
        httpReport.setHeader("Host", targetHost.getHostName() + ":" + String.valueOf(targetHost.getPort()));
        httpReport.setHeader("Depth", Integer.toString(depth));

        String authString = user_name + ":"
                + password;
        String auth = String.format("Basic %s", Base64Coder.encodeString(authString));

        httpReport.addHeader(new BasicHeader("Authorization", auth));
        httpReport.setHeader("Content-Type", "application/xml;charset=\"UTF-8\"");
        try {
            StringEntity stringEntity = new StringEntity(body, "UTF-8");
            httpReport.setEntity(stringEntity);
            return httpReport;
        } catch (Exception e) {
            throw new AssertionError("UTF-8 is unknown");
        }
    }

    public URI getUserPrincipal() throws SocketException,
            ClientProtocolException, AuthenticationException,
            FileNotFoundException, IOException, URISyntaxException {
        String request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<d:propfind xmlns:d=\"DAV:\">" + "<d:prop>"
                + "<d:current-user-principal />" + "<d:principal-URL />" + "</d:prop>"
                + "</d:propfind>";

        URI current_user_principal_uri = this.url.toURI();
        HttpPropFind httpPropFind = createPropFindRequest2(current_user_principal_uri, request, 0, this.user_name, this.password);
        HttpResponse resp = httpClient.execute(targetHost, httpPropFind, mContext);
        ServerInfoHandler serverInfoHandler = new ServerInfoHandler();
        parseXML(resp, serverInfoHandler);
        Log.printLog(" " + serverInfoHandler.currentUserPrincipal);
        Log.printLog(" " + serverInfoHandler.principalUrl);
        String current_user_principal_url = null;
        if (serverInfoHandler.currentUserPrincipal != null) {
            current_user_principal_url = serverInfoHandler.currentUserPrincipal;
        } else if (serverInfoHandler.principalUrl != null) {
            current_user_principal_url = serverInfoHandler.principalUrl;
        }

        return current_user_principal_uri.resolve(new URI(current_user_principal_url));
    }

    /**
     * Sends a depth-1 REPORT whose body XMLResource builds from the requested raw URIs;
     * CardItemHandler gathers the returned cards into groups and their member contacts.
     */
    public CardItemHandler fetchCard(URI uri, ArrayList<String> ids) throws ClientProtocolException, IOException {
        String card_req = XMLResource.getXMLReportRequest(ids);
        HttpReport httpReport = createReportRequest(uri, card_req, 1, this.user_name, this.password);
        HttpResponse resp = httpClient.execute(targetHost, httpReport, mContext);
        CardItemHandler cardItemHandler = new CardItemHandler(uri);
        parseXML(resp, cardItemHandler);
        return cardItemHandler;
    }

    /**
     * SAX and state errors become an IOException, so a partially collected result is never used.
     * A ParserConfigurationException becomes an AssertionError.
     */
    private void parseXML(HttpResponse response, ContentHandler contentHandler)
            throws IOException {
        InputStream byteArrayInputStream = response.getEntity().getContent();

        // A new parser is created for each response, so handlers never share parser state.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser;
        XMLReader xmlReader;

        try {
            parser = factory.newSAXParser();
            xmlReader = parser.getXMLReader();
            // external entities in server responses are never loaded
            xmlReader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            xmlReader.setContentHandler(contentHandler);
            xmlReader.parse(new InputSource(byteArrayInputStream));

        } catch (ParserConfigurationException e) {

            throw new AssertionError("ParserConfigurationException "
                    + e.getMessage());
        } catch (IllegalStateException e) {
            throw new IOException(e.toString());
        } catch (SAXException e) {
            throw new IOException(e.toString());
        } catch (ExceptionInInitializerError e) {
            // These two errors are printed and not rethrown, so the method returns normally and
            // the caller reads whatever the handler holds.
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

    }

    /**
     * Account objects built here pair the user name with this resource string, so AccountManager
     * and the providers address the same account.
     */
    private String getAccountType() {
        return context.getString(R.string.ACCOUNT_TYPE);
    }

    /**
     * Depth-1 PROPFIND on the principal URI asking for addressbook-home-set and related
     * properties; each DavResourceId in the parsed list supplies the card URI that
     * startSyncContacts lists next.
     */
    public List<DavResourceId> getCardDavHomes(URI url)
            throws ClientProtocolException, IOException,
            AuthenticationException, FileNotFoundException {
        String request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<A:propfind xmlns:A=\"DAV:\"><A:prop>"
                + "<B:addressbook-home-set xmlns:B=\"urn:ietf:params:xml:ns:carddav\"/>"
                + "<B:directory-gateway xmlns:B=\"urn:ietf:params:xml:ns:carddav\"/>"
                + "<A:displayname/>" + "<C:email-address-set xmlns:C=\"http://calendarserver.org/ns/\"/>"
                + "<A:principal-collection-set/>" + "<A:principal-URL/>"
                + "<A:resource-id/>" + "</A:prop></A:propfind>";

        HttpPropFind httpPropFind = createPropFindRequest2(url, request, 1, this.user_name, this.password);

        HttpResponse resp = httpClient.execute(targetHost, httpPropFind, mContext);

        CarddavHomeHandler carddavHomeHandler = new CarddavHomeHandler();
        parseXML(resp, carddavHomeHandler);

        return carddavHomeHandler.getList();

    }

    /**
     * Depth-1 PROPFIND for getetag on an address book home; the handler, given the request URL,
     * returns the card collections found beneath it.
     */
    public List<BaseContactResource> getCardDavResource(URI url)
            throws ClientProtocolException, IOException,
            AuthenticationException, FileNotFoundException {
        String request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<D:propfind xmlns:D=\"DAV:\">"
                + "<D:prop>" + "<D:getetag/>" + "</D:prop>" + "</D:propfind>";

        HttpPropFind httpPropFind = createPropFindRequest2(url, request, 1, this.user_name, this.password);
        HttpResponse resp = httpClient.execute(targetHost, httpPropFind, mContext);
        CarddavAddressHandler carddavAddressHandler = new CarddavAddressHandler(url);
        parseXML(resp, carddavAddressHandler);
        return carddavAddressHandler.getAddressResources();
    }

    /**
     * Sends the same getetag PROPFIND as getCardDavResource but to a card collection;
     * CardListHandler returns one item per card with its raw URI and ETag, which startSyncContacts
     * compares with local ETags.
     */
    public ArrayList<CardDataShortcutItem> getListCarddavUid(URI uri)
            throws ClientProtocolException, IOException,
            AuthenticationException, FileNotFoundException {

        String request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<D:propfind xmlns:D=\"DAV:\">"
                + "<D:prop>" + "<D:getetag/>" + "</D:prop>" + "</D:propfind>";

        HttpPropFind httpPropFind = createPropFindRequest2(uri, request, 1, this.user_name, this.password);
        HttpResponse resp = httpClient.execute(targetHost, httpPropFind, mContext);

        CardListHandler cardListHandler = new CardListHandler(uri);
        parseXML(resp, cardListHandler);
        return cardListHandler.getList();
    }

    /**
     * Records the status code and ETag of a write response, then acts on the status. When the
     * response carries a DAV header nothing more happens. 200, 201, 204 and 207 clear the dirty
     * flag of the given raw contact. 401 throws AuthenticationException, and 404 clears the flag
     * and throws FileNotFoundException. 409, 412 and every other status throw
     * ClientProtocolException with a message such as "StatusCode: 412".
     */
    private void checkStatus(RawContactProvider rawContactProvider, HttpResponse response, long ü_id) throws AuthenticationException, FileNotFoundException, ClientProtocolException {
        int statusCode = response.getStatusLine().getStatusCode();
        Log.printLog("Status code " + statusCode);
        lastStatusCode = statusCode;
        String top_level_c;

        if (response.containsHeader("ETag")) {
            lastETag = response.getFirstHeader("ETag").getValue();
        } else {
            lastETag = "";
        }

        // This branch is checked before any status, so a DAV header suppresses every exception
        // below, a 401 included.
        if (response.containsHeader("DAV")) {
            // TODO what to do
        } else if (statusCode == 204 || statusCode == 207) {
            rawContactProvider.clearDirty(ü_id);
        } else if (statusCode == 401) {
            throw new AuthenticationException();
        } else if (statusCode == 404) {
            rawContactProvider.clearDirty(ü_id);
            throw new FileNotFoundException();
        } else if ((statusCode == 200) || (statusCode == 201)) {
            rawContactProvider.clearDirty(ü_id);
        } else if (statusCode == 409) {
            // TODO parse body and handle
            top_level_c = "StatusCode: " + statusCode;
            throw new ClientProtocolException(top_level_c);
        } else if (statusCode == 412) {
            // TODO parse body and handle
            top_level_c = "StatusCode: " + statusCode;
            throw new ClientProtocolException(top_level_c);
        } else {
            top_level_c = "StatusCode: " + statusCode;
            throw new ClientProtocolException(top_level_c);
        }
    }

}
