/*
 * Holds one DevSession and forwards the DevClient session calls to it, turning the checked remote
 * and security exceptions into fallback results. A RemoteException goes to the inherited
 * handleRemoteException, while a DevSecurityException is dropped without notice. mAlive is set
 * true whenever a session is attached and false on close, dispose and a shutdown without restart.
 * No delegating method checks mAlive or mSession first, so a session must be attached before any
 * of them is used.
 */
package atg.ui.common.model;

import java.io.InputStream;
import java.net.URL;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The is an abstract base implementation of DevClient.
 * It contains generic functionality for managing a
 * connection to the server.
 *<P>
 * The implementation of a DevClient for a particular
 * type of UI is contained in a sub-implementation of this
 * class.
 */
public abstract class DevClientImpl 
extends BasicClientImpl
implements DevClient 
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/DevClientImpl.java#2 $$Change: 768621 $";

  ////////////////////////////////////////////////////////////////////////
  // constants
  ////////////////////////////////////////////////////////////////////////

  /** The path name of the agent's location within the name hierarchy */
  static final String DEV_AGENT_PATH = "/atg/devtools/DevAgent";

  ////////////////////////////////////////////////////////////////////////
  // fields
  ////////////////////////////////////////////////////////////////////////

  /** The connection session */
  DevSession mSession;

  /** Flag indicating whether the client is connected to the server */
  boolean mAlive;

  ////////////////////////////////////////////////////////////////////////
  // methods
  ////////////////////////////////////////////////////////////////////////

  /**
   * Default constructor
   */
  DevClientImpl() {
  }

  /** 
   * This constructor allows creation of a model using
   * an existing session.  This might be used in a case
   * where the user logs in once, then creates different
   * types of models for different panels.
   */
  public DevClientImpl(DevSession pSession) {
    // Goes through setSession so that a client built from an existing session starts out marked
    // alive.
    setSession(pSession);
  }

  /**
   * Return the session associated with the client.
   */
  public DevSession getSession() { return mSession; }

  /**
   * Set the session associated with this client.
   * Should be used with caution.
   */
  void setSession(DevSession pSession) {
    // Attaching a session always marks the client alive; apart from a direct setAlive call, this
    // is the only place here that sets the flag true.
    mSession = pSession;
    setAlive(true);
  }

  /**
   * Return access to the agent object managed by the connection
   */
  public Remote getAgent(String pName) { 
    try {
      // The session decides whether the lookup is allowed; on RemoteException or
      // DevSecurityException control falls through to return null, so callers must treat null as a
      // failed lookup.
      return (mSession.getAgent(pName));
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    catch (DevSecurityException exc) {}

    return null;
  }

  /**
   * Return access to the agent objects managed by the connection
   */
  public Remote[] getAgents(String[] pNames) {
    try {
      return (mSession.getAgents(pNames));
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    catch (DevSecurityException exc) {}

    // On failure returns an array of nulls as long as the request, e.g. three names give new
    // Remote[3] with every slot null, so callers indexing by position stay in bounds.
    return (new Remote[pNames.length]);
  }

  /**
   * Perform an orderly close of the model.  This includes
   * ending the remote session
   */
  public void close() {
    try {
      // The server session is ended first; if invalidate throws RemoteException, setAlive(false)
      // here is skipped, but dispose below clears the flag anyway.
      mSession.invalidate();
      setAlive(false);
    }
    catch (RemoteException exc) { }

    // Runs whether or not invalidation succeeded, so the client is always marked not alive.
    dispose();
  }

  /**
   * Detach any components as agent is ceasing to be used
   */
  public void dispose() {
    setAlive(false);
  }

  /** 
   * Send request to shut down application.  If restart is true,
   * the application server will be restarted.  Otherwise, it
   * will be shut down.
   */
  public void shutdown(boolean pRestart) {
    try {
      // The first argument is the session's immediate flag, always false here, so the server is
      // asked for a non-immediate shutdown.
      mSession.shutdown(false, pRestart);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    catch (DevSecurityException exc) {}
    
    // With a restart requested the client stays marked alive and keeps its session reference;
    // otherwise it is disposed.
    if (!pRestart)
      dispose();
  }
  
  /**
   * Set whether the client is connected to the server
   */
  public void setAlive(boolean pAlive) {
    mAlive = pAlive;
  }

  /**
   * Return a boolean indicating whether the client is connected to the server
   */
  public boolean isAlive() { return mAlive; }

  /**
   * Return a boolean indicating whether this is a DAF client
   */
  public boolean isDafMode () {
    // Starts false, so a failed remote call reports non-DAF mode once handleRemoteException has
    // run.
    boolean isDafMode = false;
    try {
      isDafMode = mSession.isDafMode ();
    } catch (RemoteException re) {
      handleRemoteException (re);
    }
    return (isDafMode);
  }

  ///////////////////////////////////////////////////////////////////////////////
  //
  // ClassLoader support.
  //
  ///////////////////////////////////////////////////////////////////////////////

  /**
   * Default implementation, allows clients to load classes
   * on their behalf and perform code introspection.  Clients
   * are required to use this for all class loading.
   */
  public Class loadClass(String pClassName) 
    throws ClassNotFoundException
  {
    // Class.forName resolves through the loader that defined DevClientImpl; any other loader takes
    // part only if a subclass overrides this.
    return Class.forName(pClassName);
  }
  
  /**
   * Default implementation, allows clients to load resources
   * on their behalf and perform code introspection.  Clients
   * are required to use this for all resource loading.
   */
  public URL getResource(String pResourceName) {
    // A leading slash makes Class.getResource treat the name as absolute from the classpath root
    // instead of relative to this object's package, e.g. "images/a.gif" becomes "/images/a.gif".
    if (!pResourceName.startsWith("/"))
      pResourceName = "/" + pResourceName;
    return getClass().getResource(pResourceName);
  }
  
  /**
   * Default implementation, allows clients to load resources
   * on their behalf and perform code introspection.  Clients
   * are required to use this for all resource loading.
   */
  public InputStream getResourceAsStream(String pResourceName) {
    if (!pResourceName.startsWith("/"))
      pResourceName = "/" + pResourceName;
    // Uses the same name normalization as getResource; the caller owns the returned stream, which
    // is null when nothing is found.
    return (getClass().getResourceAsStream(pResourceName));
  }

}
