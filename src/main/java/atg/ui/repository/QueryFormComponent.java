package atg.ui.repository;

import atg.ui.common.propeditor.FormComponent;

/**
 * This interface is to be implemented by all FormComponents 
 * which specify a property operator
 **/
interface QueryFormComponent extends FormComponent {
  //-------------------------------------
  // member variables
  //-------------------------------------
  /**
   * Class version string
   **/
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/QueryFormComponent.java#2 $$Change: 768647 $";

  //-------------------------------------
  // property methods
  //-------------------------------------
  /**
   * Returns the operator for the property being edited by this component
   * @beaninfo preferred: true
   * @beaninfo hidden: true
   **/
  public String getOperator() ;


  /**
   * Sets the operator for the property being edited by this component
   * @beaninfo preferred: true
   * @beaninfo hidden: false
   **/
  public void setOperator(String pOp) ;
}
