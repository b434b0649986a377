/*
 * Stand-in for the admin client API of an application server (com.ibm.websphere.management),
 * which no public registry serves. Only the members that atg.websphere calls; they work on an
 * in-process node configuration (see configservice.ConfigServiceFactory) and on JMX.
 */
package com.ibm.websphere.management.exception;

public class AdminException extends Exception {
  public AdminException(String pMessage) {
    super(pMessage);
  }

  public AdminException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
