package atg.remote.assetmanager.editor.model;

/**
 * The class is used for passing refine configuration data to the property view.
 */
public class RefineConfigPropertyState extends PropertyState {
	/**
	 * Id and checked in version of this class.
	 */
	public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/search/src/classes/atg/remote/assetmanager/editor/model/RefineConfigPropertyState.java#2 $$Change: 768825 $";

	/**
	 * Owner type values; the service tests for category before catalog.
	 */
	public static final String TYPE_CATALOG = "catalog";

	public static final String TYPE_CATEGORY = "category";

	/**
	 * Stays null when the owner matches neither type or the type check fails.
	 */
	private String mOwnerType = null;

	public void setOwnerType(String pOwnerType) {
		mOwnerType = pOwnerType;
	}

	public String getOwnerType() {
		return mOwnerType;
	}

	/**
	 * Edit link to the facet tree; siteId is included only when a current site is set.
	 */
	private String mUri = null;

	public void setUri(String pUri) {
		mUri = pUri;
	}

	public String getUri() {
		return mUri;
	}
}
