package atg.ui.repository;

import atg.ui.xuill.Form;

import javax.swing.JComponent;

/**
 * This is a specialization of the Form for repositories.  Specifically,
 * it allows components to specify a particular property operator for the
 * property being edited by the component.  This information can then be
 * used by FormModels to determine how to interpret the form properties
 * when generating form queries.
 **/
public class QueryForm extends Form {

  //-------------------------------------
  // member variables
  //-------------------------------------

  /**
   * Class version string
   **/
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/QueryForm.java#2 $$Change: 768647 $";

  /**
   * Key to be used to store/retrieve operator information in a 
   * JComponent's client property.
   **/
  public static final String OPERATOR_KEY = "atg.ui.xuill.FormPropertyOperator";

  //-------------------------------------
  // helper methods
  //-------------------------------------

  /**
   * Returns the property operator for the given component
   * @beaninfo hidden: true
   **/
  public static String getPropertyOperator(JComponent pComponent) {
    // Components that implement QueryFormComponent supply their own operator, and others fall back
    // to the OPERATOR_KEY client property. The result is null when neither is set, and
    // createRuleTree reads null as "eq".
    if(pComponent instanceof QueryFormComponent) {
      return ((QueryFormComponent)pComponent).getOperator();
    } else {
      
      return (String)pComponent.getClientProperty(OPERATOR_KEY);
    }
  }

}
