/*
 * Copies a bean's readable properties into a private map and then acts as a bean in its own right.
 * The static block registers a DynamicPropertyMapper for this class, so
 * DynamicBeans.getPropertyValue and setPropertyValue on a state read and write the copy, and
 * DynamicBeans.getBeanInfo on a state gives the copied bean's info. Each edit records the property
 * name once, in the order of first edit, and fires a property change event; applyChanges writes
 * the recorded names to a target bean and then clears them. Serialization writes the bean info
 * through the replaceBeanInfo and resolveBeanInfo hooks instead of as an ordinary field.
 */
package atg.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A detached copy of a bean's readable property values that can be edited
 * without touching the bean: edits are recorded as modified properties,
 * reported to property change listeners, and written to a bean by
 * applyChanges. DynamicBeans reads and writes the properties of a state
 * like those of the bean it copies.
 */
public class DynamicBeanState implements Serializable
{
  static final long serialVersionUID = -1738552983305734877L;

  //-------------------------------------
  static {
    // Runs when this class is initialized; registering clears DynamicBeans' cache of resolved
    // mappers, so a lookup made earlier for this class can't keep an answer of no mapper.
    DynamicBeans.registerPropertyMapper(DynamicBeanState.class, new DynamicPropertyMapper() {
        public Object getPropertyValue(Object pBean, String pPropertyName)
          throws PropertyNotFoundException
        {
          DynamicBeanState state = (DynamicBeanState) pBean;
          // A name passes when it was copied or is described by the bean info, so a described but
          // unreadable property can still be set and afterwards read back.
          if (!state.hasProperty(pPropertyName))
            throw new PropertyNotFoundException("No property " + pPropertyName);
          return state.getPropertyValue(pPropertyName);
        }

        public void setPropertyValue(Object pBean, String pPropertyName, Object pValue)
          throws PropertyNotFoundException
        {
          DynamicBeanState state = (DynamicBeanState) pBean;
          if (!state.hasProperty(pPropertyName))
            throw new PropertyNotFoundException("No property " + pPropertyName);
          state.setPropertyValue(pPropertyName, pValue);
        }

        public DynamicBeanInfo getBeanInfo(Object pBean)
        {
          // This is the copied bean's info, not one describing the state class, so states look to
          // DynamicBeans like the bean they copy.
          return ((DynamicBeanState) pBean).getBeanInfo();
        }
      });
  }

  //-------------------------------------
  DynamicBeanInfo mBeanInfo;
  /**
   * Holds only copied and edited values; a name without an entry reads as null.
   */
  Map<String, Object> mValues = new HashMap<String, Object>();
  /**
   * Names of edited properties, without duplicates, in the order of first edit.
   */
  Vector<String> mModifiedProperties = new Vector<String>();
  /**
   * Listeners receive events whose source is this state.
   */
  PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this);

  //-------------------------------------
  /**
   * Copies the readable property values of the bean.
   * @exception IntrospectionException if the bean can't be described
   */
  public DynamicBeanState(Object pBean) throws IntrospectionException
  {
    // The bean is described through DynamicBeans, so a map, a bean of a registered type or a plain
    // Java bean is copied the same way.
    mBeanInfo = DynamicBeans.getBeanInfo(pBean);
    String[] names = mBeanInfo.getPropertyNames();
    // An info with no names leaves the state empty.
    if (names == null)
      return;
    for (int i = 0; i < names.length; i++) {
      DynamicPropertyDescriptor pd = mBeanInfo.getPropertyDescriptor(names[i]);
      // A property with no descriptor is still tried; only one described as unreadable is skipped.
      if (pd != null && !pd.isReadable())
        continue;
      try {
        // A failed read leaves that name without an entry, so hasProperty then rests on the bean
        // info alone.
        mValues.put(names[i], DynamicBeans.getPropertyValue(pBean, names[i]));
      }
      catch (PropertyNotFoundException exc) {
        // not readable after all: no value
      }
    }
  }

  //-------------------------------------
  /** The info of the bean copied */
  public DynamicBeanInfo getBeanInfo() { return mBeanInfo; }

  public String[] getPropertyNames() { return mBeanInfo.getPropertyNames(); }

  public DynamicPropertyDescriptor getPropertyDescriptor(String pName)
  {
    return mBeanInfo.getPropertyDescriptor(pName);
  }

  public boolean hasProperty(String pName)
  {
    return mValues.containsKey(pName) || mBeanInfo.hasProperty(pName);
  }

  //-------------------------------------
  /** Returns the (possibly edited) value of the property */
  public Object getPropertyValue(String pName)
  {
    return mValues.get(pName);
  }

  //-------------------------------------
  /**
   * Edits the value of the property: it is recorded as modified and the
   * listeners are told.
   */
  public void setPropertyValue(String pName, Object pValue)
  {
    // The previous value is taken before it is overwritten so the event can carry it.
    Object old = mValues.get(pName);
    mValues.put(pName, pValue);
    // The contains check keeps one entry per name however often the property is edited.
    if (!mModifiedProperties.contains(pName))
      mModifiedProperties.addElement(pName);
    // PropertyChangeSupport sends no event when the old and new values are equal and non-null, but
    // the name has still been recorded as modified.
    firePropertyChange(pName, old, pValue);
  }

  //-------------------------------------
  /** The names of the properties edited since the copy or the last clearDeltas */
  public Vector getModifiedProperties() { return mModifiedProperties; }

  /** True if any property was edited since the copy or the last clearDeltas */
  public boolean isModified() { return !mModifiedProperties.isEmpty(); }

  /** Forgets the edits (the values stay) */
  public void clearDeltas() { mModifiedProperties.removeAllElements(); }

  //-------------------------------------
  /**
   * Writes the edited properties to the bean and forgets the edits.
   * @exception PropertyNotFoundException if the bean can't take a value
   */
  public void applyChanges(Object pBean) throws PropertyNotFoundException
  {
    // getModifiedProperties returns this same live Vector, so names added or removed through it
    // change what is written here; writes follow the order of first edit.
    for (int i = 0; i < mModifiedProperties.size(); i++) {
      String name = mModifiedProperties.elementAt(i);
      DynamicPropertyDescriptor pd = mBeanInfo.getPropertyDescriptor(name);
      // A name whose descriptor says it isn't writable is skipped, and clearDeltas below forgets
      // it as well.
      if (pd != null && !pd.isWritable())
        continue;
      // A failure throws before clearDeltas, so every name stays recorded, including those already
      // written, and a second call writes them all again.
      DynamicBeans.setPropertyValue(pBean, name, mValues.get(name));
    }
    clearDeltas();
  }

  //-------------------------------------
  public void addPropertyChangeListener(PropertyChangeListener pListener)
  {
    mChangeSupport.addPropertyChangeListener(pListener);
  }

  public void removePropertyChangeListener(PropertyChangeListener pListener)
  {
    mChangeSupport.removePropertyChangeListener(pListener);
  }

  public void firePropertyChange(String pName, Object pOldValue, Object pNewValue)
  {
    mChangeSupport.firePropertyChange(pName, pOldValue, pNewValue);
  }

  //-------------------------------------
  /**
   * What is serialized in place of the bean info; the info itself here.
   * A subclass whose info is not serializable writes a key instead.
   */
  protected Object replaceBeanInfo(DynamicBeanInfo pInfo)
  {
    // replaceBeanInfo and resolveBeanInfo must agree: whatever one returns when writing is what
    // the other gets back when reading.
    return pInfo;
  }

  /** The bean info that a value written by replaceBeanInfo stands for */
  protected DynamicBeanInfo resolveBeanInfo(Object pValue)
  {
    return (DynamicBeanInfo) pValue;
  }

  private void writeObject(java.io.ObjectOutputStream pOut) throws java.io.IOException
  {
    DynamicBeanInfo info = mBeanInfo;
    Object replaced = replaceBeanInfo(info);
    // The field is nulled so defaultWriteObject leaves the info out; the finally block restores it
    // even when writing fails, so the live object keeps its info.
    mBeanInfo = null;
    try {
      pOut.defaultWriteObject();
    }
    finally {
      mBeanInfo = info;
    }
    // The replacement is written after the default fields, and readObject reads it in the same
    // order. It must itself be serializable, or writing fails with NotSerializableException.
    pOut.writeObject(replaced);
  }

  private void readObject(java.io.ObjectInputStream pIn)
    throws java.io.IOException, ClassNotFoundException
  {
    pIn.defaultReadObject();
    // resolveBeanInfo runs after the other fields are restored, so a subclass can use them to find
    // the info.
    mBeanInfo = resolveBeanInfo(pIn.readObject());
  }
}
