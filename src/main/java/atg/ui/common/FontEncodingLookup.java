package atg.ui.common;

import java.awt.Font;

/**
 * This class contains common fonts, which are used in the different UI elements.
 */

public class FontEncodingLookup
{

  // The class version string
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/FontEncodingLookup.java#2 $$Change: 768621 $";

  //-------------------------------------
  // member variables
  //-------------------------------------
  static DevResourceBundle sResources = DevResourceBundle.getBundle("atg.ui.common.FontLookup");

 


  //-------------------------------------
  // member functions
  //-------------------------------------Get the font for text editing. Ex.: PageSource panel, SQL panel
  public static Font getEncodingFont(String tag)
  {
 Font encodingFont;
    

    
	 // Returns the registered pageSourceFont in plain style, or null when that name is not in the
	 // registry.
	 encodingFont = FontUtilities.getRegisteredFont("pageSourceFont");
    

    return encodingFont;
  }
}
