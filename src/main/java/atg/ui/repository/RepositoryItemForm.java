/*
 * Extends the dynamic bean form so that each setBean call is followed by a ValidActions
 * notification to registered listeners. It keeps two listener lists, one for display actions and
 * one for valid-action changes, and each list ignores a second add of an equal listener. The valid
 * actions depend only on whether a bean is present, and no descriptor types are ever reported.
 */
package atg.ui.repository;

import atg.beans.PropertyNotFoundException;
import atg.ui.common.propeditor.DynamicBeanFormPanel;
import atg.ui.repository.event.DisplayActionEvent;
import atg.ui.repository.event.DisplayActionListener;
import atg.ui.repository.event.ValidActions;
import atg.ui.repository.event.ValidActionsEvent;
import atg.ui.repository.event.ValidActionsListener;

import java.beans.IntrospectionException;
import java.util.Enumeration;
import java.util.Vector;

public class RepositoryItemForm extends DynamicBeanFormPanel implements ValidActions {

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/RepositoryItemForm.java#2 $$Change: 768647 $";

  Vector mDisplayActionListeners = new Vector();

  public void addDisplayActionListener(DisplayActionListener l) {
    if (!mDisplayActionListeners.contains(l)) {
      mDisplayActionListeners.addElement(l);
    }
  }

  public void removeDisplayActionListenerListener(DisplayActionListener l) {
    mDisplayActionListeners.removeElement(l);
  }

  /**
   * Each listener gets its own event, delivered in registration order.
   */
  void fireDisplayAction(int pType, String[] pItemDescriptorName, boolean pCreateSubTypes) {
    Enumeration e = mDisplayActionListeners.elements();
    while (e.hasMoreElements()) {
      ((DisplayActionListener)e.nextElement()).displayAction
        (new DisplayActionEvent(this, pType, pItemDescriptorName, 
                                pCreateSubTypes));
    }
  }

  Vector mValidActionsListeners = new Vector();
  public void addValidActionsListener(ValidActionsListener l) {
    if (!mValidActionsListeners.contains(l)) {
      mValidActionsListeners.addElement(l);
    }
  }

  public void removeValidActionsListener(ValidActionsListener l) {
    mValidActionsListeners.removeElement(l);
  }

  public void fireValidActionsEvent() {
    Enumeration e = mValidActionsListeners.elements();
    while (e.hasMoreElements()) {
      ((ValidActionsListener)e.nextElement()).validActionsChanged
        (new ValidActionsEvent(this, getValidActions(), getValidActionTypes())); 	 
    }
  }

  /**
   * Empty form: only ADD_VALID. With a bean, the DELETE_VALID and REPLACE_VALID bits are combined
   * with a bitwise OR, so both are reported together.
   */
  public int getValidActions() {
    if (getBean() == null) {
      return ValidActionsEvent.ADD_VALID;
    } else {
      return ValidActionsEvent.DELETE_VALID | ValidActionsEvent.REPLACE_VALID;
    }
  }

  /**
   * Always null, so the valid actions are never narrowed to particular descriptor types.
   */
  public String[] getValidActionTypes() {
    return null;
  }
  
  @Override
  public void setBean(Object pObject)
    throws IntrospectionException, PropertyNotFoundException {
    // The superclass call comes first, so listeners that query getValidActions during the event
    // see the new bean.
    super.setBean(pObject);
    fireValidActionsEvent();
  }  
}
