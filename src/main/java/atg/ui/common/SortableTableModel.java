/*
 * Extends TableModel with sorting by one column, so a table view can sort on a header click and
 * draw the current column and direction.
 */
package atg.ui.common;

import javax.swing.table.TableModel;

/**
 * A table model whose rows can be sorted by a column.
 */
public interface SortableTableModel extends TableModel
{
  /** Sorts the rows by pColumnIndex */
  public void sort(int pColumnIndex, boolean pAscending);

  /** The column sorted by, or -1 */
  public int getSortedColumn();

  public boolean isInAscendingSortOrder();

  public boolean isColumnSortable(int pColumnIndex);
}
