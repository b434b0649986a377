package atg.eclipse.component.editor;

import atg.eclipse.component.editor.detail.TextValue;

import java.beans.PropertyDescriptor;

/**
 * This class encapsulates a configuration property.
 */

public class PropertyData
  extends TextValue {
  //-------------------------------------
  // Instance Variables
  //-------------------------------------

  /** The name of the configuration property. **/

  private String mName;

  /** The property descriptor for the type. **/

  private PropertyDescriptor mDescriptor;

  /** True if value is a link reference. **/

  private boolean mIsLinked;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  /** Creates a new PropertyData object. **/

  public PropertyData(String name, String value,
                      PropertyDescriptor descriptor) {
    // Properties built this way start unlinked.
    this(name, value, descriptor, false);
  }

  /** Creates a new PropertyData object. **/

  public PropertyData(String name, String value,
                      PropertyDescriptor descriptor, boolean isLinked) {
    super(value);

    // With no descriptor the type is left as TextValue sets it.
    if (descriptor != null)
      setType(descriptor.getPropertyType());

    mName = name;
    mDescriptor = descriptor;
    mIsLinked = isLinked;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /** Returns the name of the configuration property. **/

  public String getName() {
    return mName;
  }

  /** Returns true if the value is a linked reference. **/

  public boolean isLinked() {
    return mIsLinked;
  }

  /** Sets the linked state of the value.
    * A value is linked if it refers to a Nucleus resource.
    **/

  public void setLinked(boolean isLink) {
    mIsLinked = isLink;
  }

  /** Returns the property descriptor for the type.
    * The value is null if the property does not define
    * a type (this happens when a user adds a property
    * that is not part of the component definition
    * manually.
    **/

  public PropertyDescriptor getPropertyDescriptor() {
    return mDescriptor;
  }

  /** Returns true if the property is read-only. **/

  public boolean isReadOnly() {
    // A property with no descriptor, or with no setter, is read-only, so neither can be edited in
    // the table.
    if (mDescriptor != null) {
      return mDescriptor.getWriteMethod() == null;
    }
    else
      return true;
  }
}
