package atg.ticketing.messages;

import atg.userprofiling.dms.ProfiledMessageSource;

/**
 *
 *
 * This class is a Ticketing framework internal class.
 *
 * This class fires TicketMessages into the DMS to be delivered to the receivers.
 *
 */

public class TicketingMessageSource extends ProfiledMessageSource	{

    /**
     * This constant is not final. Each instance copies its value when constructed, so reassigning
     * it only affects instances created afterwards.
     */
    public static String DEFAULT_PORT_NAME = "DEFAULT";
 
    /** Version info */
    public static String CLASS_VERSION = "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/messages/TicketingMessageSource.java#2 $$Change: 768806 $";

    
    //------------------------------------------------------------------------------------
    
    //-------------------------------------
    // property portName
    private String mPortName = DEFAULT_PORT_NAME;
    //------------------------------------------------------------------------------------
    
    //-------------------------------------
    // portName
    //-------------------------------------
    
    /**
     * 
     * Set the DMS port name where messages will be delivered.
     *
     * @param pPortName Port name.
     * @beaninfo description: Port name.
     *
     */
    public void setPortName (String pPortName) {
        // No check is made, so a null or empty name is passed as given to fireObjectMessage.
        mPortName = pPortName;
    }
    
    public String getPortName () {
        return mPortName;
    }
    
    //------------------------------------------------------------------------------------
    
    /**
     * Fire a TicketMessage JMS ObjectMessage
     */
    public void fireTicketingMessage (TicketMessage pMessage) {
        // Both the log line and the fired message call getJMSType. The global flag must therefore
        // be set before firing, since it picks the type.
        if (isLoggingDebug())
            logDebug ("Firing " + pMessage.getJMSType() + " message to " + getPortName());
        
        // The message object itself is the ObjectMessage payload, so every field must survive
        // serialization to the receiver.
        fireObjectMessage (pMessage, getPortName(), pMessage.getJMSType());
    }
    
}
