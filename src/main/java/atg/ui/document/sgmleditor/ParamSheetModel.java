/*
 * Table model in which only the value column can be edited, and an edit is stored as the row
 * element's user object.
 */
package atg.ui.document.sgmleditor;

/**
 * The parameters passed by a link or a page include: one row a parameter
 * the target takes, its value editable.
 */
public class ParamSheetModel extends SheetModel
{
  public String getColumnName(int pColumn)
  {
    return (pColumn == PARAM_COLUMN) ? PARAM_COLUMN_NAME : VALUE_COLUMN_NAME;
  }

  public boolean isCellEditable(int pRow, int pColumn)
  {
    return pColumn == VALUE_COLUMN;
  }

  public void setValueAt(Object pValue, int pRow, int pColumn)
  {
    // Edits to any other column or to a row out of range are dropped silently, and no update event
    // fires.
    if (pColumn != VALUE_COLUMN || pRow < 0 || pRow >= getRowCount())
      return;
    getElementAt(pRow).setUserObject(pValue);
    fireTableCellUpdated(pRow, pColumn);
  }
}
