/*
 * Chooses the tree node type for a registry descriptor. SlotDescriptor instances get a
 * SlotRegistryTreeObject, and any other descriptor gets a plain RegistryTreeObject.
 */
package atg.ui.slots.registry;

import atg.service.registry.Descriptor;
import atg.service.registry.RegistryTreeObject;
import atg.service.registry.RegistryTreeObjectFactory;

//--------------------------------------------------------------------------------------------
/**
 * Factory for creating RegistryTreeObjects suitable for use in
 * SlotRegistry.
 * 
 */
public class SlotRegistryTreeObjectFactory 
  implements RegistryTreeObjectFactory 
{
  public static String CLASS_VERSION = 
    "$Id: //product/DSS/version/10.2/Java/atg/ui/slots/registry/SlotRegistryTreeObjectFactory.java#2 $$Change: 768666 $";
    
  public RegistryTreeObject createObject (Descriptor pDescriptor)
  {
      // instanceof is false for null, so a null descriptor falls through to the plain
      // RegistryTreeObject.
      if (pDescriptor instanceof SlotDescriptor)
          return new SlotRegistryTreeObject (pDescriptor);

      return new RegistryTreeObject (pDescriptor);
  }  

}
