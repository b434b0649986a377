/*
 * Turns each descriptor made by GroupDescriptorFactory into its matching tree object, and falls
 * back to a plain RegistryTreeObject.
 */
package atg.ui.targeting.groups.registry;

import atg.service.registry.Descriptor;
import atg.service.registry.RegistryTreeObject;
import atg.service.registry.RegistryTreeObjectFactory;
import atg.ui.targeting.common.registry.RuleBasedDescriptor;
import atg.ui.targeting.common.registry.RuleBasedRegistryTreeObject;

public class GroupRegistryTreeObjectFactory
  implements RegistryTreeObjectFactory
{
  //-----------------------------------
  /**
   * Class version id string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/groups/" +
    "registry/GroupRegistryTreeObjectFactory.java#2 $$Change: 768647 $";


  public GroupRegistryTreeObjectFactory()
  {
  }

  //-------------------------------------
  // RegistryTreeObjectFactory methods
  //
  public RegistryTreeObject createObject( Descriptor pDescriptor )
  {
    // SegmentDescriptor extends ProfileGroupDescriptor, so it has to be tested first. Otherwise a
    // segment would become a ProfileGroupRegistryTreeObject.
    if( pDescriptor instanceof SegmentDescriptor )
    {
      return new SegmentRegistryTreeObject( pDescriptor );
    }
    else if( pDescriptor instanceof ProfileGroupDescriptor )
    {
      return new ProfileGroupRegistryTreeObject( pDescriptor );
    }
    else if( pDescriptor instanceof ContentGroupDescriptor )
    {
      return new ContentGroupRegistryTreeObject( pDescriptor );
    }
    else if( pDescriptor instanceof RuleBasedDescriptor )
    {
      // RuleBasedDescriptor is tested last, after the group-specific types.
      return new RuleBasedRegistryTreeObject( pDescriptor );
    }

    // Any other descriptor still gets a node, so this method never returns null.
    return new RegistryTreeObject( pDescriptor );
  }

  
}
