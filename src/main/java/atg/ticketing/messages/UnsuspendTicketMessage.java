package atg.ticketing.messages;

/**
 *
 *
 * This class is a Ticketing framework internal class.
 *
 * When a ticket is resumed from the suspended state.
 *
 */
public class UnsuspendTicketMessage extends ChangeStatusTicketMessage {

    /** Version info */
    public static String CLASS_VERSION = "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/messages/UnsuspendTicketMessage.java#2 $$Change: 768806 $";
    
    /** This message's JMS type. */
    public static final String JMS_MESSAGE_TYPE = "atg.ticket.Unsuspend";
    
    /** This message's global JMS type. */
    public static final String GLOBAL_JMS_MESSAGE_TYPE = "atg.ticket.GlobalUnsuspend";
    
    /** Serialization identifier */
    static final long serialVersionUID = -9042988893288812318L;

    
    //------------------------------------------------------------------------------------
    
    
    /**
     * 
     * Returns the JMS type
     * 
     */
    public String getJMSType () {
        // The global flag picks the global unsuspend type. Receivers must listen for both types to
        // see every unsuspend.
        if (isGlobalMessage()) {
            return GLOBAL_JMS_MESSAGE_TYPE;
        }
        
        // This is the plain type for messages without the global flag.
        return JMS_MESSAGE_TYPE;
    }
    
    //------------------------------------------------------------------------------------
}
