/*
 * Stand-in for the admin client API of an application server (com.ibm.websphere.management),
 * which no public registry serves. Only the members that atg.websphere calls; they work on an
 * in-process node configuration (see configservice.ConfigServiceFactory) and on JMX.
 */
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.management.QueryExp;

/** The configuration of the cell: configuration objects (nodes, URL providers ...) by type. */
public interface ConfigService {
  /** @return the objects that a containment path such as "Node=node1" names */
  ObjectName[] resolve(Session pSession, String pContainmentPath) throws ConfigServiceException, ConnectorException;

  ObjectName createConfigData(Session pSession, ObjectName pParent, String pAttributeName, String pType,
                              AttributeList pAttributes) throws ConfigServiceException, ConnectorException;

  ObjectName[] queryConfigObjects(Session pSession, ObjectName pScope, ObjectName pPattern, QueryExp pQuery)
    throws ConfigServiceException, ConnectorException;

  Object getAttribute(Session pSession, ObjectName pObject, String pAttributeName)
    throws ConfigServiceException, ConnectorException;

  void deleteConfigData(Session pSession, ObjectName pObject) throws ConfigServiceException, ConnectorException;

  /** Keeps the changes made in the session */
  void save(Session pSession, boolean pOverwrite) throws ConfigServiceException, ConnectorException;

  /** Drops the changes of the session that were not saved */
  void discard(Session pSession) throws ConfigServiceException, ConnectorException;
}
