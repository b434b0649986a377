/*
 * Stands in for org.apache.pluto.services.log.Log, the static log front of the 1.0 portlet
 * container, which the 1.0.1 container that Maven Central serves no longer has: only
 * error(String, String), which atg.portal.portletstandard.factory.impl calls. It writes through
 * the container's log service when one is set up for the thread, and to standard error otherwise.
 */
package org.apache.pluto.services.log;

import org.apache.pluto.PortletContainerServices;

public class Log
{
  public static void error(String pComponent, String pMessage) {
    LogService service = (LogService) PortletContainerServices.get(LogService.class);
    if (service != null)
      service.getLogger(pComponent).error(pMessage);
    else
      System.err.println(pComponent + ": " + pMessage);
  }
}
