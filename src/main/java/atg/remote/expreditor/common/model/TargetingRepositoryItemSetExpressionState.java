/*
 * Snapshots a targeting repository item set expression for the Flex editor by handing it, as a
 * terminal expression, to the shared terminal state constructor. It adds no state of its own
 * beyond what that constructor captures.
 */
package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.expreditor.targeting.RepositoryItemSetExpression;

public class TargetingRepositoryItemSetExpressionState
  extends atg.remote.expreditor.common.model.TerminalExpressionState
{
  /**
   * The class version property.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/expreditor/common/model/TargetingRepositoryItemSetExpressionState.java#2 $$Change: 768697 $";

  /**
   * The default constructor.  Capture state from model object.
   */
  public TargetingRepositoryItemSetExpressionState(RepositoryItemSetExpression pExpression,
                                          ExpressionStateFactory pFactory,
                                          boolean pDeep)
  {
    // The cast is checked at run time, so a non-terminal expression fails with ClassCastException
    // before any state is captured.
    super((TerminalExpression)pExpression,
          pFactory,
          pDeep);
  }


}
