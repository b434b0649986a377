package atg.ui.slots.registry;

import atg.scenario.targeting.Slot;
import atg.ui.targeting.common.registry.SimpleComponentRegistry;

//--------------------------------------------------------------------------------------------
/**
 * This class is an extension of SimpleComponentRegistry that gives Slot
 * components their own item type.
 *
 */

public class SlotRegistry 
    extends SimpleComponentRegistry
{
  public static String CLASS_VERSION = 
       "$Id: //product/DSS/version/10.2/Java/atg/ui/slots/registry/SlotRegistry.java#2 $$Change: 768666 $";
   
  //-------------------------------------
  // Properties
  //-------------------------------------

  private String mSlotItemType;

  //-------------------------------------
  /**
   * Set the SlotItemType property.
   */
  public void setSlotItemType (String pSlotItemType)
  {
      mSlotItemType = pSlotItemType;
  }

  //-------------------------------------
  /**
   * Return the SlotItemType property.
   */
  public String getSlotItemType ()
  {
      return mSlotItemType;
  }

  
  //---------------------------------------------------------------------------
  /**
   * If the component class is a subclass of Slot, return SlotItemType,
   * otherwise delegate behavior to super.
   */
  protected String getComponentItemType (Class pClass)
  {
      // Every subclass of Slot gets the slot item type, even when it is null. Only classes outside
      // Slot fall back to the inherited rule.
      if (Slot.class.isAssignableFrom (pClass))
          return getSlotItemType ();
      return super.getComponentItemType (pClass);
  }

}
