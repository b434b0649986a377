/*
 * Holds one facet's display name, priority and source for the read-only refine configuration view,
 * which builds one per local or inherited refine element.
 */
package atg.remote.assetmanager.editor.model;

/**
 * This class represents refine element, its properties.
 */

public class RefineElementProperties {
	/**
	 * Id and checked in version of this class.
	 */
	public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/search/src/classes/atg/remote/assetmanager/editor/model/RefineElementProperties.java#2 $$Change: 768825 $";

	private String mDisplayName = null;

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setDisplayName(String pDisplayName) {
		mDisplayName = pDisplayName;
	}

	/**
	 * Set only for inherited facets, from where each was inherited; local facets leave it null.
	 */
	private String mSource = null;

	public String getSource() {
		return mSource;
	}

	public void setSource(String pSource) {
		mSource = pSource;
	}

	/**
	 * Boxed so it can stay null when the refine element has no priority value.
	 */
	private Integer mPriority = null;

	public Integer getPriority() {
		return mPriority;
	}

	public void setPriority(Integer pPriority) {
		mPriority = pPriority;
	}
}
