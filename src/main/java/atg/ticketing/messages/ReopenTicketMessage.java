package atg.ticketing.messages;

/**
 *
 * This class is a Ticketing framework internal class.
 *
 * Sent when a ticket is moved from a closed substate to an open substate.
 *
 */
public class ReopenTicketMessage extends ChangeStatusTicketMessage {
    
    
    /** Version info */
    public static String CLASS_VERSION = "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/messages/ReopenTicketMessage.java#2 $$Change: 768806 $";
    
    /** This message's JMS type. */
    public static final String JMS_MESSAGE_TYPE = "atg.ticket.Reopen";
    
    /** This message's global JMS type. */
    public static final String GLOBAL_JMS_MESSAGE_TYPE = "atg.ticket.GlobalReopen";
    
    /** Serialization identifier */
    static final long serialVersionUID = -9046657289397897118L;

    //------------------------------------------------------------------------------------
            
    //-------------------------------------
    // property: oldStatus
    private String mOldStatus;
    //-------------------------------------
    // property: newStatus
    private String mNewStatus;

    //-------------------------------------
    private String mInboundChannel = "";

    //-------------------------------------
    private String mLastAssignedUserId = "";
    
    //-------------------------------------
    private String mLastAssignedGroupId = "";
    
    //-------------------------------------------------------------------------

    
    /**
     * 
     * Returns the jms type
     * 
     */
    public String getJMSType () {
        // A message with the base class global flag set goes out under the global type, and any
        // other message goes out under the plain reopen type. The two strings differ, so a
        // receiver filtering on one type will not match the other.
        if (isGlobalMessage()) {
            return GLOBAL_JMS_MESSAGE_TYPE;
        }
        return JMS_MESSAGE_TYPE;
    }
    
    //------------------------------------------------------------------------------------
        
    //-------------------------------------
    // oldStatus
    //-------------------------------------
    
    /**
     * 
     * Set the old status of the ticket.
     *
     * @param pOldStatus Old status of the ticket.
     * @beaninfo description: Old status of the ticket.
     *
     */
    public void setOldStatus (String pOldStatus) { mOldStatus = pOldStatus; }
    
    /**
     * 
     * Returns the old status of the ticket.
     *
     * @beaninfo description: Old status of the ticket.
     *
     */
    public String getOldStatus () { return mOldStatus; }
    
    //-------------------------------------
    // newStatus
    //-------------------------------------
    
    /**
     * 
     * Set the new status of the ticket
     *
     * @param pNewStatus New status of the ticket.
     * @beaninfo description: New status of the ticket.
     *
     */
    public void setNewStatus (String pNewStatus) { mNewStatus = pNewStatus; }
    
    /**
     * 
     * Returns the new status of the ticket
     *
     * @beaninfo description: New status of the ticket.
     *
     */
    public String getNewStatus () { return mNewStatus; }

   /**
    * 
    * Returns the inbound channel of the ticket.
    * 
    * @beaninfo Description: ticket inbound channel.
    *
    */
    public String getInboundChannel() {
        // Starts as an empty string, not null. It is null only if a caller passed null to the
        // setter.
        return mInboundChannel;
    }

    /**
     * 
     * Sets the inbound channel of the ticket.
     * 
     * @param inboundChannel ticket inbound channel
     * @beaninfo Description: ticket inbound channel.
     *
     */
    public void setInboundChannel(String inboundChannel) {
        // Stored as given with no check, so a null here replaces the empty-string default.
        this.mInboundChannel = inboundChannel;
    }

    /**
     * 
     * Get the Id of the last user who was assigned to the ticket
     * 
     * @beaninfo Description: Id of the last user assigned to the ticket.
     *
     */
    public String getLastAssignedUserId() {
        // Empty string until set, so an unassigned ticket reads as "" rather than null.
        return mLastAssignedUserId;
    }

    /**
     * 
     * Set the Id of the last user assigned to the ticket.
     * 
     * @param lastAssignedUserId  Id of the last user assigned to the ticket.
     * @beaninfo Description: Id of the last user assigned to the ticket.
     *
     */
    public void setLastAssignedUserId(String lastAssignedUserId) {
        // Stored as given with no check, so null is accepted.
        this.mLastAssignedUserId = lastAssignedUserId;
    }

    /**
     * 
     * Returns the Id of the last user group assigned to the ticket.
     * 
     * @beaninfo Description: Id of the last ticket group assigned to the ticket.
     *
     */
    public String getLastAssignedGroupId() {
        // Empty string until set, the same as the last assigned user id.
        return mLastAssignedGroupId;
    }

    /**
     * 
     * Set the id of the last group assigned to the ticket.
     * 
     * @param lastAssignedGroupId  Id of the last ticket group assigned to the ticket.
     * @beaninfo Description: Id of the last ticket group assigned to the ticket.
     *
     */
    public void setLastAssignedGroupId(String lastAssignedGroupId) {
        // Stored as given with no check, so null is accepted.
        this.mLastAssignedGroupId = lastAssignedGroupId;
    }

    
}
