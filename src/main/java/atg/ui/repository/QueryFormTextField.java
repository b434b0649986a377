package atg.ui.repository;

import atg.ui.common.propeditor.FormTextField;

/**
 * This is a specialization of FormTextField with support for operator queries
 **/
public class QueryFormTextField extends FormTextField implements QueryFormComponent {

  //-------------------------------------
  // member variables
  //-------------------------------------

  /**
   * Class version string
   **/
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/QueryFormTextField.java#2 $$Change: 768647 $";

  /**
   * This stays null until it is set, and createRuleTree treats null as "eq". The value is returned
   * as stored, so any letter case is accepted.
   */
  String mOperator;

  //-------------------------------------
  // property methods
  //-------------------------------------

  /**
   * Returns the operator for the property being edited by this component
   * @beaninfo preferred: true
   **/
  public String getOperator() {
    return mOperator;
  }


  /**
   * Sets the operator for the property being edited by this component
   * @beaninfo preferred: true
   **/
  public void setOperator(String pOp) {
    mOperator = pOp;
  }
}
