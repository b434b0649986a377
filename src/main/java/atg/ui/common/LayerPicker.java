/*
 * Declares one method through which an implementer supplies a LayerInfo, the pairing of a layer's
 * name and display name.
 */
package atg.ui.common;

public interface LayerPicker {
	//-------------------------------------
	//  Class variables
	//-------------------------------------
	
	/**
	 * The class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/ui/common/LayerPicker.java#2 $$Change: 768621 $";

	//-------------------------------------
	//  Public methods
	//-------------------------------------

	public LayerInfo getLayer ();
}
