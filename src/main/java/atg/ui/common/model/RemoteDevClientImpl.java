package atg.ui.common.model;

import atg.nucleus.Nucleus;
import atg.security.PasswordHasher;
import atg.security.PasswordHasher2;
import atg.security.proxy.UserSessionProxy;
import atg.ui.common.DevApp;
import atg.ui.hub.Hub;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;

/**
 * RemoteDevClientImpl is the impl for a client
 * talking to a server across RMI
 * 
 */
public class RemoteDevClientImpl 
  extends DevClientImpl 
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/RemoteDevClientImpl.java#2 $$Change: 768621 $";

  /**
   * Default wait between session checks in milliseconds: 60000 ms is one minute.
   */
  static final int SESSION_CHECK_DELAY = 60000;


  //---------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------

  public static final String CLIENT_VERSION_ID = "5.0";

  //---------------------------------------------------------------------
  // properties
  //---------------------------------------------------------------------

  // cached remote connection info
  String mHostname;
  /**
   * Kept so getClient(RemoteDevClientImpl) can open a new connection to the same host and port
   * with the same credentials. Hashing for login happens in getClient on each connection.
   */
  int mPort;
  String mUsername;
  String mPassword;
  String mCodebase;
  // The root classloader
  ClassLoader mClassLoader;
  // The delay between updates of this client's session
  int mSessionCheckDelay = SESSION_CHECK_DELAY;
  // The thread which checks the validity of the session
  SessionCheckingThread mSessionCheckingThread;

  //---------------------------------------------------------------------
  /**
   * Creates a DevClientImpl wrapper for the given session.
   * @param pSession Session to wrap.
   * @param pHostname server hostname
   * @param pPort server port
   * @param pUsername the authenticated user
   * @param pPassword not posted (but stored for reconnection)
   */
  public RemoteDevClientImpl
      (DevSession pSession, 
       String pHostname, int pPort, 
       String pUsername, String pPassword) 
    throws RemoteException
  {
      super(pSession);
      this.mHostname = pHostname;
      this.mPort = pPort;
      this.mUsername = pUsername;
      this.mPassword = pPassword;
      // Must be set before makeNewClassLoader, which reads it when no global Nucleus exists.
      this.mCodebase = pSession.getCodebase();
      makeNewClassLoader();
      // Started last, after every field the thread reads is set. It loops until dispose() sets its
      // stop flag.
      mSessionCheckingThread = new SessionCheckingThread();
      mSessionCheckingThread.setName("Session Checking");
      mSessionCheckingThread.start();
  }

  //---------------------------------------------------------------------
  /**
   * Connect to a remote atg.devtools.DevAgent and obtain a remote
   * version of DevClient.
   * @param rdc wrapper containing everything we need to talk
   * @return a DevClient which runs on the server side
   * @exception NotBoundException service not known in registry
   * @exception MalformedURLException syntax error in the URL
   */
  public static DevClient getClient
      (RemoteDevClientImpl rdc) 
        throws NotBoundException, MalformedURLException, 
        DevVersionMismatchException, DevSecurityException
  {
    return getClient
        (rdc.mHostname, rdc.mPort, 
         rdc.mUsername, rdc.mPassword);
  }

  //---------------------------------------------------------------------
  /**
   * Connect to a remote atg.devtools.DevAgent and obtain a remote
   * version of DevClient.
   * @param pHostname server hostname
   * @param pPort server port
   * @param pUsername the authenticated user
   * @param pPassword
   * @return a DevClient which runs on the server side
   * @exception NotBoundException service not known in registry
   * @exception MalformedURLException syntax error in the URL
   */
  public static DevClient getClient
      (String pHostname, int pPort, String pUsername, String pPassword) 
  throws NotBoundException, MalformedURLException, 
  DevVersionMismatchException, DevSecurityException
  {
    try {
      final String url = "rmi://" + pHostname + ":" + pPort + "/atg/devtools/DevAgent";
      DevAgent agent = (DevAgent) Naming.lookup(url);
      DevSession session = agent.createSession();
      try {
        // Setup the authentication if necessary
        if (!session.isAuthenticated()) {
          // Without both a username and a password, the session is used unauthenticated and no
          // exception is raised here.
          if (pUsername != null && pPassword != null) {
            PasswordHasher hasher = 
              session.getPasswordHasher();
            // A PasswordHasher2 hashes the password together with the username; the plain hasher
            // hashes the password alone.
            if (hasher instanceof PasswordHasher2) {
              session.authenticateUser
                (pUsername, 
                 ((PasswordHasher2) hasher).hashPasswordForLogin
                 (pUsername, pPassword), 
                 hasher.getPasswordHashKey(), CLIENT_VERSION_ID);
            }
            else {
              session.authenticateUser
                (pUsername, hasher.hashPasswordForLogin
                     (pPassword), 
                 hasher.getPasswordHashKey(), CLIENT_VERSION_ID);
            }
            // Records the session ID only after authenticateUser returned without throwing.
            UserSessionProxy.setClientSession(session.getId());
          }
        }
      } 
      catch (DevVersionMismatchException vex) {
        // The new session is invalidated before rethrowing, so a rejected login is not kept open
        // on the server.
        session.invalidate();
        throw vex;
      }
      catch (DevSecurityException sex) {
        session.invalidate();
        throw sex;
      }
      return new RemoteDevClientImpl
          (session, 
           pHostname, pPort, pUsername, pPassword);
    } catch (UnmarshalException ube) {
      // An UnmarshalException is reported as a version mismatch. Any other RemoteException,
      // including a failed lookup or session creation, becomes NotBoundException.
      throw new DevVersionMismatchException(ube.toString());
    } catch (RemoteException re) {
      throw new NotBoundException(re.toString());
    }
  }

  //---------------------------------------------------------------------
  /**
   * Get the username assigned to this client.
   * @return The usename assigned to this client.
   */
  public String getUserName() {
    return mUsername;
  }

  //---------------------------------------------------------------------
  /**
   * getClientName will return the client name.
   * @return the client name.
   */
  public String getClientName() {
    // User admin on host h, port 1099 gives "admin@h:1099".
    return mUsername + '@' + mHostname + ':' + mPort;
  }

  //---------------------------------------------------------------------
  /**
   * Returns the Nucleus classloader if one exists. 
   * @return The Nucleus classloader if one exists.
   */
  public ClassLoader getClassLoader () {
    return mClassLoader;
  }

  //---------------------------------------------------------------------
  /**
   * Sets up the root classloader: the Nucleus classloader when a global
   * Nucleus exists, otherwise a loader for the session's codebase.
   */
  public void makeNewClassLoader() {
    // With a global Nucleus, its loader is reused, falling back to this class's loader when it has
    // none.
    if (Nucleus.getGlobalNucleus() != null) {
      mClassLoader = Nucleus.getClassLoader();
      if (mClassLoader == null)
        mClassLoader = getClass().getClassLoader();
    }
    else {
      try {
        mClassLoader = new URLClassLoader
            (new URL[]{
              new URL(mCodebase), 
            }, 
             getClass().getClassLoader());
      }
      catch (MalformedURLException mue) {
        // A malformed codebase URL falls back to this class's loader instead of failing
        // construction.
        mClassLoader = getClass().getClassLoader();
      }
      // Installed as the Nucleus loader only when this client had to build one.
      Nucleus.setClassLoader(mClassLoader);
    }
  }

  //---------------------------------------------------------------------
  /**
   * Classload a new class into the remote classpath.
   * @param pClassName name of the class to load
   */
  public Class loadClass(String pClassName)
    throws ClassNotFoundException
  {
      return mClassLoader.loadClass(pClassName);
  }

  //---------------------------------------------------------------------
  /**
   * Look for a resource in the server classpath.
   * @param pResourceName The name of the resource to retrieve.
   */
  public URL getResource(String pResourceName) {
      return mClassLoader.getResource(pResourceName);
  }

  //---------------------------------------------------------------------
  /**
   * Look for a resource in the server classpath.
   * @param pResourceName The name of the resource to retrieve.
   */
  public InputStream getResourceAsStream(String pResourceName)
  {
      return mClassLoader.getResourceAsStream(pResourceName);
  }

  //---------------------------------------------------------------------
  /**
   * Dispose of this session. Signal our session checking thread
   * to stop.
   */
  public void dispose() {
    // The thread is not interrupted, so it exits after finishing its current sleep and check.
    mSessionCheckingThread.setStop(true);
  }

  //---------------------------------------------------------------------  
  /**
   * setSessionCheckDelay
   * @param pSessionCheckDelay The session check delay expressed in
   * milliseconds.
   */
  public void setSessionCheckDelay
      (int pSessionCheckDelay)
  {
    this.mSessionCheckDelay = pSessionCheckDelay;
    // The interrupt wakes a sleeping checker so the new delay applies at once. That interrupted
    // pass does not count as idle.
    if (mSessionCheckingThread != null)
      mSessionCheckingThread.interrupt();
  }

  //---------------------------------------------------------------------
  /**
   * getSessionCheckDelay
   * @return The session check delay expressed in milliseconds.
   */
  public int getSessionCheckDelay() {
    return mSessionCheckDelay;
  }

  /**
   * The SessionCheckingThread
   */
  class SessionCheckingThread 
      extends Thread
  {
    // The idle count until we disconnect the user due to inactivity.
    private static final int SESSION_MAX_IDLE_COUNT = 20;

    // Stop flag
    private boolean mStop = false;

    // Number of checks since the session was last marked active.
    private int mIdleCount = 0;

    //---------------------------------------------------------------------
    /**
     * @param pStop true to cause the thread to exit.
     */
    public void setStop (boolean pStop) {
      mStop = pStop;
    }

    //---------------------------------------------------------------------
    /**
     * run
     */
    public void run() {
      while (!mStop) {
        try {
          // An interrupt here skips the rest of this pass, including the idle increment.
          Thread.sleep(mSessionCheckDelay);
          // Counted before verify(), so a check whose verify fails still counts toward the idle
          // limit.
          mIdleCount ++;
          (getSession()).verify();
          // The activity flag is consumed here and reset, so each period needs fresh activity to
          // reset the count. With the defaults, 20 quiet checks at one minute each is about 20
          // minutes.
          if (Hub.isVerifySession()) {
            mIdleCount = 0;
            Hub.setVerifySession(false);
          }
          else if (mIdleCount == SESSION_MAX_IDLE_COUNT) {
            // Reached by an equality test, so the disconnect fires once, when the count reaches
            // 20, and not on the checks after that.
            // The application window is the hub or the developer tools' frame.
            DevApp.getGlobalApp().disconnectFromServer();
          }
        }
        catch (InterruptedException iex) {
        }
        catch (RemoteException rex) {
          // Only the first failure while the client is alive is reported. setAlive(false) keeps
          // later failed checks silent.
          if (RemoteDevClientImpl.this.isAlive()) {
            setAlive(false);
            handleRemoteException
              (new ConnectException
                   (DevApp.getResourceString
                    ("remoteDevClientImplVerificationFailed")));
          }
        }
      }
    }
   
  } //End of SessionCheckingThread
}
