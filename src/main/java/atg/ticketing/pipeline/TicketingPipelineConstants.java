/*
 * Holds shared string keys used to name ticketing pipelines and to look up values in a pipeline
 * argument and its additional-parameters map. Processors implementing this interface, such as the
 * required-properties check, compare configured names against these keys to decide where a value
 * comes from. Any key must match the one the caller used when it filled the map, or the lookup
 * returns null.
 */
package atg.ticketing.pipeline;

/**
 *
 * This interface contains constants used in the ticketing pipeline
 * processors.
 *
 */
public interface TicketingPipelineConstants {
  
  
  /** Version info */
  public static String CLASS_VERSION = "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/pipeline/TicketingPipelineConstants.java#2 $$Change: 768806 $";
  
  /**
   *
   * Pipeline names.
   *
   */
  public static final String CREATE_TICKET_PIPELINE = "createTicketPipeline";
  public static final String SAVE_TICKET_PIPELINE = "saveTicketPipeline";
  public static final String CLOSE_TICKET_PIPELINE = "closeTicketPipeline";
  public static final String RETRIEVE_MY_TICKETS_PIPELINE = "retrieveMyTicketsPipeline";
  public static final String RETRIEVE_PUSH_TICKETS_PIPELINE = "retrievePushTicketsPipeline";
  public static final String ESCALATE_TICKET_PIPELINE = "escalateTicketPipeline";  
  public static final String HAS_OPEN_INBOUND_MESSSAGE_ACTIVITY_PIPELINE = "hasOpenInboundMessagesActivityPipeline";
  public static final String CLOSE_OPEN_INBOUND_MESSSAGE_ACTIVITY_PIPELINE = "closeOpenInboundMessagesActivityPipeline";
  
  /**
   *
   * Channel parameter names.
   *
   */
  public static final String PARAM_DEFAULT_OUTBOUND_CHANNEL = "defaultOutboundChannel";
  public static final String PARAM_CREATION_CHANNEL = "creationChannel";
  
  public static final String UPDATE_ACTION_PIPELINE = "updateActionPipeline";
  
  /**
   *
   * Pipeline argument parameter names.
   *
   */
  public static final String TICKET_PARAM_NAME = "ticket";
  /**
   * CheckForRequiredProperties reads getTicket for an empty or "ticket" name and getActingAgent
   * for this name. If either returns null, it falls back to the additional-parameters map.
   */
  public static final String ACTING_AGENT_PARAM_NAME = "actingAgent";
  /**
   * Matches the default dictionaryParamName of the required-properties processor, which casts the
   * value stored under it to a RepositoryFormHashtable.
   */
  public static final String DICTIONARY_PARAM_NAME = "dictionary";
  
  /**
   *
   * Additional parameter names.
   *
   */
  public static final String PARAM_AGENT_READY = "agentReady";
  public static final String PARAM_SUB_STATUS = "newSubStatus";
  public static final String PARAM_COMPLETE_ALL_INBOUND = "completeAllInboundFlag";  
  public static final String PARAM_REASON = "reason";  
  public static final String PARAM_ESCALATION_LEVEL = "escalationLevel";  
  public static final String PARAM_CURRENTLY_ASSIGNED_TICKETS = "currentlyAssignedTickets";  
  public static final String PARAM_HAS_OPEN_INBOUND_MESSSAGE_ACTIVITY = "hasOpenInboundMessageActivity";
  
  public static final String PARAM_PUSH_TICKET_QUEUES  = "ticketQueueIDs";
  public static final String PARAM_NUMBER_PUSH_TICKETS  = "numberOfTickets";
  public static final String PARAM_ASSIGNED_PUSH_TICKETS  = "assignedPushTickets";
  
  
}
