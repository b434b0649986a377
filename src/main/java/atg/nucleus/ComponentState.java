/*
 * Holds a component's configured property values by name, in the order they were first set,
 * together with lazily built JavaBeans introspection of its class. Descriptor lookups go through
 * beanInfo, which introspects again after deserialization because the BeanInfo is transient.
 * setProperty stores or removes a value and then fires a PropertyChangeEvent to any listeners
 * registered through addPropertyChangeListener.
 */
package atg.nucleus;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * The property values of a component, held as ConfigurationProperty
 * values by property name, with the bean descriptors of its class. A
 * state can travel to a remote client; its listeners stay behind.
 */
public class ComponentState implements Serializable
{
  Class mComponentClass;
  /**
   * LinkedHashMap keeps the order in which names were first set, which listSetPropertyNames
   * exposes; setting an existing name again keeps its original position.
   */
  Map<String, ConfigurationProperty> mProperties = new LinkedHashMap<String, ConfigurationProperty>();
  /**
   * Neither listeners nor introspection results are serialized; both are rebuilt lazily,
   * mChangeSupport on the first addPropertyChangeListener and mBeanInfo on the first getBeanInfo.
   */
  transient PropertyChangeSupport mChangeSupport;
  transient BeanInfo mBeanInfo;

  public ComponentState(Class pComponentClass) throws IntrospectionException
  {
    // A null class falls back to Object, so the descriptors then cover only Object's own members.
    mComponentClass = (pComponentClass == null) ? Object.class : pComponentClass;
    // Introspects eagerly, so a class that can't be introspected fails here with the checked
    // exception rather than later.
    getBeanInfo();
  }

  public Class getComponentClass() { return mComponentClass; }

  /** The bean information of the component class */
  public BeanInfo getBeanInfo() throws IntrospectionException
  {
    if (mBeanInfo == null) mBeanInfo = Introspector.getBeanInfo(mComponentClass);
    return mBeanInfo;
  }

  /**
   * Unchecked wrapper for the descriptor queries; if introspection fails here, for instance after
   * deserialization, the IntrospectionException is reported as an IllegalStateException.
   */
  BeanInfo beanInfo()
  {
    try {
      return getBeanInfo();
    }
    catch (IntrospectionException e) {
      throw new IllegalStateException("Can't introspect " + mComponentClass.getName(), e);
    }
  }

  /** The names of the bean properties of the class, sorted */
  public Enumeration listPropertyNames()
  {
    TreeSet<String> names = new TreeSet<String>();
    // The TreeSet sorts the names and drops duplicates; these are all bean properties of the
    // class, whether or not they have values, unlike listSetPropertyNames.
    for (PropertyDescriptor pd : beanInfo().getPropertyDescriptors()) names.add(pd.getName());
    return Collections.enumeration(names);
  }

  /** The descriptor of property pName, or null */
  public PropertyDescriptor getPropertyDescriptor(String pName)
  {
    // Linear scan by exact, case-sensitive name; a null pName matches nothing because equals with
    // null is false.
    for (PropertyDescriptor pd : beanInfo().getPropertyDescriptors()) {
      if (pd.getName().equals(pName)) return pd;
    }
    return null;
  }

  public MethodDescriptor[] getMethodDescriptors()
  {
    return beanInfo().getMethodDescriptors();
  }

  /** The value of property pName, or null if it has none */
  public ConfigurationProperty getProperty(String pName)
  {
    return mProperties.get(pName);
  }

  /** Sets (or, with null, clears) the value of property pName */
  public void setProperty(String pName, ConfigurationProperty pValue)
  {
    // Both remove and put return the prior value, so old is null when the property had none;
    // setting a value equal to the current non-null one fires nothing, since PropertyChangeSupport
    // skips equal non-null old and new values.
    ConfigurationProperty old = (pValue == null) ? mProperties.remove(pName) : mProperties.put(pName, pValue);
    firePropertyChange(pName, old, pValue);
  }

  /** The names of the properties that have values, in the order they were set */
  public Enumeration listSetPropertyNames()
  {
    // Copied into a new list so the caller walks a snapshot that later setProperty calls don't
    // disturb.
    return Collections.enumeration(new java.util.ArrayList<String>(mProperties.keySet()));
  }

  //-------------------------------------
  public synchronized void addPropertyChangeListener(PropertyChangeListener pListener)
  {
    // Created only for the first listener; until then firePropertyChange does nothing.
    if (mChangeSupport == null) mChangeSupport = new PropertyChangeSupport(this);
    mChangeSupport.addPropertyChangeListener(pListener);
  }

  public synchronized void removePropertyChangeListener(PropertyChangeListener pListener)
  {
    if (mChangeSupport != null) mChangeSupport.removePropertyChangeListener(pListener);
  }

  protected void firePropertyChange(String pName, Object pOld, Object pNew)
  {
    if (mChangeSupport != null) mChangeSupport.firePropertyChange(pName, pOld, pNew);
  }
}
