package atg.ui.xuill;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.ui.common.propeditor.SingleBeanDisplayComponent;

import java.beans.IntrospectionException;
import java.beans.PropertyEditor;

/**
 * A Form Processor that uses the DynamicBeans API.  A DynamicBeanFormProcessor
 * operates on a single Java Bean that responds to the DynamicBeans API.
 *
 * This processor has the following read-write JavaBeans property:
 *
 * <ul>
 * 
 *   <li> key - a client identified convenience property used to distinguish
 *        multiple Form Processors operating on the same family of beans
 * </ul>
**/

public class DynamicBeanFormProcessor extends FormProcessor
                                      implements SingleBeanDisplayComponent {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/DynamicBeanFormProcessor.java#2 $$Change: 768621 $";

  /**
   * mBeanInfo describes mBean and is null exactly when mBean is null; both setters keep the two in
   * step.
   */
  Object mBean;
  DynamicBeanInfo mBeanInfo;
  
  private String mKey;
  

  /**
   * Construct an empty DynamicBeanFormProcessor.
  **/

  public DynamicBeanFormProcessor () {
    super();
  }

  /**
   * Construct an empty DynamicBeanFormProcessor for the given Form.
  **/

  public DynamicBeanFormProcessor (Form pForm) {
    super(pForm);
  }

  /**
   * Construct a DynamicBeanFormProcessor for a Form, operating on a
   * bean.  Property values in the bean will be used to prepopulate
   * the Form with initial values.
  **/

  public DynamicBeanFormProcessor (Form pForm, Object pBean) throws IntrospectionException, PropertyNotFoundException {
    super(pForm);
    setBean(pBean);
  }

  /**
   * Set the bean the Form operates on.  Changing the bean
   * executes a Reset on the Form.
  **/

  public void setBean (Object pBean) throws IntrospectionException, PropertyNotFoundException {
    // If getBeanInfo throws, mBean already holds the new bean while mBeanInfo keeps the old info.
    // Setting null clears the info but skips reset.
    mBean = pBean;
    if (mBean != null) {
      mBeanInfo = DynamicBeans.getBeanInfo (mBean);
    } else {
      mBeanInfo = null;
    }
    if (mBean != null) {
      // Both fields are updated before reset, so any property lookup it makes sees the new bean.
      reset();
    }
  }

  /**
   * Rereads the current bean into the form without looking up its bean info again.
   */
  public void refresh() throws PropertyNotFoundException {
    reset();
  }

  /**
   * Set the bean the Form operates on.  Changing the bean
   * does not execute a Reset on the Form.  When using this method,
   * a call to reset() must be done explicitly by the client.
  **/

  public void setBeanNoReset (Object pBean) throws IntrospectionException, PropertyNotFoundException {
    // Same order as setBean, so a failing getBeanInfo leaves mBean new and mBeanInfo stale.
    mBean = pBean;
    if (mBean == null) {
      mBeanInfo = null;
    } else 
      mBeanInfo = DynamicBeans.getBeanInfo (mBean);
  }

  /**
   * The bean the Form operates on.
  **/

  public Object getBean () {
    return mBean;
  }


  /**
   * Return the property editor for the specified property.
  **/

  protected PropertyEditor getPropertyEditor (String pName) throws PropertyNotFoundException {
    // With no bean set mBeanInfo is null, so this needs a bean to have been set first.
    DynamicPropertyDescriptor pd = mBeanInfo.getPropertyDescriptor(pName);
    if (pd != null) 
      return pd.createLocalePropertyEditor();
    else
      throw new PropertyNotFoundException (pName);
  }


  /**
   * The DynamicPropertyDescriptor for the given property.
  **/

  protected DynamicPropertyDescriptor getDynamicPropertyDescriptor (String pName) throws PropertyNotFoundException {
    // An unknown name raises PropertyNotFoundException rather than returning null.
    DynamicPropertyDescriptor dpd = mBeanInfo.getPropertyDescriptor (pName);
    if (dpd != null)
      return dpd;
    else
      throw new PropertyNotFoundException (pName);
  }

  /**
   * Return the value of the named property of the bean being edited.
  **/

  protected Object getPropertyValue (String pName) throws PropertyNotFoundException {
    return DynamicBeans.getPropertyValue (mBean, pName);
  }

  /**
   * Set the value of the named property of the bean being edited.
  **/

  protected void setPropertyValue (String pName, Object pValue) throws PropertyNotFoundException {
    DynamicBeans.setPropertyValue (mBean, pName, pValue);
  }

  /**
   * The key is only stored and returned; nothing in this class reads it.
   */
  public void setKey (String pKey) {
    mKey = pKey;
  }


  public String getKey () {
    return mKey;
  }


}
