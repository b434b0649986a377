/*
 * Mutable bean for a keyboard shortcut, holding a resource bundle name and key as strings plus
 * three independent modifier flags.
 */
package atg.remote.assetmanager.toolbar.model;

public class KeyboardShortcutState {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/toolbar/model/KeyboardShortcutState.java#2 $$Change: 768697 $";

	private String mShortCutResourceBundle;
	private String mShortCutResourceKey;
	/**
	 * All three modifier flags start false and are set one at a time, so any combination can be
	 * held. Unlike the other model classes here, these fields are private and can only be reached
	 * through the accessors.
	 */
	private boolean mCtrl = false;
	private boolean mShift = false;
	private boolean mAlt = false;

	public String getShortCutResourceBundle() {
		return mShortCutResourceBundle;
	}

	public void setShortCutResourceBundle(String pShortCutResourceBundle) {
		mShortCutResourceBundle = pShortCutResourceBundle;
	}

	public String getShortCutResourceKey() {
		return mShortCutResourceKey;
	}

	public void setShortCutResourceKey(String pShortCutResourceKey) {
		mShortCutResourceKey = pShortCutResourceKey;
	}

	public boolean getCtrl() {
		return mCtrl;
	}

	public void setCtrl(boolean pCtrl) {
		mCtrl = pCtrl;
	}

	public boolean getShift() {
		return mShift;
	}

	public void setShift(boolean pShift) {
		mShift = pShift;
	}

	public boolean getAlt() {
		return mAlt;
	}

	public void setAlt(boolean pAlt) {
		mAlt = pAlt;
	}
	
}
