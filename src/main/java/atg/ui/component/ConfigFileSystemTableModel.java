package atg.ui.component;

import atg.ui.common.DevApp;
import atg.vfs.VirtualFileSystemDescriptor;

import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Table model that holds descriptors for N config file systems and 
 * displays their information in a table. Used by config picker.
 *
 */
public class ConfigFileSystemTableModel
  implements TableModel {
  //-------------------------------------
  // class version string
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/component/ConfigFileSystemTableModel.java#2 $$Change: 768621 $";
 //-------------------------------------
 //-------------------------------------
 /**
   * Static variables
  */
  //-------------------------------------
  /** Padlock icon class variable */
  public final static ImageIcon PADLOCK_ICON = DevApp.getResourceIcon( "padlockIcon");
  /** FIELDS: first column */
  public final static int WRITABLE_COLUMN = 0;
  /** FIELDS: second column */
  public final static int NAME_COLUMN = 1;
  /** FIELDS: third column */
  public final static int PATH_COLUMN = 2;

  /* column classes & names tell which type of objects the model holds in each column */
  final static Class[] COLUMN_CLASSES = { ImageIcon.class,
                                          String.class,
                                          String.class };
  /**
   * The first header is blank because that column holds only the padlock icon.
   */
  final static String[] COLUMN_NAMES = { "",
                                         DevApp.getResourceString( "fileSystemNameText" ),
                                         DevApp.getResourceString( "fileSystemPathText" ) };
  //-------------------------------------
  /**
   * Member Variables
   */
  //-------------------------------------
  /** descriptors of the config file systems */
  VirtualFileSystemDescriptor[] mDescriptors;

  /** descriptor map */
  Hashtable mDescriptorIndex = new Hashtable();

  //-------------------------------------
  /**
   * Constructor(s)
   */
  //-------------------------------------
  /**
   * Constructs a table model from descriptor array
   *
   * @param pDescriptors The descriptors of the places being displayed in table
   */
  public ConfigFileSystemTableModel( VirtualFileSystemDescriptor[] pDescriptors ) {
    // set descriptors instance variable
    mDescriptors = pDescriptors;

    // populate the map for quick access
    for ( int i = 0; i < pDescriptors.length; ++i)
      mDescriptorIndex.put( mDescriptors[ i ].getName( ), new Integer( i ));
  }

  //-------------------------------------
  /**
   * Method to retrieve descriptor from a specific index
   *
   * @param rowIndex index of table row
   * @return mDescriptors[] filesystem descriptor
   */
  //-------------------------------------
  public VirtualFileSystemDescriptor getDescriptorAt( int rowIndex ) { return mDescriptors[ rowIndex ]; }

  //-------------------------------------
  /**
   * Index of file system
   *
   * @param pName descriptor name to be looked for
   * @return int index or -1 indicating descriptor could not be found
   */
  public int indexOf( String pName )
  {
    // Names are the keys of mDescriptorIndex. If two descriptors share a name, the constructor's
    // later put wins, so the last index is returned.
    Integer idx = (Integer) mDescriptorIndex.get( pName );
    if ( idx != null )
      return idx.intValue( );
    else
      return -1;
  }

  //-------------------------------------
  /**
   * TableModel Interface Methods
   */
  //-------------------------------------

  /**
   * Required by table model interface
   *
   * @return The number of rows in a "component" table
   */
  public int getRowCount( ) {
    // There is one row per descriptor, and an empty array gives an empty table. Listeners are
    // never kept, so mDescriptors must not change after construction, or the table will not
    // repaint.
    return mDescriptors.length;
  }

  //-------------------------------------
  /**
   * Required byt the table model interface
   *
   * @return The number of columns contained by the table
   */
  public int getColumnCount( ) {
    // COLUMN_CLASSES and COLUMN_NAMES must keep the same length and match the column constants 0
    // to 2.
    return COLUMN_CLASSES.length;
  }

  //-------------------------------------
  /**
   * Required byt the table model interface
   *
   * @param columnIndex The column number passed by the table
   *
   * @return The name of the column being requested
   */
  public String getColumnName( int columnIndex ) {
    // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
    return COLUMN_NAMES[ columnIndex ];
  }

  //-------------------------------------
  /**
   * Required byt the table model interface
   *
   * @param columnIndex The column number passed by the table
   *
   * @return The class of objects contained in this column
   */
  public Class getColumnClass( int columnIndex ) {
    return COLUMN_CLASSES[ columnIndex ];
  }

  //-------------------------------------
  /**
   * Required byt the table model interface
   *
   * @param rowIndex The row number passed bye the table
   * @param columnIndex The column number passed by the table
   *
   * @return Whether or not the cell specified by the row and column is editable (always false)
   */
  public boolean isCellEditable( int rowIndex, int columnIndex ) {
    // No cell is editable, so JTable never asks setValueAt to store an edit.
    return false;
  }

  //-------------------------------------
  /**
   * Required byt the table model interface
   *
   * @param rowIndex The row number passed bye the table
   * @param columnIndex The column number passed by the table
   *
   * @return The value of the cell from the real property information
   */
  public Object getValueAt( int rowIndex, int columnIndex ) {

    switch ( columnIndex ) {
    case WRITABLE_COLUMN:
      // Only read-only file systems show the padlock. Writable ones return null, which renders as
      // an empty cell.
      return mDescriptors[ rowIndex ].isReadOnly( ) ? PADLOCK_ICON : null;
    case NAME_COLUMN:
      return mDescriptors[ rowIndex ].getDisplayName( );
    // This column shows getName, the same value indexOf uses as its key.
    case PATH_COLUMN:
      // displaying name as path...to change
      return mDescriptors[ rowIndex ].getName( );
    // Any other column index yields null.
    default:
      // can't get to this point, but for completeness'sake
      return null;
    }
  }

  //-------------------------------------
  /**
   * Required byt the table model interface
   *
   * @param aValue The new value
   * @param rowIndex The row number passed by the table
   * @param columnIndex The column number passed by the table
   *
   * This implementation currently not settable
   */
  public void setValueAt( Object aValue, int rowIndex, int columnIndex ) { }

  //-------------------------------------
  /**
   * Required byt the table model interface
   *
   * @param l The table model listener noted to the model data
   *
   * This implementation currently not settable
   */
  public void addTableModelListener( TableModelListener l ) { }


  //-------------------------------------
  /**
   * Required byt the table model interface
   *
   * @param l The table model listener to be removed
   *
   * This implementation currently not settable
   */
  public void removeTableModelListener( TableModelListener l ) { }

  }
