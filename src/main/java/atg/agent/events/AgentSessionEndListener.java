package atg.agent.events;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.agent.SessionInfo;
import atg.naming.NameContext;
import atg.naming.NameContextBindingEvent;
import atg.naming.NameContextBindingListener;
import atg.naming.NameContextPreBindingListener;
import atg.nucleus.GenericService;
import atg.nucleus.NucleusNameResolver;
import atg.nucleus.naming.ComponentName;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.SessionNameContext;
import atg.servlet.sessiontracking.SessionDataService;
import atg.userprofiling.Profile;

/**
 * This class listens for SessionScope components being removed from Name
 * resolution and then sends a session end event message to the Agent server
 * based on the Session Scoped Profile located within that SessionScope stack
 * within the same NameContext
 * 
 */
public class AgentSessionEndListener extends GenericService implements
    NameContextPreBindingListener, NameContextBindingListener {

  public static String CLASS_VERSION = "$Id: //product/Agent/version/10.2/src/classes/atg/agent/events/AgentSessionEndListener.java#2 $$Change: 768674 $";

  /**
   * ComponentName of Profile
   */
  ComponentName mProfileComponentName = null;

  /**
   * ComponentName of SessionInfo
   */
  ComponentName mSessionInfoComponentName = null;

  /**
   * Used to enable/disable this service
   */
  boolean mEnabled;

  /**
   * Sets whether this service is enabled
   * 
   * @param pEnabled
   *          enabled?
   */
  public void setEnabled(boolean pEnabled) {
      mEnabled = pEnabled;
  }

  /**
   * Returns whether this service is enabled
   * 
   * @return enabled?
   */
  public boolean isEnabled() {
      return mEnabled;
  }

  /**
   * Agent Messaging tool which is used to send Session End Messages back
   * to the Agent Server. (should not be null)
   */
  AgentMessagingTools mAgentMessagingTools;

  /**
   * Sets the Agent Messaging Tools object that is used to send Session
   * End Messages to the Agent Server
   * 
   * @param pAgentMessagingTools
   *          the agent messaging tools
   */
  public void setAgentMessagingTools(AgentMessagingTools pAgentMessagingTools) {
      mAgentMessagingTools = pAgentMessagingTools;
  }

  /**
   * Returns the Agent Messaging Tools object that is used to send Session
   * End Messages to the Agent Server
   * 
   * @return the agent messaging tools
   */
  public AgentMessagingTools getAgentMessagingTools() {
      return mAgentMessagingTools;
  }

  /**
   * Agent item descriptor name for the user you are using with the
   * Agent Server.
   */
  String mAgentItemDescriptorName;

  /**
   * Sets the agent item descriptor name for the user you are using with the
   * Agent Server.
   * 
   * @param pAgentItemDescriptorName
   *          descriptor name
   */
  public void setAgentItemDescriptorName(String pAgentItemDescriptorName) {
      mAgentItemDescriptorName = pAgentItemDescriptorName;
  }

  /**
   * Returns the agent item descriptor name for the user you are using with the
   * Agent Server.
   * 
   * @return the descriptor name
   */
  public String getAgentItemDescriptorName() {
      return mAgentItemDescriptorName;
  }

  /**
   * This is the descriptor name of the users item I.E. 'user' This is used when
   * sending the session end event.
   */
  String mInternalUserItemDescriptorName = "user";

  /**
   * Returns the descriptor name of the users item I.E. 'user' This is used when
   * sending the session end event.
   * 
   * @return item descriptor name
   */
  public String getInternalUserItemDescriptorName() {
      return mInternalUserItemDescriptorName;
  }

  /**
   * Sets the descriptor name of the users item I.E. 'user' This is used when
   * sending the session end event.
   * 
   * @param pInternalUserItemDescriptorName
   *          - user descriptor name
   */
  public void setInternalUserItemDescriptorName(String pInternalUserItemDescriptorName) {
      mInternalUserItemDescriptorName = pInternalUserItemDescriptorName;
  }

  /**
   * Repository which contains the users information (should not be null)
   */
  Repository mProfileRepository;

  /**
   * Sets the Repository which contains the users information (should not be
   * null)
   * 
   * @param pProfileRepository
   *          the ProfileRepository to set
   */
  public void setProfileRepository(Repository pProfileRepository) {
      mProfileRepository = pProfileRepository;
  }

  /**
   * Gets the Repository which contains the users information (should not be
   * null)
   * 
   * @return the ProfileRepository
   */
  public Repository getProfileRepository() {
      return mProfileRepository;
  }

  /**
   * Component path name to the Profile component
   */
  String mProfilePath;

  /**
   * Sets the profilePath.
   * 
   * @param pValue
   *          the profilePath to set
   */
  public void setProfilePath(String pValue) {
      mProfilePath = pValue;
      if (mProfilePath != null) {
        // The name is parsed once here rather than on every unbind. A null path clears it, so no
        // Profile is looked up and no session end event is ever sent.
        mProfileComponentName = ComponentName.getComponentName(mProfilePath);
      } else {
        mProfileComponentName = null;
      }
  }

  /**
   * Gets the profilePath.
   * 
   * @return the profilePath
   */
  public String getProfilePath() {
      return mProfilePath;
  }

  /**
   * Component path name to the SessionInfo component
   */
  String mSessionInfoPath;

  /**
   * Sets the sessionInfoPath.
   * 
   * @param pValue
   *          the sessionInfoPath to set
   */
  public void setSessionInfoPath(String pValue) {
      mSessionInfoPath = pValue;
      if (mSessionInfoPath != null) {
        // A null path clears the name, so no start time is recorded at bind and unbinds of
        // SessionNameContext elements send nothing.
        mSessionInfoComponentName = ComponentName.getComponentName(mSessionInfoPath);
      } else {
        mSessionInfoComponentName = null;
      }
  }

  /**
   * Component path name to the SessionInfo component
   * 
   * @return the sessionInfoPath
   */
  public String getSessionInfoPath() {
      return mSessionInfoPath;
  }

  /**
   * This returns the SessionInfo component from the NameContext Hierarchy in
   * the session
   * 
   * @param pNc
   *          The name context you want resolve from
   * @param pCreate
   *          whether the component should be created if it does not exist
   * @return the SessionInfo component, or null if no path is configured
   */
  private SessionInfo getSessionInfoComponent(NameContext pNc, boolean pCreate) {
      if (mSessionInfoComponentName != null) {
        // Nucleus is the root and the session context the starting point. At bind pCreate is true,
        // so SessionInfo is created; at unbind it is false, so only an existing one is found.
        NucleusNameResolver resolver = getNameResolverWithNucleusRoot(pNc, pCreate);
        resolver.setScopeName("session", true);
        SessionInfo sessionInfo = (SessionInfo) resolver
            .resolveName(mSessionInfoComponentName);
        return sessionInfo;
      } else {
        return null;
      }
  }

  /**
   * Called when an element is bound. If the element is a SessionNameContext,
   * the session start time is stored in the SessionInfo component.
   * 
   * @param pEvent
   *          - The NameContextBindingEvent which contains the
   *          SessionNameContext
   */
  public void nameContextElementBound(NameContextBindingEvent pEvent) {
      if (isEnabled() == false) {
        return;
      }
      Object element = pEvent.getElement();
      // Only session name contexts get a start time; every other bound element is ignored.
      if (!(element instanceof SessionNameContext)) {
        return;
      }
      NameContext nc = (NameContext) element;
      SessionInfo sessionInfo = getSessionInfoComponent(nc, true);
      if (sessionInfo != null) {
        if (isLoggingDebug()) {
          logDebug("SessionInfo located in this session:" + sessionInfo);
        }
        // This key must match the one read in nameContextElementPreUnbound. The value is
        // milliseconds since the epoch, later turned into a duration in seconds.
        sessionInfo.getSessionProperties().put("atg.agent.sessionstarttime",
            new Long(System.currentTimeMillis()));
      }
  }

  /**
   * Called after an element is unbound.
   * 
   * @param pEvent
   *          - The NameContextBindingEvent
   */
  public void nameContextElementUnbound(NameContextBindingEvent pEvent) {
      // We make no changes after a unbind happens
  }

  /**
   * 
   * @param pEvent
   *          - The NameContextBindingEvent which contains the
   *          SessionNameContext
   */
  public void nameContextElementPreBound(NameContextBindingEvent pEvent) {
      // We make no changes on PreBind
  }

  /**
   * 
   * @param pEvent
   *          - The NameContextBindingEvent which contains the SessionDataService
   */
  public void nameContextElementPreUnbound(NameContextBindingEvent pEvent) {
      // If we are NOT enabled, just quit
      if (isEnabled() == false) {
        return;
      }
      // If event's object is NOT a NameContext, just return
      Object element = pEvent.getElement();
      if (!(element instanceof NameContext)) {
        return;
      }

      // Get NameContext
      NameContext nc = (NameContext) element;

      // Get Profile -- the component path gave us the component name to search
      // on,
      // now we must find the component inside the Name Context
      Profile profile = null;
      // This runs before the element is unbound, so the Profile can still be resolved from the
      // context.
      NucleusNameResolver resolver = null;
      if (mProfileComponentName != null) {
        // pCreate is false so that a session that never made a Profile does not get one now;
        // profile then stays null and nothing is sent.
        resolver = getNameResolver(nc, false);
        profile = (Profile) resolver.resolveName(mProfileComponentName);
        if (isLoggingDebug()) {
          logDebug("Profile located in this session:" + profile);
        }
      }

      // Get profileID from profile object
      RepositoryItem profileItem = null;
      if (profile != null) {
        profileItem = profile.getDataSource();
      }

      // If there is no profile item, bail
      if (profileItem == null) {
        // No Profile component, or a Profile with no data source: no event is sent.
        return;
      }

      // If there was a profile but it was transient, bail
      if (profileItem.isTransient() == true) {
        // Transient items are not stored in the repository, so no event is sent for them.
        return;
      }

      // Get proper repository item and be sure that we are getting a
      // registered user
      // The profileItem may not implement RepositoryItemImpl so we cannot call
      // isInstance directly on it
      Repository repository = getProfileRepository();
      GSAItemDescriptor descr;
      try {
        // The descriptor name defaults to "user". The result is cast to GSAItemDescriptor without
        // a type check.
        descr = (GSAItemDescriptor) repository
            .getItemDescriptor(getInternalUserItemDescriptorName());
      } catch (RepositoryException e) {
        if (isLoggingError()) {
          logError(e.toString());
        }
        // When the descriptor cannot be read, the error is logged and no event is sent.
        return;
      }

      // Profile items that are not of the internal user descriptor are skipped without logging.
      if (descr.isInstance(profileItem)) {
        // Fill data-structure values
        long sessionstart = 0L;
        String sessionId = null;

        // A SessionDataService supplies its own creation time and id. Otherwise the start time
        // stored at bind is used.
        if (element instanceof SessionDataService) {
          SessionDataService sds = (SessionDataService) element;
          // If the session is not valid, return without sending any events
          if (sds.isValid() == false) {
            if (isLoggingDebug()) {
              logDebug("Session is not valid. Bailing out of sending event");
            }
            return;
          }
          sessionstart = sds.getCreationTime();
          sessionId = sds.getId();
        } else if (element instanceof SessionNameContext) {
          // pCreate is false because a SessionInfo created now would hold no start time.
          SessionInfo sessionInfo = getSessionInfoComponent(nc, false);
          if (sessionInfo == null) {
            if (isLoggingDebug()) {
              logDebug("SessionInfo couldn't be located. Session event will not be sent");
            }
            return;
          }
          if (isLoggingDebug()) {
            logDebug("SessionInfo located in this session:" + sessionInfo);
          }
          Long starttime = (Long) sessionInfo.getSessionProperties().get(
              "atg.agent.sessionstarttime");
          // The start time is absent when this service was disabled at bind or had no SessionInfo
          // path then.
          if (starttime == null) {
            if (isLoggingDebug()) {
              logDebug("No start time in session info object. bypassing send of event");
            }
            return;
          }

          sessionstart = starttime.longValue();
          // For a SessionNameContext, the binding name serves as the session id.
          sessionId = pEvent.getName();

        } else {
          if (isLoggingDebug()) {
            logDebug("Could not determine session information required for session end event");
          }
          return;
        }

        // Duration is in whole seconds, truncated. For example, a start of 1,000,000 ms and a
        // current time of 1,125,500 ms give 125. A start of 0 or less leaves the duration at 0.
        long duration = 0L;
        if (sessionstart > 0) {
          duration = (System.currentTimeMillis() - sessionstart) / 1000;
        }

        // Get parent organization ID, if one is available
        String parentOrgId = null;
        // The property value is cast to RepositoryItem. A profile with no parent organization
        // sends a null organization id.
        RepositoryItem parentOrg = (RepositoryItem) profileItem
            .getPropertyValue("parentOrganization");
        if (parentOrg != null) {
          parentOrgId = parentOrg.getRepositoryId();
        }
        // Send the message
        getAgentMessagingTools().sendSessionEndEvent(profileItem.getRepositoryId(),
            parentOrgId, sessionId, sessionstart, duration);
      }
  }

  /**
   * Returns a NucleusNameResolver for this service, branching out from the
   * given name context.
   */
  protected NucleusNameResolver getNameResolver(NameContext pNameContext) {
      // Defaults to resolving without creating components.
      return (getNameResolver(pNameContext, false));
  }

  /**
   * Returns a NucleusNameResolver for this service, branching out from the
   * given name context.
   */
  protected NucleusNameResolver getNameResolver(NameContext pNameContext,
                                                boolean pCreate) {
      // The given context is both the root and the starting point of resolution.
      return (new NucleusNameResolver(getNucleus(), pNameContext, pNameContext,
          pCreate));
  }

  /**
   * Returns a NucleusNameResolver for this service that uses the Nucleus as
   * its root, branching out from the given name context.
   */
  protected NucleusNameResolver getNameResolverWithNucleusRoot(NameContext pNameContext,
                                                               boolean pCreate) {
      // Unlike getNameResolver, absolute names here resolve from the Nucleus root.
      return (new NucleusNameResolver(getNucleus(), getNucleus(), pNameContext,
          pCreate));
  }

}
