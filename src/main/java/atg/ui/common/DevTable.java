/*
 * Tables in the defaultFont whose row height grows to fit that font. They add a popup adapter that
 * resolves a click to a row and column, editing and scrolling helpers, a width measure for sizing
 * a column to its contents, and optional click-to-sort on headers for a SortableTableModel. The
 * sort listener is created once and stays on the header; mSortByColumnSelection switches it on and
 * off.
 */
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
    // Runs after setFont so the height matches the new font.
    fitRowHeight();
  }

  public DevTable(TableModel pModel)
  {
    super(pModel);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
    fitRowHeight();
  }

  public DevTable(int pNumRows, int pNumColumns)
  {
    super(pNumRows, pNumColumns);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
    fitRowHeight();
  }

  public DevTable(Object[][] pDataValues, Object[] pColumnNames)
  {
    super(pDataValues, pColumnNames);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
    fitRowHeight();
  }

  /**
   * Offer pAdapter's actions for the cell under the mouse, selecting its row
   * first.
   */
  public void addPopupAdapter(TablePopupAdapter pAdapter)
  {
    pAdapter.install(this, new PopupAdapter.ObjectLocator() {
        public Object getObjectAt(java.awt.event.MouseEvent pEvent) {
          int row = rowAtPoint(pEvent.getPoint());
          int column = columnAtPoint(pEvent.getPoint());
          if (row < 0 || column < 0)
            return null;
          if (!isRowSelected(row))
            setRowSelectionInterval(row, row);
          // The located object is the pair {row, column} in view indexes, not a cell value.
          return new int[] { row, column };
        }
      });
  }

  /** Ends the edit in progress, keeping its value if it is valid. */
  public void stopEditing()
  {
    // stopCellEditing returns false for an invalid value; the edit is then cancelled so the table
    // does not stay in editing mode.
    if (isEditing() && !getCellEditor().stopCellEditing())
      getCellEditor().cancelCellEditing();
  }

  /** Scrolls row pRow into view */
  public void ensureRowIsVisible(int pRow)
  {
    // The column-0 rectangle spans the row's full height, which is all vertical scrolling needs.
    scrollRectToVisible(getCellRect(pRow, 0, true));
  }

  /** Selects the cell and starts editing it */
  public void editAndSelectCell(int pRow, int pColumn)
  {
    // Rows out of range are ignored; the column is not checked.
    if (pRow < 0 || pRow >= getRowCount())
      return;
    changeSelection(pRow, pColumn, false, false);
    // editCellAt returns false for a cell that cannot be edited, so focus moves only when an
    // editor opened.
    if (editCellAt(pRow, pColumn) && getEditorComponent() != null)
      getEditorComponent().requestFocus();
  }

  /** The widest preferred width of the header and the cells of column pColumn */
  public int getMaxColumnWidth(int pColumn)
  {
    int width = 0;
    javax.swing.table.TableColumn column = getColumnModel().getColumn(pColumn);
    javax.swing.table.TableCellRenderer header = column.getHeaderRenderer();
    // A column without its own header renderer uses the header's default one; with no header at
    // all, the width starts at 0.
    if (header == null && getTableHeader() != null)
      header = getTableHeader().getDefaultRenderer();
    if (header != null)
      width = header.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, pColumn)
        .getPreferredSize().width;
    // prepareRenderer sets up the renderer with each real cell value, so the width fits the
    // content; the cost grows with the row count.
    for (int row = 0; row < getRowCount(); row++)
      width = Math.max(width, prepareRenderer(getCellRenderer(row, pColumn), row, pColumn)
                       .getPreferredSize().width);
    // Adds intercell spacing and 4 pixels of slack: widest 80 with spacing 1 gives 85.
    return width + getIntercellSpacing().width + 4;
  }

  /** Lets rows be dragged out of the table */
  public void allowDnD(boolean pAllow)
  {
    setDragEnabled(pAllow);
  }

  boolean mSortByColumnSelection;
  java.awt.event.MouseListener mSortListener;

  /**
   * With pSort, a click on a column header sorts a SortableTableModel by that
   * column (a second click reverses the order).
   */
  public void setSortByColumnSelection(boolean pSort)
  {
    mSortByColumnSelection = pSort;
    // Adds the listener only once; a later call with false just clears the flag, which the
    // listener checks on every click.
    if (pSort && mSortListener == null && getTableHeader() != null) {
      mSortListener = new java.awt.event.MouseAdapter() {
          public void mouseClicked(java.awt.event.MouseEvent e) {
            if (!mSortByColumnSelection || !(getModel() instanceof SortableTableModel))
              return;
            // The header gives a view column, which is converted to the model index the model
            // sorts by; a click outside every column stays -1.
            int column = convertColumnIndexToModel(getTableHeader().columnAtPoint(e.getPoint()));
            SortableTableModel model = (SortableTableModel) getModel();
            if (column < 0 || !model.isColumnSortable(column))
              return;
            // A click on the column already sorted ascending sorts it descending; any other click
            // sorts ascending.
            boolean ascending = !(model.getSortedColumn() == column && model.isInAscendingSortOrder());
            model.sort(column, ascending);
          }
        };
      getTableHeader().addMouseListener(mSortListener);
    }
  }

  void fitRowHeight()
  {
    // Only enlarges the row height: current 16 with a font height of 15 gives max(16, 17) = 17.
    if (getFont() != null)
      setRowHeight(Math.max(getRowHeight(), getFontMetrics(getFont()).getHeight() + 2));
  }
}
