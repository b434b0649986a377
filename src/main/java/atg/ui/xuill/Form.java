package atg.ui.xuill;

import atg.ui.common.propeditor.FormComponent;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

 /**
  * A Form represents a group of components that hold data fields for
  * a JavaBean.  The property name and value of a component are taken
  * from its FormComponent interface if it has one, and otherwise from
  * its client properties.
 */

public class Form {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/Form.java#2 $$Change: 768621 $";

  ////////////////////////////  CONSTANTS  ///////////////////////////

  /**
   * The name under which property names are stored as client
   * properties of JComponents
  **/ 
  
  public static final String PROPERTY_NAME_KEY = "atg.ui.xuill.FormPropertyName";

  /**
   * The name under which property values are stored as client
   * properties of JComponents
  **/ 
  
  public static final String PROPERTY_VALUE_KEY = "atg.ui.xuill.FormPropertyValue";


  /////////////////////////// MEMBER VARIABLES  ////////////////////////

  Vector mComponents = new Vector();

  /////////////////////////// PUBLIC METHODS  ////////////////////////////
  
  public void addComponent (JComponent pComponent) {
    // Duplicates are not checked, so a component added twice is listed twice.
    mComponents.addElement (pComponent);
  }

  /**
   * The enumeration walks the live Vector, not a copy, in the order components were added.
   */
  public Enumeration listComponents () {
    return mComponents.elements ();
  }

  public static String getPropertyName (JComponent pComponent) {

    if (pComponent instanceof FormComponent) {
      return ((FormComponent)pComponent).getPropertyName();
    }
    else { 
      // Null when the client property was never set.
      return (String)pComponent.getClientProperty(PROPERTY_NAME_KEY); 
    }
  }

  public static String getPropertyValue (JComponent pComponent) {

    if (pComponent instanceof FormComponent) {
      // The value is cast to String, so a FormComponent holding any other type throws
      // ClassCastException here.
      return (String)((FormComponent)pComponent).getValue();
    }
    else {
      return (String)pComponent.getClientProperty(PROPERTY_VALUE_KEY);
    }
  }
}
