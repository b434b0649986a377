/*
 * Sends the two slot messages, SlotItemRequest and SlotItemsFilled, through the inherited message
 * source. Each fire method builds a new message, stamps it with the slot's service name and passes
 * it to fireObjectMessage with a configurable port name and a fixed message type string. Only the
 * filled message can be switched off, by a boolean property that is true by default; requests have
 * no such switch.
 */
package atg.scenario.dms;

import atg.process.dms.ProcessMessageSource;
import atg.scenario.targeting.Slot;

/**
 *<p>DMS message source for DSS module
 */

public class DSSMessageSource extends ProcessMessageSource {

    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/dms/DSSMessageSource.java#2 $$Change: 768666 $";

    //---------------------------------------------------------------------------
    // property: SlotItemRequestPortName
    //---------------------------------------------------------------------------
    String mSlotItemRequestPortName = "SlotItemRequest";
  
    /**
     * Port names are read at each fire call, so a change takes effect on the next message sent.
     */
    public void setSlotItemRequestPortName (String pSlotItemRequestPortName) {
        mSlotItemRequestPortName=pSlotItemRequestPortName;
    }

    public String getSlotItemRequestPortName() {
        return mSlotItemRequestPortName;
    }

    //---------------------------------------------------------------------------
    // property: SlotItemsFilledPortName
    //---------------------------------------------------------------------------
    String mSlotItemsFilledPortName = "SlotItemsFilled";
  
    public String getSlotItemsFilledPortName() {
        return mSlotItemsFilledPortName;
    }

    public void setSlotItemsFilledPortName (String pSlotItemsFilledPortName) {
        mSlotItemsFilledPortName=pSlotItemsFilledPortName;
    }

    //---------------------------------------------------------------------------
    // method: fireSlotItemRequestMessage
    //---------------------------------------------------------------------------
    /**
     * This method dispatches the SlotItemRequest DMS messages.
     */
    public void fireSlotItemRequestMessage(Slot pSlot) {

        // The message constructor calls setSiteIdFromSiteContext, so the site id is taken from the
        // context current when this line runs.
        SlotItemRequestMessage objmsg=new SlotItemRequestMessage();
        // The slot is identified by its service configuration's service name; a null slot or
        // configuration throws NullPointerException here, before anything is sent.
        objmsg.setSlotName(pSlot.getServiceConfiguration().getServiceName());
        
        // The third argument is the message type and is fixed; only the port name can be
        // configured.
        fireObjectMessage(objmsg,getSlotItemRequestPortName(),"atg.dss.SlotItemRequest");
    }

    //---------------------------------------------------------------------------
    // method: fireSlotItemsFilledMessage
    //---------------------------------------------------------------------------
    /**
     * This method dispatches the SlotItemsFilled DMS messages.
     */
    public void fireSlotItemsFilledMessage(Slot pSlot) {
        // With the flag off, the method returns before any message is built, so nothing is sent
        // and no error is raised; the debug lines only record the skip.
        if(!isFireSlotItemsFilledMessage())
        {            
            if (isLoggingDebug()){
                logDebug("fireSlotItemsFilledMessage falg value is "+isFireSlotItemsFilledMessage());
                logDebug("Message is not fired.");
            }

            return;
        }
        
        if (isLoggingDebug())
            logDebug("fireSlotItemsFilledMessage falg value is "+isFireSlotItemsFilledMessage());
        
        // Built the same way as the request message, so both carry the slot's service name and the
        // current site id.
        SlotItemsFilledMessage objmsg=new SlotItemsFilledMessage();
        objmsg.setSlotName(pSlot.getServiceConfiguration().getServiceName());        
      
        fireObjectMessage(objmsg,getSlotItemsFilledPortName(),"atg.dss.SlotItemsFilled");
    }

    //---------------------------------------------------------------------------
    // property: FireSlotItemsFilledMessage
    //---------------------------------------------------------------------------
    boolean mFireSlotItemsFilledMessage=true;

  
    public boolean isFireSlotItemsFilledMessage() {
        return mFireSlotItemsFilledMessage;
    }

    /**
     * Setting false suppresses every later SlotItemsFilled message from this source until it is
     * set back to true; SlotItemRequest messages are unaffected.
     */
    public void setFireSlotItemsFilledMessage(boolean pFireSlotItemsFilledMessage) {
        mFireSlotItemsFilledMessage=pFireSlotItemsFilledMessage;
    }  
}
