/*
 * Adapts an XclAction handler to DevAction, so that each actionPerformed call runs the handler's
 * action.
 */
package atg.ui.xuill;

import atg.ui.common.DevAction;
import atg.xcl.XclAction;

import java.awt.event.ActionEvent;

public class XuillAction extends DevAction
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/XuillAction.java#2 $$Change: 768621 $";

  XclAction mHandler;

  /**
   * Invoked when an action occurs.
   */
  public void actionPerformed(ActionEvent e) {
    // The ActionEvent is not passed on; the handler always receives null, and mHandler must be set
    // before the first event.
    mHandler.doAction(null);
  }

  public void setHandler(XclAction pHandler) {
    mHandler = pHandler;
  }

  public XclAction getHandler() {
    return mHandler;
  }
}
