/*
 * Holds the address, environment and live connection of one remote JMX MBean server, and looks up
 * or registers Nucleus component MBeans on it. connectIfNeeded opens the connection lazily, ping
 * checks it and disconnect drops it. These methods and the connection accessors all synchronize on
 * the instance, and a non-null mConnection is what counts as connected. getNucleusComponent
 * connects first and builds the component's ObjectName, in the configured domain or else in the
 * default domain the server reports. When the component is not registered yet, it invokes
 * "register" on the registry MBean.
 */
package atg.management.service;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * One remote MBeanServer, reached through a JMX connector at a service URL. Nucleus components
 * are named there "domain:absoluteName=/path" and are registered on demand through the server's
 * MBeanRegistry component.
 */
public class RemoteMBeanServerInfo {

  /**
   * Parsed once in the constructor, so a malformed URL fails at construction rather than at
   * connect time.
   */
  JMXServiceURL mJMXServiceURL;
  /**
   * Null means the domain of each name is taken from the server on every lookup in
   * getNucleusComponent.
   */
  String mDefaultDomain;
  /**
   * Null when no registry component was given; getNucleusComponent then never tries to register.
   */
  ObjectName mRegistryObjectName;
  Map mEnvironment;
  /**
   * Kept beside mConnection only so disconnect can close it; the two are set and cleared together.
   */
  JMXConnector mConnector;
  MBeanServerConnection mConnection;

  /**
   * @param pServiceURL the JMX service URL of the server
   * @param pDefaultDomain the domain of the component names, or null for the server's default
   *        domain
   * @param pRegistryComponentName the Nucleus name of the server's MBeanRegistry
   * @param pEnvironment the environment of the JMX connector (for example its credentials)
   */
  public RemoteMBeanServerInfo(String pServiceURL, String pDefaultDomain,
                               String pRegistryComponentName, Map pEnvironment)
    throws MalformedURLException, MalformedObjectNameException {
    mJMXServiceURL = new JMXServiceURL(pServiceURL);
    mDefaultDomain = pDefaultDomain;
    if (pRegistryComponentName != null)
      mRegistryObjectName = getObjectNameForComponent(pDefaultDomain, pRegistryComponentName);
    mEnvironment = pEnvironment;
  }

  /**
   * Returns the name of a Nucleus component in a domain: "domain:absoluteName=/path"; an empty
   * or null domain stands for the default domain of the server.
   */
  public static ObjectName getObjectNameForComponent(String pDomain, String pNucleusName)
    throws MalformedObjectNameException {
    // A null domain becomes the empty domain, which JMX resolves to the server's default domain.
    // The path goes in unquoted, so a comma, colon or equals sign in it makes the constructor
    // throw MalformedObjectNameException. Example: domain "d" and "/atg/A" give
    // d:absoluteName=/atg/A.
    return new ObjectName(pDomain == null ? "" : pDomain, "absoluteName", pNucleusName);
  }

  public JMXServiceURL getJMXServiceURL() {
    return mJMXServiceURL;
  }

  public synchronized boolean isConnected() {
    return mConnection != null;
  }

  /** Connects to the server unless connected */
  public synchronized void connectIfNeeded() throws IOException {
    if (mConnection != null)
      return;
    // If connect throws, neither field is set, so the next call tries again from scratch.
    JMXConnector connector = JMXConnectorFactory.connect(mJMXServiceURL, mEnvironment);
    mConnection = connector.getMBeanServerConnection();
    mConnector = connector;
  }

  /**
   * Checks that the connection still works; a broken connection is dropped, so that the next
   * connectIfNeeded connects again.
   */
  public synchronized void ping() throws IOException {
    connectIfNeeded();
    try {
      // A cheap round trip that fails with IOException when the link is broken.
      mConnection.getMBeanCount();
    }
    catch (IOException e) {
      // Dropping the connection before rethrowing leaves the object disconnected, so a later
      // connectIfNeeded builds a new connection.
      disconnect();
      throw e;
    }
  }

  /** Closes the connection */
  public synchronized void disconnect() {
    if (mConnector != null) {
      try {
        mConnector.close();
      }
      catch (IOException e) {
        // the connection is given up anyway
      }
    }
    // Cleared even when close failed, so the instance always ends up disconnected.
    mConnector = null;
    mConnection = null;
  }

  /** @return the connection, or null if not connected */
  public synchronized MBeanServerConnection getMBeanServerConnection() {
    return mConnection;
  }

  /**
   * Returns the MBean of a Nucleus component of the server. If it is not registered and
   * pRegister is true, the server's MBeanRegistry is asked to register it.
   *
   * @return the MBean, or null if the server has none for the component
   */
  public ObjectInstance getNucleusComponent(String pNucleusName, boolean pRegister)
    throws IOException, JMException {
    connectIfNeeded();
    // This method is not synchronized; the local reference keeps every call below on the same
    // connection object.
    MBeanServerConnection connection = getMBeanServerConnection();
    // Built even when the domain is null, which also checks that the name is well formed before
    // any remote call.
    ObjectName name = getObjectNameForComponent(mDefaultDomain, pNucleusName);
    if (mDefaultDomain == null)
      name = getObjectNameForComponent(connection.getDefaultDomain(), pNucleusName);
    if (connection.isRegistered(name))
      return connection.getObjectInstance(name);
    // Returns null instead of registering when registration was not asked for or no registry is
    // configured.
    if (!pRegister || mRegistryObjectName == null)
      return null;
    ObjectName registry = mRegistryObjectName;
    if (mDefaultDomain == null)
      registry = getObjectNameForComponent(connection.getDefaultDomain(), mRegistryObjectName.getKeyProperty("absoluteName"));
    // A server without the registry MBean yields null instead of an invocation error.
    if (!connection.isRegistered(registry))
      return null;
    // Passes the component path as the single String argument and casts whatever the registry
    // returns to ObjectInstance.
    return (ObjectInstance) connection.invoke(registry, "register", new Object[] { pNucleusName },
                                              new String[] { String.class.getName() });
  }

  @Override
  public String toString() {
    return "RemoteMBeanServerInfo[" + mJMXServiceURL + (isConnected() ? ", connected" : "") + "]";
  }
}
