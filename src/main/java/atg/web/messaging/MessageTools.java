package atg.web.messaging;

import atg.core.exception.StackTraceUtils;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.droplet.DropletFormException;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.scenario.targeting.Slot;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;

/**
 * This server component provides methods to support messaging for web application users. Messages are 
 * passed in VM to the Slot nucleus component, and then displayed from there.
 *
 */
public class MessageTools extends GenericService{
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/web/messaging/MessageTools.java#2 $$Change: 768666 $";

    //-----------------------------------------
    // MEMBER VARIABLES
    //-----------------------------------------

    /**
     * The name of the bundle the message tools resources are contained in.
     */
    protected static final String MESSAGE_TOOLS_RESOURCES = 
        "atg.web.messaging.MessageToolsResources";

    /**
     * The bundle the message tools resources are contained in.
     */
    protected final ResourceBundle sMessageToolsBundle =
      ResourceUtils.getBundle(MESSAGE_TOOLS_RESOURCES);    

    /**
     * The name of the init param that is defined in the ServletContext when messaging-slot property is being used.	
     */
    protected static final String INIT_PARAM_MESSAGING_SLOT = "messaging-slot";

    /**
     * The name of the slot to send messages to.
     */
    private String mUserMessagingSlot = null;
    /**
     * This method returns the slot-based user messaging slot, which can be overridden by
     * a servlet configuration value.
     * @return The messaging slot name
     */
    public String getUserMessagingSlot ()
    {
      String messagingSlot = null;
      // The servlet context is reached through the current request's session, so this needs a
      // current request. The standard getSession() creates a session if none exists.
      ServletContext servletContext = ServletUtil.getCurrentRequest().getSession().getServletContext();
      if (servletContext != null)
        messagingSlot = servletContext.getInitParameter(INIT_PARAM_MESSAGING_SLOT);
      // A non-empty "messaging-slot" init parameter wins over the configured property. For
      // example, with "/my/Slot" in the context that slot is used; with a missing or "" parameter
      // the configured slot name is used.
      return (messagingSlot == null || messagingSlot.equals (""))?mUserMessagingSlot:messagingSlot;
    }

    public void setUserMessagingSlot (String pUserMessagingSlot)
    {
      mUserMessagingSlot = pUserMessagingSlot;
    }

    /**
     * Returns the user messaging slot component.
     * @return the slot resolved from the name returned from getUserMessagingSlot()
     */
    public Slot getUserMessagingSlotComponent() {
        Slot messagingSlot = null;
        String slotPath = getUserMessagingSlot();
        // With no slot name the result is null. Callers treat null as "no slot": addMessage only
        // logs it and removeMessages does nothing.
        if (slotPath != null) {
            // The resolved component is cast to Slot, so the name must point at a Slot component.
            messagingSlot = (Slot) ServletUtil.
                getCurrentRequest().resolveName(slotPath);
        }
        return messagingSlot;
    }

    /**
     * Overrides the doStartService to log the configured messaging slot.
     *
     * @exception ServiceException If an error occurs while starting the service.
     */
    public void doStartService() throws ServiceException {
        if (isLoggingDebug()) {
            // Only the configured property is logged. The servlet-context override is resolved per
            // request, not at startup.
            logDebug("Starting MessageTools with slot " + mUserMessagingSlot);
        }
    }

    /**
     * Add a message to the message slot.
     *
     * @param pMessage The message to add.
     */
    public void addMessage(UserMessage pMessage){
        // The slot is resolved on every call because its name can come from the current request's
        // servlet context.
        Slot messagingSlot = getUserMessagingSlotComponent();

        if (messagingSlot != null) {

            // The message's own priority goes to the slot with it. For messages whose type was set
            // through setType, that priority defaults per type (see
            // UserMessage.initializePriority).
            messagingSlot.add(pMessage, pMessage.getPriority());

            if (isLoggingDebug()) {
                logDebug("Adding " + pMessage.getType() +  " message \"" + 
                    pMessage.getSummary() + "\" of class " + 
                    pMessage.getClass().getName() + " to slot in request " +
                    getRequestId() + " at " + pMessage.getDatetime().toString());
            }
        } else {
            // When no slot resolves, the message is dropped and only debug logging records it.
            if (isLoggingDebug()) {
                logDebug("Cannot resolve user messaging slot " +
                    getUserMessagingSlot());
            }
        }
    }
    
    /**
     * Adds a confirmation, error or warning message to the slot.
     *
     * @param pIdentifier String which uniquely identifies this message
     * @param pMessageGroup The group of messages to which this message belongs.
     * @param pSummary The message summary with optional positional parameters.
     * @param pPriority The message priority.
     * @param pType The message type - "confirmation", "error", "information" or "warning".
     * @param pParams The message parameters.
     */
    public void addMessage(String pIdentifier,
                           String pMessageGroup,
                           String pSummary, 
                           int pPriority, 
                           String pType, 
                           Object[] pParams) {
        // The UserMessage constructor sets priority before type. An explicit priority other than
        // -1 is kept; -1 is replaced by the type's default.
        addMessage(new UserMessage(pIdentifier, 
                pMessageGroup, 
                pSummary, 
                pPriority, 
                pType, 
                pParams));
    }
        
    /**
     * Add a message to the slot using the value of the success message
     * parameter in the request.
     */    
    public void createConfirmationMessage() {
        // By default this reads the atg.successMessage request parameter. A null or blank value
        // adds no message at all.
        String successMessage = findSuccessMessage();
        
        if (!StringUtils.isBlank(successMessage)) {
            
            // RequestMessage records the current request URL when it is constructed.
            RequestMessage message = new RequestMessage();
            message.setSummary(successMessage);
            message.setType("confirmation");
            addMessage(message);

        } else {
            if (isLoggingDebug()) {
                logDebug("Success message is blank for request " + 
                    getRequestId());
            }
        }
    }
    
    /**
     * Create error messages from exception details in the request if there are any.
     * The request can have 'DropletExceptions', 'UncheckedDropletExceptions'
     * collections in it, containing exceptions that get rolled back to this handler.
     * Also the Dynamic Request can have javax.servlet.error.exception
     * attribute set.
     *
     * @return true if an error message was added
     */
    public boolean createMessageForRequest() 
    {
        RequestMessage message = null;
    
        // The attribute must be a Vector if present, or the cast fails.
        Vector dropletExceptions = 
            (Vector) ServletUtil.getCurrentRequest().
            getAttribute ("DropletExceptions");

        if (dropletExceptions != null){

            // A message is created only for a non-empty vector. When the vector is empty, message
            // stays null and the loop below runs zero times.
            if (dropletExceptions.size() > 0) {
                message = new RequestMessage();
            }
            else
            {
                if (isLoggingDebug()) {
                    logDebug("Droplet exceptions vector empty for request " +
                        getRequestId());
                }
          
            }

            Iterator iterator = dropletExceptions.iterator();
            while (iterator.hasNext()) {
                Throwable dropletException = (Throwable) iterator.next();
                message.addMessageDetail(createDetailForException(dropletException));
            }
      
        }
        else
        {
            if (isLoggingDebug()) {
                logDebug("Droplet exceptions vector null for request " +
                        getRequestId());
            }
        }

        // This attribute must be an ArrayList if present. Its details are added to the same
        // message as the droplet exceptions, so one error message collects them all.
        ArrayList uncheckedDropletExceptions = 
            (ArrayList) ServletUtil.getCurrentRequest().
            getAttribute("UncheckedDropletExceptions");

        if (uncheckedDropletExceptions != null){

            // A new message is created only if the droplet exceptions did not already create one.
            if (uncheckedDropletExceptions.size() > 0 && message == null) {
                message = new RequestMessage();
            }
            else
            {
                if (isLoggingDebug()) {
                    logDebug("Unchecked droplet exceptions vector empty for request "+
                        getRequestId());
                }
      
            }

            Iterator iterator = uncheckedDropletExceptions.iterator();
            while (iterator.hasNext()) {
                Throwable uncheckedException = (Throwable) iterator.next();
                message.addMessageDetail(createDetailForException(uncheckedException));
            }
      
        } 
        else
        {
            if (isLoggingDebug()) {
                logDebug("Unchecked droplet exceptions vector null for request " +
                         getRequestId());
            }
        }


        // This is the standard servlet error attribute set by the container for error dispatches.
        Throwable servletException = (Throwable)ServletUtil.
          getCurrentRequest().getAttribute ("javax.servlet.error.exception");

        if (servletException != null)
        {

            if (isLoggingDebug())
                logDebug("Servlet exception " + 
                        servletException.getClass().getName() +
                        " \"" + 
                        servletException.getMessage() +
                        "\" found in request " + getRequestId());

            // The servlet exception joins any message already built from droplet exceptions.
            if (message == null){
                message = new RequestMessage();
            }
            message.addMessageDetail(createDetailForException(servletException));
            
        } 
        
        // At most one error message is added per call, however many exceptions were found.
        if (message != null)
        {
            String failureMessage = findFailureMessage();

            // With a missing or blank failure message the summary stays unset (null), but the
            // message is still added.
            if (!StringUtils.isBlank(failureMessage))
            {
                message.setSummary(failureMessage);
                
            } 
            
            // The "error" type gives priority 0 unless a priority other than -1 was already set.
            message.setType("error");
            addMessage(message);
        }


        // The result is true exactly when at least one exception was found in the request.
        return (message != null);
    }


    /**
     * Creates a message detail for the specified throwable.
     *
     * @param pException Exception to create a message detail for.
     */
    public MessageDetail createDetailForException(Throwable pException) 
    {
        MessageDetail detail = null;

        // A property detail is used only when the form exception carries a property path. A
        // DropletFormException without one gets a plain MessageDetail.
        if (pException instanceof DropletFormException && 
            ((DropletFormException) pException).getPropertyPath() != null)
        {
            PropertyMessageDetail propertyDetail = new PropertyMessageDetail();
            propertyDetail.setPropertyName(((DropletFormException) pException).getPropertyName());
            propertyDetail.setPropertyPath(((DropletFormException) pException).getPropertyPath());
            detail = propertyDetail;
        }
        else
        {
            detail = new MessageDetail();
        }

        // Unwrapping happens after the detail kind is chosen. Property name and path come from the
        // outer exception, while description and source come from the unwrapped one.
        Throwable exception = unwrapException(pException);
        
        detail.setDescription(exception.getMessage ());
              
        detail.setSource(exception);

        // The cause is looked up on the unwrapped exception. When it is null, setCause is not
        // called.
        Throwable cause = StackTraceUtils.getSourceException(exception);

        if (cause != null)
        {
            detail.setCause (cause);
        }

        return detail;
    }

    /**
     * Creates a message for the specified throwable.
     *
     * @param pException Exception to create a message for.
     */
    public void createMessageForException(Throwable pException) 
    {
        // Unlike createMessageForRequest, this always adds an error message, even when the failure
        // message is blank.
        RequestMessage message = new RequestMessage();

        String failureMessage = findFailureMessage();
	  
        if (!StringUtils.isBlank(failureMessage))
        {
            message.setSummary(failureMessage);
            
        } else {
            if (isLoggingDebug()) {
                logDebug("Failure message is blank for request " + getRequestId());
            }
        }
        
        message.setType("error");

        message.addMessageDetail(createDetailForException(pException));
        
        addMessage(message);
    }

    /**
     * When exceptions bubble up the containment partition exceptions are wrapped a certain way.  If this is the case
     * the outer exceptions message will be the class name of the inner exception.  If this is the case return the inner
     * exception.
     * @param pException Exception to unwrap
     * @return The inner exception if this exception needs unwrapping.
     */
    protected Throwable unwrapException(Throwable pException)
    {
        Throwable exception = pException;
        Throwable cause = StackTraceUtils.getSourceException(pException);

        // Unwrapping applies only when the outer message is exactly the source exception's class
        // name. For example, an outer message "java.lang.IllegalStateException" with an
        // IllegalStateException source returns the source; otherwise the original is returned.
        if (cause != null && cause.getClass().getName().equals(exception.getMessage()))
             exception = cause;

        return exception;
    }
        
    /**
     * Call to look up the failure message.  By default this pulls in the 
     * atg.failureMessage request directive, but can be overridded to
     * return a statically defined failure message.
     *
     * @return the failure message
     */
    protected String findFailureMessage()
    {
      // Returns null when the parameter is absent.
      return ServletUtil.getCurrentRequest().getParameter ("atg.failureMessage");
    }

    /**
     * Call to look up the success message.  By default this pulls in the 
     * atg.successMessage request parameter, but can be overridded to
     * return a statically defined success message.
     *
     * @return the success message
     */
    protected String findSuccessMessage()
    {
      return ServletUtil.getCurrentRequest().getParameter ("atg.successMessage");
    }

    /**
     * Gets a message in a resource bundle with the specified resource key,
     * using ResourceUtils.getMsgResource.  If a resource bundle name is given,
     * the message is loaded and its parameters resolved using that bundle.
     * Otherwise the MessageToolsResources bundle is used.
     *
     * @param pBundle the name of the bundle.
     * @param pKey the resource key.
     * @param pParams the parameters for the message.
     */
    public String findResource(String pBundle, String pKey, Object[] pParams)
    {
      String resource = null;

      // With a bundle name, no preloaded bundle is passed, so the named bundle is used. Otherwise
      // the bundle loaded at construction is passed along with its name.
      if (pBundle != null)
        resource = ResourceUtils.getMsgResource(pKey, pBundle, null, pParams);
      else
        resource = ResourceUtils.getMsgResource(pKey, MESSAGE_TOOLS_RESOURCES, sMessageToolsBundle, pParams);
      
      return resource;
    }

    /**
     * Returns the request id of the current request.
     */
    protected String getRequestId() 
    {
      // The URI plus query string serves as the request id in the debug log lines.
      return ServletUtil.getCurrentRequest().
        getRequestURIWithQueryString();
    }

    /**
     * Add a message to the message slot.
     *
     * @param pSummary Summary of the message.
     * @param pMessageType Type of message to send (error, warning, confirmation, information).
     */
    public void addMessage(String pSummary, String pMessageType){
        // setType turns any unrecognised type into "error".
        RequestMessage message = new RequestMessage();
        message.setSummary(pSummary);
        message.setType(pMessageType);
        addMessage(message);
    }

    /**
     * Remove all messages from the Slot
     */
    public void removeMessages () {
        Slot slot = getUserMessagingSlotComponent();
        
        if (slot != null) {
            // Only the single user messaging slot is cleared.
            slot.clear();
        }
    }
}
