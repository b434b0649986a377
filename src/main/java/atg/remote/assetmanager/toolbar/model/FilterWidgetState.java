/*
 * Mutable bean holding an asset count, the current and initial filter text, and an enabled flag,
 * with no logic beyond get and set.
 */
package atg.remote.assetmanager.toolbar.model;

public class FilterWidgetState {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/toolbar/model/FilterWidgetState.java#2 $$Change: 768697 $";

	// Model
	int mAssetCount = 0;
	String mFilterText = null;
	String mInitialFilterText = null;
	boolean mEnabled = false;

	public int getAssetCount() {
		return mAssetCount;
	}

	public void setAssetCount(int assetCount) {
		mAssetCount = assetCount;
	}

	public String getFilterText() {
		return mFilterText;
	}

	public void setFilterText(String filterText) {
		mFilterText = filterText;
	}

	public String getInitialFilterText() {
		return mInitialFilterText;
	}

	public void setInitialFilterText(String initialFilterText) {
		mInitialFilterText = initialFilterText;
	}
	
	/**
	 * Uses a get prefix rather than is for this boolean; java.beans introspection accepts either
	 * form, so it still reads as the enabled property.
	 */
	public boolean getEnabled() {
		return mEnabled;
	}
	
	public void setEnabled(boolean pEnabled) {
		mEnabled = pEnabled;
	}
}
