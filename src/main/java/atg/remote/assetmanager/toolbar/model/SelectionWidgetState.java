/*
 * Declares an empty class with no state or behaviour beyond its identification string.
 */
package atg.remote.assetmanager.toolbar.model;

public class SelectionWidgetState {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/toolbar/model/SelectionWidgetState.java#2 $$Change: 768697 $";
}
