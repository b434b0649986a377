package atg.ui.common.propeditor;

import atg.beans.PropertyNotFoundException;

import java.awt.Component;
import java.awt.Container;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
* <p>Main class for building a custom form UI.
* A DynamicBeanFormModel handles all dynamic bean issues, the actual data-mapping between the model and the UI
* is handled by the contained widgets implementing FormComponent, and the DynamicBeanFormPanel serves as the
* intermediary between them, keeping track of the properties associated with each FormComponent and calling
* the necessary reset and update methods.</p>
*
* <p>On initialization, all components under the DynamicBeanFormPanel implementing FormComponent are
* added to a hashtable keyed by their property names, from which a DynamicBeanFormModel is generated.</p>
*/
public class DynamicBeanFormPanel extends JPanel
  implements SingleBeanDisplayComponent, 
    DetailEditorDisplayComponent, ModifyOnUpdateComponent,
    PropertyChangeListener {
//-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/DynamicBeanFormPanel.java#2 $$Change: 768621 $";

//-------------------------------------
// Instance Members
//-------------------------------------
  Hashtable mFormComponents;
  DynamicBeanFormModel mFormModel;
  Collection mDetailEditorManagers;
  // Whether refresh() resets the components; disabled while updating
  boolean mRefresh = true;

  private String mKey;

//-------------------------------------
  /**
  * Set the bean to be displayed.
  * @param pObject A JavaBean that served as the data provider for this panel.
  * @exception IntrospectionException  Indicates an exception occurred during introspection.
  * @exception PropertyNotFoundException  Indicates that a requested property could not be found in a JavaBean.
  */
  public void setBean(Object pObject) 
    throws IntrospectionException, PropertyNotFoundException {
    // The components are collected only on the first call. Form components added to the panel
    // after that are never scanned.
    if (mFormComponents == null) {
      mFormComponents = new Hashtable();
      initialize();
    }

    // The model stays null when no FormComponent with a property name was found. The component
    // table is then empty, so the reset below touches nothing.
    if (mFormModel != null) {
      mFormModel.setBean(pObject);
    }

    reset();
  }

//-------------------------------------
  /**
  * Get the bean being displayed.
  * @return The bean being displayed, or <tt>null</tt>
  */
  public Object getBean() { 
    if (mFormModel != null) return mFormModel.getBean();
    return null;
  }

//-------------------------------------
  /** 
  * Set the detail editor managers.
  * @param pDetailEditorManagers A collection of detail editor managers.
  */
  public void setDetailEditorManagers(Collection pDetailEditorManagers) {
    mDetailEditorManagers = pDetailEditorManagers; 

    // Before the first setBean the table is still null, so the managers are only stored here.
    // traverseUI hands them to each component when it runs.
    if (mFormComponents != null && mDetailEditorManagers != null) {
      Enumeration e = mFormComponents.elements();
      while (e.hasMoreElements()) {
        Component comp = (Component)e.nextElement();
        if (comp instanceof DetailEditorDisplayComponent) {
          ((DetailEditorDisplayComponent)comp).setDetailEditorManagers(mDetailEditorManagers);
        }
      }
    }
  }

//-------------------------------------
  //Initial setup of FormComponents.
  void initialize() {
    // The traversal must run first because the model is built from the property names it collects.
    traverseUI(this);

    // Instantiate the form model
    if (mFormComponents.size() > 0) {
      // Property names are the hashtable keys. If two components share a name, only the last one
      // found is kept, and the model gets each name once. The order follows the Hashtable
      // enumeration, not the layout.
      String[] props = new String[mFormComponents.size()];
      int i = 0;
      Enumeration e = mFormComponents.keys();
      while (e.hasMoreElements()) {
        props[i++] = (String)e.nextElement();
      }

      mFormModel = new DynamicBeanFormModel(props);
    }

  }

  // Go through the UI and aggregate all form components making sure to pass the current DetailEditorManagers
  void traverseUI(Container pContainer) {
    Component[] children = pContainer.getComponents();

    for(int i=0;children != null && i < children.length; i++) {

      // A FormComponent is not descended into, so form components nested inside another one are
      // not collected. A component with a null property name still gets the managers and this
      // listener, but it is not put in the table.
      if (children[i] instanceof FormComponent) {
        String property = ((FormComponent)children[i]).getPropertyName();
        if (property != null) { 
          mFormComponents.put(property, children[i]);
        }
        if (children[i] instanceof DetailEditorDisplayComponent) {
          ((DetailEditorDisplayComponent)children[i]).setDetailEditorManagers(mDetailEditorManagers);
        }
        if (children[i] instanceof JComponent) {
          ((JComponent)children[i]).addPropertyChangeListener(this);
        }
      }
      else if (children[i] instanceof Container) {
        traverseUI((Container)children[i]);
      }
    }
  }
 
//-------------------------------------
  /**
  * Implementation of the PropertyChangeListener interface.
  * Events from the form components with an empty or <tt>null</tt> property name
  * are passed on to this panel's listeners as an event with an empty property name.
  * @param pEvent PropertyChangeEvent fired by a form component.
  */
  public void propertyChange(PropertyChangeEvent pEvent) {
    // Only unnamed events are passed on. Changes to any named property of a form component are
    // ignored here.
    if (pEvent.getPropertyName() == null || pEvent.getPropertyName().equals(""))
      this.firePropertyChange("", null, null);
  }

//-------------------------------------
  // reset component to the bean's current value
  protected void resetComponent(FormComponent pComponent) throws PropertyNotFoundException {
    String property = pComponent.getPropertyName();
    if (property != null) {
      // With no bean, each component's value is set to null and its last descriptor is left in
      // place.
      if (mFormModel.getBean() != null) {
        Object value = mFormModel.getPropertyValue(property);
        pComponent.setDynamicPropertyDescriptor(mFormModel.getDynamicPropertyDescriptor(property));
        pComponent.setValue(value);
      }
      else {
        pComponent.setValue(null);
      }
    }
  }
  
//-------------------------------------
  /**
  * Update property given by pComponent with value in the corresponding component's editor.
  */
  public void updateComponent(FormComponent pComponent) throws PropertyNotFoundException {
    String property = pComponent.getPropertyName();
    // Read-only components are never written back to the bean.
    if (property != null && !pComponent.isReadOnly()) {
      mFormModel.getPropertyEditor(property);
      Object val = pComponent.getValue();
      mFormModel.setPropertyValue(property, val);    
    }
  }

//-------------------------------------
  /** 
  * Set all form components to the current values of the bean.
  */
  public void reset() throws PropertyNotFoundException  {
    Enumeration e = mFormComponents.elements();
    while (e.hasMoreElements()) {
      FormComponent c = (FormComponent)e.nextElement();
      resetComponent(c);
    }
  }

//-------------------------------------
  /** 
  * Persist any user changes to the originating bean as property value.
  */
  public void update() throws PropertyNotFoundException {
    // While values are written, refresh() does not reset the components, so a refresh triggered
    // during the loop cannot overwrite edits that have not been saved yet. If updateComponent
    // throws, mRefresh stays false and refresh() does nothing until a later update() completes.
    mRefresh = false;
    Enumeration e = mFormComponents.elements();
    while (e.hasMoreElements()) {
      FormComponent c = (FormComponent)e.nextElement();
      updateComponent(c);
    }
    mRefresh = true;
  }

//-------------------------------------
  public void refresh() throws PropertyNotFoundException {
    if (mRefresh) reset();
  }
  
  public void setKey(String pKey) {
  	  mKey = pKey;
  }
  
  public String getKey() {
  	  return mKey;
  }
}
