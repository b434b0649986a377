/*
 * Holds the state of one find session: which find definition is in use, the chosen asset family
 * and type, site filtering settings and chosen sites, the search criteria, the query options, and
 * the current page of results. It extends FindConfigurationState and adds only plain fields with
 * paired accessors. Each setter stores its argument as given, with no checks between fields, so
 * callers may fill the fields in any order.
 */
package atg.remote.assetmanager.find.model;

import java.util.List;

public class FindState extends FindConfigurationState {

	// Class version string
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/find/model/FindState.java#2 $$Change: 768697 $";
    
	/*
	 * The context ID identifying a Find definition.
	 */
	private String mFindContextId;
	public void setFindContextId(String pFindContextId) {
		mFindContextId = pFindContextId;
	}
	public String getFindContextId() {
		return mFindContextId;
	}
	
	/*
	 * The selected asset family ID.
	 */
	private String mSelectedAssetFamilyId = null;
	public String getSelectedAssetFamilyId() {
		return mSelectedAssetFamilyId;
	}
	public void setSelectedAssetFamilyId(String pSelectedAssetFamilyId) {
		mSelectedAssetFamilyId = pSelectedAssetFamilyId;
	}

	/*
	 * The selected asset type ID.
	 */
	private String mSelectedAssetTypeId;
	public String getSelectedAssetTypeId() {
		return mSelectedAssetTypeId;
	}
	public void setSelectedAssetTypeId(String pSelectedAssetTypeId) {
		mSelectedAssetTypeId = pSelectedAssetTypeId;
	}
	
	/*
	 * The site filtering flag.
	 */
	private boolean mSiteFilteringEnabled;
	public boolean isSiteFilteringEnabled() {
		return mSiteFilteringEnabled;
	}
	public void setSiteFilteringEnabled(boolean pSiteFilteringEnabled) {
		mSiteFilteringEnabled = pSiteFilteringEnabled;
	}
	
	/*
	 * The selected site filter ID, if site filtering is enabled.
	 */
	private String mSelectedSiteFilterId;
	public String getSelectedSiteFilterId() {
		return mSelectedSiteFilterId;
	}
	/**
	 * Stored even when site filtering is switched off; nothing here ties this value to
	 * isSiteFilteringEnabled.
	 */
	public void setSelectedSiteFilterId(String pSelectedSiteFilterId) {
		mSelectedSiteFilterId = pSelectedSiteFilterId;
	}

	/*
	 * The selected site assets.
	 */
	private List<FindAssetState> mSelectedSites; 
	public List <FindAssetState> getSelectedSites() {
		return mSelectedSites;
	}
	/**
	 * Keeps the caller's list reference without copying it, so later changes to that list show
	 * through getSelectedSites.
	 */
	public void setSelectedSites(List <FindAssetState> pSelectedSites) {
		mSelectedSites = pSelectedSites;
	}
	
	/*
	 * Collection of criteria.
	 */
	private List<FindCriterionState> mCriteria;
	public List<FindCriterionState> getCriteria() {
		return mCriteria;
	}
	/**
	 * Like the sites list, the criteria list is kept by reference and may be null until set.
	 */
	public void setCriteria(List<FindCriterionState> pCriteria) {
		mCriteria = pCriteria;
	}
	
	/*
	 * Additional query options.
	 */
	private FindQueryOptionState mQueryOptions;
	public FindQueryOptionState getQueryOptions() {
		return mQueryOptions;
	}
	public void setQueryOptions(FindQueryOptionState pQueryOptions) {
		mQueryOptions = pQueryOptions;
	}	

	/*
	 * Search Results
	 */
	 private SearchResultListPageState mResultListPage;
	 /**
	  * A page that has been created but whose index and total count were never set reports -1 for
	  * both, which tells it apart from a real empty result with a total of 0.
	  */
	 public SearchResultListPageState getResultListPage() {
	    return mResultListPage;
	 }
	 public void setResultListPage(SearchResultListPageState pResultListPage) {
	    mResultListPage = pResultListPage;
	 }
}
