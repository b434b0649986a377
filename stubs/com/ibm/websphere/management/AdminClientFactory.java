/*
 * Stand-in for the admin client API of an application server (com.ibm.websphere.management),
 * which no public registry serves. Only the members that atg.websphere calls; they work on an
 * in-process node configuration (see configservice.ConfigServiceFactory) and on JMX.
 */
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.ConnectorException;

import java.io.IOException;
import java.util.Properties;
import java.util.Set;

import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * Creates administration clients. The properties host and port name the server; the client
 * talks to its JMX connector at service:jmx:rmi:///jndi/rmi://host:port/jmxrmi.
 */
public class AdminClientFactory {
  public static AdminClient createAdminClient(Properties pProperties) throws ConnectorException {
    String host = pProperties.getProperty("host", "localhost");
    String port = pProperties.getProperty("port");
    final MBeanServerConnection connection;
    try {
      // The connector type property is ignored here, and every client uses a standard JMX RMI
      // connector, unlike WebSphere, which connects through the SOAP or RMI connector that the
      // properties name.
      JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + host + ":" + port + "/jmxrmi");
      connection = JMXConnectorFactory.connect(url).getMBeanServerConnection();
    }
    catch (IOException e) {
      throw new ConnectorException("Cannot connect to " + host + ":" + port, e);
    }
    return new AdminClient() {
      public Set queryNames(ObjectName pName, QueryExp pQuery) throws ConnectorException {
        try {
          return connection.queryNames(pName, pQuery);
        }
        catch (IOException e) {
          throw new ConnectorException(e.getMessage(), e);
        }
      }

      public Object invoke(ObjectName pName, String pOperation, Object[] pParams, String[] pSignature)
        throws ConnectorException, JMException {
        try {
          return connection.invoke(pName, pOperation, pParams, pSignature);
        }
        catch (IOException e) {
          throw new ConnectorException(e.getMessage(), e);
        }
      }
    };
  }
}
