package atg.ui.common;

/**
 * Optional editing status properties to assign to a visual component.
 * */
//=============================================================================
public interface EditingStatusFlaggedObject {

	/** To pick up version or date ID compiled into a class. */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/EditingStatusFlaggedObject.java#2 $$Change: 768621 $";

	//-------------------------------------
	/**
	 * Sets editing status indicating if item is checked out.
	 *
	 * @param    pCheckedOut
	 */
	//-------------------------------------
	void setCheckedOut(boolean pCheckedOut);

	//-------------------------------------
	/**
	 * Indicates whether item is checked out.
	 *
	 * @return    TRUE if checked out, FALSE otherwise
	 */
	//-------------------------------------
	boolean isCheckedOut();
		
	//-------------------------------------
	/**
	 * Sets editing status indicating whether item has been added this 
	 * session.
	 *
	 * @param    pAdded   TRUE if item added this session, FALSE otherwise
	 */
	//-------------------------------------
	void setAdded(boolean pAdded);
	
	//-------------------------------------
	/**
	 * Indicates whether object has been added this session.
	 *
	 * @return    TRUE if yes, FALSE otherwise
	 */
	//-------------------------------------
	boolean isAdded(); 
	
} // interface EditingStatusFlaggedObject
