/*
 * Sorts the rows of a DefaultTableModel in place by one column. It remembers the column and the
 * direction so that getSortedColumn and isInAscendingSortOrder can report them.
 */
package atg.ui.common;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A DefaultTableModel whose rows sort by any column: Comparable values in their own order,
 * others by their text, empty cells last.
 */
public class DefaultSortableTableModel extends DefaultTableModel implements SortableTableModel
{
  /**
   * -1 until the first sort.
   */
  int mSortedColumn = -1;
  boolean mAscending = true;

  public void sort(final int pColumnIndex, final boolean pAscending)
  {
    mSortedColumn = pColumnIndex;
    mAscending = pAscending;
    // Reorders the model's own row vector, so the new order lasts until the next sort; listeners
    // are told after sorting.
    Collections.sort(getDataVector(), new Comparator() {
        public int compare(Object pRow1, Object pRow2) {
          Object v1 = ((Vector) pRow1).get(pColumnIndex);
          Object v2 = ((Vector) pRow2).get(pColumnIndex);
          // Values are compared by their own order only when v2 is an instance of v1's class.
          // Otherwise they are compared by their text, so Integer 10 against String "9" sorts 10
          // first, because "1" comes before "9".
          int result;
          // Null counts as greater than any value: null against 5 gives 1 - 0 = 1. Empty cells
          // therefore go to the end when ascending, but to the front when descending, because the
          // sign is flipped below.
          if (v1 == null || v2 == null)
            result = (v1 == null ? 1 : 0) - (v2 == null ? 1 : 0);
          else if (v1 instanceof Comparable && v1.getClass().isInstance(v2))
            result = ((Comparable) v1).compareTo(v2);
          else
            result = v1.toString().compareTo(v2.toString());
          return pAscending ? result : -result;
        }
      });
    fireTableDataChanged();
  }

  public int getSortedColumn()
  {
    return mSortedColumn;
  }

  public boolean isInAscendingSortOrder()
  {
    return mAscending;
  }

  public boolean isColumnSortable(int pColumnIndex)
  {
    return true;
  }
}
