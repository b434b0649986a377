package atg.remote.assetmanager.editor.model;

import java.util.List;
import java.util.Map;

/**
 * This class represents a Java Bean holding refine configuration properties.
 */

public class RefineConfigProperties {
	/**
	 * Id and checked in version of this class.
	 */
	public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/search/src/classes/atg/remote/assetmanager/editor/model/RefineConfigProperties.java#2 $$Change: 768825 $";

	// common properties that apply for categories and catalogs
	// inherit from global configuration
	private Boolean mCanInheritFromGlobal = null;

	/**
	 * Null means not set. The service sets all four flags to true when the owner has no stored
	 * refine configuration. Otherwise it copies the stored values, which may themselves be null.
	 */
	public void setCanInheritFromGlobal(Boolean pCanInheritFromGlobal) {
		mCanInheritFromGlobal = pCanInheritFromGlobal;
	}

	public Boolean getCanInheritFromGlobal() {
		return mCanInheritFromGlobal;
	}

	// inherit from configuration of catalogs
	private Boolean mCanInheritFromCatalog = null;

	public void setCanInheritFromCatalog(Boolean pCanInheritFromCatalog) {
		mCanInheritFromCatalog = pCanInheritFromCatalog;
	}

	public Boolean getCanInheritFromCatalog() {
		return mCanInheritFromCatalog;
	}

	// inherit from configuration of categories
	private Boolean mCanInheritFromCategory = null;

	public void setCanInheritFromCategory(Boolean pCanInheritFromCategory) {
		mCanInheritFromCategory = pCanInheritFromCategory;
	}

	public Boolean getCanInheritFromCategory() {
		return mCanInheritFromCategory;
	}

	// children inherit from this configuration
	private Boolean mCanChildrenInherit = null;

	public void setCanChildrenInherit(Boolean pCanChildrenInherit) {
		mCanChildrenInherit = pCanChildrenInherit;
	}

	public Boolean getCanChildrenInherit() {
		return mCanChildrenInherit;
	}

	// derived configuration properties
	// map of inherited facets grouped by sources of inheritance
	private Map<String, List<RefineElementProperties>> mInheritedFacets = null;

	/**
	 * Keys are the catalog ids of the inheritance contexts. A context is added only when it has at
	 * least one inherited element.
	 */
	public void setInheritedFacets(
			Map<String, List<RefineElementProperties>> pInheritedFacets) {
		mInheritedFacets = pInheritedFacets;
	}

	public Map<String, List<RefineElementProperties>> getInheritedFacets() {
		return mInheritedFacets;
	}

	// map of catalogId and its display name
	private Map<String, String> mCatalogsDisplayName = null;

	/**
	 * Left null unless facets are inherited from more than one context.
	 */
	public void setCatalogsDisplayName(Map<String, String> pCatalogsDisplayName) {
		mCatalogsDisplayName = pCatalogsDisplayName;
	}

	public Map<String, String> getCatalogsDisplayName() {
		return mCatalogsDisplayName;
	}

	// local configuration properties
	// list of local facets
	private List<RefineElementProperties> mLocalFacets = null;

	/**
	 * The service always sets a list here, which is empty when the owner has no local facets.
	 */
	public void setLocalFacets(List<RefineElementProperties> pLocalFacets) {
		mLocalFacets = pLocalFacets;
	}

	public List<RefineElementProperties> getLocalFacets() {
		return mLocalFacets;
	}
}
