/*
 * Stand-in for the admin client API of an application server (com.ibm.websphere.management),
 * which no public registry serves. Only the members that atg.websphere calls; they work on an
 * in-process node configuration (see configservice.ConfigServiceFactory) and on JMX.
 */
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.util.Set;

import javax.management.AttributeList;
import javax.management.JMException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.QueryExp;

/**
 * The configuration service of a remote server, reached through an admin client: each call is an
 * operation of the server's MBean WebSphere:type=ConfigService.
 */
public class ConfigServiceProxy implements ConfigService {
  AdminClient mClient;

  public ConfigServiceProxy(AdminClient pClient) throws ConnectorException {
    if (pClient == null)
      throw new ConnectorException("No admin client");
    mClient = pClient;
  }

  Object call(String pOperation, Object[] pParams, String[] pSignature)
    throws ConfigServiceException, ConnectorException {
    try {
      Set names = mClient.queryNames(new ObjectName("WebSphere:type=ConfigService,*"), null);
      if (names.isEmpty())
        throw new ConnectorException("The server has no configuration service");
      return mClient.invoke((ObjectName) names.iterator().next(), pOperation, pParams, pSignature);
    }
    catch (MalformedObjectNameException e) {
      throw new ConfigServiceException(e.getMessage(), e);
    }
    catch (JMException e) {
      throw new ConfigServiceException(e.getMessage(), e);
    }
  }

  static final String S = Session.class.getName(), O = ObjectName.class.getName(), T = String.class.getName();

  public ObjectName[] resolve(Session pSession, String pPath) throws ConfigServiceException, ConnectorException {
    return (ObjectName[]) call("resolve", new Object[] { pSession, pPath }, new String[] { S, T });
  }

  public ObjectName createConfigData(Session pSession, ObjectName pParent, String pAttributeName, String pType,
                                     AttributeList pAttributes) throws ConfigServiceException, ConnectorException {
    return (ObjectName) call("createConfigData", new Object[] { pSession, pParent, pAttributeName, pType, pAttributes },
                             new String[] { S, O, T, T, AttributeList.class.getName() });
  }

  public ObjectName[] queryConfigObjects(Session pSession, ObjectName pScope, ObjectName pPattern, QueryExp pQuery)
    throws ConfigServiceException, ConnectorException {
    return (ObjectName[]) call("queryConfigObjects", new Object[] { pSession, pScope, pPattern, pQuery },
                               new String[] { S, O, O, QueryExp.class.getName() });
  }

  public Object getAttribute(Session pSession, ObjectName pObject, String pName)
    throws ConfigServiceException, ConnectorException {
    return call("getAttribute", new Object[] { pSession, pObject, pName }, new String[] { S, O, T });
  }

  public void deleteConfigData(Session pSession, ObjectName pObject) throws ConfigServiceException, ConnectorException {
    call("deleteConfigData", new Object[] { pSession, pObject }, new String[] { S, O });
  }

  public void save(Session pSession, boolean pOverwrite) throws ConfigServiceException, ConnectorException {
    call("save", new Object[] { pSession, Boolean.valueOf(pOverwrite) }, new String[] { S, "boolean" });
  }

  public void discard(Session pSession) throws ConfigServiceException, ConnectorException {
    call("discard", new Object[] { pSession }, new String[] { S });
  }
}
