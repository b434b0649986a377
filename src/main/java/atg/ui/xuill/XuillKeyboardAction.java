/*
 * Holds one keyboard binding as bean-style properties: an Action, a command string, a KeyStroke
 * and an int condition, each with a setter and getter. The keystroke getter falls back to a value
 * stored on the Action when no keystroke was set.
 */
package atg.ui.xuill;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class XuillKeyboardAction 
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/XuillKeyboardAction.java#2 $$Change: 768621 $";

  Action mAction;
  String mCommand;
  KeyStroke mKeyStroke;
  /**
   * Stays 0 until setCondition is called.
   */
  int mCondition;

  public void setAction(Action pAction) {
    mAction = pAction;
  }

  public Action getAction() {
    return mAction;
  }

  public void setCommand(String pCommand) {
    mCommand = pCommand;
  }

  public String getCommand() {
    return mCommand;
  }

  public void setKeyStroke(KeyStroke pKeyStroke) {
    mKeyStroke = pKeyStroke;
  }

  /**
   * An explicitly set keystroke wins; otherwise the Action's "Accelerator" value is returned,
   * which needs mAction to be non-null and may itself be null.
   */
  public KeyStroke getKeyStroke() {
    if (mKeyStroke != null)
      return mKeyStroke;
    else 
      return (KeyStroke) mAction.getValue("Accelerator");
  }

  public void setCondition(int pCondition) {
    mCondition = pCondition;
  }

  public int getCondition() {
    return mCondition;
  }
  
}
