/*
 * Stand-in for the admin client API of an application server (com.ibm.websphere.management),
 * which no public registry serves. Only the members that atg.websphere calls; they work on an
 * in-process node configuration (see configservice.ConfigServiceFactory) and on JMX.
 */
package com.ibm.websphere.management;

/** A configuration session: changes made in it are kept once it is saved. */
public class Session implements java.io.Serializable {
  static int sCount;
  final int mId;

  public Session() {
    synchronized (Session.class) {
      mId = ++sCount;
    }
  }

  public String toString() {
    return "Session[" + mId + "]";
  }
}
