/*
 * Stand-in for the admin client API of an application server (com.ibm.websphere.management),
 * which no public registry serves. Only the members that atg.websphere calls; they work on an
 * in-process node configuration (see configservice.ConfigServiceFactory) and on JMX.
 */
package com.ibm.websphere.management;

/** The administration service of the local server process. */
public interface AdminService {
  /** @return the name of the node this process runs on */
  String getNodeName();
}
