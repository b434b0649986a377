package atg.ui.common.propeditor;

import atg.ui.common.CommittableEditor;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevOptionPane;
import atg.ui.common.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A MapEditor is used to edit Maps. It displays in a table the contents of the Map
 * and it lets you add and remove elements from the Map.
 *
 *
 */
public class MapEditor extends JPanel
  implements ActionListener,
	     CommittableEditor
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/MapEditor.java#2 $$Change: 768621 $";

  //-------------------------------------
  //
  // Class constants
  //
  //-------------------------------------
  /** Text on add button */
  static final String ADD_TEXT =
    DevApp.getResourceString ("dictAdd");

  /** Text on remove button */
  static final String REMOVE_TEXT =
    DevApp.getResourceString ("dictRemove");

  //-------------------------------------
  //
  // Member variables
  //
  //-------------------------------------
  
  /** Button to add elements */
  protected JButton mAddButton;

  /** Button to remove elements */
  protected JButton mRemoveButton;

  /** Table displaying the Map */
  protected MapTable mMapTable;

  //-------------------------------------
  //
  // Constructors
  //
  //-------------------------------------  
  //---------------------------------------------------------------------
  /**
   * Create a MapEditor.
   **/
  public MapEditor(PropertyTableConfiguration pTableConfig,
		   MapTableModel pModel)
  {
    // This replaces the default model that MapTable creates for itself.
    mMapTable = new MapTable(pTableConfig);
    mMapTable.setModel(pModel);
    createMapEditor();
  }
  
  //---------------------------------------------------------------------
  /**
   * Create a MapEditor using the specified table.
   **/
  public MapEditor(MapTable pTable)
  {
    mMapTable = pTable;
    createMapEditor();
  }

  
  //-------------------------------------
  //
  // Methods
  //
  //------------------------------------- 

  //---------------------------------------------------------------------
  /**
   * Create the layout of the MapEditor.
   **/

  public void createMapEditor()
  {
    /*
     * create the layout
     */
    setLayout (new BorderLayout (5, 5));
    setBorder(UIUtilities.createGeneralPaneBorder());

    /*
     * put the table in a scrollpane
     */
    JScrollPane scrollPane = new JScrollPane(mMapTable);
    // The viewport is white so the space below the last row matches the table.
    scrollPane.getViewport().setBackground(Color.white);
    add (scrollPane, BorderLayout.CENTER);

    /*
     * layout the add and remove buttons vertically
     */
    JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 5, 5));

    mAddButton = new DevButton(ADD_TEXT, DevButton.LEFT);
    mAddButton.addActionListener(this);
    buttonPanel.add(mAddButton);

    mRemoveButton = new DevButton(REMOVE_TEXT, DevButton.LEFT);
    mRemoveButton.addActionListener(this);
    buttonPanel.add(mRemoveButton);

    JPanel sidePanel = new JPanel();
    sidePanel.setLayout(new BorderLayout());
    sidePanel.add(buttonPanel,BorderLayout.NORTH);
    add (sidePanel, BorderLayout.EAST);
  }

  //-------------------------------------
  /**
   * Handle events from the Add and Remove buttons
   */
  public void actionPerformed (ActionEvent pEvent)
  {
    // Stop editing in case anything is still in an editor
    mMapTable.stopEditing(); 

    // Editing is stopped first, so a value still in a cell editor is written to the model before
    // rows are inserted or removed.
    if (pEvent.getSource() == mAddButton) {
      addNewElement();
    } else if (pEvent.getSource() == mRemoveButton) {
      removeSelectedElement();
    }
  }

  //-------------------------------------
  /**
   * Add an element to the Map
   */
  protected void addNewElement()
  {
    String name = null;

    // Ask the user for the name of the element
    name =
      (String)DevOptionPane.showInputDialog (this,
					     DevApp.getResourceString ("dictNewElementPrompt"),
					     DevApp.getResourceString ("dictNewElementTitle"),
					     JOptionPane.PLAIN_MESSAGE,
					     null,
					     null,
					     "");
    // Null means the dialog was cancelled, and blank names are ignored. Trimming makes " a " and
    // "a" the same key.
    if ((name != null) && (name.trim().length() > 0)) {
      mMapTable.addKey(name.trim());
    }
    
    // Bring the window to the front since the input window had focus
    SwingUtilities.invokeLater(new Runnable()
      {
	public void run()
	{
	  // This runs after the input dialog has closed, so this window ends up in front.
	  UIUtilities.getWindowAncestor(MapEditor.this).toFront();
	}
      });
  }

  //-------------------------------------
  /**
   * Remove an element from the Map
   */
  protected void removeSelectedElement()
  {
    int row = mMapTable.getSelectedRow();
    
    // getSelectedRow returns -1 when nothing is selected, and then nothing is removed.
    if (row >= 0) {
      mMapTable.removeElement(row);
    }
  }

  //-------------------------------------
  /** 
   * Get the new contents
   */
  public java.util.Map getContents ()
  {
    // This is the map given to the model, not a copy; edits were made to it in place.
    return mMapTable.getContents();
  }

  //-------------------------------------
  /** 
   * Get the table
   */
  public MapTable getMapTable ()
  {
    return mMapTable;
  }
  
  //-------------------------------------
  /**
   * Stop any editing in progress (this is part of the CommittableEditor interface)
   */
 public void stopEditing()
 {
   // Call this before getContents so a value still being typed reaches the map.
   mMapTable.stopEditing();
 }
  
}
