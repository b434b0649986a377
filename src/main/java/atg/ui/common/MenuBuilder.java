package atg.ui.common;

import java.awt.Component;

/**
 * An interface that provides support for building menus
 */
public interface MenuBuilder {

        //-------------------------------------
	//  Class variables
	//-------------------------------------
	
	/**
	 * The class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/ui/common/MenuBuilder.java#2 $$Change: 768621 $";

	//-------------------------------------
	//  Public methods
	//-------------------------------------

	/**
	 * Returns the parent to which we should add components.
	 */
	public Component getRootComponent ();

	/** 
	 * Creates and adds a new menu. 
	 */
	public Object addMenu (Object pParent, DevAction action);

	/**
	 * Creates and adds a menu item.
	 */
	public void addMenuItem (Object pParent, DevAction action);

	/**
	 * Creates and adds a menu separator.
	 */
	public void addMenuSeparator (Object pParent);

}
