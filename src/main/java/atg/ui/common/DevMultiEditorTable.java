/*
 * Routes cell-editor lookup per cell. getCellEditor prefers an editor set on the column, then asks
 * the overridable getDefaultEditor(row, column), which by default gives the editor for the
 * column's class.
 */
package atg.ui.common;

import javax.swing.table.TableCellEditor;

/**
 * A table whose cells may each have their own editor: the editor of a cell is asked of
 * <code>getDefaultEditor(row, column)</code>, which subclasses override.
 */
public class DevMultiEditorTable extends DevTable
{
  public DevMultiEditorTable()
  {
    super();
  }

  /** The editor of the cell at pRow, pColumn; by default the editor of the column's class */
  public TableCellEditor getDefaultEditor(int pRow, int pColumn)
  {
    return getDefaultEditor(getColumnClass(pColumn));
  }

  /** A column's own editor wins; otherwise the cell's editor from getDefaultEditor(row, column) */
  public TableCellEditor getCellEditor(int pRow, int pColumn)
  {
    // pColumn is a view index, as JTable passes it, and it is used that way for both lookups.
    TableCellEditor editor = getColumnModel().getColumn(pColumn).getCellEditor();
    if (editor != null)
      return editor;
    return getDefaultEditor(pRow, pColumn);
  }
}
