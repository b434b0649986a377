package atg.ui.common;

import atg.beans.DynamicPropertyDescriptor;
import atg.droplet.ParamDescriptor;
import atg.ui.component.ComponentDescriptionPanel;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Description Panel for BeanDescriptors, MethodDescriptors, PropertyDescriptors, etc.
 * Provide essential data about these items.
 * @see java.beans.MethodDescriptor
 * @see java.beans.PropertyDescriptor
 * @see atg.droplet.ParamDescriptor
 */
public class BeanDescriptionPanel 
  extends ComponentDescriptionPanel
{
  public static String CLASS_VERSION =
     "$Id: //product/DAS/version/10.2/Java/atg/ui/common/BeanDescriptionPanel.java#2 $$Change: 768621 $";

  /**
   * Show information about a property descriptor.
   * @param pPropDesc - PropertyDescriptor
   * @see java.beans.PropertyDescriptor
   */
  public void setProperty(PropertyDescriptor pPropDesc)
  {
    StringBuffer buf = new StringBuffer();
    
    // The shared class editor is given this property's type before getAsText is read, so the text
    // matches this descriptor and not an earlier one.
    getClassEditor().setValue(pPropDesc.getPropertyType()); // Convert to text
    
    // Display selected property
    buf.append(pPropDesc.getName())
       .append("\n " + DevApp.getResourceString("beanDescriptorPanelClass") + " ") //$NON-NLS-1$ //$NON-NLS-2$
       .append(getClassEditor().getAsText());
     
    // With java.beans descriptors, an unset short description falls back to the display name,
    // which defaults to the name. This test then leaves out a description line that would only
    // repeat the name.
    if (pPropDesc.getShortDescription().equals(pPropDesc.getName()) == false) {
      buf.append("\n " + DevApp.getResourceString("beanDescriptorPanelDescription") + " ") //$NON-NLS-1$ //$NON-NLS-2$
         .append(pPropDesc.getShortDescription());
    }
    
    setText(buf.toString());  // Show description
  }
  
  /**
   * Show information about MethodDescriptor
   * @param pMethDesc - MethodDescriptor
   * @see java.beans.MethodDescriptor 
  */
  public void setMethod(MethodDescriptor pMethDesc)
  {
    StringBuffer buf = new StringBuffer();

    // A void method's return type is void.class, so the line still starts with a type name, as in
    // "void reset()". Parameters are never listed.
    getClassEditor().setValue(pMethDesc.getMethod().getReturnType()); // Convert to text
    
    // Display selected method
    buf.append(getClassEditor().getAsText()).append(' ')
       .append(pMethDesc.getName()).append("()"); //$NON-NLS-1$
     
    if (pMethDesc.getShortDescription().equals(pMethDesc.getName()) == false) {
      buf.append("\n " + DevApp.getResourceString("beanDescriptorPanelDescription") + " ") //$NON-NLS-1$ //$NON-NLS-2$
         .append(pMethDesc.getShortDescription());
    }
    
    setText(buf.toString());
  }
  
  /** Set property for DynamicPropertyDescriptor
   * @see atg.beans.DynamicPropertyDescriptor
   */
  public void setProperty(DynamicPropertyDescriptor pPropDesc)
  {
    StringBuffer buf = new StringBuffer();
    
    getClassEditor().setValue(pPropDesc.getPropertyType()); // Convert to text
    
    // Display selected property
    buf.append(pPropDesc.getName())
       .append("\n " + DevApp.getResourceString("beanDescriptorPanelClass") + " ") //$NON-NLS-1$ //$NON-NLS-2$
       .append(getClassEditor().getAsText());
     
    // getShortDescription must not return null here, since equals is called on its result.
    if (pPropDesc.getShortDescription().equals(pPropDesc.getName()) == false) {
      buf.append("\n " + DevApp.getResourceString("beanDescriptorPanelDescription") + " ") //$NON-NLS-1$ //$NON-NLS-2$
         .append(pPropDesc.getShortDescription());
    }
    
    setText(buf.toString());  // Show description
  }
  
  /** Set description panel to specify parameter
   * @param pParamDesc - ParamDescriptor
   */
  public void setParameter(ParamDescriptor pParamDesc)
  {
    StringBuffer buf = new StringBuffer();
    
    buf.append(pParamDesc.getName());     
    // With no parameter class, the class line is left out and the class editor is not touched.
    if (pParamDesc.getParamClass() != null) {
      getClassEditor().setValue(pParamDesc.getParamClass()); // Convert to text
      // Display selected property
      buf.append("\n " + DevApp.getResourceString("beanDescriptorPanelClass") + " ") //$NON-NLS-1$ //$NON-NLS-2$
         .append(getClassEditor().getAsText());
    }
     
    // Like the other setters, a null short description throws here.
    if (pParamDesc.getShortDescription().equals(pParamDesc.getName()) == false) {
      buf.append("\n " + DevApp.getResourceString("beanDescriptorPanelDescription") + " ") //$NON-NLS-1$ //$NON-NLS-2$
         .append(pParamDesc.getShortDescription());
    }
    
    setText(buf.toString());
  }
} // BeanDescriptionPanel
