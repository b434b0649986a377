/*
 * Wraps a CollectionTableModel in a PropertyTable. After each add, move or remove, it selects and
 * starts editing the value cell of the affected row, so the selection follows the element that
 * changed.
 */
package atg.ui.common.propeditor;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;


public class
CollectionTable
  extends PropertyTable
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/CollectionTable.java#2 $$Change: 768621 $";

  int mValueColumn;

  public
  CollectionTable()
  {
    super( new DynamicBeanTableConfiguration() );
  }

  public
  CollectionTable( PropertyTableConfiguration pTableConfig )
  {
    super( pTableConfig );
  }

  public
  CollectionTable( CollectionTableModel pModel )
  {
    this( new DynamicBeanTableConfiguration(), pModel );
  }

  public
  CollectionTable( PropertyTableConfiguration pTableConfig, CollectionTableModel pModel )
  {
    super( pTableConfig, pModel );
  }

  /**
   * Fallback model: a new empty ArrayList of String elements, no bean info (so the model looks one
   * up from String) and an empty property name.
   */
  protected TableModel createDefaultDataModel()
  { return new CollectionTableModel( String.class, null, "", new ArrayList() );
  }

  public void setModel( TableModel newModel )
  {
    super.setModel( newModel );

    TableColumnModel cm = getColumnModel();
    // Widths are set only when there are at least two columns: column 0 stays narrow and column 1
    // takes the rest. Columns are then no longer rebuilt from later model changes.
    if( cm.getColumnCount() >= 2 ) {
      getColumnModel().getColumn(0).setMinWidth(50);
      getColumnModel().getColumn(0).setPreferredWidth(50);
      getColumnModel().getColumn(1).setPreferredWidth(9999);
      getColumnModel().getColumn(1).setMaxWidth(9999);
      setAutoCreateColumnsFromModel( false );
    }
    // The view index of the model's value column, used as the cell to edit after each row change.
    mValueColumn = convertColumnIndexToView( getCollectionTableModel().getValueColumn() );
  }

  public CollectionTableModel
  getCollectionTableModel()
  {
    return (CollectionTableModel) getModel();
  }

  public Collection
  getContents()
  {
    return getCollectionTableModel().getContents();
  }

  public void
  addElement( int pIndex )
  {
    getCollectionTableModel().addElement( pIndex );
    editAndSelectCell( pIndex, mValueColumn );
  }

  public void
  moveElementDown( int pIndex )
  {
    getCollectionTableModel().moveElementDown( pIndex );
    // Selection follows the moved element one row down; moveElementUp does the same one row up.
    editAndSelectCell( pIndex + 1, mValueColumn );
  }

  public void
  moveElementUp( int pIndex )
  {
    getCollectionTableModel().moveElementUp( pIndex );
    editAndSelectCell( pIndex - 1, mValueColumn );
  }

  public void
  removeElement( final int pIndex )
  {
    if (( pIndex < 0 ) || ( pIndex >= getCollectionTableModel().getRowCount() )) {
      return;
    }
    getCollectionTableModel().removeElement( pIndex );
    // Reselection runs later on the event thread. Removing index 2 of 3 rows leaves 2 rows, so
    // pIndex >= length and row 1 is edited; removing the only row clears the selection.
    SwingUtilities.invokeLater
    ( new Runnable()
      { public void run()
        { int length = getCollectionTableModel().getRowCount();
          if ( length == 0 ) {
            clearSelection();
          } else if ( pIndex >= length ) {
            editAndSelectCell( length - 1, mValueColumn );
          } else {
            editAndSelectCell( pIndex, mValueColumn );
          }
        }
      }
    );
  }
}
