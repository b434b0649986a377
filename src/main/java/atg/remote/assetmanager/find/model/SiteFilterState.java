/*
 * Describes one site filter choice: its ID, its localizable display name, whether site selection
 * is enabled, whether more than one site may be picked, and which searchable types it offers. It
 * is a plain bean whose setters store values without checks between fields.
 */
package atg.remote.assetmanager.find.model;

import java.util.List;

public class SiteFilterState {
	// Class version string
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/find/model/SiteFilterState.java#2 $$Change: 768697 $";

	/* 
	 * Site filter's ID. 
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
	 * enabled site selection.  
	 */
	private boolean mEnabledSiteSelection;
	public boolean isEnabledSiteSelection() {
		return mEnabledSiteSelection;
	}
	public void setEnabledSiteSelection(boolean pEnabledSiteSelection) {
		this.mEnabledSiteSelection = pEnabledSiteSelection;
	}

	/* 
	 * Allow multiple site to be selected.  
	 */
	private boolean mAllowMultiple;
	/**
	 * False unless set. This class does not check this flag against isEnabledSiteSelection.
	 */
	public boolean isAllowMultiple() {
		return mAllowMultiple;
	}
	public void setAllowMultiple(boolean pAllowMultiple) {
		this.mAllowMultiple = pAllowMultiple;
	}

	
	/* 
	 * List of selectable types. 
	 */
	private List <SearchableTypeState> mSelectableTypes; 
	/**
	 * Returns the stored list itself, not a copy, or null if none was set.
	 */
	public List<SearchableTypeState> getSelectableTypes() {
		return mSelectableTypes;
	}
	public void setSelectableTypes(List<SearchableTypeState> pSelectableTypes) {
		mSelectableTypes = pSelectableTypes;
	}

}
