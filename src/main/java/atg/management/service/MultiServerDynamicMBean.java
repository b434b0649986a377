/*
 * Presents one ObjectName, as reached through a MultiMBeanServerConnection, as a single JMX
 * DynamicMBean that is also a DynamicBeanMap. Every method forwards to the stored connection
 * together with the stored ObjectName. The standard DynamicMBean methods adapt the connection's
 * exceptions to the JMX signatures: RuntimeExceptions pass through unchanged, and other failures
 * are wrapped. The matching *Multi methods return per-invocation result objects instead of one
 * value.
 */
package atg.management.service;

import atg.beans.DynamicBeanMap;
import atg.beans.DynamicBeans;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.ObjectName;
import javax.management.ReflectionException;

//-----------------------------------------------------------------------------
/**
 * The MultiServerDynamicMBean is created by the MultiMBeanServerConnection to
 * allow clients to locate and operate on multiple ObjectInstances of the
 * given name.
 */
public class MultiServerDynamicMBean
  extends DynamicBeanMap
  implements DynamicMBean
{
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/DAF/Management/src/classes/atg/management/service/MultiServerDynamicMBean.java#2 $$Change: 768669 $";

  //-------------------------------------
  //
  // Static variables
  //
  //-------------------------------------

  //-------------------------------------
  // Register the DynamicMBean property mapper for MultiServerDynamicMBean such
  // that it can be used like any other DynamicBean
  //-------------------------------------
  static
  {
    // The mapper casts each bean to DynamicMBean and turns JMX attribute failures into
    // PropertyNotFoundException, so DynamicBeans property access on any DynamicMBean runs through
    // getAttribute and setAttribute.
    DynamicBeans.
      registerPropertyMapper(DynamicMBean.class,
                             MBeanDynamicPropertyMapper.INSTANCE);
  }

  //-------------------------------------
  //
  // Instance variables
  //
  //-------------------------------------

  //-------------------------------------
  /**
   * The name of the MBean in the MBeanServers.
   */
  ObjectName mObjectName;

  //-------------------------------------
  /**
   * The connection against which all operations are invoked.
   */
  MultiMBeanServerConnection mServerConnection;

  //-------------------------------------
  //
  // Constructor
  //
  //-------------------------------------

  //-------------------------------------
  /**
   * Creates a new Multi-ServerDynamicMBean for the given MultiMBeanServerConnection
   * @param pServerConnection the MultiMBeanServerConnection against which all operations on this
   * MultiServerDynamicMBean will be invoked.  
   * @param pObjectName The name of the ObjectName to which this MultiServerDynamicMBean represents.
   */
  MultiServerDynamicMBean (MultiMBeanServerConnection pServerConnection,
                           ObjectName pObjectName)
  {
    // Java does not allow this in a super() argument, so the superclass gets null and the object
    // itself is supplied on the next line.
    super (null);

    // fix up some stuff
    set_realObject(this);
    // With this object as the bean, the mapper's getAttribute and setAttribute calls land on the
    // methods below and reach the server connection.
    setMapper(MBeanDynamicPropertyMapper.INSTANCE);
    // Both fields are set only here, and every forwarded call below uses them.
    mServerConnection = pServerConnection;
    mObjectName = pObjectName;
  }

  //-------------------------------------
  //
  // DynamicMBean methods
  //
  //-------------------------------------

  
  //-------------------------------------
  public MBeanInfo getMBeanInfo ()
  {
    try {
      return mServerConnection.getMBeanInfo(mObjectName);
    }
    catch(RuntimeException e){
      // This catch comes before the Exception catch, so unchecked failures keep their own type
      // instead of being wrapped.
      throw e;
    }
    catch(Exception e){
      // getMBeanInfo declares no checked exceptions, so any other failure from the connection is
      // reported unchecked.
      throw new JMXRuntimeException(e);
    }
  }
  
  //-------------------------------------
  public Object getAttribute (String attribute)
    throws javax.management.ReflectionException,
           AttributeNotFoundException,
           javax.management.MBeanException
  {

    // No catch is needed because the connection's checked exceptions must already fit this
    // method's throws clause.
    return mServerConnection.getAttribute(mObjectName, attribute);
  }

  //-------------------------------------
  public ValuedMultiResult getAttributeMulti(String pPropertyName)
  {
    return mServerConnection.getAttributeMulti(mObjectName, pPropertyName);
  }

  //-------------------------------------
  public AttributeList getAttributes (String [] pPropertyNames)
  {
    try {
      // DynamicMBean.getAttributes declares no exceptions, which is why non-runtime failures
      // become JMXRuntimeException below.
      return mServerConnection.getAttributes(mObjectName, pPropertyNames);
    }
    catch(RuntimeException e){
      throw e;
    }
    catch(Exception e){
      throw new JMXRuntimeException(e);
    }

  }

  //-------------------------------------
  public ValuedMultiResult getAttributesMulti(String[] pPropertyNames) {
    return mServerConnection.getAttributesMulti(mObjectName, pPropertyNames);
  }
  
  //-------------------------------------
  public void setAttribute(Attribute pAttribute)
    throws javax.management.AttributeNotFoundException,
           javax.management.InvalidAttributeValueException,
           javax.management.MBeanException,
           javax.management.ReflectionException
  {
    // The JMX exceptions this method declares are rethrown as they are, and only other checked
    // exceptions are wrapped.
    try {
      mServerConnection.setAttribute(mObjectName, pAttribute);
    }
    catch(RuntimeException e){
      throw e;
    }
    catch(AttributeNotFoundException e){
      throw e;
    }
    catch(InvalidAttributeValueException e){
      throw e;
    }
    catch(MBeanException e){
      throw e;
    }
    catch(ReflectionException e){
      throw e;
    }
    catch(Exception e){
      // For example, an IOException from the connection would reach the caller as an
      // MBeanException whose cause is that IOException.
      throw new MBeanException(e);
    }
  }

  public MultiResult setAttributeMulti(Attribute pAttribute)
  {
    try {
      // Catching and rethrowing RuntimeException leaves the behaviour the same as having no catch.
      return mServerConnection.setAttributeMulti(mObjectName, pAttribute);
    } catch(RuntimeException e) {
      throw e;
    }
  }
  
  //-------------------------------------
  public Object invoke(String pActionName, Object[] pParams,
                       String[] pSignature)
    throws javax.management.MBeanException,
           javax.management.ReflectionException
  {
    // Unchecked exceptions, MBeanException and ReflectionException pass through unchanged, and
    // anything else is wrapped in MBeanException to fit the JMX signature.
    try {
      return mServerConnection.invoke(mObjectName, pActionName,
                                      pParams, pSignature);
    }
    catch(RuntimeException e){
      throw e;
    }
    catch(MBeanException e){
      throw e;
    }
    catch(ReflectionException e){
      throw e;
    }
    catch(Exception e){
      throw new MBeanException(e);
    }
  }

  public ValuedMultiResult invokeMulti(String pActionName, Object[] pParams,
                       String[] pSignature)
{
    // The result carries one entry per invocation, so the caller checks its per-entry exceptions
    // instead of relying on a thrown exception.
    return mServerConnection.invokeMulti(mObjectName, pActionName,
                                     pParams, pSignature);
  }

  //-------------------------------------
  public AttributeList setAttributes(AttributeList pAttributes)
  {
    try{
      return mServerConnection.setAttributes(mObjectName, pAttributes);
    }
    catch(RuntimeException e){
      throw e;
    }
    catch(Exception e){
      // As with getAttributes, the interface method allows no checked exceptions here.
      throw new JMXRuntimeException(e);
    }
  }

  public ValuedMultiResult setAttributesMulti (AttributeList pAttributes) {
    return mServerConnection.setAttributesMulti(mObjectName, pAttributes);
}

}
