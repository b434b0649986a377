package atg.ui.component.event;

import java.util.EventListener;

/**
 * This is the standard way of indicate that a component within the
 * component tree is being edited.  Listeners of this event typically
 * wish to do something useful based on the component under selection.
 */
public interface ComponentSelectionListener extends EventListener {

	/** Class version string **/
	public static String CLASS_VERSION = 
		"$Id: //product/DAS/version/10.2/Java/atg/ui/component/event/ComponentSelectionListener.java#2 $$Change: 768621 $";

	/**
	 * Specifies that a component is under selection.
	 */
	public void componentSelected(ComponentSelectionEvent pEvent);
}
