package atg.ticketing.messages;

import java.util.Date;

/**
 *
 *
 * This class is a Ticketing framework internal class.
 *
 * When a ticket is suspended.
 *
 */
public class SuspendTicketMessage extends ChangeStatusTicketMessage {

    /** Version info */
    public static String CLASS_VERSION = "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/messages/SuspendTicketMessage.java#2 $$Change: 768806 $";
    
    
    /** This message's JMS type. */
    public static final String JMS_MESSAGE_TYPE = "atg.ticket.Suspend";
    
    /** This message's GLOBAL JMS type. */
    public static final String GlobalJMS_MESSAGE_TYPE = "atg.ticket.GlobalSuspend";
    
    /** Serialization identifier */
    static final long serialVersionUID = -9042911244365345227L;

    
    //-------------------------------------
    // property: pendingTime
    private Date mPendingTime;
    //-------------------------------------
    // property: pendingOwnership
    private boolean mPendingOwnership;
    
    //-------------------------------------------------------------------------

    
    /**
     * 
     * Returns the JMS type
     * 
     */
    public String getJMSType () {
        // A global suspend does not use GlobalJMS_MESSAGE_TYPE. It goes out under the global
        // change status type, so receivers of global suspends must listen for that type. This
        // method never returns the GlobalJMS_MESSAGE_TYPE constant.
        if (isGlobalMessage()) {
            // global suspends are sent as global change status messages
            return "atg.ticket.GlobalChangeStatus";
        }
        else {
            // Only a non-global suspend carries the suspend-specific type. The global flag must
            // therefore be set before the message is fired.
            return JMS_MESSAGE_TYPE;
        }
        
    }
    
    //------------------------------------------------------------------------------------
    
    //-------------------------------------
    // pendingTime
    //-------------------------------------
    
    /**
     * 
     * Sets the pending time of the suspended ticket.
     *
     * @param pPendingTime Pending time.
     * @beaninfo description: Pending time.
     *
     */
    public void setPendingTime (Date pPendingTime) { mPendingTime = pPendingTime; }
    
    /**
     * 
     * Returns the pending time of the suspended ticket.
     *
     * @beaninfo description: Pending time.
     *
     */
    public Date getPendingTime () { return mPendingTime; }
    
    //-------------------------------------
    // pendingOwnership
    //-------------------------------------
    
    /**
     * 
     * Set if this ticket has pending ownership.
     *
     * @param pPendingOwnership true if this ticket has pending ownership.
     * @beaninfo description: true if this ticket has pending ownership.
     *
     */
    public void setPendingOwnership (boolean pPendingOwnership) { mPendingOwnership = pPendingOwnership; }
    
    /**
     * 
     * Returns true if the ticket has pending ownership.
     *
     * @beaninfo description: true if the ticket has pending ownership.
     *
     */
    public boolean isPendingOwnership () { return mPendingOwnership; }
    
}
