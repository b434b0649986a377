package atg.ui.component;

import atg.ui.common.DevApp;
import atg.ui.common.DevTable;
import atg.ui.common.Picker;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.vfs.VirtualFileSystemDescriptor;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * used to make a Described component browser select which file
 * system to edit
 *
 */
public class ConfigFileSystemPicker
  extends Picker
{
  //-------------------------------------
  // class version string
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/component/ConfigFileSystemPicker.java#2 $$Change: 768621 $";
  //-------------------------------------
  //-------------------------------------
  /**
   * Static variables
   */
  //-------------------------------------
  /** title for the picker */
  final static String PICKER_TITLE = DevApp.getResourceString("configSystemPickerTitle");
  /** the viewport size for the table*/
  final static Dimension TABLE_VIEWPORT_SIZE = DevApp.getResourceSize("componentSystemTableViewportSize");

  //-------------------------------------
  /**
   * Member Variables
   */
 //-------------------------------------
  /** should only allow writable file systems to be returned */
  boolean mWritableOnly;
  /** selected descriptor */
  VirtualFileSystemDescriptor mSelectedDescriptor;
  /** model the table uses to hold the data */
  ConfigFileSystemTableModel mFileSystemTableModel;
  /** the table for displaying the file systems */
  DevTable mFileSystemTable;

  //-------------------------------------
  /**
   * Constructor(s)
   */
 //-------------------------------------

  /**
   * Constructor
   * @param pFrame parent frame
   * @param pModel project model from which we'll access the model
   * @param pWritableOnly should this picker only allow writable
   * 		  systems to be selected
   *
   */
  public ConfigFileSystemPicker( Frame pFrame, ProjectModel pModel, boolean pWritableOnly )
  {
    super( pFrame, pModel );

    // The selection listener reads this flag each time the selection changes.
    mWritableOnly = pWritableOnly;

    setTitle( PICKER_TITLE );
    // The table, the info label and the buttons go in grid rows 0, 1 and 2 of a single column.
    createPicker();
  }

  //-------------------------------------
  /**
   * Constructs the picker
   */
 //-------------------------------------
  public void createPicker( )
  {
    // create table and scroll pane for file systems
    createFileSystemTable( 0, 0, 1, 1);

    // label with information message
    createLabel( 0, 1, 1, 1, "configSystemPickerInfoMessage");

    // create the button panel
    createButtonPanel( 0, 2, 1, 1, "configSystemPickerHelpID" );
  }

  //-------------------------------------
  /**
   * Defines the table model and shows the table
   *
   * @param gridx gridx position in layout
   * @param gridy gridy position in layout
   * @param gridwidth gridwidth position in layout
   * @param gridheight gridheight position in layout
   */
  //-------------------------------------
  void createFileSystemTable( int gridx, int gridy, int gridwidth, int gridheight )
  {
    // get the file system list
    VirtualFileSystemDescriptor[] fileSystems =
      mModel.getComponentClient().getConfigFileSystemDescriptors();

    // create the defualt table model and table
    mFileSystemTableModel = new ConfigFileSystemTableModel( fileSystems );
    mFileSystemTable = new DevTable( mFileSystemTableModel );
    // when row is selected, set
    mFileSystemTable.getSelectionModel().addListSelectionListener(
      new ListSelectionListener() {
        public void valueChanged( ListSelectionEvent lse ) {
          int row = mFileSystemTable.getSelectedRow();

          // When the selection is cleared, getSelectedRow returns -1 and OK is disabled.
          if ( row >= 0 ) {
            VirtualFileSystemDescriptor vfsd = mFileSystemTableModel.getDescriptorAt( row );
            // OK is enabled for a writable file system, or for any file system when mWritableOnly
            // is false. For example, a read-only row with mWritableOnly true leaves OK disabled.
            getOkButton().setEnabled( !vfsd.isReadOnly( ) || !mWritableOnly );
          }
          else
            getOkButton().setEnabled( false );
        }
      }
      );
    // set selection model
    mFileSystemTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);

    mFileSystemTable.setShowGrid( false );
    // With the grid hidden, rows are separated by 1 pixel vertically and have no horizontal gap.
    mFileSystemTable.setIntercellSpacing(new Dimension(0, 1));

    mFileSystemTable.setPreferredScrollableViewportSize( TABLE_VIEWPORT_SIZE );

    // set columns sizes for the table
    TableColumnModel cm = mFileSystemTable.getColumnModel();
    TableColumn column = cm.getColumn( ConfigFileSystemTableModel.WRITABLE_COLUMN );
    // The writable column is fixed at 16 pixels, enough for the padlock icon only.
    column.setMinWidth( 16 );
    column.setMaxWidth( 16 );

    column = cm.getColumn( ConfigFileSystemTableModel.NAME_COLUMN );
    column.setMinWidth( 180 );

    column = cm.getColumn( ConfigFileSystemTableModel.PATH_COLUMN );
    column.setMinWidth( 150 );

    mFileSystemTable.sizeColumnsToFit( 3 );

    // create the scrollpane and add to the panel
    JScrollPane tableScroll = new JScrollPane( mFileSystemTable );
    // Makes the empty viewport area below the last row match the table background.
    tableScroll.getViewport( ).setBackground(mFileSystemTable.getBackground( ));

    GridBagConstraints gbc = UIUtilities.createGridBagConstraints( gridx,
                                                                   gridy,
                                                                   gridwidth,
                                                                   gridheight );

    // The scroll pane takes all extra space in both directions, with 10-pixel top and bottom
    // insets and 5-pixel side insets.
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets( 10, 5, 10, 5 );
    getContentPane().add( tableScroll, gbc );

  }

  //-------------------------------------
  /**
   * selects the descriptor
   *
   * @param pDescriptor the descriptor that we want
   */
  //-------------------------------------
  public void selectDescriptor( VirtualFileSystemDescriptor pDescriptor )
  {
    // The lookup goes by name, not by object identity. A null pDescriptor throws here, and an
    // unknown name leaves the selection unchanged.
    int index = mFileSystemTableModel.indexOf( pDescriptor.getName( ) );

    if ( index >= 0 ) {
      // Selecting the row fires the listener above, so OK is enabled or disabled for this file
      // system.
      mFileSystemTable.setRowSelectionInterval( index, index );
      mFileSystemTable.ensureRowIsVisible( index );
    }
  }

  //-------------------------------------
  /**
   * returns the selected descriptor
   * @return mSelectedDescriptor
   */
  //-------------------------------------
  public VirtualFileSystemDescriptor getSelectedDescriptor ( )
  {
    // Null until ok runs with a row selected.
    return mSelectedDescriptor;
  }

  //-------------------------------------
  /**
   * Overrides parent to get the selected descriptor
   *
   * @param e ActionEvent
   */
  //-------------------------------------
  public void ok( ActionEvent e )
  {
    // get selected file system
    int row = mFileSystemTable.getSelectedRow( );

    // With no row selected, the previous value is kept, which is null on a new picker.
    if ( row >= 0 )
      mSelectedDescriptor = mFileSystemTableModel.getDescriptorAt( row );

    super.ok( e );
  }

  //-------------------------------------
  /**
   * Convenience method growing out of the above. This method brings
   * up the picker and gets the descriptors
   *
   * @return mSelectedDescriptor
   */
  //-------------------------------------
  public VirtualFileSystemDescriptor getConfigFileSystemDescriptor ( )
  {
    // The descriptor is read once show returns, so it reflects whatever ok stored.
    show( );
    return getSelectedDescriptor( );
  }

   //-------------------------------------
  /**
   * Factory method to allow ease of creating a picker
   *
   * @param pParent the parent (Frame) for this dialog
   * @param pModel the project model from which to access
   * 			methods
   * @param pWritableOnly are only writabble systems
   * 			allowed
   *
   * @return The VirtualFileSystemDescriptor or null if canceled
   */
  //-------------------------------------
  public static VirtualFileSystemDescriptor getConfigFileSystemDescriptor ( Frame pParent,
      ProjectModel pModel,
      boolean pWritableOnly,
      VirtualFileSystemDescriptor pDefaultDescriptor )
  {
    // create the picker
    ConfigFileSystemPicker picker =
      new ConfigFileSystemPicker( pParent, pModel, pWritableOnly);


    // pDefaultDescriptor must not be null, since selectDescriptor calls getName on it.
    picker.selectDescriptor( pDefaultDescriptor );

    // pack and position the picker
    picker.pack( );
    UIUtilities.positionDialog( picker );

    // show and get the selected descriptor
    picker.show( );
    // Null if ok never ran with a row selected.
    return picker.getSelectedDescriptor( );
  }

}
