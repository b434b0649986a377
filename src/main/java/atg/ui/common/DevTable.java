package atg.ui.common;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table in the tools' default font, with rows tall enough for it.
 */
public class DevTable extends JTable
{
  public DevTable()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
    fitRowHeight();
  }

  public DevTable(TableModel pModel)
  {
    super(pModel);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
    fitRowHeight();
  }

  /** Scrolls row pRow into view */
  public void ensureRowIsVisible(int pRow)
  {
    scrollRectToVisible(getCellRect(pRow, 0, true));
  }

  void fitRowHeight()
  {
    if (getFont() != null)
      setRowHeight(Math.max(getRowHeight(), getFontMetrics(getFont()).getHeight() + 2));
  }
}
