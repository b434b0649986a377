/*
 * A single-selection, sortable JTable over a RegistryExplorerTableModel that maps between view
 * rows and model rows when reading or setting the selected item.
 */
package atg.ui.common.registry.explorer;

import atg.service.registry.RegistryTreeObject;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The table of the items of the folder selected in a registry explorer.
 */
public class RegistryExplorerTable extends JTable
{
  public RegistryExplorerTable(RegistryExplorerTableModel pModel)
  {
    super(pModel);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setAutoCreateRowSorter(true);
    setShowGrid(false);
  }

  /** The item of the selected row, or null. */
  public RegistryTreeObject getSelectedRegistryTreeObject()
  {
    int row = getSelectedRow();
    if (row < 0)
      return null;
    // The row sorter can reorder rows, so the view index is converted before asking the model.
    return ((RegistryExplorerTableModel) getModel()).getItemFromRow(convertRowIndexToModel(row));
  }

  /** Selects the row of the item at pPathname, if it is shown. */
  public void selectItem(String pPathname)
  {
    int row = ((RegistryExplorerTableModel) getModel()).getRowOfItem(pPathname);
    if (row < 0)
      clearSelection();
    else {
      // The model row is converted back to a view row before selecting it and scrolling to it.
      int view = convertRowIndexToView(row);
      setRowSelectionInterval(view, view);
      scrollRectToVisible(getCellRect(view, 0, true));
    }
  }
}
