/*
 * Callback interface whose single method receives a SensorRuleUpdateEvent from its source.
 */
package atg.ui.bizui.event;

import java.util.EventListener;

public interface SensorRuleUpdateListener extends EventListener {

	public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/event/SensorRuleUpdateListener.java#2 $$Change: 768647 $";
	
	public void sensorRuleUpdated(SensorRuleUpdateEvent pEvent);
}
