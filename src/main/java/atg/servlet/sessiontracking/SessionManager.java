package atg.servlet.sessiontracking;

/**
 * Names that session tracking uses on the wire.
 */
public class SessionManager
{
  /** the name of the cookie that carries the session id */
  public static final String SESSION_COOKIE_NAME = "JSESSIONID";

  /** what precedes the session id in a URL that carries it */
  public static final String URL_SESSIONID_SPECIFIER = ";jsessionid=";
}
