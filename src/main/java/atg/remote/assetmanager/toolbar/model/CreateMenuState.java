/*
 * Wraps one list of CreatableTypeState entries.
 */
package atg.remote.assetmanager.toolbar.model;

import java.util.List;

public class CreateMenuState {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/toolbar/model/CreateMenuState.java#2 $$Change: 768697 $";

	// Model
	List<CreatableTypeState> mCreatableTypeStates = null;

	public List<CreatableTypeState> getCreatableTypeStates() {
		return mCreatableTypeStates;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, and the field starts as null, so the
	 * getter returns null until this is called.
	 */
	public void setCreatableTypeStates(List<CreatableTypeState> creatableTypeStates) {
		this.mCreatableTypeStates = creatableTypeStates;
	}

}
