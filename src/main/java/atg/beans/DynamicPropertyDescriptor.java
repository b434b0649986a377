/*
 * Holds a property's type, its explicit element type, access flags, optional editor class and Java
 * bean accessors. It can be built empty, by name and type, as a copy, or from a java.beans
 * PropertyDescriptor. The element type falls back to an array's component type when none is set.
 * Editors are resolved in a fixed order: an explicit editor class, then the locale editor
 * registry, then the standard java.beans registry. The editor class and accessors are transient,
 * so after serialization they are null and lookups fall back to the property type.
 */
package atg.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Locale;

/**
 * Describes one property of a dynamic bean: its type (and the element type
 * of a multi-valued property), whether it can be read and written, and the
 * property editor that shows and parses its values.
 */
public class DynamicPropertyDescriptor extends SerializableFeatureDescriptor
{
  /**
   * Serialized descriptors carry this id, so changing it stops older serialized forms from being
   * read.
   */
  static final long serialVersionUID = -8830283218364227612L;

  //-------------------------------------
  /** sent along when the descriptor is serialized, so the receiver knows the value types */
  Class mPropertyType;
  /**
   * Holds only an explicitly set element type; read it through getComponentPropertyType, which
   * adds the array fallback.
   */
  Class mComponentPropertyType;
  /**
   * Transient, so a receiver of a serialized descriptor has no editor class and gets editors from
   * the type registries.
   */
  transient Class mPropertyEditorClass;
  /**
   * Readable and writable default to true for descriptors built by name; the PropertyDescriptor
   * constructor sets them from the accessors instead.
   */
  boolean mReadable = true;
  boolean mWritable = true;
  boolean mRequired;

  /** The accessors of a Java bean property; null for other beans */
  transient Method mReadMethod;
  /**
   * Method is not serializable, so both accessors are transient and null after deserialization.
   */
  transient Method mWriteMethod;

  //-------------------------------------
  public DynamicPropertyDescriptor()
  {
  }

  //-------------------------------------
  public DynamicPropertyDescriptor(String pName)
  {
    super(pName);
  }

  //-------------------------------------
  public DynamicPropertyDescriptor(String pName, Class pPropertyType)
  {
    super(pName);
    mPropertyType = pPropertyType;
  }

  //-------------------------------------
  /** Copies the settings of another descriptor */
  public DynamicPropertyDescriptor(DynamicPropertyDescriptor pOther)
  {
    // The copy shares the same Class and Method objects as the original.
    super(pOther);
    mPropertyType = pOther.mPropertyType;
    mComponentPropertyType = pOther.mComponentPropertyType;
    mPropertyEditorClass = pOther.mPropertyEditorClass;
    mReadable = pOther.mReadable;
    mWritable = pOther.mWritable;
    mRequired = pOther.mRequired;
    mReadMethod = pOther.mReadMethod;
    mWriteMethod = pOther.mWriteMethod;
  }

  //-------------------------------------
  /** Describes a Java bean property */
  public DynamicPropertyDescriptor(PropertyDescriptor pDescriptor)
  {
    super(pDescriptor);
    // No element type is taken from the bean descriptor, so an array property relies on the
    // getComponentPropertyType fallback.
    mPropertyType = pDescriptor.getPropertyType();
    mPropertyEditorClass = pDescriptor.getPropertyEditorClass();
    mReadMethod = pDescriptor.getReadMethod();
    mWriteMethod = pDescriptor.getWriteMethod();
    // A property with only a setter comes out writable but not readable.
    mReadable = (mReadMethod != null);
    mWritable = (mWriteMethod != null);
  }

  //-------------------------------------
  public Class getPropertyType() { return mPropertyType; }
  public void setPropertyType(Class pPropertyType) { mPropertyType = pPropertyType; }

  //-------------------------------------
  /**
   * Returns the type of the elements of a multi-valued property: the set
   * one, else the array's component type; null for a single value.
   */
  public Class getComponentPropertyType()
  {
    // An explicit value wins, for example String for a List property; a String[] property without
    // one gives String.
    if (mComponentPropertyType != null)
      return mComponentPropertyType;
    if (mPropertyType != null && mPropertyType.isArray())
      return mPropertyType.getComponentType();
    return null;
  }

  public void setComponentPropertyType(Class pType) { mComponentPropertyType = pType; }

  //-------------------------------------
  /** Returns true for an array or collection valued property */
  public boolean isMultiValued()
  {
    // Maps count as single values; only arrays and collections are multi-valued.
    return mPropertyType != null &&
      (mPropertyType.isArray() || Collection.class.isAssignableFrom(mPropertyType));
  }

  //-------------------------------------
  public boolean isReadable() { return mReadable; }
  public void setReadable(boolean pReadable) { mReadable = pReadable; }

  public boolean isWritable() { return mWritable; }
  public void setWritable(boolean pWritable) { mWritable = pWritable; }

  public boolean isRequired() { return mRequired; }
  public void setRequired(boolean pRequired) { mRequired = pRequired; }

  //-------------------------------------
  public Class getPropertyEditorClass() { return mPropertyEditorClass; }
  public void setPropertyEditorClass(Class pClass) { mPropertyEditorClass = pClass; }

  //-------------------------------------
  public Method getReadMethod() { return mReadMethod; }
  public Method getWriteMethod() { return mWriteMethod; }

  //-------------------------------------
  /**
   * Returns the string by which properties are sorted for display: the
   * display name, lower-cased.
   */
  public String getDisplaySortString()
  {
    String name = getDisplayName();
    // A null display name sorts as "", ahead of every named property. Lower-casing uses the
    // default locale.
    return (name == null) ? "" : name.toLowerCase();
  }

  //-------------------------------------
  /**
   * Returns the info of the property's type (of its elements, for a
   * multi-valued property), or null if the type is unknown.
   */
  public DynamicBeanInfo getPropertyBeanInfo()
    throws IntrospectionException
  {
    // A collection property with no element type gives a null type here, so the method returns
    // null.
    Class type = isMultiValued() ? getComponentPropertyType() : getPropertyType();
    if (type == null)
      return null;
    return DynamicBeans.getBeanInfoFromType(type);
  }

  //-------------------------------------
  /**
   * Creates the property editor: an instance of the editor class if one is
   * set, else the editor registered for the property type, else null.
   */
  public PropertyEditor createPropertyEditor()
  {
    // An explicit editor class comes first. If its instance is not a PropertyEditor, the method
    // falls through to the registry; if construction fails, it returns null without trying the
    // registry.
    if (mPropertyEditorClass != null) {
      try {
        Object editor = mPropertyEditorClass.getDeclaredConstructor().newInstance();
        if (editor instanceof PropertyEditor)
          return (PropertyEditor) editor;
      }
      catch (Exception exc) {
        return null;
      }
    }
    if (mPropertyType == null)
      return null;
    // Looks up the exact property type in the standard java.beans registry.
    return PropertyEditorManager.findEditor(mPropertyType);
  }

  //-------------------------------------
  /**
   * Creates the property editor that shows values for the default locale.
   */
  public PropertyEditor createLocalePropertyEditor()
  {
    return createLocalePropertyEditor(Locale.getDefault());
  }

  //-------------------------------------
  /**
   * Creates the property editor that shows values for the locale: the
   * locale editor registered for the type, else the plain editor.
   */
  public PropertyEditor createLocalePropertyEditor(Locale pLocale)
  {
    // The locale registry is consulted only when no editor class is set, so an explicit class
    // always takes precedence.
    if (mPropertyEditorClass == null && mPropertyType != null) {
      PropertyEditor editor = LocalePropertyEditorManager.getPropertyEditor(mPropertyType, pLocale);
      if (editor != null)
        return editor;
    }
    return createPropertyEditor();
  }

  //-------------------------------------
  /**
   * Returns the editor used by user interfaces to show and edit the value.
   */
  public PropertyEditor getUIPropertyEditor()
  {
    // Uses the same precedence, but the UI lookup already falls back to the standard editor for
    // the default locale before the plain path is tried.
    if (mPropertyEditorClass == null && mPropertyType != null) {
      PropertyEditor editor = LocalePropertyEditorManager.getUIPropertyEditor(mPropertyType);
      if (editor != null)
        return editor;
    }
    return createLocalePropertyEditor();
  }
}
