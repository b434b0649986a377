/*
 * Stand-in for the admin client API of an application server (com.ibm.websphere.management),
 * which no public registry serves. Only the members that atg.websphere calls; they work on an
 * in-process node configuration (see configservice.ConfigServiceFactory) and on JMX.
 */
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConfigServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.management.QueryExp;

/**
 * Gives the local configuration service: a configuration kept in this process, holding the local
 * node (AdminServiceFactory's node name) and the objects created in it. A session works on a copy
 * that save() makes the configuration.
 */
public class ConfigServiceFactory {
  static ConfigService sConfigService;

  /** @return the local configuration service, or null before createConfigService */
  public static synchronized ConfigService getConfigService() {
    return sConfigService;
  }

  public static synchronized ConfigService createConfigService(boolean pLocal, Properties pProperties)
    throws AdminException {
    if (!pLocal)
      throw new AdminException("Only the local configuration service is available");
    if (sConfigService == null)
      sConfigService = new LocalConfigService(AdminServiceFactory.getAdminService().getNodeName());
    return sConfigService;
  }

  /** A configuration object */
  static class ConfigObject {
    ObjectName mName;
    ObjectName mParent;
    String mType;
    Map<String, Object> mAttributes = new LinkedHashMap<String, Object>();

    ConfigObject copy() {
      ConfigObject c = new ConfigObject();
      c.mName = mName;
      c.mParent = mParent;
      c.mType = mType;
      c.mAttributes.putAll(mAttributes);
      return c;
    }
  }

  static class LocalConfigService implements ConfigService {
    Map<ObjectName, ConfigObject> mSaved = new LinkedHashMap<ObjectName, ConfigObject>();
    Map<Session, Map<ObjectName, ConfigObject>> mSessions = new HashMap<Session, Map<ObjectName, ConfigObject>>();
    int mNextId;

    LocalConfigService(String pNodeName) {
      ConfigObject node = new ConfigObject();
      node.mType = "Node";
      node.mName = ConfigServiceHelper.createObjectName("nodes/" + pNodeName, "Node");
      node.mAttributes.put("name", pNodeName);
      mSaved.put(node.mName, node);
    }

    synchronized Map<ObjectName, ConfigObject> workspace(Session pSession) {
      Map<ObjectName, ConfigObject> ws = mSessions.get(pSession);
      if (ws == null) {
        ws = new LinkedHashMap<ObjectName, ConfigObject>();
        for (ConfigObject o : mSaved.values())
          ws.put(o.mName, o.copy());
        mSessions.put(pSession, ws);
      }
      return ws;
    }

    ConfigObject find(Session pSession, ObjectName pName) throws ConfigServiceException {
      ConfigObject o = workspace(pSession).get(pName);
      if (o == null)
        throw new ConfigServiceException("No configuration object " + pName);
      return o;
    }

    public synchronized ObjectName[] resolve(Session pSession, String pContainmentPath) {
      // Only a single Type=name step is read here, so a path of several steps such as
      // "Node=n1:Server=s1" is taken as one name and matches nothing, unlike WebSphere, which
      // walks each step down the containment tree.
      int eq = pContainmentPath.indexOf('=');
      String type = pContainmentPath.substring(0, eq);
      String name = pContainmentPath.substring(eq + 1);
      List<ObjectName> found = new ArrayList<ObjectName>();
      for (ConfigObject o : workspace(pSession).values())
        if (o.mType.equals(type) && name.equals(o.mAttributes.get("name")))
          found.add(o.mName);
      return found.toArray(new ObjectName[found.size()]);
    }

    public synchronized ObjectName createConfigData(Session pSession, ObjectName pParent, String pAttributeName,
                                                    String pType, AttributeList pAttributes)
      throws ConfigServiceException {
      ConfigObject parent = find(pSession, pParent);
      ConfigObject o = new ConfigObject();
      o.mType = pType;
      o.mParent = parent.mName;
      o.mName = ConfigServiceHelper.createObjectName(parent.mName.getKeyProperty(ConfigServiceHelper.ID_KEY)
                                                     + "/" + pAttributeName + "_" + (++mNextId), pType);
      for (Object a : pAttributes)
        o.mAttributes.put(((Attribute) a).getName(), ((Attribute) a).getValue());
      workspace(pSession).put(o.mName, o);
      return o.mName;
    }

    public synchronized ObjectName[] queryConfigObjects(Session pSession, ObjectName pScope, ObjectName pPattern,
                                                        QueryExp pQuery) {
      Map<ObjectName, ConfigObject> ws = workspace(pSession);
      List<ObjectName> found = new ArrayList<ObjectName>();
      // pQuery is never read here, unlike WebSphere, which also filters the result by it.
      for (ConfigObject o : ws.values()) {
        if (pPattern != null && !pPattern.apply(o.mName))
          continue;
        boolean inScope = (pScope == null);
        for (ObjectName p = o.mParent; p != null && !inScope; p = ws.containsKey(p) ? ws.get(p).mParent : null)
          inScope = p.equals(pScope);
        if (inScope)
          found.add(o.mName);
      }
      return found.toArray(new ObjectName[found.size()]);
    }

    public synchronized Object getAttribute(Session pSession, ObjectName pObject, String pAttributeName)
      throws ConfigServiceException {
      return find(pSession, pObject).mAttributes.get(pAttributeName);
    }

    public synchronized void deleteConfigData(Session pSession, ObjectName pObject) throws ConfigServiceException {
      find(pSession, pObject);
      workspace(pSession).remove(pObject);
    }

    public synchronized void save(Session pSession, boolean pOverwrite) {
      Map<ObjectName, ConfigObject> ws = mSessions.get(pSession);
      if (ws != null) {
        // pOverwrite is ignored here: this session's copy always replaces the whole saved
        // configuration, so saves made meanwhile by other sessions are lost, unlike WebSphere,
        // which refuses a conflicting save unless pOverwrite is true.
        mSaved = new LinkedHashMap<ObjectName, ConfigObject>();
        for (ConfigObject o : ws.values())
          mSaved.put(o.mName, o.copy());
      }
    }

    public synchronized void discard(Session pSession) {
      mSessions.remove(pSession);
    }
  }
}
