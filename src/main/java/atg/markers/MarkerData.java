/*
 * Serializable value object for one marker: its key, value and data strings, the id and type of
 * the marker repository item, and its creation time. The static names give property names as
 * strings to code in the same package. Each setter stores what it is given without checks.
 */
package atg.markers;

import java.io.Serializable;
import java.sql.Timestamp;

public class MarkerData implements Serializable {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/markers/MarkerData.java#2 $$Change: 768666 $";
	static final String KEY_PROPERTY_NAME = "key";
	static final String VALUE_PROPERTY_NAME = "value";
	static final String DATA_PROPERTY_NAME = "data";
	static final String CREATIONDATE_PROPERTY_NAME = "creationDate";
	static final String MARKERITEMID_PROPERTY_NAME = "markerItemId";
	static final String MARKERITEMTYPE_PROPERTY_NAME = "markerItemType";
	/**
	 * Unlike the other fields, mKey is package-private rather than protected, so subclasses
	 * outside the package reach it only through getKey and setKey.
	 */
	String mKey;
	protected String mValue;
	protected String mData;
	protected String mMarkerItemId;
	protected String mMarkerItemType;
	protected Timestamp mCreateDate;

	public void setKey(String pKey) {
		this.mKey = pKey;
	}

	public String getKey() {
		return this.mKey;
	}

	public void setValue(String pValue) {
		this.mValue = pValue;
	}

	public String getValue() {
		return this.mValue;
	}

	public void setData(String pData) {
		this.mData = pData;
	}

	public String getData() {
		return this.mData;
	}

	public void setMarkerItemId(String pMarkerItemId) {
		this.mMarkerItemId = pMarkerItemId;
	}

	public String getMarkerItemId() {
		return this.mMarkerItemId;
	}

	public void setMarkerItemType(String pMarkerItemType) {
		this.mMarkerItemType = pMarkerItemType;
	}

	public String getMarkerItemType() {
		return this.mMarkerItemType;
	}

	/**
	 * The Timestamp reference is stored as given, so a caller that later changes that object
	 * changes this marker's date too.
	 */
	public void setCreateDate(Timestamp pCreateDate) {
		this.mCreateDate = pCreateDate;
	}

	public Timestamp getCreateDate() {
		return this.mCreateDate;
	}
}
