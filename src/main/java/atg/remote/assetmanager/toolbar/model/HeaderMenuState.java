/*
 * Holds one list of OperationState entries. The setter keeps the list it is given, and the getter
 * returns null until a list is set.
 */
package atg.remote.assetmanager.toolbar.model;

import java.util.List;

public class HeaderMenuState {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/toolbar/model/HeaderMenuState.java#2 $$Change: 768697 $";

	// Model
	List<OperationState> mOperationStates;

	public List<OperationState> getOperationStates() {
		return mOperationStates;
	}

	public void setOperationStates(List<OperationState> operationStates) {
		mOperationStates = operationStates;
	}
}
