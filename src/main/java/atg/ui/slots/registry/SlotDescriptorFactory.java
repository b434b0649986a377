/*
 * Builds a registry descriptor for a configured component only when its component class is Slot or
 * a subclass of it, passing every constructor argument through to SlotDescriptor. Any other
 * component, including one whose class is unknown, yields null so the caller can skip it.
 */
package atg.ui.slots.registry;

import atg.naming.NameResolver;
import atg.nucleus.ConfigurationState;
import atg.scenario.targeting.Slot;
import atg.service.registry.Descriptor;
import atg.ui.targeting.common.registry.ComponentDescriptorFactory;

//--------------------------------------------------------------------------------------------
/**
 * DescriptorFactory for Slot components.
 * 
 */
public class SlotDescriptorFactory
  implements ComponentDescriptorFactory
{
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/slots/registry/SlotDescriptorFactory.java#2 $$Change: 768666 $";

    //----------------------------------------------------------------------------------------

  public SlotDescriptorFactory ()
  {
  }

  //----------------------------------------------------------------------------------------
  /**
   * Construct a Descriptor for same if the input ConfigurationState
   * represents a Slot. Otherwise, return null.
   */
  public Descriptor createDescriptor (ConfigurationState pState, 
                                      String pRelativePath,
                                      String pComponentPath,
                                      String pDesc,
                                      NameResolver pNameResolver)
  {
      // The null check must come first because isAssignableFrom throws NullPointerException when
      // given a null class.
      Class compClass = pState.getComponentClass ();
      if (compClass != null &&
          Slot.class.isAssignableFrom (compClass)) {
          // SlotDescriptor keeps only the relative path as its ID, the component path and the
          // description; it ignores the state and the resolver.
          return new SlotDescriptor (pState,
                                      pRelativePath,
                                      pComponentPath,
                                      pDesc,
                                      pNameResolver);
      }

      // Callers must check for null, which marks a non-Slot component.
      return null;
  }
}
