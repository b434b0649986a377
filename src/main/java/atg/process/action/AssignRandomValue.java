package atg.process.action;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.MutableExpression;
import atg.service.dynamo.LangLicense;

import java.util.Map;
import java.util.ResourceBundle;

/**
 * A configurable action which sets a mutable parameter to a random value.
 */
public class AssignRandomValue
extends ActionImpl
{
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/action/AssignRandomValue.java#2 $$Change: 768666 $";

  /** 
   * Parameter name resource
   */

  static final String MY_RESOURCE_NAME = "atg.process.ProcessResources";

  /** 
   * Resource bundle
   */

  static private ResourceBundle sResourceBundle = ResourceBundle.getBundle
    (MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  /** Parameter name
   */
  public static final String PARAM_MODIFIED = "modified";

  /**
   * Initialization parameter validation
   */

  @Override
  public void initialize (Map pParameters) throws ProcessException {
    // Initialization fails unless "modified" is a MutableExpression, which keeps the cast in
    // executeAction valid.
    storeRequiredMutableParameter(pParameters, PARAM_MODIFIED);
  }

  /**
   * Executes the randomize action by generating a random double value
   * and assigning it to the modified parameter, which must refer to a
   * mutable expression.
   *
   * @param pExecContext the execution context against which the
   * modified expression is evaluated
   * @exception ProcessException if an error occurs
   */

  @Override
  protected void executeAction (ProcessExecutionContext pExecContext)
    throws ProcessException {

    // Generate the random value

    Double randomValue = new Double (Math.random());

    // Set the modified expression to the random value (modify type 1)

    MutableExpression modifiedExpression =
      (MutableExpression) getParameterExpression (PARAM_MODIFIED);
    // Math.random gives a value in [0.0, 1.0), for example 0.42. A new value is drawn per context,
    // so collective execution gives each instance its own value.
    modifiedExpression.modifyValue
      (pExecContext,
       1,
       randomValue);
  }

  /**
   * Overrides ActionImpl implementation
   */

  @Override
  public String getActionName() {
    // Also appears in toString and in configuration error messages.
    return "setRandom";
  }
}
