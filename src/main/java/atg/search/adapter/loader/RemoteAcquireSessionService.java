package atg.search.adapter.loader;

import atg.nucleus.GenericRMIService;
import atg.search.core.SynchronizationCallback;
import atg.search.index.IndexInfo;
import atg.server.rmi.RmiServer;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * RMI service that gives remote callers access to registered
 * AcquireSessions by their session id.
 */
public class RemoteAcquireSessionService extends GenericRMIService implements RemoteAcquireSession {

  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/RemoteAcquireSessionService.java#2 $$Change: 768669 $";

  //-------------------------------------
  Map<String, AcquireSession> mSessionIdToAcquireSessionMap = Collections.synchronizedMap(new HashMap<String, AcquireSession>());

  //-------------------------------------
  private final SecureRandom mSessionIdRandom = new SecureRandom();

  //-------------------------------------
  // Property: RmiServer
  //-------------------------------------
  RmiServer mRmiServer;

  /**
   * Set the RmiServer which will host an RMI interface to 
   * use the service.
   */
  public synchronized void setRmiServer(RmiServer pRmiServer)
  {
    // Replaces any server resolved lazily; the setter and getter share the instance lock.
    mRmiServer = pRmiServer;
  }

  /**
   * Get the RmiServer which will host an RMI interface.
   */
  public synchronized RmiServer getRmiServer()
  {
    // Resolved on first use and cached. If the name does not resolve, the field stays null and the
    // next call tries again.
    if (mRmiServer == null) {
      mRmiServer = (RmiServer) resolveName("/atg/dynamo/server/RmiServer");
    }

    return mRmiServer;
  }

  // -------------------------------------
  /**
   * Constructor only throws remote exception for
   * RMI signature happiness.
   */
  public RemoteAcquireSessionService()
    throws java.rmi.RemoteException
  {
  }

  //-------------------------------------
  /**
   * During the time an AcquireSession is active it should 
   * be registered. An id is returned, this id will need to be passed
   * to the remote users.
   * 
   * return string id for future reference
   */
  public String registerAcquireSession(AcquireSession pAcquireSession)
  {
    // Generate an ID for the acquire session
    synchronized (mSessionIdToAcquireSessionMap) {
      // Locking on the synchronized map uses the same lock as its own methods, so the containsKey
      // check and the put act as one step and two registrations never share an id.
      String id;
      // Loops only on a collision with a live id, which with 128 random bits practically never
      // happens.
      do {
        id = generateSessionId();
      } while (mSessionIdToAcquireSessionMap.containsKey(id));
      mSessionIdToAcquireSessionMap.put(id, pAcquireSession);
      return id;
    }
  }

  //-------------------------------------
  /**
   * Returns a new random session id as a hex string.
   */
  private String generateSessionId()
  {
    // Sixteen random bytes from SecureRandom give 128 bits, written as 32 lowercase hex
    // characters.
    byte[] bytes = new byte[16];
    mSessionIdRandom.nextBytes(bytes);
    StringBuilder sb = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) {
      // The mask drops the sign extension of negative bytes: for b = 0xA3 (-93), (b >> 4) & 0xF is
      // 10 and b & 0xF is 3, giving "a3".
      sb.append(Character.forDigit((b >> 4) & 0xF, 16));
      sb.append(Character.forDigit(b & 0xF, 16));
    }
    return sb.toString();
  }

  //-------------------------------------
  /**
   * Remove session from map
   */
  public void deregisterAcquireSession(String pAcquireSessionId)
  {
    // Removing an unknown id does nothing; afterwards, every remote call with this id finds no
    // session.
    mSessionIdToAcquireSessionMap.remove(pAcquireSessionId);
  }

  //-------------------------------------
  /**
   * Return Acquire Session by ID
   */
  public AcquireSession getAcquireSessionById(String pAcquireSessionId)
  {
    // Returns null for an id that was never registered or has already been deregistered.
    return mSessionIdToAcquireSessionMap.get(pAcquireSessionId);
  }
  
  // -------------------------------------
  /**
   * Notify of a change in session status.
   *
   * @param pStatus - The new status.
   * @param pSessionId UID of proxied object
   */
  public void notify(AcquireSessionStatus pStatus, String pSessionId)
    throws java.rmi.RemoteException
  {
    // The id must name a registered session. This method and every one below use the lookup result
    // without a check, so an unknown id fails with a NullPointerException on the server.
    AcquireSession sess = getAcquireSessionById(pSessionId);
    sess.notify(pStatus);
  }

  /**
   * Process a command.
   *
   * @param pLoaderCommand - The command to process.
   * @param pSessionId UID of proxied object
   * @return the response to allow for the exchange of information between the
   *   caller and the AcquireSession.
   */
  public LoaderCommandResponse processCommand(LoaderCommand pLoaderCommand, String pSessionId)
    throws java.rmi.RemoteException
  {
    AcquireSession sess = getAcquireSessionById(pSessionId);
    return sess.processCommand(pLoaderCommand);
  }

  /**
   * Determines the status of the current session.
   *
   * @param pSessionId UID of proxied object
   * @return the status of the current session.
   */
  public AcquireSessionStatus getStatus(String pSessionId)
    throws java.rmi.RemoteException
  {
    AcquireSession sess = getAcquireSessionById(pSessionId);
    return sess.getStatus();
  }

  /**
   * Determines the mode of the session.
   *
   * @param pSessionId UID of proxied object
   * @return the mode of the session.
   */
  public AcquireSessionMode getMode(String pSessionId)
    throws java.rmi.RemoteException
  {
    AcquireSession sess = getAcquireSessionById(pSessionId);
    return sess.getMode();
  }

  /**
   * Returns the id of the content source that is associated with this
   * session.
   *
   * @param pSessionId UID of proxied object
   * @return the id of the content source that is associated with this
   *   session.
   */
  public String getContentSourceId(String pSessionId)
    throws java.rmi.RemoteException
  {
    AcquireSession sess = getAcquireSessionById(pSessionId);
    return sess.getContentSourceId();
  }

  /**
   * @return the customizationItemInfoId
   */
  public String getCustomizationItemInfoId(String pSessionId)
    throws java.rmi.RemoteException
  {
    AcquireSession sess = getAcquireSessionById(pSessionId);
    return sess.getCustomizationItemInfoId();
  }

  /**
   * Return the id of the project.
   *
   * @param pSessionId UID of proxied object
   * @return the id of the project.
   */
  public String getProjectId(String pSessionId)
    throws java.rmi.RemoteException
  {
    AcquireSession sess = getAcquireSessionById(pSessionId);
    return sess.getProjectId();
  }

  /**
   * Return the id of the current index id of the project.
   *
   * @param pSessionId UID of proxied object
   * @return the id of the current index id of the project.
   */
  public String getProjectsCurrentIndexId(String pSessionId)
    throws java.rmi.RemoteException
  {
    AcquireSession sess = getAcquireSessionById(pSessionId);
    return sess.getProjectsCurrentIndexId();
  }

  /**
   * Return the newIndexId in the case where the new index has not been
   * committed yet.   In the case where the index has been committed,
   * then the current index id and the new index id are the same.
   *
   * @param pSessionId UID of proxied object
   * @return the newIndexId.
   */
  public String getNewIndexId(String pSessionId)
    throws java.rmi.RemoteException
  {
    AcquireSession sess = getAcquireSessionById(pSessionId);
    return sess.getNewIndexId();
  }

  /**
   * Set a callback to be notified when the acquire session has completed
   *
   * @param pCallback - The callback
   * @param pSessionId UID of proxied object
   */
  public void addSynchronizationCallback(SynchronizationCallback pCallback, String pSessionId)
    throws java.rmi.RemoteException
  {
    // This will not work.
    throw new RuntimeException("Not supported for remote proxies.");
  }


  /**
   * Associate some application specific data with this session.
   *
   * @param pKey - string key to reference this data
   * @param pValue - application specific data
   * @param pSessionId UID of proxied object
   */
  public void setAttribute(String pKey, Object pValue, String pSessionId)
    throws java.rmi.RemoteException
  {
    AcquireSession sess = getAcquireSessionById(pSessionId);
    sess.setAttribute(pKey, pValue);
    }

  /**
   * Return the data stored with an associated string key.
   *
   * @param pKey - string key to reference data associated with this session.
   * @param pSessionId UID of proxied object
   * @return - associated data
   */
  public Object getAttribute(String pKey, String pSessionId)
    throws java.rmi.RemoteException
  {
    AcquireSession sess = getAcquireSessionById(pSessionId);
    return sess.getAttribute(pKey);
  }

  /**
   * Returns the indexId of the most recently added, or if it has
   * already been committed, the most recently committed index id for the
   * source associated with this acquiresession.
   *
   * @param pSessionId UID of proxied object
   * @return indexId
   */
  public String getLastUpdatedIndexIdForContentSource(String pSessionId)
    throws java.rmi.RemoteException
  {
    AcquireSession sess = getAcquireSessionById(pSessionId);
    return sess.getLastUpdatedIndexIdForContentSource();
  }

  //-------------------------------------
  public void notifyError(Exception pException, boolean pFatal, String pDocumentURL, String pSessionId)
    throws java.rmi.RemoteException
  {
    // The boolean reaches AcquireSession.notifyError unchanged, where false marks the error as
    // fatal.
    AcquireSession sess = getAcquireSessionById(pSessionId);
    sess.notifyError(pException, pFatal, pDocumentURL);
  }
  
  //-------------------------------------
  /**
   * @param pSessionId UID of proxied object
   * @return indexInfo
   */
  public IndexInfo getIndexInfo(String pSessionId)
    throws java.rmi.RemoteException
  {
    return getAcquireSessionById(pSessionId).getIndexInfo();
  }
  
  // -------------------------------------
  /**
   * Returns the RMI URL under which this service is reachable.
   */
  public String getRmiLocation()
  {
    String rmiString = "rmi://" + getRmiServer().getHostName() + ":" +
	    getRmiServer().getPort() + getAbsoluteName();
    return rmiString;
  }
}
