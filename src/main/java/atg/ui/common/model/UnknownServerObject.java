/*
 * Declares an empty class whose only member is a public, non-final static version string; it has
 * no other state or behavior.
 */
package atg.ui.common.model;

public class UnknownServerObject
{
  //---------------------------------------------------------------------------
  //  Class Constants
  //---------------------------------------------------------------------------

  /**
   * Version Number
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/UnknownServerObject.java#2 $$Change: 768621 $";

}   // UnknownServerObject
