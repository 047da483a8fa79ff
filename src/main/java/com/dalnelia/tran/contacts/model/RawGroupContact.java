/*
 * Holds one contact group: its name, UUID, revision and card data item, the member RawContacts,
 * and a separate list of member UUID strings.
 */
package com.dalnelia.tran.contacts.model;

import com.dalnelia.tran.contacts.base.model.CardDataItem;

import java.util.ArrayList;

/**
 * RawGroupContact is a raw data model of group
 * 
 */

public class RawGroupContact {

	private ArrayList<RawContact> members;
	private ArrayList<String> memberUUIDs;
	private CardDataItem cardDataItem;
	private String groupName;
	private String uuid;
	private long rev;

	/**
	 * Only this constructor creates memberUUIDs; after the list constructor that field stays null.
	 */
	public RawGroupContact() {
		memberUUIDs = new ArrayList<String>();
		members = new ArrayList<RawContact>();
	}

	public RawGroupContact(ArrayList<RawContact> members) {
		// Keeps the caller's list itself, so later addMember calls append to that same list.
		this.members = members;
	}

	public void addMember(RawContact rawContact) {
		this.members.add(rawContact);
	}

	public ArrayList<RawContact> getMember() {
		return this.members;
	}

	public CardDataItem getCardDataItem() {
		return cardDataItem;
	}

	public void setCardDataItem(CardDataItem cardDataItem) {
		this.cardDataItem = cardDataItem;
	}

	public long getRev() {
		return rev;
	}

	public void setRev(long rev) {
		this.rev = rev;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public ArrayList<String> getMemberUUIDs() {
		return memberUUIDs;
	}

	/**
	 * Appends the given string to memberUUIDs rather than replacing the list, so repeated calls
	 * accumulate, duplicates included.
	 */
	public void setMemberUUIDs(String memberUUIDs) {
		this.memberUUIDs.add(memberUUIDs);
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
