/*
 * Stand-in for the admin client API of an application server (com.ibm.websphere.management),
 * which no public registry serves. Only the members that atg.websphere calls; they work on an
 * in-process node configuration (see configservice.ConfigServiceFactory) and on JMX.
 */
package com.ibm.websphere.management.configservice;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class ConfigServiceHelper {
  public static final String DOMAIN = "WebSphere";
  public static final String TYPE_KEY = "_Websphere_Config_Data_Type";
  public static final String ID_KEY = "_Websphere_Config_Data_Id";

  public static void setAttributeValue(AttributeList pList, String pName, Object pValue) {
    pList.add(new Attribute(pName, pValue));
  }

  /**
   * @return the name of the configuration object of the id and type, or a pattern of every object
   *         of the type when the id is null
   */
  public static ObjectName createObjectName(String pId, String pType) {
    try {
      if (pId == null)
        return new ObjectName(DOMAIN + ":" + TYPE_KEY + "=" + pType + ",*");
      return new ObjectName(DOMAIN + ":" + TYPE_KEY + "=" + pType + "," + ID_KEY + "=" + ObjectName.quote(pId));
    }
    catch (MalformedObjectNameException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
