/*
 * Holds a menu's list of OperationState entries and a map from string keys to collections of id
 * strings, and can copy itself through clone.
 */
package atg.remote.assetmanager.toolbar.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationMenuState implements Cloneable {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/toolbar/model/OperationMenuState.java#3 $$Change: 788278 $";

	// Model
	List<OperationState> mOperationStates;
	Map<String, Collection<String>> mDisableOperationIdsByType;

	public List<OperationState> getOperationStates() {
		return mOperationStates;
	}

	public void setOperationStates(List<OperationState> operationStates) {
		mOperationStates = operationStates;
	}

	public Map<String, Collection<String>> getDisableOperationIdsByType() {
		return mDisableOperationIdsByType;
	}

	public void setDisableOperationIdsByType(
			Map<String, Collection<String>> disableOperationIdsByType) {
		mDisableOperationIdsByType = disableOperationIdsByType;
	}

	/**
	 * Builds a new object instead of calling Object.clone, copying the map into a HashMap and the
	 * list into an ArrayList. Both fields must be non-null, because those constructors throw
	 * NullPointerException on null. The copy is shallow: the OperationState objects and the id
	 * collections are shared with the original, so only adding or removing entries stays separate
	 * between the two.
	 */
	public OperationMenuState clone() {
		OperationMenuState cloned = new OperationMenuState();
		cloned.setDisableOperationIdsByType(new HashMap<String, Collection<String>>(
				mDisableOperationIdsByType));
		cloned.setOperationStates(new ArrayList<OperationState>(mOperationStates));
		return cloned;
	}
}
