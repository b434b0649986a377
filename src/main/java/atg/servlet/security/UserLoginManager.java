/*
 * Keeps one User object per HTTP session, stored under USER_ATTRIBUTE, and updates it on login.
 * Each login builds a fresh User, has the authority log it in by password and hash key or by
 * certificate, and on success copies only that authority's personae onto the session's User. A
 * refused login leaves the session's User unchanged, and personae from other authorities are kept.
 */
package atg.servlet.security;

import atg.nucleus.GenericService;
import atg.security.CertificateUserAuthority;
import atg.security.InvalidPersonaException;
import atg.security.LoginUserAuthority;
import atg.security.Persona;
import atg.security.User;
import atg.security.UserAuthority;
import atg.servlet.DynamoHttpServletRequest;

import java.security.cert.Certificate;

import javax.servlet.http.HttpSession;

/**
 * Logs the user of a request's session in and out with a user authority. The session's user is
 * kept in the session attribute USER_ATTRIBUTE; a login replaces the personae the authority
 * vouched for before.
 */
public class UserLoginManager extends GenericService
{
  /** The session attribute that holds the session's User */
  public static final String USER_ATTRIBUTE = "atg.security.User";

  /** The user of pRequest's session, made on first use */
  public User getCurrentUser(DynamoHttpServletRequest pRequest)
  {
    // getSession(true) makes a session if there is none, so the result is never null.
    HttpSession session = pRequest.getSession(true);
    // Locking the session keeps two concurrent requests of one session from each storing a
    // different new User.
    synchronized (session) {
      User user = (User) session.getAttribute(USER_ATTRIBUTE);
      if (user == null) {
        user = new User();
        session.setAttribute(USER_ATTRIBUTE, user);
      }
      return user;
    }
  }

  /**
   * Replaces the session user's personae for pAuthority only, with those pLoggedIn got from it,
   * and returns false after logging the error if they are rejected.
   */
  boolean takePersonae(User pLoggedIn, DynamoHttpServletRequest pRequest, UserAuthority pAuthority)
  {
    try {
      getCurrentUser(pRequest).setPersonae(pAuthority, pLoggedIn.getPersonae(pAuthority));
      return true;
    }
    catch (InvalidPersonaException e) {
      if (isLoggingError())
        logError(e);
      return false;
    }
  }

  /**
   * Logs the session's user in as pName.
   * @param pPassword the password as the authority's hasher hashed it for login
   * @param pHashKey the key the hasher gave the client, or null
   */
  public boolean loginCurrentUser(String pName, String pPassword, Object pHashKey,
                                  DynamoHttpServletRequest pRequest, LoginUserAuthority pUserAuthority)
  {
    // A throwaway User is logged in first, so a refusal does not touch the session's User.
    User user = new User();
    if (!pUserAuthority.login(user, pName, pPassword, pHashKey)) {
      if (isLoggingDebug())
        logDebug("login of " + pName + " refused");
      return false;
    }
    // If the authority's login set no primary persona, the persona named pName is added; a null
    // persona leaves the user with none.
    if (user.getPrimaryPersona(pUserAuthority) == null) {
      Persona persona = pUserAuthority.getPersona(pName);
      if (persona != null)
        user.addPersona(persona);
    }
    return takePersonae(user, pRequest, pUserAuthority);
  }

  /** Logs the session's user in as the subject of pCertificate */
  public boolean loginCurrentUser(Certificate pCertificate, DynamoHttpServletRequest pRequest,
                                  CertificateUserAuthority pUserAuthority)
  {
    // Same two steps as the password login, but without the fallback persona lookup.
    User user = new User();
    if (!pUserAuthority.login(user, pCertificate))
      return false;
    return takePersonae(user, pRequest, pUserAuthority);
  }
}
