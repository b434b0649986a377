package atg.ui.common;

import atg.ui.common.model.HttpSessionInfo;
import atg.ui.common.model.ProjectModel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * HttpSessionPicker provides a pick list of HTTP session Ids.
 * To use this panel a Frame and ProjectModel are needed.
 * Use getHttpSessionId() to get a HTTP session id.  Null will
 * be returned if cancel is selected.
 */
public class HttpSessionPicker
  extends Picker
  implements ActionListener
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/HttpSessionPicker.java#2 $$Change: 768621 $";

  //-------------------------------------
  // static member variables
  //-------------------------------------

  static final String PICKER_TITLE =
    DevApp.getResourceString("httpSessionPickerTitle");

  /**
   * Both the viewport size and the labels are read from resources when the class loads.
   */
  static final Dimension TABLE_VIEWPORT_SIZE =
    DevApp.getResourceSize("httpSessionViewportSize");

  // Button text
  static final String NEW_TEXT = DevApp.getResourceString("httpSessionNewText");
  static final String REMOVE_TEXT = DevApp.getResourceString("httpSessionRemoveText");


  //-------------------------------------
  // member variables
  //-------------------------------------

  // Chosen HTTP session id
  String mSelectedId;

  // To represent all the HTTP sessions 
  HttpSessionTableModel mHttpSessionTableModel;

  // Table to display in the dialog 
  DevTable mHttpSessionTable;

  // Buttons for making/remove new sessions.
  JButton mNewButton;
  JButton mRemoveButton;
  
  //-------------------------------------
  // Constructors
  //-------------------------------------

  /**
   * Construct an HttpSessionPicker dialog.
   * @param pFrame Frame parent
   */
  public HttpSessionPicker (Frame pFrame, ProjectModel pModel)
  {
    // The title and components are added after the Picker superclass is set up, so createPicker
    // can use mModel.
    super(pFrame, pModel);

    setTitle(PICKER_TITLE);

    createPicker();
  }

  //-------------------------------------
  // Methods
  //-------------------------------------
  
  //-------------------------------------
  public void createPicker()
  {

    // Create and place the session table
    createSessionTable(0, 0, 1, 1);

    // Session buttons
    createSessionButtonPanel(1, 0, 1, 1);
    
    // Dialog buttons
    createButtonPanel(0, 1, 2, 1, "httpSessionPickerHelpID");
  }

 //-------------------------------------
  /*
   * Create the session table and place it in the dialog. 
   */
  void createSessionTable(int gridx, int gridy, int gridwidth, 
                                int gridheight) 
  {
    // Get the valid sessions
    HttpSessionInfo[] sessions = 
      mModel.getComponentClient().listValidHttpSessions();

    mHttpSessionTableModel = new HttpSessionTableModel(sessions);

    // Create the session table
    mHttpSessionTable = new DevTable(mHttpSessionTableModel);
    mHttpSessionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    mHttpSessionTable.setShowGrid(false);
    mHttpSessionTable.setIntercellSpacing(new Dimension(0,1));
    mHttpSessionTable.setPreferredScrollableViewportSize(TABLE_VIEWPORT_SIZE);

    // Preselects the session already attached to the component client, if there is one.
    setSelectedId(mModel.getComponentClient().getAttachedHttpSessionId());
    JScrollPane tableScroll = new JScrollPane(mHttpSessionTable);
    // Matching the viewport background makes the empty area below the rows blend with the table.
    tableScroll.getViewport().setBackground(mHttpSessionTable.getBackground());
    GridBagConstraints gbc = 
      UIUtilities.createGridBagConstraints(gridx, gridy, gridwidth, 
                                           gridheight);
    gbc.weightx = 1.0;
    // Only the table takes extra space when the dialog is resized.
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(10, 5, 10, 5);
    getContentPane().add(tableScroll, gbc);
  } // createSessionTable

  //-------------------------------------
  /*
   * Create the panel of action buttons.
   */
  public void createSessionButtonPanel (int x, int y, int w, int h)
  {
    // Layout the actions
    JPanel sidePanel = new JPanel();
    // Zero rows and one column means one button per row, with 2-pixel gaps.
    sidePanel.setLayout(new GridLayout(0, 1, 2,2));

    // Create and add the actions to the button panel
    mNewButton = new DevButton(NEW_TEXT, DevButton.LEFT);
    mNewButton.addActionListener(this);
    sidePanel.add(mNewButton);

    // Add to the content pane
    GridBagConstraints gbc = 
      UIUtilities.createGridBagConstraints (x, y, w, h);
    gbc.weighty = 0.0;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // Anchored north, so the buttons stay at the top when the table grows taller.
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.insets = new Insets(10, 5, 10, 5);

    getContentPane().add(sidePanel, gbc);
  }

  //-------------------------------------
  // Accessor methods
  //-------------------------------------

  //-------------------------------------
  public void setSelectedId(String pId)
  {
    // A null id leaves the current selection unchanged.
    if (pId != null) {
      int selection = mHttpSessionTableModel.indexOf(pId);
      // Selection is single-row, so the interval is one row wide.
      mHttpSessionTable.setRowSelectionInterval(selection,selection);
      mHttpSessionTable.ensureRowIsVisible(selection);
    }
  }

  //-------------------------------------
  public String getSelectedId()
  {
    // getSelectedRow returns -1 when nothing is selected, which gives null.
    int row = mHttpSessionTable.getSelectedRow();
    if (row >= 0) {
      // Column 0 of the session table holds the session id.
      return (String)mHttpSessionTableModel.getValueAt(row, 0);
    } else {
      return null;
    }
  }

  //-------------------------------------
  // ActionListener Implementation 
  //-------------------------------------

  //-------------------------------------
  public void actionPerformed(ActionEvent pEvent)
  {
    if (pEvent.getSource() == mNewButton) {
      String id = mModel.getComponentClient().createHttpSession();
      // The table is refreshed before selecting, because the new session exists only in the
      // refreshed model.
      refreshSessions();
      setSelectedId(id);
      
    } else if (pEvent.getSource() == mRemoveButton) {
      String id = getSelectedId();
      if (id != null) {
        mModel.getComponentClient().removeHttpSession(id);
        refreshSessions();
      }
    }
  }
  //-------------------------------------
  void refreshSessions()
  {
    HttpSessionInfo[] sessions = 
      mModel.getComponentClient().listValidHttpSessions();
    
    mHttpSessionTableModel = new HttpSessionTableModel(sessions);
    // Swapping in a new model drops the selection; actionPerformed reselects the new session after
    // a create.
    mHttpSessionTable.setModel(mHttpSessionTableModel);
  }


  //-------------------------------------
  // STATIC METHODS
  //-------------------------------------

  // Bring up the dialog to pick a session
  public static String getHttpSessionId(Frame pParent, ProjectModel pModel)
  {
    HttpSessionPicker picker = new HttpSessionPicker (pParent, pModel);
    picker.pack();
    UIUtilities.positionDialog(picker);
    picker.show();

    // Return the selected session
    if (picker.isOk()) {
      return picker.getSelectedId();
    } else {
      return null;
    }
  }
}
