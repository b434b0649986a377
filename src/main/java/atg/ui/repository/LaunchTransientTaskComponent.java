package atg.ui.repository;

import atg.ui.repository.event.LaunchTransientTaskListener;

/**
 * LaunchTransientTask
 *
 * This interface provides an event mechanism for launching a transient task.
 *
 * @version $Header: //product/DPS/version/10.2/Java/atg/ui/repository/LaunchTransientTaskComponent.java#2 $$Change: 768647 $
 *
 **/

public interface LaunchTransientTaskComponent  
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/LaunchTransientTaskComponent.java#2 $$Change: 768647 $";

  //-------------------------------------
  // Event Handling methods
  //-------------------------------------
  public void addLaunchTransientTaskListener(LaunchTransientTaskListener pListener);
  /**
   * This pairs with addLaunchTransientTaskListener. A listener removed here no longer hears
   * requests to launch a transient task.
   */
  public void removeLaunchTransientTaskListener(LaunchTransientTaskListener pListener);

}
