/*
 * Flattens an editable access control list into table rows. refresh sorts the principals by
 * category and then by name, emits a marker row whenever the category changes, and adds one row
 * per principal after it. getValueAt maps columns to the row itself, its label, and the state of
 * each access right.
 */
package atg.ui.security.acl;

import atg.security.AccessRight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The table of an access control list being edited: for each category of principal a marker row,
 * then a row per principal. Column 0 holds the row (its icon), column 1 its title and each further
 * column the ACLCellState of one right, in the order of the list's rights.
 */
public class ACLTableModel extends AbstractTableModel
{
  ClientACLEditable mACL;
  List mRows = new ArrayList();

  public ACLTableModel(ClientACLEditable pACL)
  {
    mACL = pACL;
    refresh();
  }

  /** Builds the rows again from the list */
  public void refresh()
  {
    mRows.clear();
    if (mACL != null) {
      PrincipalPersona[] personae = mACL.getPrincipalPersonae();
      Arrays.sort(personae, new Comparator() {
          public int compare(Object pA, Object pB) {
            PrincipalPersona a = (PrincipalPersona) pA;
            PrincipalPersona b = (PrincipalPersona) pB;
            // String.valueOf turns a null category or principal into "null", so nulls sort among
            // the letters instead of throwing.
            int result = String.valueOf(a.getCategory()).compareTo(String.valueOf(b.getCategory()));
            return (result != 0) ? result : String.valueOf(a.getPrincipal()).compareTo(String.valueOf(b.getPrincipal()));
          }
        });
      String category = null;
      for (int i = 0; i < personae.length; i++) {
        // E.g. principals a and b in category G and c in category U give the rows: marker G, a, b,
        // marker U, c.
        if (i == 0 || !String.valueOf(personae[i].getCategory()).equals(category)) {
          category = String.valueOf(personae[i].getCategory());
          mRows.add(new ACLRowValue(personae[i]));
        }
        mRows.add(new ACLRowValue(personae[i], mACL, null));
      }
    }
    // The structure changed, not just the data: the column count follows the list's rights.
    fireTableStructureChanged();
  }

  public int getRowCount() { return mRows.size(); }

  public int getColumnCount()
  {
    AccessRight[] rights = (mACL == null) ? null : mACL.getAccessRights();
    return 2 + ((rights == null) ? 0 : rights.length);
  }

  public ACLRowValue getRow(int pRow) { return (ACLRowValue) mRows.get(pRow); }

  public Object getValueAt(int pRow, int pColumn)
  {
    ACLRowValue row = getRow(pRow);
    if (pColumn == 0)
      return row;
    if (pColumn == 1)
      return row.isMarker() ? row.getCategory() : row.getDisplayName();
    // Markers have no right values; column 2 maps to right index 0.
    return row.isMarker() ? null : row.getAccessRightValue(pColumn - 2);
  }

  /**
   * Nothing is edited through cell editors; GenericACLDialog changes states on mouse clicks.
   */
  public boolean isCellEditable(int pRow, int pColumn) { return false; }
}
