/*
 * Turns the generic PopupAdapter request for actions into a request for one table cell. The object
 * handed in is unpacked as an int array holding the row and then the column. Subclasses implement
 * only getActions(row, column).
 */
package atg.ui.common;

import javax.swing.Action;

/**
 * Offers the actions that apply to a cell of a table (see
 * DevTable.addPopupAdapter): a popup trigger on a cell shows them in a menu.
 * The object handed to the PopupAdapter methods is the cell, an int array
 * {row, column}.
 */
public abstract class TablePopupAdapter extends PopupAdapter
{
  /** The actions for the cell at pRow, pColumn, or null for none */
  public abstract Action[] getActions(int pRow, int pColumn);

  public Action[] getActions(Object pObject)
  {
    // The object must be an int array of length 2 or more; anything else fails with a
    // ClassCastException or ArrayIndexOutOfBoundsException.
    int[] cell = (int[]) pObject;
    return getActions(cell[0], cell[1]);
  }
}
