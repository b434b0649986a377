package atg.remote.expreditor.common.model;

import atg.core.util.ResourceUtils;
import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.remote.expreditor.common.service.FlexExpressionEditorException;
import atg.service.dynamo.LangLicense;
import atg.ui.expreditor.TerminalExpression;

import java.util.ResourceBundle;

/**
 * This class returns the contents of the TerminalExpressionState
 *
 */
public class TerminalEditor {

  /**
   * The class version property.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/expreditor/common/model/TerminalEditor.java#2 $$Change: 768697 $";

  /**
   * The resource bundle name.
   */
  private static final String MY_RESOURCE_NAME = "atg.remote.expreditor.Resources";

  /**
   * The resource bundle.
   */
  protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME,
                                                                              LangLicense.getLicensedDefault());

  /**
   * The default constructor.
   *
   * @param pExpression Terminal expression.
   * @param pFactory    The expression state factory.
   * @exception FlexExpressionEditorException Thrown when the expression state cannot be created
   */
  public TerminalEditor(TerminalExpression pExpression,
                        ExpressionStateFactory pFactory)
    throws FlexExpressionEditorException
  {
    super();

    // Make the choice -- what block does this expression belong to?
    TerminalChoiceState tcs = null;

    // This test fails only for a null expression, which leaves tcs null.
    if (pExpression instanceof TerminalExpression)
    {
      // This runs outside the try, so its RuntimeException propagates unwrapped rather than as
      // FlexExpressionEditorException.
      tcs = new TerminalChoiceState(pExpression, pFactory);
    }

    try {

      // The guard skips building the message string when debug logging is off.
      if (pFactory.isLoggingDebug()) {
        pFactory.logDebug("Create expression value object for the expression: " + pExpression.getClass().getName() +
                           ", id=" + pExpression.getIdentifier() +
                           ", constructName=" + pExpression.getConstruct().getName() +
                           ", constructDesc=" + pExpression.getConstruct().getDescription());
      }

      // The state is shallow. A factory result that is not a TerminalExpressionState throws
      // ClassCastException inside the try and is wrapped below.
      mExpression = (TerminalExpressionState)pFactory.createExpressionState(pExpression, false);
    }
    catch (Exception e)
    {
      // The id and construct name fill the placeholders of the resource message.
      Object args[] = {pExpression.getIdentifier(), pExpression.getConstruct().getName()};
      String message = ResourceUtils.getMsgResource("terminaleditor.state.error",
                                                                    MY_RESOURCE_NAME, sResourceBundle, args);
      throw new FlexExpressionEditorException(message, e);
    }

    // The choice is attached only to this top-level state after it exists; the states in the
    // choice's own terminal list get none.
    if (tcs != null)
    {
      // Now set the section markers at the top level
      //
      mExpression.setTerminalChoice(tcs);

    }

    // The component name is looked up from the expression itself, not from its construct.
    mFlexComponentName = pFactory.getFlexExpressionEditorType(pExpression);
  }

  private TerminalExpressionState mExpression;

  /**
   * Call to access the model object.
   *
   * @return The model object contained within this container.
   *
   */
  public TerminalExpressionState getExpression() {
    return mExpression;
  }

  public void setExpression(TerminalExpressionState pExpression) {
    this.mExpression = pExpression;
  }

  /**
   * Used for storing the Flex Component which is used to edit the expression associated
   * with this editor.
   */
  private String mFlexComponentName;

  /**
   * Returns the name of the Flex Component which is used to edit the expression associated
   * with this editor.
   *
   * @return Flex Component name.
   */
  public String getFlexComponentName() {
    return mFlexComponentName;
   }

  /**
   * Sets the name of the Flex Component which is used to edit the expression associated
   * with this editor.
   *
   * @param pFlexComponentName  Flex Component name.
   */
  public void setFlexComponentName(String pFlexComponentName) {
    mFlexComponentName = pFlexComponentName;
  }

}
