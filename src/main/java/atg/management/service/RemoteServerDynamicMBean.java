/*
 * Forwards every DynamicMBean call to one named MBean on a remote server through a fixed
 * MBeanServerConnection, so the remote bean can be used wherever a DynamicMBean is expected. Each
 * method maps the connection's wider exceptions onto what the DynamicMBean signature allows.
 * Declared JMX exceptions and runtime exceptions pass through unchanged. Anything else, such as an
 * IOException from the connection, is wrapped in MBeanException, or in JMXRuntimeException where
 * the signature allows no checked exception.
 */
package atg.management.service;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * A DynamicMBean that stands for an MBean of one remote server: each call goes to the server
 * through its connection.
 */
public class RemoteServerDynamicMBean implements DynamicMBean {

  /**
   * Not owned: nothing here opens or closes the connection, so the caller manages its life.
   */
  MBeanServerConnection mConnection;
  ObjectName mObjectName;

  public RemoteServerDynamicMBean(MBeanServerConnection pConnection, ObjectName pObjectName) {
    mConnection = pConnection;
    mObjectName = pObjectName;
  }

  public ObjectName getObjectName() {
    return mObjectName;
  }

  public MBeanInfo getMBeanInfo() {
    try {
      return mConnection.getMBeanInfo(mObjectName);
    }
    catch (RuntimeException e) {
      // Rethrown before the generic catch so that unchecked exceptions reach the caller unwrapped.
      throw e;
    }
    catch (Exception e) {
      // getMBeanInfo may throw no checked exception, so IOException, InstanceNotFoundException and
      // the like travel wrapped.
      throw new JMXRuntimeException(e);
    }
  }

  public Object getAttribute(String pAttribute)
    throws AttributeNotFoundException, MBeanException, ReflectionException {
    try {
      return mConnection.getAttribute(mObjectName, pAttribute);
    }
    catch (AttributeNotFoundException e) {
      // The order of the catches matters: the declared types must be caught before the generic
      // Exception catch, or they would be wrapped in MBeanException.
      throw e;
    }
    catch (MBeanException e) {
      throw e;
    }
    catch (ReflectionException e) {
      throw e;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      // Example: the IOException of a dropped connection reaches the caller as an MBeanException
      // with the IOException as its cause.
      throw new MBeanException(e);
    }
  }

  public void setAttribute(Attribute pAttribute)
    throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
    try {
      mConnection.setAttribute(mObjectName, pAttribute);
    }
    catch (AttributeNotFoundException e) {
      throw e;
    }
    catch (InvalidAttributeValueException e) {
      throw e;
    }
    catch (MBeanException e) {
      throw e;
    }
    catch (ReflectionException e) {
      throw e;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      // An InstanceNotFoundException, thrown when the remote bean is not registered, also ends up
      // wrapped here.
      throw new MBeanException(e);
    }
  }

  public AttributeList getAttributes(String[] pAttributes) {
    try {
      return mConnection.getAttributes(mObjectName, pAttributes);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      // Unlike getAttribute, this signature declares nothing, so remote failures surface as an
      // unchecked JMXRuntimeException.
      throw new JMXRuntimeException(e);
    }
  }

  public AttributeList setAttributes(AttributeList pAttributes) {
    try {
      return mConnection.setAttributes(mObjectName, pAttributes);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      throw new JMXRuntimeException(e);
    }
  }

  public Object invoke(String pOperation, Object[] pParams, String[] pSignature)
    throws MBeanException, ReflectionException {
    try {
      return mConnection.invoke(mObjectName, pOperation, pParams, pSignature);
    }
    catch (MBeanException e) {
      throw e;
    }
    catch (ReflectionException e) {
      throw e;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      throw new MBeanException(e);
    }
  }
}
