/*
 * Serializable event payload describing a marker change: the profile, session and parent session
 * involved; the item's id, type, repository and marker property; the event time; and the site.
 * Each field has a plain getter and setter with no checks, so any of them may be null.
 */
package atg.markers;

import atg.multisite.annotation.SiteId;

import java.io.Serializable;
import java.sql.Timestamp;

public class MarkerEventMessage implements Serializable {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/markers/MarkerEventMessage.java#2 $$Change: 768666 $";
	/**
	 * These fields are package-private, so subclasses in other packages must go through the
	 * accessors.
	 */
	String mProfileId;
	String mMarkedItemId;
	String mMarkedItemType;
	String mRepositoryName;
	String mSessionId;
	String mParentSessionId;
	Timestamp mEventDate;
	String mMarkerPropertyName;
	String mSiteId;

	public void setProfileId(String pProfileId) {
		this.mProfileId = pProfileId;
	}

	public String getProfileId() {
		return this.mProfileId;
	}

	public void setMarkedItemId(String pMarkedItemId) {
		this.mMarkedItemId = pMarkedItemId;
	}

	public String getMarkedItemId() {
		return this.mMarkedItemId;
	}

	public void setMarkedItemType(String pMarkedItemType) {
		this.mMarkedItemType = pMarkedItemType;
	}

	public String getMarkedItemType() {
		return this.mMarkedItemType;
	}

	public void setRepositoryName(String pRepositoryName) {
		this.mRepositoryName = pRepositoryName;
	}

	public String getRepositoryName() {
		return this.mRepositoryName;
	}

	public void setSessionId(String pSessionId) {
		this.mSessionId = pSessionId;
	}

	public String getSessionId() {
		return this.mSessionId;
	}

	public void setParentSessionId(String pParentSessionId) {
		this.mParentSessionId = pParentSessionId;
	}

	public String getParentSessionId() {
		return this.mParentSessionId;
	}

	/**
	 * The Timestamp is stored by reference, not copied.
	 */
	public void setEventDate(Timestamp pEventDate) {
		this.mEventDate = pEventDate;
	}

	public Timestamp getEventDate() {
		return this.mEventDate;
	}

	public void setMarkerPropertyName(String pMarkerPropertyName) {
		this.mMarkerPropertyName = pMarkerPropertyName;
	}

	public String getMarkerPropertyName() {
		return this.mMarkerPropertyName;
	}

	public void setSiteId(String pSiteId) {
		this.mSiteId = pSiteId;
	}

	/**
	 * The annotation marks this getter as carrying the site id; setSiteId has none.
	 */
	@SiteId
	public String getSiteId() {
		return this.mSiteId;
	}
}
