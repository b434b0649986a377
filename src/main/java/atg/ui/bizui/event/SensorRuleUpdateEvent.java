/*
 * Carries a SensorActionObject and a boolean flag from an event source to listeners. Both values
 * are set once in the constructor and are read only through the getters.
 */
package atg.ui.bizui.event;

import atg.ui.bizui.model.SensorActionObject;

import java.util.EventObject;

public class SensorRuleUpdateEvent extends EventObject {

	public static String CLASS_VERSION =
		"$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/event/SensorRuleUpdateEvent.java#2 $$Change: 768647 $";
		
	static final long serialVersionUID = 5876242801627429803L;
		
	private SensorActionObject mSensorActionObject;

	private boolean mNewObject = false;

	public SensorActionObject getSensorActionObject() {
		return mSensorActionObject;
	}

	public boolean getCreateNewActionObject() {
		// Returns the constructor's pIsNew argument; the false initializer is always overwritten.
		return mNewObject;
	}

	public SensorRuleUpdateEvent(
		Object source,
		SensorActionObject pObj,
		boolean pIsNew) {
		super(source);
		mSensorActionObject = pObj;
		mNewObject = pIsNew;
	}

}
