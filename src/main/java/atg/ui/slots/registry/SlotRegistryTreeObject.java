/*
 * A tree node for slot descriptors that behaves exactly like BasicTargetingRegistryTreeObject and
 * adds no state of its own. SlotRegistryTreeObjectFactory creates one for each SlotDescriptor.
 */
package atg.ui.slots.registry;

import atg.service.registry.Descriptor;
import atg.ui.targeting.common.registry.BasicTargetingRegistryTreeObject;

//--------------------------------------------------------------------------------------------
/**
 * A BasicTargetingRegistryTreeObject for Slot descriptors.
 * 
 */

public class SlotRegistryTreeObject 
  extends BasicTargetingRegistryTreeObject 
{
  public static String CLASS_VERSION = 
    "$Id: //product/DSS/version/10.2/Java/atg/ui/slots/registry/SlotRegistryTreeObject.java#2 $$Change: 768666 $";
  
  //----------------------------------------------------------------------------------------

  public SlotRegistryTreeObject(Descriptor pDescriptor)
  {
    // All handling of the descriptor is left to the superclass.
    super(pDescriptor);
  }

}
