package atg.ui.xuill;

import atg.xcl.ContextBuilder;
import atg.xcl.PropertyBuilder;
import atg.xcl.XclException;

import javax.swing.JComponent;

/**
  * An XCL prop-builder that adds components to a form and sets the component
  * name from the value of the property.
 **/

public class FormBuilder
  implements PropertyBuilder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/FormBuilder.java#2 $$Change: 768621 $";

  public FormBuilder() {}

  /**
    * Adds the target object to the form indicated by the value of the
    * property.
   **/

  public void assignProperty
    (ContextBuilder pBuilder,
     Object pObject,
     String pName,
     Object pValue,
     org.w3c.dom.Element pElement)
      throws XclException
  {
    // Targets that are not JComponents are skipped. The property value must be a String form name,
    // or the cast throws ClassCastException.
    if (pObject instanceof JComponent) {
      JComponent c = (JComponent) pObject;
      String formName = (String) pValue;
      Form form = (Form) pBuilder.getContext().getElement(formName);
      // The first component that names a form creates it and stores it in the context. Later
      // components with the same name then join that same Form.
      if (form == null) {
        form = new Form();
        pBuilder.getContext().putElement(formName, form);
      }
      form.addComponent(c);
    }
  }
}
