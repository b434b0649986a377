/*
 * Tree node for a content group. GroupRegistryTreeObjectFactory builds it from a
 * ContentGroupDescriptor, and GroupEditorTask takes it to edit a content group.
 */
package atg.ui.targeting.groups.registry;

import atg.service.registry.Descriptor;
import atg.ui.targeting.common.registry.RuleComponentRegistryTreeObject;

public class ContentGroupRegistryTreeObject
  extends RuleComponentRegistryTreeObject
{
  //-----------------------------------
  /**
   * Class version id string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/groups/" +
    "registry/ContentGroupRegistryTreeObject.java#2 $$Change: 768647 $";

  //-----------------------------------
  // Constructors
  //


  /**
   * Constructor
   */
  public ContentGroupRegistryTreeObject( Descriptor pDescriptor )
  {
    // The descriptor is only passed to the base class; the subclass exists for its type.
    super( pDescriptor );
  }
}
