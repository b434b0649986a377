package atg.ui.xuill;

import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.ui.common.propeditor.FormComponent;

import java.beans.PropertyEditor;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
  * A FormProcessor can reset the value of a component from a derived
  * class field (perhaps defined by introspection) or update the derived
  * class field from a component.
  * <p>The field name is determined from the property-name associated
  * with the component (ie. the name of the component).  The 'property'
  * can be a bean property, or any object property using a property editor.
 **/

public abstract class FormProcessor
{
  /**
    * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/FormProcessor.java#2 $$Change: 768621 $";

  /**
   * The form whose components are read or written. It may be null, in which case reset and update
   * do nothing.
   */
  protected Form mForm;

  //-------------------------------------
  /**
    * Creates a FormProcessor.
   **/

  public FormProcessor ()
  {
  }

  //-------------------------------------

  public FormProcessor (Form pForm)
  {
    setForm(pForm);
  }

  //-------------------------------------

  public void setForm(Form pForm)
  {
    mForm = pForm;
  }

  //-------------------------------------

  public Form getForm ()
  {
    return mForm;
  }

  //-------------------------------------

  protected abstract PropertyEditor getPropertyEditor (String pPropertyName)
    throws PropertyNotFoundException;

  //-------------------------------------

  protected abstract DynamicPropertyDescriptor getDynamicPropertyDescriptor 
    (String pPropertyName)
      throws PropertyNotFoundException;

  //-------------------------------------

  protected abstract Object getPropertyValue (String pPropertyName)
    throws PropertyNotFoundException;

  //-------------------------------------

  protected abstract void setPropertyValue 
    (String pPropertyName, Object pPropertyValue) 
      throws PropertyNotFoundException;

  //-------------------------------------
  /**
    * Resets the value of the specified component from the corresponding
    * member variable in the associated bean.
    * <p> The GUI value may be adjusted before the component update.
   **/

  protected void resetComponent (JComponent pComponent)
    throws PropertyNotFoundException
  {
    // Components that have no property name are skipped.
    String name = Form.getPropertyName(pComponent);
    if (name != null) {
      PropertyEditor pe = getPropertyEditor(name);
      Object value = getPropertyValue(name);
      // The editor is loaded with the bean value first, so every getAsText call below shows that
      // value.
      pe.setValue(value);
      if (pComponent instanceof FormComponent) {
	FormComponent fc = (FormComponent) pComponent;
	// The descriptor is set before the text value, so the component already has it when the value
	// arrives.
	fc.setDynamicPropertyDescriptor(getDynamicPropertyDescriptor(name));
	fc.setValue(pe.getAsText());
      }
      else if (pComponent instanceof JTextComponent) {
        JTextComponent text = (JTextComponent) pComponent;
        text.setText(pe.getAsText());
      }
      else if (pComponent instanceof AbstractButton) {
        AbstractButton button = (AbstractButton) pComponent;
        String buttonValue = Form.getPropertyValue(button);
        // A button with no property value is a plain toggle bound to a Boolean property. Any other
        // value type fails the cast.
        if (buttonValue == null) {
          button.setSelected(((Boolean) value).booleanValue());
        }
        else if (pe.getAsText().equals(buttonValue)) {
          button.setSelected(true);
        }
      }
    }
  }

  //-------------------------------------
  /**
    * Updates the corresponding member variable in the associated bean
    * from the value of the specified component.
   **/

  public void updateComponent (JComponent pComponent)
    throws PropertyNotFoundException
  {
    String name = Form.getPropertyName(pComponent);
    if (name != null) {
      PropertyEditor pe = getPropertyEditor(name);
      if (pComponent instanceof FormComponent) {
	// The text goes through the editor, so the property gets the editor's converted value rather
	// than the raw string.
	pe.setAsText((String) ((FormComponent) pComponent).getValue());
	setPropertyValue(name, pe.getValue());
      }
      else if (pComponent instanceof JTextComponent) {
        JTextComponent text = (JTextComponent) pComponent;
	pe.setAsText(text.getText());
        setPropertyValue(name, pe.getValue());
      }
      else if (pComponent instanceof AbstractButton) {
        AbstractButton button = (AbstractButton) pComponent;
        String buttonValue = Form.getPropertyValue(button);
        if (buttonValue == null) {
          setPropertyValue(name, 
                           (button.isSelected()) ? Boolean.TRUE:Boolean.FALSE);
        }
        else if (button.isSelected()) {
          pe.setAsText(buttonValue);
          setPropertyValue(name, pe.getValue());
        }
      }
    }
  }

  //-------------------------------------
  /**
    * Resets the GUI from those properties/fields in the bean which
    * are associated by name with components in the Form.
   **/

  public void reset()
    throws PropertyNotFoundException
  {
    if (mForm != null) {
      // Components are visited in the order the Form lists them. The first
      // PropertyNotFoundException stops the rest.
      Enumeration e = mForm.listComponents();
      while (e.hasMoreElements()) {
        JComponent c = (JComponent) e.nextElement();
        resetComponent(c);
      }
    }
  }

  //-------------------------------------
  /**
    * Updates those properties/fields in the bean which are associated by
    * name with components in the Form from the GUI.
   **/

  public void update()
    throws PropertyNotFoundException
  {
    if (mForm != null) {
      Enumeration e = mForm.listComponents();
      while (e.hasMoreElements()) {
        JComponent c = (JComponent) e.nextElement();
        updateComponent(c);
      }
    }
  }
}
