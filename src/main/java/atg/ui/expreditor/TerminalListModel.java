/*
 * Presents a terminal set to a Swing list as a read-only model: each row shows a terminal's
 * description, while terminalAt and indexOf map between rows and terminal expressions.
 */
package atg.ui.expreditor;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * Data model for a terminal list. This merely wraps a TerminalSet.
 *
 */
class TerminalListModel
  implements ListModel
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/TerminalListModel.java#2 $$Change: 768647 $";

  /**
   * Held by reference, so the rows follow the set's current contents.
   */
  private TerminalSet mTerminals;

  public TerminalListModel(TerminalSet pTerminals)
  {
    mTerminals = pTerminals;
  }

  public TerminalExpression terminalAt(int index)
  {
    return mTerminals.terminalAt(index);
  }

  public int indexOf(TerminalExpression pTerminal)
  {
    return mTerminals.indexOf(pTerminal);
  }

  public int getSize()
  {
    return mTerminals.size();
  }

  public Object getElementAt(int index)
  {
    return mTerminals.terminalAt(index).getDescription();
  }

  /**
   * Listeners are not stored, so the list is never told when the set changes.
   */
  public void addListDataListener(ListDataListener l)
  {
  }

  public void removeListDataListener(ListDataListener l)
  {
  }
}
