/*
 * Keeps two parallel lists built by setItems: the items in the order given, and one Object array
 * per item holding its cell values, so model row i is always item i. The column list is fixed by
 * initColumns during construction and sets the width of every row array, which buildRow then
 * fills.
 */
package atg.ui.common.registry.explorer;

import atg.service.registry.RegistryTreeObject;
import atg.ui.common.DevResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of the items of one registry folder. The name column holds the item itself;
 * subclasses add columns in initColumns and fill them in buildRow.
 */
public class RegistryExplorerTableModel extends AbstractTableModel
{
  public static DevResourceBundle RESOURCES =
    DevResourceBundle.getBundle("atg.ui.common.registry.explorer.RegistryExplorerResources");

  private List mColumnNames = new ArrayList();
  private int mItemNameColumnIndex;
  private RegistryTreeObject[] mItems = new RegistryTreeObject[0];
  private List mRows = new ArrayList();

  public RegistryExplorerTableModel()
  {
    // Runs during the base constructor, so an overriding initColumns sees the subclass's fields
    // before their initializers have run.
    initColumns();
  }

  /** Adds the columns of the table; the base adds the item name column. */
  protected void initColumns()
  {
    // Read before adding, so the index is that of the column about to be added; 0 in the base.
    mItemNameColumnIndex = getColumnCount();
    addColumn(RESOURCES.getString("tableColumnTitles.name"));
  }

  protected void addColumn(String pName)
  {
    mColumnNames.add(pName);
  }

  public int getItemNameColumnIndex()
  {
    return mItemNameColumnIndex;
  }

  /** Fills the row of pObject; the base puts the object in the name column. */
  protected void buildRow(Object[] pRowData, RegistryTreeObject pObject)
  {
    pRowData[getItemNameColumnIndex()] = pObject;
  }

  /** Shows pItems, one row each. */
  public void setItems(RegistryTreeObject[] pItems)
  {
    mItems = (pItems == null) ? new RegistryTreeObject[0] : pItems;
    mRows.clear();
    for (int i = 0; i < mItems.length; i++) {
      // Rows are as wide as the column count at this moment.
      Object[] row = new Object[getColumnCount()];
      buildRow(row, mItems[i]);
      mRows.add(row);
    }
    fireTableDataChanged();
  }

  /** The item of the model row pRow, or null if there is no such row. */
  public RegistryTreeObject getItemFromRow(int pRow)
  {
    return (pRow < 0 || pRow >= mItems.length) ? null : mItems[pRow];
  }

  /** The model row of the item at pPathname, or -1. */
  public int getRowOfItem(String pPathname)
  {
    // Linear search; the first item whose pathname equals pPathname wins, and a null pPathname
    // never matches.
    for (int i = 0; i < mItems.length; i++)
      if (mItems[i].getPathname().equals(pPathname))
        return i;
    return -1;
  }

  public int getRowCount()
  {
    return mRows.size();
  }

  public int getColumnCount()
  {
    return mColumnNames.size();
  }

  public String getColumnName(int pColumn)
  {
    return (String) mColumnNames.get(pColumn);
  }

  public Class getColumnClass(int pColumn)
  {
    // Reporting RegistryTreeObject for the name column lets JTable pick a renderer registered for
    // that class.
    return (pColumn == mItemNameColumnIndex) ? RegistryTreeObject.class : Object.class;
  }

  public Object getValueAt(int pRow, int pColumn)
  {
    return ((Object[]) mRows.get(pRow))[pColumn];
  }
}
