package atg.ui.targeting.common.task;

import atg.nucleus.ConfigurationState;
import atg.service.registry.RegistryException;
import atg.ui.common.registry.RegistryTaskContext;

/**
 * This interface is implemented by Targeting RegistryTasks
 * and is used to communicate with a Targeting task.
 *
 * @version $Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/task/BasicTargetingTaskContext.java#2 $$Change: 768647 $
 */

public interface BasicTargetingTaskContext
  extends RegistryTaskContext
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION
    = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/task/BasicTargetingTaskContext.java#2 $$Change: 768647 $"; //$NON-NLS-1$

  //-------------------------------------
  /**
   * Update an existing Targeting component
   * @param pRelativePath Path relative to the Targeting registry
   * @param pState configuration state to update the Targeting component with
   * @throws RegistryException if the object cannot be updated.
   * @return true if the component was updated, false otherwise
   */
  public boolean updateTargetingComponent(String pRelativePath, ConfigurationState pState) throws RegistryException;
}//-- interface BasicTargetingTaskContext
