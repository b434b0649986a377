/*
 * Holds three settings for creating an asset linked to a parent: the link property name, the
 * parent asset's URI and a reverse-link flag. Each setter and getter only stores or returns its
 * field, with no checks.
 */
package atg.remote.assetmanager.editor.service;

/** 
 * Holds additional Asset Editor properties. Some of these like linkPropertyName are
 * related to link-based creates.
 */
public class AssetServiceInfo {
	
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/service/AssetServiceInfo.java#2 $$Change: 768697 $";

	private String mLinkPropertyName;
	private String mParentAssetURI;
	/**
	 * Stays false until setReverseLink is called; the two strings start null.
	 */
	private boolean mReverseLink;
	
	public void setLinkPropertyName (String pLinkPropertyName) {
		mLinkPropertyName = pLinkPropertyName;
	}
	
	public String getLinkPropertyName () {
		return mLinkPropertyName;
	}
	
	public void setParentAssetURI (String pParentAssetURI) {
		mParentAssetURI = pParentAssetURI;
	}
	
	public String getParentAssetURI () {
		return mParentAssetURI;
	}
	
	public void setReverseLink (boolean pReverseLink) {
		mReverseLink = pReverseLink;
	}
	
	public boolean getReverseLink () {
		return mReverseLink;
	}
}
