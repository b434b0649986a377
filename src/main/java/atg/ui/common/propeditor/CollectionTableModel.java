/*
 * Exposes a caller-supplied List as a table model whose rows are the list's elements, each
 * reported as the component class. The list is held, not copied: edits, inserts, removals and
 * swaps change it directly and fire the matching table events, and getContents returns that same
 * list. One shared DynamicPropertyDescriptor, typed to the component class, supplies the property
 * editor for every cell.
 */
package atg.ui.common.propeditor;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.DevApp;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;


public class
CollectionTableModel
  extends    AbstractTableModel
  implements PropertyTableModel
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/CollectionTableModel.java#2 $$Change: 768621 $";

  final static long serialVersionUID = -6719847561526384744L;

  final static String INDEX_TEXT = DevApp.getResourceString("arrayTableIndexColumnText");
  final static String VALUE_TEXT = DevApp.getResourceString("arrayTableValueColumnText");


  Class mComponentClass;
  DynamicBeanInfo mComponentBeanInfo;
  DynamicPropertyDescriptor mDescriptor;
  String mPropertyName;
  List mContents;

  int mValueColumn = 0;
  /**
   * With the index column at -1 and the value column at 0, getColumnCount gives max(-1, 0) + 1 =
   * 1, so only the value column appears.
   */
  int mIndexColumn = -1;

  transient PropertyChangeSupport changeSupport;

  public
  CollectionTableModel( Class pComponentClass, 
                        DynamicBeanInfo pComponentBeanInfo,
                        String pName,
                        java.util.List pContents )
  {
    super();
    mComponentClass = pComponentClass;
    if ( pComponentBeanInfo != null) {
      mComponentBeanInfo = pComponentBeanInfo;
    } else {
      // A failed lookup is swallowed, leaving the bean info null.
      try { mComponentBeanInfo = DynamicBeans.getBeanInfoFromType( pComponentClass );
      } catch ( Throwable t ) {
      }
    }
    mPropertyName = pName;
    mContents = pContents;
    // The anonymous subclass reads the model's bean info field on each call rather than a copy
    // taken here.
    mDescriptor = new DynamicPropertyDescriptor( mPropertyName )
    {
      public DynamicBeanInfo
      getPropertyBeanInfo()
      {
        return mComponentBeanInfo;
      }
    };
    mDescriptor.setPropertyType( mComponentClass );
  }

  public String
  getColumnName( int column )
  {
    if ( column == mIndexColumn ) return INDEX_TEXT;
    if ( column == mValueColumn ) return VALUE_TEXT;
    return null;
  }

  public Class
  getColumnClass( int columnIndex )
  {
    if (columnIndex==mIndexColumn) return String.class;
    return Object.class;
  }

  public int
  getColumnCount()
  {
    return Math.max( mIndexColumn, mValueColumn ) + 1;
  }

  public int
  getRowCount()
  {
    return mContents.size();
  }

  public DynamicPropertyDescriptor
  getDynamicPropertyDescriptor( int pRow, int pColumn )
  {
    // The one descriptor is renamed on every call (property items and row 3 give items[3]), so a
    // caller must use it before asking for another row.
    mDescriptor.setDisplayName( mDescriptor.getName() + '[' + pRow + ']' );
    return mDescriptor;
  }

  public String
  getPropertyName( int pRowIndex,
                   int pColumnIndex )
  {
    return mPropertyName;
  }

  public PropertyEditor
  getPropertyEditor( int pRowIndex,
                     int pColIndex )
  {
      return mDescriptor.getUIPropertyEditor();
  }

  public boolean
  isCellEditable( int rowIndex, int columnIndex )
  {
    return columnIndex == mValueColumn;
  }

  public Object
  getValueAt( int rowIndex, int columnIndex )
  {
    if ( columnIndex == mIndexColumn )
      return Integer.toString( rowIndex );
    // Rows at or past the list size give null.
    if ( ( columnIndex == mValueColumn ) && ( rowIndex < (mContents.size()) ) )
      return mContents.get( rowIndex );
    return null;
  }

  public void
  setValueAt( Object aValue, int rowIndex, int columnIndex )
  {
    if ( columnIndex != mValueColumn ) return;
    mContents.set( rowIndex, aValue );
    fireTableRowsUpdated( rowIndex, rowIndex );
  }

  public void
  addElement( int pIndex )
  {
    // pIndex may be 0 through the current size; the new row holds PropertyTable's default value
    // for the component class.
    mContents.add( pIndex, PropertyTable.getDefaultValue( mComponentClass ));
    fireTableRowsInserted( pIndex, pIndex );
  }

  public void
  removeElement( int pIndex )
  {
    mContents.remove( pIndex );
    fireTableRowsDeleted( pIndex, pIndex );
  }

  public void
  moveElementDown( int pIndex )
  {
    // Reversing a two-element sublist swaps the rows: [a, b, c] with pIndex 1 becomes [a, c, b].
    // pIndex + 1 must be a valid row.
    Collections.reverse( mContents.subList( pIndex, pIndex + 2 ) );
    fireTableRowsUpdated( pIndex, pIndex + 1 );
  }

  public void
  moveElementUp( int pIndex )
  {
    // Swaps rows pIndex - 1 and pIndex, so pIndex must be at least 1.
    Collections.reverse( mContents.subList( pIndex - 1, pIndex + 1 ) );
    fireTableRowsUpdated( pIndex - 1, pIndex  );
  }


  public Class
  getPropertyType( int rowIndex, int colIndex )
  {
    return mComponentClass;
  }

  public boolean
  isNameColumn( int colIndex )
  {
    return colIndex == mIndexColumn;
  }

  public boolean
  isReadOnly( int rowIndex, int colIndex )
  {
    return false;
  }

  public boolean
  isRequired( int rowIndex, int colIndex )
  {
    return false;
  }

  public int
  getValueColumn()
  {
    return mValueColumn;
  }

  public int
  getIndexColumn()
  {
    return mIndexColumn;
  }


  public void
  addPropertyChangeListener( PropertyChangeListener listener )
  {
    // The support object is created on the first listener; removing a listener before then does
    // nothing.
    if ( changeSupport == null )
      changeSupport = new PropertyChangeSupport( this );
    changeSupport.addPropertyChangeListener( listener );
  }
  
  public void
  removePropertyChangeListener( PropertyChangeListener listener )
  {
    if ( changeSupport != null  )
      changeSupport.removePropertyChangeListener( listener );
  }

  public List
  getContents()
  {
    return mContents;
  }
}
