/*
 * Exposes one MBean through a local JMX connector over RMI and lets MultiServerMBeanManager reach
 * it at the same URL twice. The MBean is registered under the name RemoteMBeanServerInfo gives for
 * domain Test and the component path, and the manager's default domain is set to match. Results
 * come back per server in URL order, and since both servers are one MBean, each result shows the
 * earlier calls' effects.
 */
package atg.management.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * MultiServerMBeanManager reaches the MBean of a component on every configured server (here the
 * same local JMX connector twice) and gives one result per server.
 */
public class MultiServerMBeanManagerTest
{
  /**
   * A standard MBean interface named after its class plus MBean, so the MBean has a Count
   * attribute and an increment operation.
   */
  public interface CounterMBean {
    int getCount();
    void setCount(int pCount);
    int increment();
  }

  public static class Counter implements CounterMBean {
    int mCount;
    public int getCount() { return mCount; }
    public void setCount(int pCount) { mCount = pCount; }
    /**
     * Pre-increment returns the new count: from 5 the first call gives 6.
     */
    public int increment() { return ++mCount; }
  }

  static JMXConnectorServer sConnector;
  static String sURL;
  static ObjectName sName;

  @BeforeAll
  static void start() throws Exception {
    int port;
    // Port 0 lets the system pick a free port; the socket is closed so the RMI registry can bind
    // that port.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    // The jndi/rmi URL below looks the connector up in this registry, so it must exist before the
    // connector starts.
    LocateRegistry.createRegistry(port);
    MBeanServer server = ManagementFactory.getPlatformMBeanServer();
    // The name must be the one the manager works out from domain Test and the path /test/Counter,
    // or the manager would not find it.
    sName = RemoteMBeanServerInfo.getObjectNameForComponent("Test", "/test/Counter");
    server.registerMBean(new Counter(), sName);
    sURL = "service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi";
    // No environment map is given, so the connector starts with default settings.
    sConnector = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(sURL), null, server);
    sConnector.start();
  }

  @AfterAll
  static void stop() throws Exception {
    sConnector.stop();
    // The platform MBean server is shared by the JVM, so the MBean is removed rather than left for
    // later tests.
    ManagementFactory.getPlatformMBeanServer().unregisterMBean(sName);
  }

  @Test
  void componentMBeanIsCalledOnEveryServer() throws Exception {
    MultiServerMBeanManager manager = new MultiServerMBeanManager();
    manager.setMBeanServerURLStrings(new String[] { sURL, sURL });
    manager.setDefaultDomain("Test");
    // Starting the service directly connects it to the configured URLs; getMultiServerDynamicMBean
    // is used only after that.
    manager.doStartService();

    MultiServerDynamicMBean mbean = manager.getMultiServerDynamicMBean("/test/Counter");
    assertNotNull(mbean);
    // Setting the attribute goes to both servers; with one MBean behind them, Count ends at 5.
    mbean.setAttribute(new Attribute("Count", Integer.valueOf(5)));
    ValuedMultiResult results = mbean.invokeMulti("increment", new Object[0], new String[0]);
    assertEquals(2, results.getSuccessfullyInvokedCount());
    // both servers are the same MBean here, so the second call sees the first one's increment
    assertEquals(Integer.valueOf(6), results.getValuedResult(0).getValue());
    assertEquals(Integer.valueOf(7), results.getValuedResult(1).getValue());
    // Two increments starting from 5 give 6 and then 7.
    assertEquals(Integer.valueOf(7), mbean.getAttribute("Count"));

    ValuedMultiResult missing = manager.getMultiServerDynamicMBean("/test/Counter")
      .getAttributeMulti("NoSuchAttribute");
    // The missing attribute is counted as one exception per server instead of being thrown.
    assertEquals(2, missing.getExceptionCount());
  }
}
