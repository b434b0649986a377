package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.ui.expreditor.TerminalExpression;

/**
 * This class represents a Flex UI-friendly extension of TerminalExpression
 *
 */
public class TerminalExpressionState extends ExpressionState
{

  /**
   * The class version property.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/expreditor/common/model/TerminalExpressionState.java#2 $$Change: 768697 $";

  /**
   * The default constructor.
   *
   * @param pExpression The terminal expression state object.
   * @param pFactory   The factory.
   * @param pDeep       Whether or not we capture state deeply.
   */
  protected TerminalExpressionState(TerminalExpression pExpression, ExpressionStateFactory pFactory, boolean pDeep) {
    // The base constructor runs first and fills the identifier, construct and elements before the
    // description and value are read.
    super(pExpression,
          pFactory,
          pDeep);
    mDescription = pExpression.getDescription();
    // The value is kept as the reference returned by the expression. For date tokens it is read
    // before any initialize() call, so it can be null.
    mValue = pExpression.getValue();
  }

  /**
   * The  description -- user friendly text about what this expression does.
   */
  private String mDescription = null;

  /**
   * Get the expression description.
   *
   * @return The expression description.
   */
  public String getDescription() {
    return mDescription;
  }

  /**
   * Set the expression description.
   *
   * @param pDescription The expression description.
   */
   public void setDescription(String pDescription) {
     mDescription = pDescription;
   }

   /**
    * The value of this expression.
    */
    private Object mValue = null;

   /**
    * Get the value of this expression.
    *
    * @return The value of the expression
    */
   public Object getValue()  {
     return mValue;
   }

  /**
   * Set the value of the expression.
   *
   * @param pValue The value of the expression
   */
  public void setValue(Object pValue) {
    this.mValue = pValue;
  }

  /**
   * Terminal choice, for showing conditional terminals.
   */
  private TerminalChoiceState mTerminalChoice = null;

  /**
   * Get terminal choice associated with this terminal.
   *
   * @return The terminal choice.
   */
  public TerminalChoiceState getTerminalChoice() {
    return mTerminalChoice;
  }

  /**
   * Set terminal choice associated with this terminal.
   *
   * @param pTerminalChoice The terminal choice.
   */
  public void setTerminalChoice(TerminalChoiceState pTerminalChoice) {
   // This stays null unless set, as TerminalEditor does for the state it creates.
   this.mTerminalChoice = pTerminalChoice;
  }

}
