/*
 * Provides a panel for editing a list of values. A CollectionTable in a scroll pane fills the
 * center, and a column of five buttons on the right inserts, moves or removes rows. Each click
 * goes to actionPerformed, which ends any cell edit and calls the table's add, move or remove
 * method for the selected row; the table then changes the CollectionTableModel and selects the
 * affected cell. Listeners on the table selection and on the model re-run updateButtonStatus after
 * each change, and getContents and stopEditing pass straight through to the table.
 */
package atg.ui.common.propeditor;

import atg.ui.common.CommittableEditor;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.UIUtilities;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;


public class CollectionEditor
  extends JPanel
  implements ActionListener,
             CommittableEditor
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/CollectionEditor.java#2 $$Change: 768621 $";

  final static String ADD_BEFORE_TEXT  = DevApp.getResourceString("arrayAddBefore");
  final static String ADD_AFTER_TEXT   = DevApp.getResourceString("arrayAddAfter");
  final static String MOVE_DOWN_TEXT   = DevApp.getResourceString("arrayMoveDown");
  final static String MOVE_UP_TEXT     = DevApp.getResourceString("arrayMoveUp");
  final static String REMOVE_TEXT      = DevApp.getResourceString("arrayRemove");

  protected CollectionTableModel mCollectionModel;
  protected JLabel mTitleLabel;
  protected JButton mAddBeforeButton;
  protected JButton mAddAfterButton;
  protected JButton mMoveDownButton;
  protected JButton mMoveUpButton;
  protected JButton mRemoveButton;
  protected CollectionTable mCollectionTable;

  public
  CollectionEditor( CollectionTableModel pModel )
  {
    // Uses a DynamicBeanTableConfiguration when the caller gives no table configuration.
    this( new DynamicBeanTableConfiguration(), pModel );
  }

  public
  CollectionEditor( PropertyTableConfiguration pTableConfig, CollectionTableModel pModel )
  {
    mCollectionModel = pModel;
    // The table must exist before createCollectionEditor, which wraps it in the scroll pane.
    // updateButtonStatus must run after that method, because it reads the button fields that
    // createCollectionEditor fills.
    mCollectionTable = new CollectionTable( pTableConfig, mCollectionModel );
    createCollectionEditor();
    updateButtonStatus();
    // Keeps the move buttons in step with the selected row and the remove button in step with the
    // row count.
    mCollectionTable.getSelectionModel().addListSelectionListener
    ( new ListSelectionListener()
      {
        public void valueChanged( ListSelectionEvent e )
        { updateButtonStatus();
        }
      }
    );
    mCollectionModel.addTableModelListener
    ( new TableModelListener()
      {
        public void tableChanged( TableModelEvent e )
        { updateButtonStatus();
        }
      }
    );
  }

  public void
  createCollectionEditor()
  {
    setLayout( new BorderLayout( 5, 5 ));
    setBorder( UIUtilities.createGeneralPaneBorder() );

    JScrollPane scrollPane = new JScrollPane( mCollectionTable );
    // Matches the viewport to the table so the space below the last row looks like part of the
    // table.
    scrollPane.getViewport().setBackground( mCollectionTable.getBackground() );
    add( scrollPane, BorderLayout.CENTER );

    JPanel outersidePanel = new JPanel( new BorderLayout( 5, 5 ));
    JPanel sidePanel = new JPanel();
    // Zero rows and one column lets GridLayout stack any number of buttons at equal size.
    sidePanel.setLayout( new GridLayout( 0, 1, 5, 5 ));
    mAddBeforeButton = new DevButton( ADD_BEFORE_TEXT, SwingConstants.LEFT );
    mAddBeforeButton.addActionListener( this );
    sidePanel.add( mAddBeforeButton );
    mAddAfterButton = new DevButton( ADD_AFTER_TEXT, SwingConstants.LEFT );
    mAddAfterButton.addActionListener( this );
    sidePanel.add( mAddAfterButton );
    mMoveUpButton = new DevButton( MOVE_UP_TEXT, SwingConstants.LEFT );
    mMoveUpButton.addActionListener( this );
    sidePanel.add( mMoveUpButton );
    mMoveDownButton = new DevButton( MOVE_DOWN_TEXT, SwingConstants.LEFT );
    mMoveDownButton.addActionListener( this );
    sidePanel.add( mMoveDownButton );
    mRemoveButton = new DevButton( REMOVE_TEXT, SwingConstants.LEFT );
    mRemoveButton.addActionListener( this );
    sidePanel.add( mRemoveButton );
    // Placing the button grid at the north of a BorderLayout keeps it at its preferred height at
    // the top instead of stretching down the side.
    outersidePanel.add( sidePanel, BorderLayout.NORTH );
    add( outersidePanel, BorderLayout.EAST );
  }
  
  void
  updateButtonStatus()
  {
    // With no selection sel is -1, so move up is off and move down is on whenever the table has
    // rows; actionPerformed ignores both while nothing is selected. Example: 3 rows with row 2
    // selected turns move down off (3 < 3 is false) and move up on.
    int sel = mCollectionTable.getSelectedRow();
    int size =  mCollectionModel.getRowCount();
    mMoveDownButton.setEnabled( sel + 1 < size );
    mMoveUpButton.setEnabled( sel - 1 >= 0 );
    mRemoveButton.setEnabled( size > 0 );
  }

  public void
  setModel( CollectionTableModel pModel )
  {
    // The table's setModel also reapplies column widths and recomputes the value column.
    mCollectionModel = pModel;
    mCollectionTable.setModel( mCollectionModel );
  }
  
  public void
  actionPerformed( ActionEvent e )
  {
    // Ends any cell edit in progress before rows are inserted, moved or removed.
    mCollectionTable.stopEditing();
    int sel = mCollectionTable.getSelectedRow();
    if ( e.getSource() == mAddBeforeButton ) {
      if (sel >=0 ) {
        mCollectionTable.addElement( sel );
      } else {
        mCollectionTable.addElement( 0 );
      }
    } else if ( e.getSource() == mAddAfterButton ) {
      if ( sel >= 0 ) {
        mCollectionTable.addElement( sel + 1 );
      } else {
        // With no selection, Add After appends (index 4 in a 4-row table), while Add Before
        // without a selection inserts at 0.
        mCollectionTable.addElement( mCollectionModel.getRowCount() );
      }
    } else if ( e.getSource() == mMoveDownButton ) {
      if ( sel >= 0 ) {
        mCollectionTable.moveElementDown( sel );
      }
    } else if ( e.getSource() == mMoveUpButton ) {
      if ( sel >= 0 ) {
        mCollectionTable.moveElementUp( sel );
      }
    } else if ( e.getSource() == mRemoveButton ) {
      if ( sel >= 0 ) {
        mCollectionTable.removeElement( sel );
      }
    }
  }

  public Collection
  getContents()
  {
    return mCollectionTable.getContents();
  }
  
  public void
  stopEditing()
  {
    mCollectionTable.stopEditing();
  }
}
