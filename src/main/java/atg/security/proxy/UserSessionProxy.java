package atg.security.proxy;

/**
 * Ties calls to the user of a tools session. On a client it records the id of the session the
 * client logged in with.
 */
public class UserSessionProxy
{
  static String sClientSessionId;

  /** Records the id of the session this client logged in with */
  public static void setClientSession(String pSessionId)
  {
    sClientSessionId = pSessionId;
  }

  /** The id of the session this client logged in with, or null */
  public static String getClientSession()
  {
    return sClientSessionId;
  }
}
