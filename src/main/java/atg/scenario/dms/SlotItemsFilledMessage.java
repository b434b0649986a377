package atg.scenario.dms;

import atg.nucleus.dms.DASSiteMessage;

///////////////////////////////////////////////////////////////////////////////
/**
 *<p>This class is used in notifying a node that the slot items has been filled.
 */

public class SlotItemsFilledMessage extends DASSiteMessage {

    /**
     * Keep this value unchanged. A different serialVersionUID makes receiving nodes fail to
     * deserialize messages sent with the old one.
     */
    private static final long serialVersionUID = -2943035925167325768L;
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/dms/SlotItemsFilledMessage.java#3 $$Change: 788278 $";

    /**
     * The Constructor
     *
     */
    
    public SlotItemsFilledMessage(){
        
        // The site id is fixed at construction, and not when the message is fired. Setting the
        // slot name later does not refresh it.
        setSiteIdFromSiteContext ();
    }
  
    //---------------------------------------------------------------------------
    // property: SlotName
    //---------------------------------------------------------------------------
    private String mSlotName;
  
    /**
     * Gets the name of the slot that has filled the items.
     *
     */
    public String getSlotName () {
        return mSlotName;
    }
  
    /**
     * Sets the name of the slot that has filled the items.
     *
     */
    
    public void setSlotName (String pSlotName) {
        mSlotName=pSlotName;
    }

    //---------------------------------------------------------------------------
    // method: toString
    //---------------------------------------------------------------------------
  
    /**
     * Returns a string representation of this object;
     */
    
    public String toString () {
        // Both fields can be null and then print as null.
        return "SlotItemsFilledMessage[slotName=" + getSlotName() + ",siteId=" + getSiteId() + "]";
    } // end method: toString

} // end class
