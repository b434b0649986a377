/*
 * Descriptor class for components whose class is a DynamicProfileGroup but not a UserSegment.
 * SegmentDescriptor extends it, so instanceof checks against this type also match segments.
 */
package atg.ui.targeting.groups.registry;

import atg.naming.NameResolver;
import atg.nucleus.ConfigurationState;
import atg.ui.targeting.common.registry.RuleComponentDescriptor;

public class ProfileGroupDescriptor
  extends RuleComponentDescriptor
{
  //-----------------------------------
  /**
   * Class version id string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/groups/" +
    "registry/ProfileGroupDescriptor.java#2 $$Change: 768647 $";

  //-----------------------------------

  /**
   * Constructor
   */
  public ProfileGroupDescriptor( ConfigurationState pState,
                                 String pRelativePath,
                                 String pComponentPath,
                                 String pDesc,
                                 NameResolver pNameResolver )
  {
    // The arguments go to RuleComponentDescriptor unchanged; this class adds no fields of its own.
    super( pState, pRelativePath, pComponentPath, pDesc, pNameResolver );
  }
}
