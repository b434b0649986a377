package atg.scenario.dms;

import atg.nucleus.dms.DASSiteMessage;

///////////////////////////////////////////////////////////////////////////////
/**
 *<p>This class is used in notifying a node that the slot needs to filled with items.
 */

public class SlotItemRequestMessage extends DASSiteMessage {
    
    /**
     * Keep this value unchanged. Nodes reject a serialized message whose serialVersionUID differs
     * from that of their own class.
     */
    private static final long serialVersionUID = 2798263343230528123L;
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/dms/SlotItemRequestMessage.java#3 $$Change: 788278 $";

    /**
     * The Constructor
     *
     */
    public SlotItemRequestMessage() {
        
        // The site id is set once, while the message is built, and not again when it is fired.
        // setSlotName leaves it as it is.
        setSiteIdFromSiteContext ();
   }
  
    //---------------------------------------------------------------------------
    // property: SlotName
    //---------------------------------------------------------------------------
    private String mSlotName;
  
    /**
     * Gets the name of the slot that requests the items.
     *
     */
    public String getSlotName (){
        return mSlotName;
    }
  
    /**
     * Sets the name of the slot that requests the items.
     *
     */
    public void setSlotName (String pSlotName) {
        mSlotName=pSlotName;
    }

  //---------------------------------------------------------------------------
  // method: toString
  //---------------------------------------------------------------------------
  
   /**
     * Returns a string representation of this object;.
     */
    public String toString() {
        return "SlotItemRequestMessage[slotName="  + getSlotName() + ",siteId=" + getSiteId() +  "]";
    } // end method: toString

} // end class
