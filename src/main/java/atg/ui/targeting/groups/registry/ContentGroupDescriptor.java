/*
 * Descriptor class that marks a registry entry whose component class is a DynamicContentGroup.
 * GroupDescriptorFactory creates it, and GroupRegistryTreeObjectFactory turns it into a
 * ContentGroupRegistryTreeObject.
 */
package atg.ui.targeting.groups.registry;

import atg.naming.NameResolver;
import atg.nucleus.ConfigurationState;
import atg.ui.targeting.common.registry.RuleComponentDescriptor;

public class ContentGroupDescriptor
  extends RuleComponentDescriptor
{
  //-----------------------------------
  /**
   * Class version id string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/groups/" +
    "registry/ContentGroupDescriptor.java#2 $$Change: 768647 $";

  //-----------------------------------

  /**
   * Constructor
   */
  public ContentGroupDescriptor( ConfigurationState pState,
                                 String pRelativePath,
                                 String pComponentPath,
                                 String pDesc,
                                 NameResolver pNameResolver )
  {
    // Every argument is passed on unchanged and no state is added, so the runtime type is the only
    // thing that sets this descriptor apart.
    super( pState, pRelativePath, pComponentPath, pDesc, pNameResolver );
  }
}
