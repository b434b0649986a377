/*
 * Pairs a layer's internal name with its display name. Both are set only in the constructor and no
 * setters exist, so each instance keeps its pair for life.
 */
package atg.ui.common;

public class LayerInfo {
	//-------------------------------------
	//  Class variables
	//-------------------------------------
	
	/**
	 * The class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/ui/common/LayerInfo.java#2 $$Change: 768621 $";

	//-------------------------------------
	//  Instance variables
	//-------------------------------------

	private String mDisplayName;
	private String mName;

	//-------------------------------------
	//  Constructors
	//-------------------------------------
	public LayerInfo(String pName, String pDisplayName) {
	    // The name comes first in the constructor's arguments, the display name second.
	    mName = pName;
	    mDisplayName = pDisplayName;
	}


	//-------------------------------------
	//  Public methods
	//-------------------------------------

	public String getDisplayName() {
	    return mDisplayName;
	}

	public String getName() {
	    return mName;
	}
}
