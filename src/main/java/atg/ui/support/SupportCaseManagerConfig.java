/*
 * Holds a user's support-case mail settings as a serializable bean: the mail server's host and
 * port, the wait for a connection in seconds, and the message's character set. The fields have
 * package access, so classes in this package can read them without the getters.
 */
package atg.ui.support;

import java.io.Serializable;

/**
 * A user's settings for sending support cases: the mail server, how long to wait for it, and
 * the character set of the message.
 */
public class SupportCaseManagerConfig implements Serializable {

  String mEmailHandlerHostName;
  int mEmailHandlerPort;
  int mWaitForConnectionSec;
  String mCharset;

  public String getEmailHandlerHostName() { return mEmailHandlerHostName; }
  public void setEmailHandlerHostName(String pHostName) { mEmailHandlerHostName = pHostName; }

  public int getEmailHandlerPort() { return mEmailHandlerPort; }
  public void setEmailHandlerPort(int pPort) { mEmailHandlerPort = pPort; }

  public int getWaitForConnectionSec() { return mWaitForConnectionSec; }
  public void setWaitForConnectionSec(int pSeconds) { mWaitForConnectionSec = pSeconds; }

  public String getCharset() { return mCharset; }
  public void setCharset(String pCharset) { mCharset = pCharset; }
}
