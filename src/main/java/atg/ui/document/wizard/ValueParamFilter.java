package atg.ui.document.wizard;

import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.model.PropertyFilter;
import atg.ui.common.wizard.PassBackActionListener;
import atg.ui.component.model.ComponentFilter;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;

/** This filter accepts boolean, Boolean, String and all
 *  derivative types.
 */
class ValueParamFilter implements ComponentFilter, PropertyFilter, PassBackActionListener {

  /**
   * Held for pass-back callers; null until setLocalActionListener is called.
   */
  ActionListener al = null;  
  /**
   *  @param comp  The ComponentTreeObject to check
   */
  public boolean acceptComponent(ComponentTreeObject comp) {
    // Judges a component by its class alone.
    return acceptType (comp.getComponentClass());
  }

  /**
   *  @param desc  The PropertyDescriptor to check
   */
  public boolean acceptProperty(PropertyDescriptor desc) {
    return acceptType (desc.getPropertyType());
  }

  /**
   *  @param desc  The DynamicPropertyDescriptor to check
   */
  public boolean acceptProperty(DynamicPropertyDescriptor desc) {
    return acceptType (desc.getPropertyType());
  }

  /** True for boolean, Boolean and String types.
   */
  boolean acceptType (Class cl) {

    // boolean.class matches only the primitive itself. Boolean and String are final, so these
    // tests accept exactly those three types. A null class throws NullPointerException.
    if ((boolean.class.isAssignableFrom(cl)) || 
	(Boolean.class.isAssignableFrom(cl)) ||
	(String.class.isAssignableFrom(cl))) 
    {
      return true;
    }
    return false;    
  }

  public String toString() {
    return "boolean, String or Enumeration";
  }

  public void setLocalActionListener(ActionListener pal) {
    this.al = pal;
    
  }
  public ActionListener getLocalActionListener() {
    return this.al;
  }
}
