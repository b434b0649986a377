package atg.remote.userprofiling.browse.service;

import atg.remote.assetmanager.browse.model.NodeState;

import java.util.Collection;

/**
 * A node state that also carries configured drop types. ProfileBrowseManager sets them only when
 * configuration is considered, so they may be null.
 */
public class ProfilingNodeState extends NodeState {

  public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/browse/service/ProfilingNodeState.java#2 $$Change: 791340 $"; 

  /**
   * The list of types which can be "drop-targets" as configured in configuration
   * property-map
   */
  private Collection<String> mConfiguredDropTypes;

  /**
   * @return the configuredDropTypes
   */
  public Collection<String> getConfiguredDropTypes()
  {
    return mConfiguredDropTypes;
  }

  /**
   * @param pConfiguredDropTypes the configuredDropTypes to set
   */
  public void setConfiguredDropTypes(final Collection<String> pConfiguredDropTypes)
  {
    // Stored by reference; the collection is not copied.
    mConfiguredDropTypes = pConfiguredDropTypes;
  }
}
