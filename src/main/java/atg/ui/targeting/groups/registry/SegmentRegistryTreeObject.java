/*
 * Tree node for a segment. As a ProfileGroupRegistryTreeObject subclass, GroupEditorTask edits it
 * in profile-group mode.
 */
package atg.ui.targeting.groups.registry;

import atg.service.registry.Descriptor;

public class SegmentRegistryTreeObject
  extends ProfileGroupRegistryTreeObject
{
  //-----------------------------------
  /**
   * Class version id string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/groups/" +
    "registry/SegmentRegistryTreeObject.java#2 $$Change: 768647 $";

  //-----------------------------------

  /**
   * Constructor
   */
  public SegmentRegistryTreeObject( Descriptor pDescriptor )
  {
    // Only the descriptor is passed upward; this class adds no behaviour.
    super( pDescriptor );
  }
}
