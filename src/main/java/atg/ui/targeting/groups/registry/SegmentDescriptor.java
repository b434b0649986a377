/*
 * Descriptor class for components whose class is a UserSegment. It subclasses
 * ProfileGroupDescriptor, so segments are treated as profile groups wherever only that type is
 * checked.
 */
package atg.ui.targeting.groups.registry;

import atg.naming.NameResolver;
import atg.nucleus.ConfigurationState;

public class SegmentDescriptor
  extends ProfileGroupDescriptor
{
  //-----------------------------------
  /**
   * Class version id string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/groups/" +
    "registry/SegmentDescriptor.java#2 $$Change: 768647 $";


  //-----------------------------------
  /**
   * Constructor
   */
  public SegmentDescriptor( ConfigurationState pState,
                            String pRelativePath,
                            String pComponentPath,
                            String pDesc,
                            NameResolver pNameResolver )
  {
    // The arguments pass through unchanged, so only the runtime type separates a segment from a
    // profile group.
    super( pState, pRelativePath, pComponentPath, pDesc, pNameResolver );
  }
}
