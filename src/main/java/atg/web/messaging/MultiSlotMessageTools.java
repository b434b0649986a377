package atg.web.messaging;

import atg.core.util.StringUtils;
import atg.nucleus.ServiceException;
import atg.scenario.targeting.Slot;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * This server component provides methods to support messaging for web application users. 
 * This class differs from the base MessageTools class in that it supports the addition
 * of multiple messaging scope slots.
 * Messages are passed in VM to the Slot nucleus component, and then displayed from there.
 *
 */
public class MultiSlotMessageTools extends MessageTools {
    
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/web/messaging/MultiSlotMessageTools.java#2 $$Change: 768666 $";

    //-----------------------------------------
    // MEMBERS
    //-----------------------------------------    

    /**
     * Slot path that refers to the default user messaging slot.
     */
    public static String DEFAULT_SLOT_NAME = "[default]";

    
    /**
     * A mapping of the slot paths and the message ids the slot is listening for.
     */
    protected Map<String, String> mSlotMessages = new HashMap<String, String>();

    /**
     * Returns the value of the slotMessages property.
     */
    public Map<String, String> getSlotMessages () {
        return mSlotMessages;
    }

    /**
     * Sets the value of the slotMessages property.
     * @param pSlotMessages map between slot path and list of message ids.
     */
    public void setSlotMessages (Map<String, String> pSlotMessages) {
        mSlotMessages = pSlotMessages;
    }

    /**
     * A mapping of the slot paths and the message groups the slot is listening for.
     */
    protected Map<String, String> mSlotMessageGroups = new HashMap<String, String>();

    /**
     * Returns the value of the slotMessageGroups property.
     */
    public Map<String, String> getSlotMessageGroups () {
        return mSlotMessageGroups;
    }

    /**
     * Sets the value of the slotMessageGroups property.
     * @param pSlotMessageGroups map between slot path and list of message groups.
     */
    public void setSlotMessageGroups (Map<String, String> pSlotMessageGroups) {
        mSlotMessageGroups = pSlotMessageGroups;
    }

    /**
     * A mapping of the messageIds to the slotPaths the messages should be sent to.
     * Built from the slotMessages property.
     */
    protected Map<String, Set<String>> mMessageIdToSlotPaths = new HashMap<String, Set<String>>();

    /**
     * Returns the messageIdToSlotPaths map.
     */
    protected Map<String, Set<String>> getMessageIdToSlotPaths() {
        return mMessageIdToSlotPaths;
    }

    /**
     * A mapping of the messageGroups to the slotPaths the messages should be sent to.
     * Built from the slotMessageGroups property.
     */
    protected Map<String, Set<String>> mMessageGroupToSlotPaths = new HashMap<String, Set<String>>();

    /**
     * Returns the messageGroupToSlotPaths map.
     */
    protected Map<String, Set<String>> getMessageGroupToSlotPaths() {
        return mMessageGroupToSlotPaths;
    }

    /**
     * A list of slots that are cleared of previous messages by removeMessages()
     */
    protected List<String> mSlotsToClean = new ArrayList<String>();

    /**
     * Returns the slotsToClean property.
     */
    public List<String> getSlotsToClean()
    {
        return mSlotsToClean;
    }
    
    /**
     * Sets slotsToClean property
     */
    public void setSlotsToClean (List<String> pSlotsToClean)
    {
        mSlotsToClean = pSlotsToClean;
    }


    /**
     * Overrides base class method to send a user message to every slot mapped to its id
     * or group via sendMessageToSlot(). If no slot is mapped, calls into base class to
     * handle it on the default slot.
     *
     */
    public void addMessage(UserMessage pMessage) {
        // A message can reach slots through both its id and its group. A slot mapped under both
        // receives it twice, because the two sets are iterated separately. For example, id "a"
        // mapped to {/X} and group "g" mapped to {/X} add the message to /X two times.
        boolean sendToDefault = true;
        String id = pMessage.getIdentifier();
        if (id != null) {
            Set<String> slotPaths = getMessageIdToSlotPaths().get(id);
            // An empty set counts as unmapped.
            if (slotPaths != null && slotPaths.size() > 0) {
                sendToDefault = false;
                for (String slotPath : slotPaths) {
                    sendMessageToSlot(pMessage, slotPath);
                }
            }
        }
        String group = pMessage.getMessageGroup();
        if (group != null) {
            Set<String> slotPaths = getMessageGroupToSlotPaths().get(group);
            if (slotPaths != null && slotPaths.size() > 0) {
                sendToDefault = false;
                for (String slotPath : slotPaths) {
                    sendMessageToSlot(pMessage, slotPath);
                }
            }
        }
        // The default slot gets the message only when neither the id nor the group matched any
        // slot.
        if (sendToDefault) {
            super.addMessage(pMessage);
        }
    }

    /**
     * Overrides base class method to remove all messages from the slots listed
     * in the slotsToClean property.
     */
    public void removeMessages () {
        // Unlike the base class, the default user messaging slot is cleared only if it is listed
        // here, for example as "[default]".
        Slot slot = null;
        if (getSlotsToClean() != null && !getSlotsToClean().isEmpty()) {
            for (String slotToClean : getSlotsToClean()) {
                slot = resolveSlot(slotToClean);
                if (slot != null) {
                    slot.clear();
                }
            }
        }
    }
    
    
    /**
     * Overrides the doStartService to parse the slotMessages and slotMessageGroups properties
     * into maps from message ids and message groups to sets of slot paths.
     *
     * @exception ServiceException If an error occurs while starting the service.
     */
    public void doStartService() throws ServiceException {

        // Determine mapping from messages to slot lists based on message ids
        Map<String, Set<String>> messageIdToSlotPaths = getMessageIdToSlotPaths(); 
        // This override does not call super.doStartService, so the base startup debug line is not
        // logged.
        Map<String, String> slotMessages = getSlotMessages();
        if (slotMessages != null) {
            Set<String> slotPaths = null;
            String slotPath = null;
            for (Map.Entry<String, String> entry : slotMessages.entrySet()) {
                slotPath = entry.getKey();
                // For example, "/a/Slot" mapped to "id1,id2" yields id1 -> {/a/Slot} and id2 ->
                // {/a/Slot}.
                for (String messageId : StringUtils.splitStringAtCharacterWithQuoting(entry.getValue(), ',')) {
                    slotPaths = messageIdToSlotPaths.get(messageId);
                    if (slotPaths == null) {
                        slotPaths = new HashSet<String>();
                        messageIdToSlotPaths.put(messageId, slotPaths);
                    }
                    slotPaths.add(slotPath);
                }
            }            
        }
        
        // Determine mapping from messages to slot lists based on message groups
        Map<String, Set<String>> messageGroupToSlotPaths = getMessageGroupToSlotPaths(); 
        Map<String, String> slotMessageGroups = getSlotMessageGroups();
        if (slotMessageGroups != null) {
            Set<String> slotPaths = null;
            String slotPath = null;
            for (Map.Entry<String, String> entry : slotMessageGroups.entrySet()) {
                slotPath = entry.getKey();
                for (String messageGroup : StringUtils.splitStringAtCharacterWithQuoting(entry.getValue(), ',')) {
                    slotPaths = messageGroupToSlotPaths.get(messageGroup);
                    if (slotPaths == null) {
                        slotPaths = new HashSet<String>();
                        messageGroupToSlotPaths.put(messageGroup, slotPaths);
                    }
                    slotPaths.add(slotPath);
                }
            }            
        }
        
    }


    
    /**
     * Sends the given message to the slot resolved from the given slot path
     * 
     * @param pMessage the message to send
     * @param pSlotPath An absolute path to the slot component to send the message to, such as "/my/Slot".
     */
    protected void sendMessageToSlot(UserMessage pMessage, String pSlotPath) {
        // An unresolved path drops the message for that path without logging. It is not redirected
        // to the default slot.
        Slot slot = resolveSlot(pSlotPath);
        if (slot != null) {
            slot.add(pMessage, pMessage.getPriority());
            if (isLoggingDebug()) {
                logDebug("Adding " + pMessage.getType() + " message \""
                        + pMessage.getSummary() + "\" of class "
                        + pMessage.getClass().getName() + " to slot "
                        + pSlotPath + "in request " + getRequestId() + " at "
                        + pMessage.getDatetime().toString());
            }
        }
    }

    /**
     * Attempts to resolve the named slot. If the slot was not found, null is returned.
     * 
     * @param pSlotPath The path to the slot.
     * @return the resolved slot or null
     */
    public Slot resolveSlot(String pSlotPath) {
        Slot resolvedSlot = null;
        if (pSlotPath != null) {
            DynamoHttpServletRequest request =  ServletUtil.getCurrentRequest();
            // Without a current request, no slot is resolved and null is returned.
            if (request != null) {
                // "[default]" in any letter case resolves to the base user messaging slot,
                // including its servlet-context override.
                if (pSlotPath.equalsIgnoreCase(DEFAULT_SLOT_NAME)) {
                    resolvedSlot = getUserMessagingSlotComponent();
                } else {
                    resolvedSlot = (Slot) ServletUtil.getCurrentRequest().resolveName(pSlotPath);
                }
            } 
        }
        return resolvedSlot;

    }

}
