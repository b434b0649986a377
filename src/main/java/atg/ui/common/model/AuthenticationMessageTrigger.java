/*
 * Two callbacks, one per login outcome, each given the user name and the client host.
 */
package atg.ui.common.model;

/**
 * Told of each login to the tools' sessions, for example to send a message about it.
 */
public interface AuthenticationMessageTrigger {
  public void sendAuthenticationSuccessMessage(String pUserName, String pClientHost);
  public void sendAuthenticationFailureMessage(String pUserName, String pClientHost);
}
