/*
 * Stand-in for the admin client API of an application server (com.ibm.websphere.management),
 * which no public registry serves. Only the members that atg.websphere calls; they work on an
 * in-process node configuration (see configservice.ConfigServiceFactory) and on JMX.
 */
package com.ibm.websphere.management;

/**
 * Gives the administration service of this process. Its node is named by the system property
 * local.node (default: the host name).
 */
public class AdminServiceFactory {
  public static AdminService getAdminService() {
    return new AdminService() {
      public String getNodeName() {
        // Reads local.node or the host name, unlike WebSphere, which reports the configured node.
        String node = System.getProperty("local.node");
        if (node != null)
          return node;
        try {
          return java.net.InetAddress.getLocalHost().getHostName();
        }
        catch (java.net.UnknownHostException e) {
          return "localhost";
        }
      }
    };
  }
}
