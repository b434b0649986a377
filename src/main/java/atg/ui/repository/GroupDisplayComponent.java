package atg.ui.repository;

/**
 * This interface provides a mechanism for a RepositoryViewManager to obtain the group name
 * from any display component which implements this interface.
 **/


public interface GroupDisplayComponent
  extends
   QueryDisplayComponent
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/GroupDisplayComponent.java#2 $$Change: 768647 $";

  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Get the group name
   */
  public String getGroupName();

}
