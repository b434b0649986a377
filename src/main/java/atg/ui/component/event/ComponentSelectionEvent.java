package atg.ui.component.event;

import atg.ui.component.model.ComponentTreeObject;

import java.util.EventObject;

/**
 * Event carrying the tree object that was selected. The constructor does not check for null, so
 * getComponent() may return null.
 */
public class ComponentSelectionEvent extends EventObject {
	//-------------------------------------
	// class members
	//-------------------------------------

	/** Class version string **/
	public static String CLASS_VERSION = 
		"$Id: //product/DAS/version/10.2/Java/atg/ui/component/event/ComponentSelectionEvent.java#2 $$Change: 768621 $";

	/**
	 * Fixed id, so serialized events stay compatible across recompiles; change it only when the
	 * serial form changes.
	 */
	static final long serialVersionUID = -1432459418818411017L;
	private ComponentTreeObject mComponent;

	//-------------------------------------
	// properties
	//-------------------------------------

	public ComponentTreeObject getComponent() { return mComponent; }

	//-------------------------------------
	// methods
	//-------------------------------------

	/**
	 * Constructs a ComponentSelectionEvent.
	 * @param source The event source.
	 * @param component The ComponentTreeObject under selection.
	 */
	public ComponentSelectionEvent(Object source, ComponentTreeObject component){
		super(source);
		mComponent = component;
	}
}
