/*
 * Server-side RMI session: each instance registers itself with a DevAgentImpl and gets a session
 * name context plus a name resolver that maps the session and global scopes to contexts. A client
 * authenticates through the agent's user authority; after that, getAgent resolves component names
 * and returns them wrapped by UserSessionProxy. An ExpirationThread started by the constructor
 * expires the session once no verify call has come within the expiration delay. invalidate is the
 * one teardown path, reached from explicit calls, shutdown, remote-exception handling, expiry and
 * finalization, and listeners are notified only once.
 */
package atg.ui.common.model;

import atg.core.net.RegisteringUnicastRemoteObject;
import atg.naming.NameContext;
import atg.nucleus.MultiRootNameResolverFactory;
import atg.nucleus.Nucleus;
import atg.nucleus.ResolveNameHelperImpl;
import atg.nucleus.ScopeManager;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameResolver;
import atg.security.LoginUserAuthority;
import atg.security.PasswordHasher;
import atg.security.SecurityDomain;
import atg.security.User;
import atg.security.proxy.UserSessionProxy;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.event.DevSessionEvent;
import atg.ui.common.event.DevSessionEventSource;
import atg.ui.common.event.DevSessionListener;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteRef;
import java.rmi.server.ServerNotActiveException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 *   A remote session object which allows establishment of user-specific 
 * resources.  The session object is the primary entity created and managed,
 * on a per-user basis, by the session agent.  A clients interaction 
 * with the DAS typically begins with establishing a session, and authenticating
 * with the server.
 *<P>
 *The DAS maintains a server-side session to associate clients with their 
 * session-scoped resources (objects.)  
 *<P>
 * This session object currently is managed on a session basis.  That is 
 * after an interval during which the session goes
 * unused by a client, the session is automatically removed on 
 * the server.
 *<P>
 * Currently, the client is responsible for periodically verifying
 * their session to ensure it is still valid if it is to remain active 
 * in the server.
 */
public class DevSessionImpl 
extends RegisteringUnicastRemoteObject
implements DevSession, DevSessionEventSource
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/DevSessionImpl.java#4 $$Change: 788278 $";

  //-----------------------------------------------------------------------------
  // STATIC MEMBERS 
  //-----------------------------------------------------------------------------
  
  /** Resource bundle for model subsystem resources */
  static DevResourceBundle sResources = DevResourceBundle.getBundle ("atg.ui.common.model.ModelResources");

  /** 
   * Constant value to identify DevSessionImpl in session context.
   */

  static final String SESSION_CONTEXT_NAME = "DevSession";

  /**
   * Constant values to identify scopes in resolving names
   */
  static final String SESSION_SCOPE = "session";
  static final String GLOBAL_SCOPE = "global";

  static final String[] SCOPE_NAMES = { SESSION_SCOPE, GLOBAL_SCOPE };

  /**
   * Number of milliseconds before expired sessions implicitly get invalidated.
   */
  static final int EXPIRATION_DELAY = 900000;

  /**
   * Number of milliseconds between which expirations are checked.
   */
  static final int EXPIRATION_CHECK_INTERVAL = 45000;

  //-----------------------------------------------------------------------------
  // MEMBERS 
  //-----------------------------------------------------------------------------
  
  /**
   * The name of the user authenticated for this session.
   */
  protected String mUserName;

  /**
   * The server-wide agent object with which this session was associated.
   */
  protected DevAgentImpl mAgent;

  /**
   * A simple flag indicating whether the user has been authenticated (as 
   * logged-in)
   */

  protected boolean mAuthenticated = false;

  /**
   * A static variable used to create session names sequentially.
   */
  static int sNameCounter = 0;

  /**
   * A string indicating the (session) name for this object.
   */
  String mId;

  /**
   * A flag indicating whether this session is still valid.
   */
  protected boolean mValid;

  /** The collection of DevSessionListeners */
  protected Vector mDevSessionListeners;

  /**
   * The name resolver for this session
   */
  protected ComponentNameResolver mResolver;

  /** 
   * The name context associated with this session
   */
  protected NameContext mSessionContext;
  /** The user connected to this session */
  protected User mUser;

  /** The server-wide user authority associated with this session */
  protected LoginUserAuthority mUserAuthority;

  /**
   * The (server-wide) security domain associated with this session.
   */
  protected SecurityDomain mSecurityDomain;

  /**
   * Caches whether the associated agent instance is running in DAF mode.
   */
  protected boolean mIsDafMode;

  /**
   * Thread used to expire sessions
   */
  ExpirationThread mExpirationThread;

  /**
   * The time of last verification of this session.
   */
  long mLastVerification;

  //-----------------------------------------------------------------------------
  // METHODS 
  //-----------------------------------------------------------------------------
  
  //-----------------------------------
  /** 
   * Creates a per-user session instance for UI Clients.
   *<P>
   * @param pAgent The server-wide agent object responsible for this session.
   */
  public DevSessionImpl (DevAgentImpl pAgent) 
    throws RemoteException
  {
    super();
    // Valid from the start, so the first invalidate or expire performs the full teardown.
    mValid = true;
    mDevSessionListeners = new Vector ();

    // Ids come from a class-wide counter: the first session gets "_1", the second "_2"; the char
    // '_' is concatenated because the other operand is a String.
    mId = '_' + String.valueOf (++sNameCounter);

    mAgent = pAgent;

    // Read once and cached, so later isDafMode calls reflect the agent's state when the session
    // was built.
    mIsDafMode = pAgent.isDafMode ();
    // The agent hands back this session's own name context, and the session stores itself there
    // under SESSION_CONTEXT_NAME so session-scoped lookups can reach it.
    mSessionContext = mAgent.registerSession (this);
    mSessionContext.putElement (SESSION_CONTEXT_NAME, this);

    // ...and then, of course, the resolver
    Nucleus nucleus = mAgent.getNucleus ();
    // The nucleus serves as the global context and the registered context as the session context;
    // DevSessionResolveNameHelper.getRootContextForScope uses these two.
    DevSessionResolveNameHelper resolveNameHelper =
      new DevSessionResolveNameHelper 
	(pAgent.getNameResolverFactory (), nucleus, mSessionContext);
    // Every name passed to getAgent is resolved through this resolver.
    mResolver = pAgent.getNameResolverFactory ().getNameResolver 
      (resolveNameHelper, null, true);
    // Both are shared objects taken from the agent; a null authority makes getPasswordHasher
    // return null and every authentication fail.
    mUserAuthority = pAgent.getUserAuthority ();
    mSecurityDomain = pAgent.getSecurityDomain ();

    // Stamps the current time before the expiration thread starts; left at zero, the first check
    // would find the session long overdue and expire it at once.
    verify ();

    // Start expiration thread
    mExpirationThread = new ExpirationThread ();
    mExpirationThread.setName ("Session Expiration Checker");
    // One checker thread per session; it runs until terminate is called and then stops at its next
    // wake-up.
    mExpirationThread.start ();
  }

  /**
   * Method to ensure a session is invalidated if it is garbage collected.
   *<p>
   * Promotes cleanup of dead sessions, and allows GC to remove the last
   *  references to this session, without explicit invalidation.
   */
  public void finalize () {
    // Tears down a session that is still valid when the object is collected; expire does nothing
    // if invalidate already ran.
    expire ();
  }

  /**
   * Sets the authentication status of the session to the passed-in value.
   */

  public void setAuthenticated(boolean flag) {
    // Changes only the flag; mUserName and mUser are left as they are.
    mAuthenticated = flag;
  }

  /** 
   * Returns the login name of the authenticated user for this session.  If
   * not yet authenticated, answers null.
   */
  public String getUserName(){
    return mUserName;
  }

  /**
   * Returns a boolean indicating whether the associated agent instance was
   * running in DAF mode at the time the session was initialized.
   */
  public boolean isDafMode () {
    return (mIsDafMode);
  }

  //-----------------------------------
  /**
   * Method to retrieve a PasswordHasher to be used to obfuscate
   *passwords.
   */
  public PasswordHasher getPasswordHasher(){
    // With no user authority there is no hasher, and the interface lets callers receive null.
    if(mUserAuthority == null) {
      return null;
    }
    return mUserAuthority.getPasswordHasher();
  }

  /**
   * Authenticate the user using the supplied username and hashed password.
   *<p>
   * This method checks the ATG user for a specified username and password by 
   * delegating
   * to the user authority obtained from the agent.
   *
   * @param pUserName The name of the user.
   * @param pPasswordHash The hashed password.
   * @param pHashKey The value used to do the password hash, 
   * this value is passed to the user authority if it does hashing.
   * @param pVersionId The client's version id, which must match the agent's.
   */

  public void authenticateUser(String pUserName,
                               String pPasswordHash,
                               Object pHashKey,
                               String pVersionId)
    throws DevSecurityException, DevVersionMismatchException
    {
    // Test Version ID
    if(!pVersionId.equals(mAgent.getVersionId()))
      throw new DevVersionMismatchException();

    // Placeholder used in log entries and notifications when getClientHost throws
    // ServerNotActiveException.
    String clientHost = "<unknown>";
    try {
      clientHost = getClientHost();
    } catch (ServerNotActiveException e) {}
     
    // A new user needs to be allocated
    mUser = new User();
    
    // Without a user authority no login is possible, so the attempt fails with a
    // DevSecurityException that carries no message.
    if(mUserAuthority == null) {
      throw new DevSecurityException();
    }
    
    // The freshly created mUser is handed to the authority; on failure the attempt is logged with
    // the client host, the optional trigger is told, and the caller gets a DevSecurityException.
    if(!mUserAuthority.login(mUser, pUserName, pPasswordHash, pHashKey)){
      mAgent.getSessionLogger().logAuthenticationFailed(pUserName, clientHost);

      // Send a notification if a trigger is configured
      if (mAgent.getAuthenticationMessageTrigger () != null) {
        mAgent.getAuthenticationMessageTrigger ().
          sendAuthenticationFailureMessage (pUserName, clientHost);
      }

      throw new DevSecurityException();
    }
    
    // Send a notification if a trigger is configured
    if (mAgent.getAuthenticationMessageTrigger () != null) {
      mAgent.getAuthenticationMessageTrigger ().
        sendAuthenticationSuccessMessage (pUserName, clientHost);
    }

    // Store some literal state, and notify of activation
    mAuthenticated = true;
    // The flag and name are set only after a successful login, so getUserName stays null until
    // authentication succeeds.
    mUserName = pUserName;
    mAgent.getSessionLogger().logAuthentication(pUserName, clientHost);
    // Links this session id to the logged-in user in UserSessionProxy; invalidate removes the link
    // under the same id.
    UserSessionProxy.registerServerSession(getId(), mUser);
  }

  ///////////////////////////////////////////////////////////////////////////
  //// Session Management Methods
  ///////////////////////////////////////////////////////////////////////////

  //-----------------------------------
  /**
   * Returns a string identifying this session.
   */
  public String getId() {
    return mId;
  }

  //-----------------------------------
  /**
   * Returns a boolean indicating whether the authentication status of the
   * session is positive.
   */
  public boolean isAuthenticated() {
    return mAuthenticated;
  }

  //-----------------------------------
  /**
   * Returns a boolean indicating whether the session is still active.
   */
  public boolean isValid() {
    return mValid;
  }

  /**
   * Method used to explicitly invalidate the session.
   *<P>
   * Once invoked, listeners are notified and the session is
   * unregistered from the agent.
   */
  public void invalidate() {
    // Stop thread
    mExpirationThread.terminate ();

    // Remove this session's user
    UserSessionProxy.unregisterServerSession(getId());

    // Allow only one invalidation
    if (mValid) {
      // The thread stop and proxy unregistration above run on every call, but this block runs
      // once: listeners are told first, then the agent drops the session and mValid becomes false.
      fireSessionInvalidated (new DevSessionEvent (this, 0));
      mAgent.unregisterSession (this);
      mValid = false;
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  //// Service Methods
  ///////////////////////////////////////////////////////////////////////////

  //-----------------------------------
  /**
   * A method to retrieve an agent instance by name
   * Only authenticated requests will be satisfied.
   *
   * @param agentName The name of the agent to be returned
   * @return Remote proxy to the named agent.
   */

  public Remote getAgent(String agentName) throws RemoteException, DevSecurityException
  {
    // Only an authenticated session may resolve agents; the error message names the requested
    // agent.
    if(!mAuthenticated){
      Object[] path = new Object[] {agentName};
      throw new DevSecurityException(MessageFormat.format      
        (sResources.getString
          ("devSessionImplUnauthorizedAttempt"),
           path));
    }
  	    
    // The name goes through the session resolver, so session-scoped components as well as global
    // ones can be reached; the result is cast to Remote and wrapped by UserSessionProxy.
    Remote agent = (Remote)mResolver.resolveName(agentName);
    return UserSessionProxy.createProxy(agent);
  }

  //-----------------------------------
  /**
   * A method to retrieve one or more agent objects
   *
   * @param agentNames Array of agent names
   * @return Array of Remote proxies for the named agent objects.
   */
  
  public Remote[] getAgents(String[] agentNames) 
    throws RemoteException, DevSecurityException
  {
    // Filled in request order; the first unauthorized lookup throws, so no partial array is ever
    // returned.
    Remote[] agents = 
      new Remote[agentNames.length];
    for (int i = 0; i < agentNames.length; i++) {
      agents[i] = getAgent(agentNames[i]);
    }
    
    return agents;
  }
  
  public User getUser() {
    return mUser;
  }

  public SecurityDomain getSecurityDomain () {
    return (mSecurityDomain);
  }

  //-----------------------------------
  /**
   * Cause a shutdown of the ATG environment.
   *<p>
   * @param immediate A boolean indicating whether the ATG environment should
   * immediately shutdown.
   * @param restart A boolean indicating whether the ATG environment should
   * be restarted.
   */
  public void shutdown (boolean immediate, boolean restart) 
    throws DevSecurityException 
  {
    // Always cause shutdown of this client
    invalidate ();

    // invalidate has already run, so even a refused request ends this session; invalidate does not
    // clear mAuthenticated, so a logged-in caller still passes this check.
    if(!mAuthenticated){
      throw new DevSecurityException
        (sResources.getString
          ("devSessionImplUnauthorizedShutdown"));
    }

    // The agent performs the server shutdown, with both flags passed through unchanged.
    mAgent.shutdown (immediate, restart);
  }

  //-----------------------------------
  /**
   * Method to ensure a session is maintained if it is invoked by the client.
   *<P>
   * The User interface should take care to invoke this method period 
   * during which the session is being used by a client.
   */
  public void verify() {
    // Pushes back expiry: the expiration thread compares the current time with this stamp plus
    // EXPIRATION_DELAY.
    mLastVerification = System.currentTimeMillis ();
  }

  /**
   * Return the value of the java.rmi.server.codebase system property
   * in which this server runs.
   */

  public String getCodebase()
    {
      // Null when the property is not set in the server's JVM.
      return System.getProperty("java.rmi.server.codebase");
    }

  ////////////////////////////////////////////////////////////////////////
  // event source methods
  ////////////////////////////////////////////////////////////////////////

  /**
   * Adds a DevSessionListener.
   * 
   * @param l The DevSessionListener
   */

  public void addDevSessionListener(DevSessionListener l){
    // Adding the same listener twice has no effect, so each listener is notified once per
    // invalidation.
    if(!mDevSessionListeners.contains(l)){
      mDevSessionListeners.addElement(l);
    }
  }

  /**
   * Removes a DevSessionListener 
   *
   * @param l The DevSessionListener
   */  
  public void removeDevSessionListener(DevSessionListener l){
    mDevSessionListeners.removeElement(l);
  }

  /**
   * Fire session invalidated event.
   */

  protected void fireSessionInvalidated(DevSessionEvent evt) {
    // Listeners are called in the order they were added, on whichever thread invalidates the
    // session.
    Enumeration e = mDevSessionListeners.elements();
    while (e.hasMoreElements ()) {
      DevSessionListener l = (DevSessionListener)e.nextElement ();
      l.sessionInvalidated(evt);
    }
  }

  ////////////////////////////////////////////////////////////////////////
  // exception handling
  ////////////////////////////////////////////////////////////////////////

  /**
   * Handle a RemoteException generally.  This currently invalidates
   * the session.
   */
  public void handleRemoteException (RemoteException pRemoteException) {
    // Any remote failure reported here ends this session.
    invalidate ();
  }


  /**
   * Explicitly expire this session.
   * The session becomes invalidated if it is still valid.
   */
  public void expire () {
    // An already invalid session is left alone, so thread termination and unregistration are not
    // repeated.
    if (!mValid) {
      return;
    }
    else {
      invalidate ();
    }
  }

  /**
   * Returns the remote reference of this object.
   */
  public RemoteRef getRef() {
    return super.getRef();
  }

  ////////////////////////////////////////////////////////////////////////
  // Inner classes
  ////////////////////////////////////////////////////////////////////////

  class ExpirationThread extends Thread {

    /** Flag indicating whether the thread is running. */
    private boolean mRunning;

    /**
     * Thread body.  This thread occasionally checks the last verification
     * time, and if the time has exceeded the threshold, expires this session.
     */
    public void run () {
      mRunning = true;

      while (mRunning) {
        try {
          // Sleeps first, so the earliest check comes EXPIRATION_CHECK_INTERVAL (45000 ms) after
          // start; an interrupt only starts the next sleep.
          Thread.sleep (EXPIRATION_CHECK_INTERVAL);

          // Checked again after waking, so a terminate call during the sleep ends the thread
          // without expiring the session.
          if (mRunning) {
            // EXPIRATION_DELAY is 900000 ms (15 minutes) and checks run every 45000 ms, so a
            // session last verified at time T expires at the first check after T + 900000, between
            // 15 and about 15.75 minutes of idleness; expire calls invalidate, which terminates
            // this thread.
            if (System.currentTimeMillis() > mLastVerification + EXPIRATION_DELAY) {
              expire ();
            }
          }
        }
        catch (InterruptedException exc) {}
      }
    }

    public void terminate () {
      // Only clears the flag; the thread notices it after its current sleep, up to 45000 ms later.
      mRunning = false;
    }
  }

  /**
   * A ResolveNameHelper for use by the framework
   *  within a lifecycle.
   *<p>
   * In particular, the helper answers the global scope as the globalNameContext,
   * the session scope as the sessionNameContext, and looks any others up
   * in its cache.
   */
  class DevSessionResolveNameHelper extends ResolveNameHelperImpl {
    //-------------------------------------
    /** NameContext for global scope */
    NameContext mGlobalNameContext;

    //-------------------------------------
    /** NameContext for session scope */
    NameContext mSessionNameContext;

    //--------------------------------------------------
    /**
     * Create an instance with the specified name resolver factory,
     * global name context, and session name context.
     **/
    DevSessionResolveNameHelper
      (MultiRootNameResolverFactory pFactory,
       NameContext pGlobalNameContext,
       NameContext pSessionNameContext) {
      super(pFactory);

      mGlobalNameContext = pGlobalNameContext;
      mSessionNameContext = pSessionNameContext;
    }

    //--------------------------------------------------
    /**
     * Return the root context for the scope of
     * the specified ScopeManager.
     * @param pScopeManager the ScopeManager
     * @return the root context for the scope of the specified
     * ScopeManager
     **/
    public NameContext getRootContextForScope
      (ScopeManager pScopeManager) {
      // The global and session scopes map straight to the constructor's contexts, e.g. a manager
      // of the "session" scope gets this session's context; any other scope name falls back to the
      // cached map.
      String strScopeName = pScopeManager.getManagedScopeName();
      NameContext ncResult = null;
      
      // Ensure this is a known scope
      if (GLOBAL_SCOPE.equals (strScopeName)) {
        ncResult = mGlobalNameContext;
      }
      else if (SESSION_SCOPE.equals (strScopeName)) {
        ncResult = mSessionNameContext;
      }

      // If we didn't find a context, check the cache
      if (ncResult == null) {
        ncResult = getCachedRootContextForScope
          (pScopeManager.getManagedScopeName());
      }
      
      return ncResult;
    }

    public ComponentName getContextNamePath() {
      return null;
    }

    public boolean shouldCacheNameResolverForScope(String pScopeName) {
      // Resolvers are cached for every scope name.
      return (true);
    }

    public NameContext getRootContextForScope(String pScopeName) {
      // Unlike the ScopeManager overload, this one does not treat the global and session scopes
      // specially; it only reads the map from getScopeNameToNameContext.
      return (NameContext)getScopeNameToNameContext().get(pScopeName);
    }
    
    public NameContext getCachedRootContextForScope(String pScopeName) {
      // Same map lookup as the String overload of getRootContextForScope.
      return (NameContext)getScopeNameToNameContext().get(pScopeName);
    }
  }

}
