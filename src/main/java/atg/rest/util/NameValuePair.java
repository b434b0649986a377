/*
 * Holds a name, a value and an optional container object and renders them as one
 * "container:name:value" string. The setters are private, so the fields are fixed once one of the
 * two create factories has built the pair.
 */
package atg.rest.util;

import atg.nucleus.GenericService;

public class NameValuePair {

  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/util/NameValuePair.java#2 $$Change: 791340 $"; //$NON-NLS-1$

  //---------------------------------------------------------------------
  //  Property: Name
  //---------------------------------------------------------------------

  private String mName = null;

  public String getName() {
    return mName;
  }

  private void setName(String pName) {
    mName = pName;
  }

  //---------------------------------------------------------------------
  //  Property: Value
  //---------------------------------------------------------------------

  private Object mValue = null;

  public Object getValue() {
    return mValue;
  }

  /**
   * Returns null rather than the text "null" for a null value, and otherwise the value's own
   * toString.
   */
  public String getValueAsString() {
    if (mValue == null) {
      return null;
    }
    return mValue.toString();
  }

  private void setValue(Object pValue) {
    mValue = pValue;
  }


  //---------------------------------------------------------------------
  //  Property: Container
  //---------------------------------------------------------------------

  private Object mContainer = null;

  public Object getContainer() {
    return mContainer;
  }

  private void setContainer(Object pContainer) {
    mContainer = pContainer;
  }


  //---------------------------------------------------------------------
  //  Constructors
  //---------------------------------------------------------------------

  private NameValuePair(String pName, Object pValue) {
    setName(pName);

    setValue(pValue);
  }

  private NameValuePair(String pName, Object pValue, Object pContainer) {
    setName(pName);

    setValue(pValue);
    setContainer(pContainer);
  }

  //---------------------------------------------------------------------
  //  Public Methods
  //---------------------------------------------------------------------

  public static  NameValuePair create(String pName, Object pValue) {
    // The two-argument form leaves the container null, which toString renders as an empty first
    // part.
    return new NameValuePair(pName, pValue);
  }

  public static  NameValuePair create(String pName, Object pValue, Object pContainer) {
    return new NameValuePair(pName, pValue, pContainer);
  }

  /**
   * A GenericService container is shown by its absolute name, any other container by its toString,
   * and a missing one as empty text; for example no container, name "color" and value 3 give
   * ":color:3".
   */
  public String toString() {
    Object oContainer = getContainer();
    if (oContainer instanceof GenericService) {
      return ((GenericService) oContainer).getAbsoluteName() + ":" + getName() + ":" + getValueAsString(); //$NON-NLS-1$ //$NON-NLS-2$
    }
    else {
      // A null value still prints as "null" here, because string concatenation renders the null
      // returned by getValueAsString that way.
      return (getContainer() == null ? "" : getContainer().toString()) + ":" + getName() + ":" + getValueAsString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
  }

}
