/*
 * RMI service that creates tool sessions and keeps each session's name context in one
 * GenericContext keyed by session id. Sessions are built with this agent and read its
 * configuration (user authority, security domain, logger, trigger, version) through the getters.
 * registerSession and unregisterSession add and remove a session's context. createLocalSession
 * skips login by marking the session authenticated. shutdown optionally stops Nucleus, then ends
 * the JVM.
 */
package atg.ui.common.model;

import atg.naming.NameContext;
import atg.nucleus.GenericContext;
import atg.nucleus.GenericRMIService;
import atg.nucleus.MultiRootNameResolverFactory;
import atg.nucleus.ServiceException;
import atg.security.LoginUserAuthority;
import atg.security.SecurityDomain;

import java.rmi.RemoteException;

/**
 * The server side of DevAgent: opens the tools' sessions. Each session gets a name context of
 * its own, under this agent, for its session-scoped components. Configured with the user
 * authority sessions log in through, the security domain, and the session logger.
 */
public class DevAgentImpl extends GenericRMIService implements DevAgent {

  String mVersionId = RemoteDevClientImpl.CLIENT_VERSION_ID;
  LoginUserAuthority mUserAuthority;
  SecurityDomain mSecurityDomain;
  /**
   * Created eagerly so the getter returns a logger even when none is configured.
   */
  DevSessionLogger mSessionLogger = new DevSessionLogger();
  AuthenticationMessageTrigger mAuthenticationMessageTrigger;
  boolean mDafMode;
  MultiRootNameResolverFactory mNameResolverFactory;
  /** The name contexts of the open sessions, by session id */
  GenericContext mSessionContexts = new GenericContext();

  public DevAgentImpl() throws RemoteException {
    super();
  }

  /** The version a client must have to log in */
  public String getVersionId() { return mVersionId; }
  public void setVersionId(String pVersionId) { mVersionId = pVersionId; }

  public LoginUserAuthority getUserAuthority() { return mUserAuthority; }
  public void setUserAuthority(LoginUserAuthority pUserAuthority) { mUserAuthority = pUserAuthority; }

  public SecurityDomain getSecurityDomain() { return mSecurityDomain; }
  public void setSecurityDomain(SecurityDomain pSecurityDomain) { mSecurityDomain = pSecurityDomain; }

  public DevSessionLogger getSessionLogger() { return mSessionLogger; }
  public void setSessionLogger(DevSessionLogger pSessionLogger) { mSessionLogger = pSessionLogger; }

  public AuthenticationMessageTrigger getAuthenticationMessageTrigger() { return mAuthenticationMessageTrigger; }
  public void setAuthenticationMessageTrigger(AuthenticationMessageTrigger pTrigger) { mAuthenticationMessageTrigger = pTrigger; }

  /** True when the server runs the application framework only */
  public boolean isDafMode() { return mDafMode; }
  public void setDafMode(boolean pDafMode) { mDafMode = pDafMode; }

  /** The factory of the name resolvers sessions look agents up with */
  public synchronized MultiRootNameResolverFactory getNameResolverFactory() {
    // Built from the current Nucleus on the first call and reused afterwards. The method is
    // synchronized so that two concurrent first callers don't each build one.
    if (mNameResolverFactory == null)
      mNameResolverFactory = new MultiRootNameResolverFactory(getNucleus());
    return mNameResolverFactory;
  }

  public void doStartService() throws ServiceException {
    // Only a warning: the service still starts without an authority.
    if (getUserAuthority() == null && isLoggingWarning())
      logWarning("No userAuthority: no one can log in to the tools' sessions");
  }

  /** A new session, not yet authenticated */
  public DevSession createSession() throws RemoteException {
    return new DevSessionImpl(this);
  }

  /** A session for a client in this process, authenticated as it is */
  public DevSession createLocalSession() {
    try {
      // Building a session can throw RemoteException because it is a remote object. Here that
      // exception is rethrown unchecked, since a local caller has no remote failure to handle.
      DevSessionImpl session = new DevSessionImpl(this);
      // Set directly, so no user authority or password is consulted for a local client.
      session.setAuthenticated(true);
      return session;
    }
    catch (RemoteException exc) {
      throw new IllegalStateException("Can't create a local session: " + exc);
    }
  }

  /** Gives pSession its own name context */
  public NameContext registerSession(DevSessionImpl pSession) {
    GenericContext context = new GenericContext();
    // Keyed by the session's id, so unregisterSession must see the same id to remove the context.
    mSessionContexts.putElement(pSession.getId(), context);
    return context;
  }

  public void unregisterSession(DevSessionImpl pSession) {
    mSessionContexts.removeElement(pSession.getId());
  }

  /**
   * Stops the server on a session's request. A restart needs the process to be started again
   * by whatever started it, so both stop Nucleus and end the process; pImmediate skips the
   * orderly stop of the components.
   */
  public void shutdown(boolean pImmediate, boolean pRestart) {
    if (isLoggingInfo())
      logInfo((pRestart ? "Restart" : "Shutdown") + " requested by a tools session");
    // With pImmediate, or outside Nucleus, no component is stopped. A ServiceException from the
    // orderly stop is only logged, and the exit still follows.
    if (!pImmediate && getNucleus() != null) {
      try {
        getNucleus().stopService();
      }
      catch (ServiceException exc) {
        if (isLoggingError())
          logError(exc);
      }
    }
    // The exit status is 3 for a restart and 0 for a shutdown, which is how the process that
    // started the server can tell the two apart.
    System.exit(pRestart ? 3 : 0);
  }
}
