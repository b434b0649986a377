/*
 * Callback interface whose stepSelected method receives the previous and new step numbers.
 */
package atg.ui.bizui.event;

import java.util.EventListener;

public interface StepSelectionListener extends EventListener {

	public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/event/StepSelectionListener.java#2 $$Change: 768647 $";
	
	public void stepSelected(StepSelectionEvent pEvent);
}
