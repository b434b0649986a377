package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;

/**
 * Shared contract of the form widgets. Each holds one property value under a name, is configured
 * from a DynamicPropertyDescriptor, and reports whether it takes nulls or edits.
 */
public interface FormComponent
{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/FormComponent.java#2 $" +
    "$Change: 768621 $";

  /**
   * Sets the value of this FormComponent.
   */
  public void setValue(Object pValue);

  /**
   * Gets the value of this FormComponent.
   */
  public Object getValue();

  /**
   * Get the property name for this FormComponent.
   */
  public String getPropertyName();

  /**
   * Set the property name for this FormComponent.
   */
  public void setPropertyName(String pName);

  /**
   * Set the DynamicPropertyDescriptor for this FormComponent.
   */
  public void setDynamicPropertyDescriptor(DynamicPropertyDescriptor pDesc);

  /**
   * Set whether or not this FormComponent can accept null values.
   */
  public void setAllowNull(boolean pAllowNull);

  /**
   * Get whether or not this FormComponent will accept null values.
   */
  public boolean getAllowNull();

  /**
   * Set whether or not this FormComponent should be read only.
   */
  public void setReadOnly(boolean pReadOnly);

  /**
   * Get whether or not this FormComponent is read only.
   */
  public boolean isReadOnly();
}
