/*
 * Implements MBeanServer by forwarding every method, with its arguments, return value and
 * exceptions unchanged, to the JVM's platform MBean server. No state is kept: server() asks
 * ManagementFactory each time, which creates the platform server on first use and returns the same
 * instance after that. So every instance of this class shares one registry. The warnings are
 * suppressed for the raw Set return types and the deprecated deserialize methods of the interface.
 */
package atg.management.service;

import java.io.ObjectInputStream;
import java.lang.management.ManagementFactory;
import java.util.Set;

import javax.management.*;
import javax.management.loading.ClassLoaderRepository;

/**
 * The MBean server of this JVM as a component (/atg/dynamo/service/management/MBeanServer), for
 * the services that are given an MBeanServer, such as MBeanRegistry: every call goes to the
 * platform MBean server, so the components registered here are seen by any JMX client of the JVM.
 */
@SuppressWarnings({ "rawtypes", "deprecation" })
public class PlatformMBeanServer implements MBeanServer
{
  // Not cached in a field; every call yields the same platform server.
  MBeanServer server() {
    return ManagementFactory.getPlatformMBeanServer();
  }

  public Object invoke(ObjectName pA, String pB, Object[] pC, String[] pD)
    throws InstanceNotFoundException, MBeanException, ReflectionException {
    // The platform server wraps exceptions thrown by the operation, checked ones in
    // MBeanException.
    return server().invoke(pA, pB, pC, pD);
  }

  public ClassLoader getClassLoader(ObjectName pA)
    throws InstanceNotFoundException {
    return server().getClassLoader(pA);
  }

  public boolean isRegistered(ObjectName pA) {
    return server().isRegistered(pA);
  }

  public AttributeList getAttributes(ObjectName pA, String[] pB)
    throws InstanceNotFoundException, ReflectionException {
    // Attributes that cannot be read are left out of the list instead of raising an exception, so
    // it can be shorter than pB.
    return server().getAttributes(pA, pB);
  }

  public void setAttribute(ObjectName pA, Attribute pB)
    throws InstanceNotFoundException, AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
    server().setAttribute(pA, pB);
  }

  public Object getAttribute(ObjectName pA, String pB)
    throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException {
    return server().getAttribute(pA, pB);
  }

  public ObjectInstance createMBean(String pA, ObjectName pB)
    throws ReflectionException, InstanceAlreadyExistsException, MBeanRegistrationException, MBeanException, NotCompliantMBeanException {
    // Forms without a loader name load the class through the platform server's class loader
    // repository; the forms taking a second ObjectName use that registered class loader instead.
    return server().createMBean(pA, pB);
  }

  public ObjectInstance createMBean(String pA, ObjectName pB, Object[] pC, String[] pD)
    throws ReflectionException, InstanceAlreadyExistsException, MBeanRegistrationException, MBeanException, NotCompliantMBeanException {
    return server().createMBean(pA, pB, pC, pD);
  }

  public ObjectInstance createMBean(String pA, ObjectName pB, ObjectName pC)
    throws ReflectionException, InstanceAlreadyExistsException, MBeanRegistrationException, MBeanException, NotCompliantMBeanException, InstanceNotFoundException {
    return server().createMBean(pA, pB, pC);
  }

  public ObjectInstance createMBean(String pA, ObjectName pB, ObjectName pC, Object[] pD, String[] pE)
    throws ReflectionException, InstanceAlreadyExistsException, MBeanRegistrationException, MBeanException, NotCompliantMBeanException, InstanceNotFoundException {
    return server().createMBean(pA, pB, pC, pD, pE);
  }

  public ObjectInstance registerMBean(Object pA, ObjectName pB)
    throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException {
    // The registration lasts until unregisterMBean; registering another object under the same name
    // throws InstanceAlreadyExistsException.
    return server().registerMBean(pA, pB);
  }

  public void unregisterMBean(ObjectName pA)
    throws InstanceNotFoundException, MBeanRegistrationException {
    // Unregistering a name that is not registered throws InstanceNotFoundException.
    server().unregisterMBean(pA);
  }

  public ObjectInstance getObjectInstance(ObjectName pA)
    throws InstanceNotFoundException {
    return server().getObjectInstance(pA);
  }

  public Set queryMBeans(ObjectName pA, QueryExp pB) {
    // A null name and a null query match every registered MBean, including the JVM's own platform
    // MXBeans.
    return server().queryMBeans(pA, pB);
  }

  public Set queryNames(ObjectName pA, QueryExp pB) {
    return server().queryNames(pA, pB);
  }

  // Counts every MBean in the platform server, not only those registered through this class.
  public Integer getMBeanCount() {
    return server().getMBeanCount();
  }

  public AttributeList setAttributes(ObjectName pA, AttributeList pB)
    throws InstanceNotFoundException, ReflectionException {
    // As with getAttributes, the list holds only the attributes that were actually set.
    return server().setAttributes(pA, pB);
  }

  public String getDefaultDomain() {
    return server().getDefaultDomain();
  }

  public String[] getDomains() {
    return server().getDomains();
  }

  public void addNotificationListener(ObjectName pA, ObjectName pB, NotificationFilter pC, Object pD)
    throws InstanceNotFoundException {
    // Here the listener is itself an MBean named by pB, unlike the NotificationListener form
    // below.
    server().addNotificationListener(pA, pB, pC, pD);
  }

  public void addNotificationListener(ObjectName pA, NotificationListener pB, NotificationFilter pC, Object pD)
    throws InstanceNotFoundException {
    server().addNotificationListener(pA, pB, pC, pD);
  }

  public void removeNotificationListener(ObjectName pA, ObjectName pB)
    throws InstanceNotFoundException, ListenerNotFoundException {
    // Removes every registration of that listener on the MBean, whatever its filter and handback;
    // the four-argument forms remove only the one matching registration.
    server().removeNotificationListener(pA, pB);
  }

  public void removeNotificationListener(ObjectName pA, NotificationListener pB, NotificationFilter pC, Object pD)
    throws InstanceNotFoundException, ListenerNotFoundException {
    server().removeNotificationListener(pA, pB, pC, pD);
  }

  public void removeNotificationListener(ObjectName pA, NotificationListener pB)
    throws InstanceNotFoundException, ListenerNotFoundException {
    server().removeNotificationListener(pA, pB);
  }

  public void removeNotificationListener(ObjectName pA, ObjectName pB, NotificationFilter pC, Object pD)
    throws InstanceNotFoundException, ListenerNotFoundException {
    server().removeNotificationListener(pA, pB, pC, pD);
  }

  public MBeanInfo getMBeanInfo(ObjectName pA)
    throws InstanceNotFoundException, IntrospectionException, ReflectionException {
    return server().getMBeanInfo(pA);
  }

  public boolean isInstanceOf(ObjectName pA, String pB)
    throws InstanceNotFoundException {
    return server().isInstanceOf(pA, pB);
  }

  public Object instantiate(String pA, Object[] pB, String[] pC)
    throws ReflectionException, MBeanException {
    // Only creates the object; it is not registered until passed to registerMBean.
    return server().instantiate(pA, pB, pC);
  }

  public Object instantiate(String pA, ObjectName pB, Object[] pC, String[] pD)
    throws ReflectionException, MBeanException, InstanceNotFoundException {
    return server().instantiate(pA, pB, pC, pD);
  }

  public Object instantiate(String pA, ObjectName pB)
    throws ReflectionException, MBeanException, InstanceNotFoundException {
    return server().instantiate(pA, pB);
  }

  public Object instantiate(String pA)
    throws ReflectionException, MBeanException {
    return server().instantiate(pA);
  }

  public ClassLoader getClassLoaderFor(ObjectName pA)
    throws InstanceNotFoundException {
    return server().getClassLoaderFor(pA);
  }

  public ClassLoaderRepository getClassLoaderRepository() {
    return server().getClassLoaderRepository();
  }

  public ObjectInputStream deserialize(ObjectName pA, byte[] pB)
    throws InstanceNotFoundException, OperationsException {
    // Reads the bytes with the class loader of the named MBean; the other forms use the named
    // class's loader, or the named class loader MBean.
    return server().deserialize(pA, pB);
  }

  public ObjectInputStream deserialize(String pA, byte[] pB)
    throws OperationsException, ReflectionException {
    return server().deserialize(pA, pB);
  }

  public ObjectInputStream deserialize(String pA, ObjectName pB, byte[] pC)
    throws InstanceNotFoundException, OperationsException, ReflectionException {
    return server().deserialize(pA, pB, pC);
  }

}
