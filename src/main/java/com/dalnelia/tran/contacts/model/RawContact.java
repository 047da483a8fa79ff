/*
 * Collects everything parsed for one contact. It holds lists of phone, email, address, website,
 * IM, profile, anniversary and relation models, plus single values such as mConpany, mDept,
 * mTitle, nameModel, mMemo, mUid, rev, the two photo fields, baseUri, uuid and nickName. Callers
 * fill it through the add and set methods and read it back through the getters. The getters hand
 * out the contact's own list objects, so changes made through a returned list show up in the
 * contact.
 */
package com.dalnelia.tran.contacts.model;

import com.dalnelia.tran.contacts.base.model.CardDataItem;

import java.net.URI;
import java.util.ArrayList;

/**
 * RawContact is a raw data contact model
 * 
 */

public class RawContact {

	/**
	 * Each list starts empty rather than null, so its getter never returns null and the add
	 * methods can append at once.
	 */
	ArrayList<IMModel> listImModels = new ArrayList<IMModel>();
	ArrayList<PhoneModel> listPhone = new ArrayList<PhoneModel>();
	ArrayList<EmailModel> listEmail = new ArrayList<EmailModel>();
	ArrayList<AddressModel> listAddress = new ArrayList<AddressModel>();
	ArrayList<WebsiteModel> listWebsite = new ArrayList<WebsiteModel>();
	ArrayList<ProfileModel> listProfileModels = new ArrayList<ProfileModel>();
	ArrayList<AnniversaryModel> listAnniversary = new ArrayList<AnniversaryModel>();
	ArrayList<RelationModel> listRelationModels = new ArrayList<RelationModel>();

	private String mConpany;
	private String mDept;
	private String mTitle;
	/**
	 * Stays null until setNameModel is called.
	 */
	private NameModel nameModel;
	private CardDataItem cardDataItem;
	private URI mPhoto;
	/**
	 * The two photo fields are kept separately; setting one does not touch the other.
	 */
	private byte[] mPhotoByte;
	private String mMemo;
	private String mUid;
	/**
	 * Read and written only through getReversion and setReversion, and stays 0 until set.
	 */
	private long rev;
	private URI baseUri;
	/**
	 * Separate from mUid, with its own accessors; neither value is derived from the other.
	 */
	private String uuid;
	private String nickName;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public RawContact() {

	}

	/**
	 * Stores only the five given strings; the lists start empty and the other fields keep their
	 * defaults.
	 */
	public RawContact(String mConpany, String mDept, String mTitle,
			String mMemo, String mUid) {
		this.mConpany = mConpany;
		this.mDept = mDept;
		this.mTitle = mTitle;
		this.mMemo = mMemo;
		this.mUid = mUid;
	}

	// Properties
	public String getmConpany() {
		return mConpany;
	}

	public void setmConpany(String mConpany) {
		this.mConpany = mConpany;
	}

	public String getmDept() {
		return mDept;
	}

	public void setmDept(String mDept) {
		this.mDept = mDept;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public NameModel getNameModel() {
		return nameModel;
	}

	public void setNameModel(NameModel nameModel) {
		this.nameModel = nameModel;
	}

	public CardDataItem getCardDataItem() {
		return cardDataItem;
	}

	public void setCardDataItem(CardDataItem cardDataItem) {
		this.cardDataItem = cardDataItem;
	}

	public URI getmPhoto() {
		return mPhoto;
	}

	public void setmPhoto(URI mPhoto) {
		this.mPhoto = mPhoto;
	}

	public String getmMemo() {
		return mMemo;
	}

	public void setmMemo(String mMemo) {
		this.mMemo = mMemo;
	}

	public String getmUid() {
		return mUid;
	}

	public void setmUid(String mUid) {
		this.mUid = mUid;
	}

	public long getReversion() {
		return rev;
	}

	public void setReversion(long rev) {
		this.rev = rev;
	}

	public ArrayList<PhoneModel> getListPhone() {
		return listPhone;
	}

	/**
	 * Appends without any duplicate check, so adding the same model twice lists it twice; the
	 * other add methods behave the same way.
	 */
	public void addPhone(PhoneModel phoneModel) {
		this.listPhone.add(phoneModel);
	}

	public ArrayList<EmailModel> getListEmail() {
		return listEmail;
	}

	public void addEmail(EmailModel email) {
		this.listEmail.add(email);
	}

	public ArrayList<AddressModel> getListAddress() {
		return listAddress;
	}

	public void addAddress(AddressModel address) {
		this.listAddress.add(address);

	}

	public ArrayList<WebsiteModel> getListWebsite() {
		return listWebsite;
	}

	public void addWebsite(WebsiteModel website) {
		this.listWebsite.add(website);
	}

	public ArrayList<AnniversaryModel> getListAnniversary() {
		return listAnniversary;
	}

	public void addAnniversary(AnniversaryModel anniversary) {
		this.listAnniversary.add(anniversary);
	}

	public ArrayList<IMModel> getListImModels() {
		return listImModels;
	}

	public void addImModels(IMModel imModels) {
		this.listImModels.add(imModels);
	}

	public ArrayList<ProfileModel> getListProfileModels() {
		return listProfileModels;
	}

	public void addProfileModels(ProfileModel profileModel) {
		this.listProfileModels.add(profileModel);
	}

	public void addRelationModels(RelationModel relationModel) {
		this.listRelationModels.add(relationModel);
	}

	public ArrayList<RelationModel> getListRelationModels() {
		return listRelationModels;
	}

	public byte[] getmPhotoByte() {
		return mPhotoByte;
	}

	public void setmPhotoByte(byte[] mPhotoByte) {
		this.mPhotoByte = mPhotoByte;
	}

	public URI getBaseUri() {
		return baseUri;
	}

	public void setBaseUri(URI baseUri) {
		this.baseUri = baseUri;
	}

	static public RawContact createDeletedContact(long rawId, String uuid) {
		return null;
	}
}
