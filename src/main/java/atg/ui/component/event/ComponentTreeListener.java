package atg.ui.component.event;

/**
 * Has callbacks only for updates and deletions. Unlike ComponentSelectionListener, it does not
 * extend EventListener.
 */
public interface ComponentTreeListener {

	public static String CLASS_VERSION = 
		"$Id: //product/DAS/version/10.2/Java/atg/ui/component/event/ComponentTreeListener.java#2 $$Change: 768621 $";

	/**
	 * Updates the component tree.
	 * @param pEvent The event which initiated the update.
	 **/
	public void componentUpdated(ComponentTreeEvent pEvent);

	/**
	 * Indicate that a component has been deleted from the tree.
	 * @param pEvent The event which initiated the delete.
	 **/
	public void componentDeleted(ComponentTreeEvent pEvent);

}
