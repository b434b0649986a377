package atg.ticketing.messages;

import atg.repository.RepositoryItem;
import atg.ticketing.TicketPropertyManager;

import java.io.Serializable;

/**
 * 
 *
 * This class is a Ticketing framework internal class.
 *
 *
 * This is an abstract base class for representing JMS messages that the Ticketing
 * module can generate. A message class that is a subclass of this
 * class also represents a JMS message type.
 * By implementing a JMS message type as a class, this makes
 * firing JMS messages and working with messages on the receiving end easier.
 *
 */
public abstract class TicketMessage implements Serializable {
    
    
    //------------------------------------------------------------------------------------    
    /** Version info */
    public static String CLASS_VERSION = "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/messages/TicketMessage.java#2 $$Change: 768806 $";
    
    //------------------------------------------------------------------------------------
    // member variables
    //------------------------------------------------------------------------------------
    
    /**
     * Get the JMS type for this message
     */
    public abstract String getJMSType ();
    
    //-------------------------------------
    // property: ticket
    //-------------------------------------
    private RepositoryItem mTicket;
    //-------------------------------------
    // property: agentProfile
    //-------------------------------------
    private RepositoryItem mAgentProfile;

    //-------------------------------------
    // property: applicationName
    //-------------------------------------
    private String mApplicationName = "";
    
    
    /**
     * These four fields have package access, unlike the private ones above. Code in this package
     * can set them directly and skip the setters. They default to false and null.
     */
    boolean mGlobalMessage;
    RepositoryItem mProfile;
    String mSessionId;
    String mActivityType;
    
    //------------------------------------------------------------------------------------
    
    
    //-------------------------------------
    // globalMessage
    //-------------------------------------
    
    /**
     * 
     * Set this message to be a global ticket message.
     *
     * @param pGlobalMessage true if this is a global ticket message.
     * @beaninfo description: true if this is a global ticket message.
     *
     */
    public void setGlobalMessage (boolean pGlobalMessage) { mGlobalMessage = pGlobalMessage; }
    
    /**
     * 
     * Returns true if this is a global ticket message.
     *
     * @beaninfo description: true if this a global ticket message.
     *
     */
    public boolean isGlobalMessage () { return mGlobalMessage; }
    
    //-------------------------------------
    // ticket
    //-------------------------------------
    
    /**
     * 
     * Set the ticket.
     *
     * @param pTicket Ticket.
     * @beaninfo description: Ticket.
     *
     */
    public void setTicket (RepositoryItem pTicket) { mTicket = pTicket; }
    
    /**
     * 
     * Returns the ticket.
     *
     * @beaninfo description: Ticket.
     *
     */
    public RepositoryItem getTicket () { return mTicket; }
    
    //-------------------------------------
    // agentProfile
    //-------------------------------------
    
    /**
     * 
     * Set the agent profile
     *
     * @param pAgentProfile Agent profile.
     * @beaninfo description: Agent profile.
     *
     */
    public void setAgentProfile (RepositoryItem pAgentProfile) { mAgentProfile = pAgentProfile; }
    
    /**
     * 
     * Returns the agent profile.
     *
     * @beaninfo description: Agent profile.
     *
     */
    public RepositoryItem getAgentProfile () { return mAgentProfile; }

    //-------------------------------------
    // profile
    //-------------------------------------
    
    /**
     * 
     * Set the  profile
     *
     * @param pProfile  profile.
     * @beaninfo description: User profile.
     *
     */
    public void setProfile (RepositoryItem pProfile) { mProfile = pProfile; }
    
    /**
     * 
     * Get the profile.
     *
     * @beaninfo description: User profile.
     *
     */
    public RepositoryItem getProfile () { return mProfile; }

    //-------------------------------------
    // session id
    //-------------------------------------
    
    /**
     * 
     * Set the HttpSessionId
     *
     * @param pSessionId http session id.
     * @beaninfo description: http session id.
     *
     */
    public void setSessionId (String pSessionId) { mSessionId = pSessionId; }
    
    /**
     * 
     * Returns the http session id
     *
     * @beaninfo description: http session id.
     *
     */
    public String getSessionId () { return mSessionId; }
    
    //------------------------------------------------------------------------------------
    
    /**
     *
     * Returns the name of the application generating this message.
     *
     * @beaninfo description: Name of the application generating this message.
     *
     */
    public String getApplicationName() {
        // Empty string unless a caller set another value, null included.
        return mApplicationName;
    }
    
    /**
     *
     * Set the name of the application generating this message.
     *
     * @param applicationName Name of the application generating this message.
     * @beaninfo description: Name of the application generating this message.
     *
     */
    public void setApplicationName(String applicationName) {
        // Stored as given with no check, so null is accepted.
        this.mApplicationName = applicationName;
    }

    
    /**
     * 
     * Helper function to return the repository Id of a ticket's TicketQueue.
     * 
     */
    public String obtainTicketQueueId (TicketPropertyManager pTicketPropertyManager) {
        // Throws NullPointerException if no ticket was set. The queue property must hold a
        // RepositoryItem, or the cast throws ClassCastException.
        RepositoryItem ticketQueue = (RepositoryItem)mTicket.getPropertyValue
            (pTicketPropertyManager.getTicketQueuePropertyName());
        // A ticket with no queue yields null rather than an exception.
        return (ticketQueue == null)? null : ticketQueue.getRepositoryId();
    }

    /**
     * 
     * Returns the activity type.
     * 
     * @beaninfo description: the activity type.
     * 
     */
    public String getActivityType() {
        // Null until set, with no default.
        return mActivityType;
    }

    /**
     * 
     * Sets the activity type.
     * 
     * @param activityType activity type.
     * @beaninfo description: activity type.
     * 
     */
    public void setActivityType(String activityType) {
        this.mActivityType = activityType;
    }
    
    /**
     * 
     * Returns the user id
     * 
     * @return user profile id
     *
     * @beaninfo description: user repository id.
     * 
     */
    public String getUserId () {
        // The agent profile wins. The ticket's owning agent is read only when no agent profile was
        // set.
        RepositoryItem user = mAgentProfile;
        if (user == null) {
            // Reads the literal property "owningAgent" rather than going through the property
            // manager. With neither an agent profile nor a ticket, this throws
            // NullPointerException.
            user = (RepositoryItem)mTicket.getPropertyValue ("owningAgent");
        }
        
        // Null when neither the agent profile nor the owning agent is present.
        return (user == null)? null: user.getRepositoryId ();
    }
    
}
