/*
 * Tree node for a profile group, created from a ProfileGroupDescriptor. GroupEditorTask takes it
 * to edit a profile group.
 */
package atg.ui.targeting.groups.registry;

import atg.service.registry.Descriptor;
import atg.ui.targeting.common.registry.RuleComponentRegistryTreeObject;

public class ProfileGroupRegistryTreeObject
  extends RuleComponentRegistryTreeObject
{
  //-----------------------------------
  /**
   * Class version id string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/groups/" +
    "registry/ProfileGroupRegistryTreeObject.java#2 $$Change: 768647 $";

  //-----------------------------------


  /**
   * Constructor
   */
  public ProfileGroupRegistryTreeObject( Descriptor pDescriptor )
  {
    // The descriptor is only passed to the base class. SegmentRegistryTreeObject inherits this
    // constructor path.
    super( pDescriptor );
  }
}
