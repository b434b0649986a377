package atg.ui.component.event;

import atg.ui.component.model.ComponentTreeObject;

import java.util.EventObject;

/**
 * Event reporting a change to a tree object. getId() returns one of the constants below.
 */
public class ComponentTreeEvent extends EventObject {
	//-------------------------------------
	// class members
	//-------------------------------------

	/** Class version string **/
	public static String CLASS_VERSION = 
		"$Id: //product/DAS/version/10.2/Java/atg/ui/component/event/ComponentTreeEvent.java#2 $$Change: 768621 $";

	static final long serialVersionUID = 3720440817482888420L;

	/**
	 * Stored as given; the constructor does not check that the value is one of the constants.
	 */
	int mId;
	/**
	 * Event ids 0 to 3; receivers compare getId() against these.
	 */
	public static final int UPDATED = 0;
	public static final int DELETED = 1;
	public static final int ACTIVATED = 2;
	public static final int DEACTIVATED = 3;

	ComponentTreeObject mComponent;

	//-------------------------------------
	// methods
	//-------------------------------------

	/**
	 * Constructs a ComponentTreeEvent.
	 * @param source The event source.
	 * @param component The ComponentTreeObject being updated.
	 * @param id The id of the event.
	 */
	public ComponentTreeEvent(Object source, ComponentTreeObject component,
			int id){
		super(source);
		mComponent = component;
		mId = id;
	}

	//-------------------------------------
	// properties
	//-------------------------------------

	/**
	 * Return the ComponentTreeObject associated with this event.
	 * @return ComponentTreeObject
	 */
	public ComponentTreeObject getComponentTreeObject(){
		return mComponent;
	}

	/**
	 * Returns the id for this event.
	 * @return int
	 */
	public int getId(){
		return mId;
	}

}
