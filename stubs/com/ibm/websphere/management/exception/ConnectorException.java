/*
 * Stand-in for the admin client API of an application server (com.ibm.websphere.management),
 * which no public registry serves. Only the members that atg.websphere calls; they work on an
 * in-process node configuration (see configservice.ConfigServiceFactory) and on JMX.
 */
package com.ibm.websphere.management.exception;

public class ConnectorException extends Exception {
  public ConnectorException(String pMessage) {
    super(pMessage);
  }

  public ConnectorException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
