package atg.ticketing.messages;

import atg.repository.RepositoryItem;

/**
 *
 *
 *
 * This class is a Ticketing framework internal class.
 *
 * When a ticket is unassigned from an agent.
 *
 * The agent profile referenced in the base class (atg.ticketing.messages.TicketMessage)
 * is the user that is responsible for the unassignment.
 *
 */
public class UnassignTicketMessage extends TicketMessage {

    /** Version info */
    public static String CLASS_VERSION = "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/messages/UnassignTicketMessage.java#2 $$Change: 768806 $";
    
    /** This message's JMS type. */
    public static final String JMS_MESSAGE_TYPE = "atg.ticket.Unassign";

    /** This message's global JMS type. */
    public static final String GLOBAL_JMS_MESSAGE_TYPE = "atg.ticket.GlobalUnassign";
    
    /** Serialization identifier */
    static final long serialVersionUID = -9042901777833754049L;

    //-------------------------------------
    // property: lastUser
    private RepositoryItem mLastUser;

    //-------------------------------------------------------------------------
    
    
    /**
     * 
     * Returns the JMS type
     * 
     */
    public String getJMSType () {
        // A global message gets the global unassign type, and any other message gets the plain
        // unassign type.
        if (isGlobalMessage()){
            return GLOBAL_JMS_MESSAGE_TYPE;
        }
        return JMS_MESSAGE_TYPE;
    }
    
    /**
     * 
     * Set the last user.
     *
     * @param pLastUser User that was responsible for the unassignment
     * @beaninfo description: User.
     *
     */
    public void setLastUser (RepositoryItem pLastUser) { mLastUser = pLastUser; }
    
    /**
     * 
     * Returns the last user.
     *
     * @beaninfo description: User.
     *
     */
    public RepositoryItem getLastUser () { return mLastUser; }
    
    
    /**
     * 
     * Returns the lastUser repository ID.
     * 
     * @return String containing the lastUser repository ID.
     *
     */
    public String obtainLastUserId () {
        // Returns null when no last user was set, so callers need not check getLastUser first.
        return (mLastUser == null) ? null : mLastUser.getRepositoryId();
    }
}
