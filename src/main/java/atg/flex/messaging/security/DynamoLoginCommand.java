/*
 * Implements the Flex LoginCommand interface without any working operation: each of its five
 * methods throws an unchecked UnsupportedOperationException whose message names that method, and
 * none of them reads its arguments.
 */
package atg.flex.messaging.security;

import flex.messaging.security.LoginCommand;

import java.security.Principal;
import java.util.List;

import javax.servlet.ServletConfig;

/**
 * DynamoLoginCommand is a Flex login command that supports none of its
 * operations; every method throws an UnsupportedOperationException.
 *
 */
public class DynamoLoginCommand
  implements LoginCommand
{
  //-------------------------------------
  // Class version string
  //-------------------------------------
  public static final String CLASS_VERSION =
    "$Id: //product/FlexUI/version/10.2/src/classes/atg/flex/messaging/security/DynamoLoginCommand.java#2 $$Change: 768811 $";

  //-------------------------------------
  // Methods from LoginCommand
  //-------------------------------------
  // doAuthentication()
  //-------------------------------------
  public Principal doAuthentication(String pUsername, Object pCredentials) {
    // Authentication never yields a Principal, not even null, so callers cannot test the result
    // and must handle the exception instead.
    throw new UnsupportedOperationException(
      "DynamoLoginCommand.doAuthentication not supported");
  }

  //-------------------------------------
  // doAuthorization()
  //-------------------------------------
  public boolean doAuthorization(Principal pPrincipal, List pCriteria) {
    // No authorization decision is returned; neither true nor false is given, and the criteria
    // list is ignored.
    throw new UnsupportedOperationException(
      "DynamoLoginCommand.doAuthorization not supported");
  }

  //-------------------------------------
  // logout()
  //-------------------------------------
  public boolean logout(Principal pPrincipal) {
    // Logout throws rather than returning false, so failure is never reported through the return
    // value.
    throw new UnsupportedOperationException(
      "DynamoLoginCommand.logout not supported");
  }

  //-------------------------------------
  // start()
  //-------------------------------------
  public void start(ServletConfig pConfig) {
    // Starting fails as well, and the ServletConfig argument is never read.
    throw new UnsupportedOperationException(
      "DynamoLoginCommand.start not supported");
  }

  //-------------------------------------
  // stop()
  //-------------------------------------
  public void stop() {
    // Stopping throws too, so shutdown code that calls it receives the exception.
    throw new UnsupportedOperationException(
      "DynamoLoginCommand.stop not supported");
  }

}
