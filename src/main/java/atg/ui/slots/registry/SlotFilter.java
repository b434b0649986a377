/*
 * Decides which component tree entries are kept: naming contexts and components whose class is
 * Slot or a subclass pass, while null and everything else is rejected.
 */
package atg.ui.slots.registry;

import atg.scenario.targeting.Slot;
import atg.ui.component.model.ComponentFilter;
import atg.ui.component.model.ComponentTreeObject;

//--------------------------------------------------------------------------------------------
/**
 * A ComponentFilter that filters all but Slot components
 * and NameContext components.
 * 
 */
public class SlotFilter  
  implements ComponentFilter 
{
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/slots/registry/SlotFilter.java#2 $$Change: 768666 $";

    public SlotFilter () {
    }

    public boolean acceptComponent (ComponentTreeObject pObj) 
    {
        // Because of short-circuiting, a naming context is accepted without its component class
        // ever being examined.
        if (pObj != null && 
            (pObj.isNameContext() || 
             Slot.class.isAssignableFrom (pObj.getComponentClass()))) {
            return true;
        }
        return false;
    }
}
