/*
 * Mutable bean for one menu operation that adds divider, event, threshold, save-first, activation
 * and parent-selection settings and an optional sub menu to ToolbarElementState.
 */
package atg.remote.assetmanager.toolbar.model;

public class OperationState extends ToolbarElementState {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/toolbar/model/OperationState.java#3 $$Change: 788278 $";

	boolean mDivider = false;
	String mEventName = null;
	/**
	 * Starts at -1 rather than 0; every other field in this class starts as false or null.
	 */
	int mSlowWarningThreshold = -1;
	boolean mSaveEditsFirst = false;
	/**
	 * Held as unparsed text, like the mode below, and nothing here converts or checks either
	 * value.
	 */
	String mActiveForSelectedItemCount = null;
	String mActiveForMode = null;
	/**
	 * Points to another OperationMenuState whose list holds OperationState objects, so menus can
	 * nest to any depth. OperationMenuState.clone shares this object rather than copying it.
	 */
	OperationMenuState mSubMenu = null;
	boolean mSelectParent = false;

	public boolean isDivider() {
		return mDivider;
	}

	public void setDivider(boolean isDivider) {
		this.mDivider = isDivider;
	}

	public String getEventName() {
		return mEventName;
	}

	public void setEventName(String eventName) {
		this.mEventName = eventName;
	}

	public int getSlowWarningThreshold() {
		return mSlowWarningThreshold;
	}

	public void setSlowWarningThreshold(int slowWarningThreshold) {
		this.mSlowWarningThreshold = slowWarningThreshold;
	}

	public boolean isSaveEditsFirst() {
		return mSaveEditsFirst;
	}

	public void setSaveEditsFirst(boolean isSaveEditsFirst) {
		this.mSaveEditsFirst = isSaveEditsFirst;
	}

	public String getActiveForSelectedItemCount() {
		return mActiveForSelectedItemCount;
	}

	public void setActiveForSelectedItemCount(String activeForSelectedItemCount) {
		this.mActiveForSelectedItemCount = activeForSelectedItemCount;
	}

	public String getActiveForMode() {
		return mActiveForMode;
	}

	public void setActiveForMode(String activeForMode) {
		this.mActiveForMode = activeForMode;
	}
	
	/**
	 * Get the sub menu of this operation. Is null if the operation has no
	 * sub menu.
	 */
	public OperationMenuState getSubMenu() {
		return mSubMenu;
	}

	public void setSubMenu(OperationMenuState subMenu) {
		this.mSubMenu = subMenu;
	}

	public boolean isSelectParent() {
		return mSelectParent;
	}

	public void setSelectParent(boolean isSelectParent) {
		this.mSelectParent = isSelectParent;
	}
}
