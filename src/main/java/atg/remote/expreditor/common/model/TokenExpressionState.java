package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.expreditor.TokenExpression;

/**
 *  This class represents an Flex UI-friendly extension of TokenExpression
 */
public class TokenExpressionState
  extends atg.remote.expreditor.common.model.TerminalExpressionState
{

  /**
   * The class version property.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/expreditor/common/model/TokenExpressionState.java#2 $$Change: 768697 $";

  /**
   * The default constructor.
   *
   * @param pExpression         A token expression.
   * @param pFactory            The expression state factory.
   * @param pDeep               Whether or not we capture state deeply.
   */
  public TokenExpressionState(TokenExpression pExpression,
                              ExpressionStateFactory pFactory,
                              boolean pDeep)
  {
    // No fields are added. The cast is checked at run time and throws ClassCastException if the
    // token expression is not a TerminalExpression.
    super((TerminalExpression)pExpression, pFactory, pDeep);
  }
}
