/*
 * Shows a terminal set as a selectable list and reports each settled selection, whether from the
 * mouse, the keyboard or the select and match methods, to its assistant container as that row's
 * terminal. setAssistantContainer must be called before any selection happens, since the selection
 * listener and the font both come from the container. Each row's tooltip is read from its
 * terminal's construct.
 */
package atg.ui.expreditor;

import atg.ui.common.DevList;
import atg.ui.common.DevToolTip;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToolTip;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list of terminals.
 *
 */
public class TokenListAssistant extends DevList
  implements Assistant, ExpressionSwingConstants
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/TokenListAssistant.java#2 $$Change: 768647 $";

  private TerminalListModel mModel;
  private AssistantContainer mContainer;

  public TokenListAssistant(TerminalSet pTerminals)
  {
    enableTypeSearch(false);
    setBackground(ASSISTANT_BACKGROUND_COLOR);
    mModel = new TerminalListModel(pTerminals);
    setModel(mModel);

    addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e)
      {
        // Clearing the menu path is deferred so it runs after the current mouse event, and the
        // selection change it caused, have been handled.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            MenuSelectionManager.defaultManager().clearSelectedPath();
          }
        });
      }
    });

    /*
     * When the selection changes in our selection model, tell the container
     * which terminal was selected.
     */
    addListSelectionListener(new ListSelectionListener() {
			       public void valueChanged(ListSelectionEvent e)
                 {
                   // Skips intermediate events while the selection is still adjusting, and the -1
                   // index left when the selection is cleared.
                   if (!e.getValueIsAdjusting() && getSelectedIndex() >= 0)
			                mContainer.terminalSelected(TokenListAssistant.this,
							    mModel.terminalAt(getSelectedIndex()));
			       }
			     });

    ToolTipManager.sharedInstance().registerComponent(this);
  }

  public String getToolTipText(MouseEvent e)
  {
    // locationToIndex returns -1 for an empty list, in which case no tooltip is shown.
    final int index = locationToIndex(e.getPoint());

    if (index >= 0) {
      final TerminalExpression termExpression = mModel.terminalAt(index);
      if (termExpression != null) {
        final Construct construct = termExpression.getConstruct();
        if (construct != null) {
          return (String)construct.getAttribute("toolTipText");
        }
      }
    }

    return null;
  }

  public JToolTip createToolTip()
  {
    DevToolTip tooltip = new DevToolTip();
    tooltip.setFont(getFont());
    return tooltip;
  }

  public void setAssistantContainer(AssistantContainer pContainer)
  {
    mContainer = pContainer;
    setFont(mContainer.getFont());
  }

  public boolean selectTerminal(TerminalExpression pExpression)
  {
    // A null terminal clears the selection and returns false; a terminal not in the model leaves
    // the selection unchanged and also returns false.
    if (pExpression == null)
      clearSelection();
    else {
      int choiceIndex = mModel.indexOf(pExpression);
      if (choiceIndex >= 0) {
	pickIndex(choiceIndex);
	return true;
      }
    }

    return false;
  }

  public void setEditor(TerminalExpressionEditor pEditor)
  {
  }

  protected void pickIndex(int i)
  {
    setSelectedIndex(i);
    ensureIndexIsVisible(i);
  }

  public boolean selectNext()
  {
    // With no selection the index is -1, so selectNext picks row 0, while selectPrevious returns
    // false.
    if (getSelectedIndex() + 1 < mModel.getSize()) {
      pickIndex(getSelectedIndex() + 1);
      return true;
    }

    return false;
  }

  public boolean selectPrevious()
  {
    if (getSelectedIndex() > 0) {
      pickIndex(getSelectedIndex() - 1);
      return true;
    }

    return false;
  }

  public void selectFirst()
  {
    pickIndex(0);
  }

  public void selectLast()
  {
    pickIndex(mModel.getSize() - 1);
  }

  public boolean matchSearchPrefix(String pPrefix)
  {
    int i, idx;
    int len = mModel.getSize();
    idx = getSelectedIndex();

    boolean letterPrefix = true;
    for (i = 0; (i < pPrefix.length()) && letterPrefix; i++)
    {
        if (!Character.isLetter(pPrefix.charAt(i)))
        {
            letterPrefix = false;
        }
    }

    // A search with no selection, or with any non-letter in the prefix, starts at row 0. A
    // one-letter prefix starts at the row after the selection, so typing the same letter again
    // moves to the next match; with 3 rows and row 2 selected, idx becomes 3 and wraps to 0. A
    // longer prefix starts at the selected row, which stays selected if it still matches.
    if (idx == -1 || !letterPrefix)
      idx = 0;
    else					// if first letter of search prefix, search from next term
      if (pPrefix.length() == 1 && ++idx == len)
	idx = 0;

    // Each row is tried once, wrapping past the end, comparing upper-cased descriptions.
    for (i = 0; i < len; i++) {
      if (mModel.terminalAt(idx).getDescription().toUpperCase().startsWith(pPrefix.toUpperCase())) {
	pickIndex(idx);
	return true;
      }

      if (++idx == len)
	idx = 0;
    }

    return false;
  }
}
