package atg.flex.messaging.services;

import atg.flex.FlexResources;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;

import flex.messaging.Destination;
import flex.messaging.FlexFactory;
import flex.messaging.MessageBroker;
import flex.messaging.MessageDestination;
import flex.messaging.config.ServerSettings;
import flex.messaging.log.LineFormattedTarget;
import flex.messaging.log.Log;
import flex.messaging.log.Target;
import flex.messaging.messages.AsyncMessage;
import flex.messaging.services.Service;
import flex.messaging.services.ServiceAdapter;
import flex.messaging.services.remoting.RemotingDestination;
import flex.messaging.util.UUIDUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * FlexMessagingService is a Dynamo service that provides many of the features
 * of the Flex Adobe LiveCycle Data Services (ADS) Java application server.
 * LiveCycle Data Services services interfaces between the Flex front end tier
 * for POJO and messaging services.  FlexMessagingService provides abilities to
 * create servies, remote destinations, message destinations, and to send
 * messages between Java and ActionScript.
 *
 */
public class FlexMessagingService
  extends GenericService
{
  //---------------------------------------
  // Class Version:
  //---------------------------------------
  public static final String CLASS_VERSION =
    "$Id: //product/FlexUI/version/10.2/src/classes/atg/flex/messaging/services/FlexMessagingService.java#2 $$Change: 768811 $";

  //---------------------------------------
  // Properties
  //---------------------------------------
  // clientMessageBrokerServletPath
  //---------------------------------------
  /** The servlet path for the Flex client Message Broker servlet */
  protected String mClientMessageBrokerServletPath;

  //---------------------------------------
  /**
   * Sets the servlet path for the Flex client Message Broker servlet
   */
  public void setClientMessageBrokerServletPath(String pServletPath) {
    mClientMessageBrokerServletPath = pServletPath;
  }

  //---------------------------------------
  /**
   * Returns the servlet path for the Flex client Message Broker servlet
   */
  public String getClientMessageBrokerServletPath() {
    return mClientMessageBrokerServletPath;
  }

  //---------------------------------------
  // clientMessageDestination
  //---------------------------------------
  /** The destination used for client messages */
  protected String mClientMessageDestination;

  //---------------------------------------
  /**
   * Sets the destination used for client messages
   */
  public void setClientMessageDestination(String pDestination) {
    mClientMessageDestination = pDestination;
  }

  //---------------------------------------
  /**
   * Returns the destination used for client messages
   */
  public String getClientMessageDestination() {
    return mClientMessageDestination;
  }

  //---------------------------------------
  // clientMessagePollingInterval
  //---------------------------------------
  /** The client message polling interval */
  protected int mClientMessagePollingInterval;

  //---------------------------------------
  /**
   * Sets the client message polling interval
   */
  public void setClientMessagePollingInterval(int pInterval) {
    mClientMessagePollingInterval = pInterval;
  }

  //---------------------------------------
  /**
   * Returns the client message polling interval
   */
  public int getClientMessagePollingInterval() {
    return mClientMessagePollingInterval;
  }

  //---------------------------------------
  // defaultChannels
  //---------------------------------------
  /** The list of default channels */
  protected List<String> mDefaultChannels;

  //---------------------------------------
  /**
   * Sets the list of default channels
   */
  public void setDefaultChannels(List<String> pChannels) {
    mDefaultChannels = pChannels;
  }

  //---------------------------------------
  /**
   * Returns the list of default channels
   */
  public List<String> getDefaultChannels() {
    return mDefaultChannels;
  }

  //---------------------------------------
  // defaultFactoryId
  //---------------------------------------
  /** The default factory instance ID */
  protected String mDefaultFactoryId;

  //---------------------------------------
  /**
   * Sets the default factory instance ID
   */
  public void setDefaultFactoryId(String pFactoryId) {
    // Becomes the factory ID of every default remoting destination built from defaultServicePaths.
    mDefaultFactoryId = pFactoryId;
  }

  //---------------------------------------
  /**
   * Returns the default factory instance ID
   */
  public String getDefaultFactoryId() {
    return mDefaultFactoryId;
  }

  //---------------------------------------
  // defaultMessageDestinationId
  //---------------------------------------
  /** The ID of the default message destination */
  protected String mDefaultMessageDestinationId;

  //---------------------------------------
  /**
   * Returns the ID of the default message destination
   */
  public String getDefaultMessageDestinationId() {
    // Set only by createDefaultMessageDestination. It stays null before initialize, and also when
    // the registry has no default.
    return mDefaultMessageDestinationId;
  }

  //---------------------------------------
  // destinationRegistry
  //---------------------------------------
  /** The registry of destinations */
  protected FlexDestinationRegistry mDestinationRegistry;

  //---------------------------------------
  /**
   * Sets the registry of destinations
   */
  public void setDestinationRegistry(FlexDestinationRegistry pDestinationRegistry) {
    // Must be set before initialize, because every destination-creating step dereferences it
    // without a check.
    mDestinationRegistry = pDestinationRegistry;
  }

  //---------------------------------------
  /**
   * Returns the registry of destinations
   */
  public FlexDestinationRegistry getDestinationRegistry() {
    return mDestinationRegistry;
  }

  //---------------------------------------
  // factories
  //---------------------------------------
  /** The FlexFactory factory objects to register */
  protected ServiceMap mFactories;
  {
    // Starts empty. Each key becomes a broker factory ID, and each value must implement
    // FlexFactory or initialization throws.
    mFactories = new ServiceMap();
  }

  //---------------------------------------
  /**
   * Sets the FlexFactory factory objects to register
   */
  public void setFactories(ServiceMap pFactories) {
    mFactories = pFactories;
  }

  //---------------------------------------
  /**
   * Returns the FlexFactory factory objects to register
   */
  public ServiceMap getFactories() {
    return mFactories;
  }

  //---------------------------------------
  // loggingFilters
  //---------------------------------------
  /** The logger target namespace filters */
  protected List<String> mLoggingFilters;

  //---------------------------------------
  /**
   * Sets the logger target namespace filters
   */
  public void setLoggingFilters(List<String> pFilters) {
    // Passed unchanged to every log target's setFilters, null included.
    mLoggingFilters = pFilters;
  }

  //---------------------------------------
  /**
   * Returns the logger target namespace filters
   */
  public List<String> getLoggingFilters() {
    return mLoggingFilters;
  }

  //---------------------------------------
  // loggingIncludesCategory
  //---------------------------------------
  /** True to include logging category */
  protected boolean mLoggingIncludesCategory;
  {
    mLoggingIncludesCategory = true;
  }

  //---------------------------------------
  /**
   * Sets whether to include logging category.  The default is true.
   */
  public void setLoggingIncludesCategory(boolean pIncludesCategory) {
    mLoggingIncludesCategory = pIncludesCategory;
  }

  //---------------------------------------
  /**
   * Returns whether to include logging category
   */
  public boolean getLoggingIncludesCategory() {
    return mLoggingIncludesCategory;
  }

  //---------------------------------------
  // loggingIncludesDate
  //---------------------------------------
  /** True to include logging date */
  protected boolean mLoggingIncludesDate;
  {
    mLoggingIncludesDate = true;
  }

  //---------------------------------------
  /**
   * Sets whether to include logging date.  The default is true.
   */
  public void setLoggingIncludesDate(boolean pIncludesDate) {
    mLoggingIncludesDate = pIncludesDate;
  }

  //---------------------------------------
  /**
   * Returns whether to include logging date
   */
  public boolean getLoggingIncludesDate() {
    return mLoggingIncludesDate;
  }

  //---------------------------------------
  // loggingIncludesLevel
  //---------------------------------------
  /** True to include logging level */
  protected boolean mLoggingIncludesLevel;
  {
    mLoggingIncludesLevel = true;
  }

  //---------------------------------------
  /**
   * Sets whether to include logging level.  The default is true.
   */
  public void setLoggingIncludesLevel(boolean pIncludesLevel) {
    mLoggingIncludesLevel = pIncludesLevel;
  }

  //---------------------------------------
  /**
   * Returns whether to include logging level
   */
  public boolean getLoggingIncludesLevel() {
    return mLoggingIncludesLevel;
  }

  //---------------------------------------
  // loggingIncludesTime
  //---------------------------------------
  /** True to include logging time */
  protected boolean mLoggingIncludesTime;
  {
    mLoggingIncludesTime = true;
  }

  //---------------------------------------
  /**
   * Sets whether to include logging time.  The default is true.
   */
  public void setLoggingIncludesTime(boolean pIncludesTime) {
    mLoggingIncludesTime = pIncludesTime;
  }

  //---------------------------------------
  /**
   * Returns whether to include logging time
   */
  public boolean getLoggingIncludesTime() {
    return mLoggingIncludesTime;
  }

  //---------------------------------------
  // loggingLevel
  //---------------------------------------
  /** The string name of the log level */
  protected String mLoggingLevel;
  {
    // The name is parsed by Log.readLevel when log targets are initialized.
    mLoggingLevel = "warning";
  }

  //---------------------------------------
  /**
   * Sets the string name of the log level.  The default is "warning".
   */
  public void setLoggingLevel(String pLevel) {
    mLoggingLevel = pLevel;
  }

  //---------------------------------------
  /**
   * Returns the string name of the log level
   */
  public String getLoggingLevel() {
    return mLoggingLevel;
  }

  //---------------------------------------
  // loggingPrefix
  //---------------------------------------
  /** The Flex logger target category prefix */
  protected String mLoggingPrefix;
  {
    // A space is appended when the prefix is applied. "[Flex Messaging]" becomes "[Flex Messaging]
    // ".
    mLoggingPrefix = "[Flex Messaging]";
  }

  //---------------------------------------
  /**
   * Sets the Flex logger target category prefix.  The default value is
   * [Flex Messaging]. 
   */
  public void setLoggingPrefix(String pLoggingPrefix) {
    mLoggingPrefix = pLoggingPrefix;
  }

  //---------------------------------------
  /**
   * Returns the Flex logger target category prefix
   */
  public String getLoggingPrefix() {
    return mLoggingPrefix;
  }

  //---------------------------------------
  // messageBroker
  //---------------------------------------
  /** The message broker singleton instance */
  protected MessageBroker mMessageBroker;

  //---------------------------------------
  /**
   * Returns the message broker singleton instance
   */
  public MessageBroker getMessageBroker() {
    return mMessageBroker;
  }

  //---------------------------------------
  // messageService
  //---------------------------------------
  /** The message service */
  protected Service mMessageService;

  //---------------------------------------
  /**
   * Returns the message service
   */
  public Service getMessageService() {
    return mMessageService;
  }

  //---------------------------------------
  // messageServiceDefinition
  //---------------------------------------
  /** The service definition for creating the message service */
  protected ServiceDefinition mMessageServiceDefinition;

  //---------------------------------------
  /**
   * Sets the service definition for creating the message service
   */
  public void setMessageServiceDefinition(ServiceDefinition pDefinition) {
    mMessageServiceDefinition = pDefinition;
  }

  //---------------------------------------
  /**
   * Returns the service definition for creating the message service
   */
  public ServiceDefinition getMessageServiceDefinition() {
    return mMessageServiceDefinition;
  }

  //---------------------------------------
  // remotingService
  //---------------------------------------
  /** The remoting service */
  protected Service mRemotingService;

  //---------------------------------------
  /**
   * Returns the remoting service
   */
  public Service getRemotingService() {
    return mRemotingService;
  }

  //---------------------------------------
  // remotingServiceDefinition
  //---------------------------------------
  /** The service definition for creating the remoting service */
  protected ServiceDefinition mRemotingServiceDefinition;

  //---------------------------------------
  /**
   * Sets the service definition for creating the remoting service
   */
  public void setRemotingServiceDefinition(ServiceDefinition pDefinition) {
    mRemotingServiceDefinition = pDefinition;
  }

  //---------------------------------------
  /**
   * Returns the service definition for creating the remoting service
   */
  public ServiceDefinition getRemotingServiceDefinition() {
    return mRemotingServiceDefinition;
  }

  //---------------------------------------
  // clientIds
  //---------------------------------------
  /** The mapping from client objects to client IDs */
  protected Map mClientIds;
  {
    // A plain HashMap keyed by the client object's equals/hashCode; getClientId synchronizes on it.
    // Nothing in this class removes entries, so each distinct client object stays referenced for
    // the service's lifetime.
    mClientIds = new HashMap();
  }

  //---------------------------------------
  // Methods from FlexMessagingService
  //---------------------------------------
  // initialize()
  //---------------------------------------
  /**
   * Initializes the message broker for Dynamo service.  This is normally
   * called by FlexBootstrapService
   * @param pMessageBroker the message broker instance
   */
  public void initialize(MessageBroker pMessageBroker) {
    if (isLoggingDebug()) {
      logDebug("Initialize FlexMessagingService");
    }
    // A second call only logs an error. The broker and all objects from the first call are kept.
    if (getMessageBroker() != null) {
      if (isLoggingError()) {
        logError(FlexResources.format(
          "flexMessagingService.alreadyInitialized"));
      }
    }
    else {
      // The broker must be set before the steps below. Each create method runs validateMethodCall,
      // which refuses to act while the broker is null.
      mMessageBroker = pMessageBroker;
      initializeMessageBroker();
      initializeLogging();
      // Factories are registered before any destination, so the factory IDs that destinations name
      // already exist when destinations are created.
      createFactories();
      // Services must exist before destinations. The create methods use getMessageService and
      // getRemotingService, which are null until this step.
      createServices();
      // The default message destination is created first, so its ID is recorded before any other
      // destinations are built.
      createDefaultMessageDestination();
      createDefaultRemotingDestinations();
      createMessageDestinations();
      createRemotingDestinations();
    }
  }

  //---------------------------------------
  // initializeMessageBroker()
  //---------------------------------------
  protected void initializeMessageBroker() {
    if (getDefaultChannels() != null) {
      getMessageBroker().setDefaultChannels(getDefaultChannels());
    }
  }

  //---------------------------------------
  // initializeLogging()
  //---------------------------------------
  protected void initializeLogging() {
    // Configures only the targets registered with Log at this moment. Targets added later keep
    // their own settings.
    Iterator targetIter = Log.getTargets().iterator();
    while (targetIter.hasNext()) {
      initializeLogTarget((Target)targetIter.next());
    }
  }

  //---------------------------------------
  // initializeLogTarget()
  //---------------------------------------
  protected void initializeLogTarget(Target pTarget) {
    if (isLoggingDebug()) {
      logDebug("Initialize log target " + pTarget.getClass().getName());
    }
    // Only line-formatted targets get the include flags and prefix. Level and filters below apply
    // to every target.
    if (pTarget instanceof LineFormattedTarget) {
      LineFormattedTarget target = (LineFormattedTarget)pTarget;
      target.setIncludeCategory(getLoggingIncludesCategory());
      target.setIncludeDate(getLoggingIncludesDate());
      target.setIncludeLevel(getLoggingIncludesLevel());
      target.setIncludeTime(getLoggingIncludesTime());
      target.setPrefix(getLoggingPrefix() + ' ');
    }
    pTarget.setLevel(Log.readLevel(getLoggingLevel()));
    pTarget.setFilters(getLoggingFilters());
  }

  //---------------------------------------
  // createFactories()
  //---------------------------------------
  protected void createFactories() {
    Iterator factoryIter =
      getFactories().entrySet().iterator();
    while (factoryIter.hasNext()) {
      Map.Entry factoryEntry = (Map.Entry)factoryIter.next();
      Object factory = factoryEntry.getValue();
      // A non-FlexFactory value throws. Factories registered before it stay registered, and later
      // entries are skipped.
      if (factory instanceof FlexFactory) {
        getMessageBroker().addFactory(
          (String)factoryEntry.getKey(), (FlexFactory)factory);
      }
      else {
        throw new RuntimeException(
          FlexResources.format("flexMessagingService.invalidFactoryClass",
            new Object [] {
              factoryEntry.getKey(),
              factory.getClass().getName()
            }
          ));
      }
    }
  }

  //---------------------------------------
  // createServices()
  //---------------------------------------
  protected void createServices() {
    // Both definitions must be set. createService dereferences its argument once the broker is
    // present.
    mMessageService = createService(getMessageServiceDefinition());
    mRemotingService = createService(getRemotingServiceDefinition());
  }

  //---------------------------------------
  /**
   * Creates a service in the Flex messaging broker from the
   * given definition 
   * @return the service instance
   */
  public Service createService(ServiceDefinition pDefinition) {
    // Returns null when the broker is not yet initialized.
    if (validateMethodCall("createService")) {
      Service service = getMessageBroker().createService(
        pDefinition.getId(), pDefinition.getClassName());
      Iterator adapterIter =
        pDefinition.getAdapters().entrySet().iterator();
      while (adapterIter.hasNext()) {
        Map.Entry adapterEntry =
          (Map.Entry)adapterIter.next();
        // Each adapter entry maps an adapter ID to an adapter class name. Keys or values that are
        // not Strings throw ClassCastException.
        service.registerAdapter(
          (String)adapterEntry.getKey(),
          (String)adapterEntry.getValue());
      }
      // This runs after the loop, so the default can name one of the adapters just registered.
      service.setDefaultAdapter(pDefinition.getDefaultAdapter());
      if (isLoggingDebug()) {
        logDebug("Created service " + service.getId() + " of class " +
                  service.getClass().getName());
      }
      return service;
    }
    else {
      return null;
    }
  }

  //---------------------------------------
  // createDefaultMessageDestination()
  //---------------------------------------
  protected void createDefaultMessageDestination() {
    MessageDestinationDefinition def =
      getDestinationRegistry().getDefaultMessageDestination();
    if (def != null) {
      createMessageDestination(def);
      // The ID is recorded only after the destination has been created.
      mDefaultMessageDestinationId = def.getId();
      if (isLoggingDebug()) {
        logDebug("Default message destination id was set to " + def.getId());
      }
    }
    else if (isLoggingDebug()) {
      logDebug("No default message destination was created");
    }
  }

  //---------------------------------------
  // createDefaultRemotingDestinations()
  //---------------------------------------
  protected void createDefaultRemotingDestinations() {
    List<String> servicePaths = getDestinationRegistry().getDefaultServicePaths();
    // Each path yields one destination. For example, "/my/Service" gives a destination with ID and
    // source "/my/Service", using defaultFactoryId as its factory.
    for (int i = 0;i < servicePaths.size();i++) {
      String servicePath = servicePaths.get(i);
      RemotingDestinationDefinition dest = new RemotingDestinationDefinition();
      dest.setId(servicePath);
      dest.setFactory(getDefaultFactoryId());
      dest.setSource(servicePath);
      createRemotingDestination(dest);
      if (isLoggingDebug()) {
        logDebug("Created default remoting destination for service path " +
          servicePath);
      }
    }
  }

  //------------------------------------
  // createMessageDestinations()
  //------------------------------------
  protected void createMessageDestinations() {
    MessageDestinationDefinition [] destinations =
      getDestinationRegistry().getMessageDestinations();
    // A null array means there are no additional message destinations.
    if (destinations != null) {
      for (int i = 0;i < destinations.length;i++) {
        createMessageDestination(destinations[i]);
      }
    }
  }

  //------------------------------------
  // createRemotingDestinations()
  //------------------------------------
  protected void createRemotingDestinations() {
    RemotingDestinationDefinition [] destinations =
      getDestinationRegistry().getRemotingDestinations();
    // A null array means there are no additional remoting destinations.
    if (destinations != null) {
      for (int i = 0;i < destinations.length;i++) {
        createRemotingDestination(destinations[i]);
      }
    }
  }

  //---------------------------------------
  /**
   * Creates a message destination in the Flex messaging broker from the
   * given message destination definition
   */
  public void createMessageDestination(MessageDestinationDefinition pDefinition) {
    if (validateMethodCall("createMessageDestination")) {
      // The cast assumes the message service creates MessageDestination instances; otherwise it
      // throws ClassCastException.
      MessageDestination destination = (MessageDestination)
        createDestination(getMessageService(), pDefinition);
      // Subtopics default to true. A fresh ServerSettings then replaces any settings the
      // destination had. When subtopics are false, the settings are left untouched.
      if (pDefinition.getAllowSubtopics()) {
        ServerSettings settings = new ServerSettings();
        settings.setAllowSubtopics(true);
        destination.setServerSettings(settings);
      }
      // The destination is started here only if its service is already running; otherwise it is
      // left unstarted by this method.
      if (getMessageService().isStarted()) {
        destination.start();
      }
      if (isLoggingDebug()) {
        logDebug("Created " +
          (destination.isStarted() ? "and started " : "") +
          "message destination " + destination.getId());
      }
    }
  }

  //---------------------------------------
  /**
   * Creates a remoting destination in the Flex messaging broker from the
   * given remoting destination definition 
   */
  public void createRemotingDestination(RemotingDestinationDefinition pDefinition) {
    if (validateMethodCall("createRemotingDestination")) {
      RemotingDestination destination = (RemotingDestination)
        createDestination(getRemotingService(), pDefinition);
      // Factory and source are set on the created destination. For default destinations, the
      // source is the Nucleus path the factory looks up.
      destination.setFactory(pDefinition.getFactory());
      destination.setSource(pDefinition.getSource());
      // As with message destinations, the destination is started only if the remoting service is
      // already running.
      if (getRemotingService().isStarted()) {
        destination.start();
      }
      if (isLoggingDebug()) {
        logDebug("Created " +
          (destination.isStarted() ? "and started " : "") +
          "remoting destination " + destination.getId());
      }
    }
  }

  //---------------------------------------
  /**
   * Creates a destination in the given service from the
   * given destination definition
   */
  protected Destination createDestination(Service pService,
                                          DestinationDefinition pDefinition) {
    Destination destination =
      pService.createDestination(pDefinition.getId());
    // A null adapter ID leaves the destination's adapter as the service set it.
    if (pDefinition.getAdapter() != null) {
      Iterator adapterIter =
        pService.getRegisteredAdapters().entrySet().iterator();
      boolean adapterFound = false;
      while (adapterIter.hasNext()) {
        Map.Entry adapterEntry =
          (Map.Entry)adapterIter.next();
        // Matching is exact and case-sensitive, and the first match wins.
        if (pDefinition.getAdapter().equals(adapterEntry.getKey())) {
          destination.createAdapter((String)adapterEntry.getKey());
          adapterFound = true;
          break;
        }
      }
      // An unknown adapter ID is only logged. The destination is still created and returned
      // without that adapter.
      if (!adapterFound && isLoggingError()) {
        logError(FlexResources.format("flexMessagingService.invalidDestinationAdapter",
          new Object [] {
            pDefinition.getId(),
            pDefinition.getAdapter()
          }));
      }
    }
    if (pDefinition.getChannels() != null) {
      destination.setChannels(pDefinition.getChannels());
    }
    return destination;
  }

  //---------------------------------------
  // sendMessage()
  //---------------------------------------
  /**
   * Sends a message to the default message destination using a UUID message
   * ID and a client ID generated for the given client object.
   * @param pClientObject the source object for deriving the client ID
   * @param pHeaderArg the subtopic to send the message to
   * @param pMessage the message object
   */
  public void sendMessage(Object pClientObject,
                          Object pHeaderArg, Object pMessage) {
    // Uses defaultMessageDestinationId, which is null if no default message destination was
    // created.
    sendMessage(getDefaultMessageDestinationId(),
                pClientObject, pHeaderArg, pMessage);
  }

  //---------------------------------------
  /**
   * Sends a message using a UUID message ID and a client ID generated for
   * the given client object.
   * @param pDestinationId the destination ID
   * @param pClientObject the source object for deriving the client ID
   * @param pHeaderArg the subtopic to send the message to
   * @param pMessage the message object
   */
  public void sendMessage(String pDestinationId,
                          Object pClientObject, Object pHeaderArg,
                          Object pMessage) {
    if (validateMethodCall("sendMessage")) {
      AsyncMessage asyncMessage = new AsyncMessage();
      asyncMessage.setDestination(pDestinationId);
      // The subtopic header is set only for a non-null argument. With null, the message goes to
      // the destination without a subtopic.
      if (pHeaderArg != null) {
        asyncMessage.setHeader("DSSubtopic", pHeaderArg);
      }
      // The same client object always gets the same client ID, so receivers can tell senders apart
      // across messages.
      asyncMessage.setClientId(getClientId(pClientObject));
      // Each message gets a fresh UUID as its message ID.
      asyncMessage.setMessageId(UUIDUtils.createUUID());
      asyncMessage.setTimestamp(System.currentTimeMillis());
      asyncMessage.setBody(pMessage);
      getMessageBroker().routeMessageToService(asyncMessage, null);
      if (isLoggingDebug()) {
        logDebug("Sent message: destination=" + asyncMessage.getDestination() +
                 " clientId=" + asyncMessage.getClientId() +
                 " subtopic=" + pHeaderArg);
      }
    }
  }

  //---------------------------------------
  /**
   * Returns a client ID for an object
   * @return the client ID
   */
  protected Object getClientId(Object pClientObject) {
    // The check-then-put is synchronized on the map, so each client object gets one ID.
    // HashMap accepts a null key, so all null client objects share one ID.
    synchronized (mClientIds) {
      Object clientId = mClientIds.get(pClientObject);
      if (clientId == null) {
        clientId = UUIDUtils.createUUID();
        mClientIds.put(pClientObject, clientId);
      }
      return clientId;
    }
  }

  //---------------------------------------
  /**
   * Validates that the messaging service has been initialied when calling a
   * method that requires the messaging service
   * @return true if the service is initialized, false if not
   */
  protected boolean validateMethodCall(String pMethod) {
    // Logs and returns false while the broker is null, which is before initialize or when
    // initialize was never called.
    if (getMessageBroker() == null) {
      if (isLoggingError()) {
        logError(FlexResources.format("flexMessagingService.serviceNotInitialized",
          pMethod));
      }
      return false;
    }
    else {
      return true;
    }
  }

}
