/*
 * Defines the remote session a client gets from the server, where every method may throw
 * RemoteException. The expected order is to fetch a password hasher, which may be null, then
 * authenticate with the hashed password and a version id that must match the server's. Only after
 * that may the client request agents or a shutdown; a failed login or a version mismatch comes
 * back as DevSecurityException or DevVersionMismatchException. verify must be called periodically
 * to keep the session alive, and invalidate ends it, after which a new session is needed.
 * DevSessionImpl implements the server side and DevClientImpl calls it from the client.
 */
package atg.ui.common.model;

import atg.security.PasswordHasher;
import atg.security.SecurityDomain;
import atg.security.User;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface represents an RMI-based user session with the ATG product
 * being served.   The session object acts as a basic access point
 * for other objects available RMI public interfaces.
 */

public interface DevSession
extends Remote {
  /**
   * As an interface field this is implicitly final; DevSessionImpl declares a field of the same
   * name, which hides this one when reached through that class.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/DevSession.java#2 $$Change: 768621 $";

  /**
   * Return a PasswordHasher object that can be used to hash
   * passwords before authentication.  Implementations may return null.
   */

  public PasswordHasher getPasswordHasher()
    throws RemoteException;

  /**
   * Return a boolean indicating whether this client is running
   * in DAF mode.
   */

  public boolean isDafMode ()
    throws RemoteException;

  /**
   * This method will do a username/password authentication with the ATG Service
   * using the provided pUserName string as the username,
   * the provided pPasswordHash string as the password and
   * the provided pHashKey (may be null) as the hash key.  This
   * method will also check the pVersionId parameter to make sure
   * the versions of the client and server match.  If authentication
   * succeeds, the end result will be a "logged-in" session.
   */
  public void authenticateUser(String pUserName, String pPasswordHash, Object pHashKey, String pVersionId)
    throws RemoteException, DevSecurityException, DevVersionMismatchException;
  
  
  /**
   * This method may be invoked to see if the user has been
   * authenticated/logged in.
   */
  public boolean isAuthenticated()
    throws RemoteException;

  /**
   * This method returns the user name of the logged-in user for
   * this session object.  If the session has not as yet been
   * authenticated, null is returned
   */
  public String getUserName()
    throws RemoteException;

  /**
   * Returns the user object associated with this session.
   */

  public User getUser() throws RemoteException;

  /**
   * This method returns the unique identifier that has been
   * assigned to this session object.
   */
  public String getId()
    throws RemoteException;

  /**
   * Return the security domain associated with this session. */

  public SecurityDomain getSecurityDomain () throws RemoteException;

  /**
   * This method invalidates the session.  A new session must be created
   * in order to communicate.
   */
  public void invalidate()
    throws RemoteException;


  /**
   * This method returns a remote reference to the specified
   * agent.   The user must be logged into the session
   * before calling this method.
   */
  public Remote getAgent(String pAgentName)
    throws RemoteException, DevSecurityException;

  /**
   * Return multiple remote agent references
   */
  
  public Remote[] getAgents(String[] pAgentNames)
    throws RemoteException, DevSecurityException;
  

  /**
   * This method will instruct the server to shut down.
   * The user must be logged in.
   */

  public void shutdown(boolean pFlag, boolean restart)
    throws RemoteException, DevSecurityException;

  /**
   * This method is for use by the RMI client.  Any remote
   * invocation should cause this method to be invoked so
   * that the session will not time out.
   */

  public void verify()
    throws RemoteException;


  /**
   * Return the value of the java.rmi.server.codebase property.
   */

  public String getCodebase()
    throws RemoteException;
  

}
