package atg.remote.assetmanager.find.model;

import java.util.List;

/**
 * Names a property filter by ID and display name and lists the property names it uses to filter
 * result items.
 */
public class PropertyFilterState  {

	// Class version string
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/find/model/PropertyFilterState.java#2 $$Change: 768697 $";
 
	/* 
	 * Property filter's ID. 
	 */
    private String mId;
	public String getId() {
		return mId;
	}
	public void setId(String pId) {
		mId = pId;
	}
	
	/* 
	 * Display name. A localizable string.  
	 */
    private String mDisplayName;
	public String getDisplayName() {
		return mDisplayName;
	}
	public void setDisplayName(String pDisplayName) {
		mDisplayName = pDisplayName;
	}	

	/* 
	 * List of property names to filter result items. 
	 */
	private List <String> mPropertyNames; 
	public List <String> getPropertyNames() {
		return mPropertyNames;
	}
	/**
	 * Keeps the caller's list itself, not a copy. Null is accepted.
	 */
	public void setPropertyNames(List <String> pPropertyNames) {
		mPropertyNames = pPropertyNames;
	}	

}
