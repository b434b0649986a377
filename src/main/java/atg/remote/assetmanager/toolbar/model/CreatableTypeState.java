/*
 * Mutable bean that adds seven string values and one boolean flag to the state inherited from
 * ToolbarElementState, each with a plain getter and setter and no checks or derived values.
 */
package atg.remote.assetmanager.toolbar.model;

public class CreatableTypeState extends ToolbarElementState {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/toolbar/model/CreatableTypeState.java#3 $$Change: 788278 $";

	/**
	 * These fields are package-private, so other classes in this package can read or write them
	 * directly without going through the setters.
	 */
	String mNucleusPathName;
	String mRepositoryName;
	String mTypeName;
	String mParentAssetURI;
	String mLinkPropertyName;
	/**
	 * Stays false until setReverseLink is called, and every string field starts as null, so
	 * readers must allow for unset values.
	 */
	boolean mReverseLink;
	String mCreateDisplayName;
	String mNewDisplayName;
	
	public String getNucleusPathName() {
		return mNucleusPathName;
	}
	public void setNucleusPathName(String pNucleusPathName) {
		mNucleusPathName = pNucleusPathName;
	}
	public String getRepositoryName() {
		return mRepositoryName;
	}
	public void setRepositoryName(String pRepositoryName) {
		mRepositoryName = pRepositoryName;
	}
	public String getTypeName() {
		return mTypeName;
	}
	public void setTypeName(String pTypeName) {
		mTypeName = pTypeName;
	}
	public String getParentAssetURI() {
		return mParentAssetURI;
	}
	public void setParentAssetURI(String pParentAssetURI) {
		mParentAssetURI = pParentAssetURI;
	}
	public String getLinkPropertyName() {
		return mLinkPropertyName;
	}
	public void setLinkPropertyName(String pLinkPropertyName) {
		mLinkPropertyName = pLinkPropertyName;
	}
	public boolean isReverseLink() {
		return mReverseLink;
	}
	public void setReverseLink(boolean pReverseLink) {
		mReverseLink = pReverseLink;
	}
	public String getCreateDisplayName() {
		return mCreateDisplayName;
	}
	public void setCreateDisplayName(String pCreateDisplayName) {
		mCreateDisplayName = pCreateDisplayName;
	}
	public String getNewDisplayName() {
		return mNewDisplayName;
	}
	public void setNewDisplayName(String pNewDisplayName) {
		mNewDisplayName = pNewDisplayName;
	}
}
