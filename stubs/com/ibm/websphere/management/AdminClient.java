/*
 * Stand-in for the admin client API of an application server (com.ibm.websphere.management),
 * which no public registry serves. Only the members that atg.websphere calls; they work on an
 * in-process node configuration (see configservice.ConfigServiceFactory) and on JMX.
 */
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.ConnectorException;

import java.util.Set;

import javax.management.ObjectName;
import javax.management.QueryExp;

/** A client of a server's administration (JMX) connector. */
public interface AdminClient {
  Set queryNames(ObjectName pName, QueryExp pQuery) throws ConnectorException;

  /**
   * Declares JMException where the real invoke names InstanceNotFoundException, MBeanException and
   * ReflectionException.
   */
  Object invoke(ObjectName pName, String pOperation, Object[] pParams, String[] pSignature)
    throws ConnectorException, javax.management.JMException;
}
