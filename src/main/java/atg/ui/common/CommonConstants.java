package atg.ui.common;

/**
 * Constants used throughout the common package.
 *
 */

public
interface CommonConstants {
  ////////////////////////////////////////////////////////////////////////
  // CLASS FIELDS
  ////////////////////////////////////////////////////////////////////////
  
  /**
   * The class version string.
   */
  
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/CommonConstants.java#2 $$Change: 768621 $";

  /**
   * The default initialization depth of properties.
   */

  public static final int PROPERTY_DEPTH =
    1;
}
