/*
 * Provides a Swing task panel for browsing repository content and editing one item's properties in
 * a table. A combo box picks the repository, and its selected index, held in mCurrent, also
 * indexes the repository array and a parallel array of folder trees. There is one tree per
 * repository, each shown as a card named after its repository. A selection in a tree reaches
 * repositoryObjectSelected, which first saves any pending edit of the previous item and then loads
 * the new item into the property table or shows a blank card. mLastItem holds the item on screen
 * and is the item the save, revert and remove actions act on. createRepositoryCombo must run
 * before the trees are built because it fills mRepositories and mCurrent.
 */
package atg.ui.bizui;

import atg.repository.ConcurrentUpdateException;
import atg.repository.RepositoryException;
import atg.repository.RepositorySecurityException;
import atg.ui.bizui.model.StandardPCCPropertyFilter;
import atg.ui.common.DevAction;
import atg.ui.common.DevActionSet;
import atg.ui.common.DevApp;
import atg.ui.common.DevBorderLayout;
import atg.ui.common.DevButton;
import atg.ui.common.DevErrorDialog;
import atg.ui.common.DevLabel;
import atg.ui.common.DevMenu;
import atg.ui.common.DevOptionPane;
import atg.ui.common.FontUtilities;
import atg.ui.common.HelpAction;
import atg.ui.common.UIUtilities;
import atg.ui.common.event.TableEditingListener;
import atg.ui.common.menu.XuillDevActionSet;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.propeditor.DynamicBeanTable;
import atg.ui.common.propeditor.DynamicBeanTableConfiguration;
import atg.ui.common.propeditor.DynamicBeanTableModel;
import atg.ui.repository.NewSimpleRepositoryItemPicker;
import atg.ui.repository.RepositoryComboBox;
import atg.ui.repository.RepositoryFolderTree;
import atg.ui.repository.event.RepositoryObjectSelectionEvent;
import atg.ui.repository.event.RepositoryObjectSelectionListener;
import atg.ui.repository.model.RepositoryDisplayNode;
import atg.ui.repository.model.RepositoryFolderNode;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.repository.model.RepositoryItemState;
import atg.ui.repository.model.RepositoryNode;
import atg.ui.security.acl.ACLAlert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ConcurrentModificationException;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Class that supports item tagging
 *
 */
public class TagContentTask extends TaskPanel 
  implements RepositoryObjectSelectionListener, ItemListener {
  
  //------------------------------------------------------------
  // member variables
  //------------------------------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/TagContentTask.java#2 $$Change: 768647 $";
  
  /**
   * These resource strings and icons are looked up once, when the class is initialised, through
   * DevApp.
   */
  public static String TAG_LIST_TITLE = 
    DevApp.getResourceString ("pccTagListTitle");  
  public static String PREVIOUS_BUTTON = 
    DevApp.getResourceString ("pccTagItemTablePrevious");
  public static String NEXT_BUTTON = 
    DevApp.getResourceString ("pccTagItemTableNext");

  static final String SAVE_ITEM = 
    DevApp.getResourceString("pccSaveItem");
  static final String CANCEL_ITEM = 
    DevApp.getResourceString("pccRevertItem");
  static final String SAVE_BUTTON_TEXT = 
    DevApp.getResourceString("pccFileSave");
  static final String REVERT_BUTTON_TEXT = 
    DevApp.getResourceString("pccFileRevert");
  static final String CREATE_ITEM =
    DevApp.getResourceString("pccCreateItem");
  static final String REMOVE_ITEM = 
    DevApp.getResourceString("pccRemoveItem");

  static final String PROPERTY_NAME_TITLE = 
    DevApp.getResourceString("pccContentPropertyNameTitle");
  /**
   * REVERT_TEXT and REMOVE_TEXT are used as MessageFormat patterns and filled with the item name
   * in the revert and remove confirmation dialogs.
   */
  static final String REVERT_TEXT = 
    DevApp.getResourceString("pccTagRevertMessage");
  static final String REVERT_TITLE = 
    DevApp.getResourceString("pccTagRevertTitle");
  static final String REMOVE_TEXT = 
    DevApp.getResourceString("pccTagRemoveMessage");
  static final String REMOVE_TITLE = 
    DevApp.getResourceString("pccTagRemoveTitle");
  /**
   * The text the property table uses for a null property value; createRepositoryItemTable passes
   * it to useNullTag.
   */
  static final String NULL_STRING = 
    DevApp.getResourceString("nullString");

  /**
   * Only the previous button gets an icon and rollover icon; the next button is text only.
   */
  static final Icon PREV_ICON = 
    DevApp.getResourceIcon("textButtonReverseIcon");
  static final Icon PREV_ROLL_ICON = 
    DevApp.getResourceIcon("textButtonRolloverReverseIcon");


  /**
   * up/down traversal constant
   */
  public static int NEXT = 0;

  /**
   * up/down traversal constant
   */
  public static int PREV = 1;

  /**
   * The itempanelname
   */
  public static final String ITEM_PANEL = "itemPanel";

  /**
   * Blank panel
   */
  public static final String BLANK_PANEL = "blankPanel";


  /**
   * The array of repository trees
   */
  RepositoryFolderTree [] mTree;
  
  /**
   * The current array of repository trees
   */
  int mCurrent;

  /**
   * The array of repositories.
   */
  RepositoryNode [] mRepositories;

  /**
   * Repository comboBox
   */
  RepositoryComboBox mRepositoryCombo;

  /**
   * The root folder tree node
   */
  DefaultMutableTreeNode mTop;

  /**
   * The table of properties
   */
  DynamicBeanTable mRepositoryItemTable;
  
  /**
   * The last item edited.
   */
  RepositoryItemState mLastItem;

  /**
   * The current folder.
   */
  RepositoryFolderNode mCurrentFolder;

  /**
   * The cardlayout.
   */
  CardLayout mItemCardLayout;

  /**
   * The card panel
   */
  JPanel mItemCardPanel;

  /**
   * The cardlayout.
   */
  CardLayout mTreeCardLayout;

  /**
   * The card panel
   */
  JPanel mTreeCardPanel;

  /**
   * The cancel button
   */
  JButton mCancelButton;

  /**
   * The save button
   */
  JButton mSaveButton;

  /**
   * The repository item title
   */
  JLabel mTitle;

  /**
   * The button to create a new Item. Available only for simple repositories.
   */
  SimpleTextButton mCreateItemButton;
  
  /**
   * The create item button panel
   */
  JPanel mCreateItemButtonPanel;

  /**
   * Do we have a simple file repository
   */
  boolean mSimpleRepositoryExists = false;

  /**
   * The next item button
   */
  SimpleTextButton mNextButton;

  /**
   * The previous item button
   */
  SimpleTextButton mPrevButton;

  /**
   * A tagging task under the hub task key pTaskKey.
   */
  public TagContentTask (String pTaskKey) {
    super(pTaskKey);
  }

  /**
   * Create the panes which are children of this task.
   */
  protected void createPanes () {
    
    // The combo is built before the tree on purpose: createRepositoryCombo fills mRepositories and
    // mCurrent, which createRepositoryFolderTree and the visibility check below both read.
    JPanel comboPanel = new JPanel(new BorderLayout());
    comboPanel.add(new DevLabel(CONTENT_SOURCE), BorderLayout.NORTH);
    comboPanel.add(createRepositoryCombo(), BorderLayout.CENTER);
    comboPanel.add(Box.createVerticalStrut(5), BorderLayout.SOUTH);
    JPanel leftPanel = new JPanel(new BorderLayout());
    leftPanel.add(comboPanel, BorderLayout.NORTH);
    
    // Fixed minimum and preferred sizes from the superclass constants hold the left side of the
    // split pane at a set width.
    JPanel treePanel = new JPanel() {
   	  public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/TagContentTask.java#2 $$Change: 768647 $";
      public Dimension getMinimumSize()
      {
        return LEFT_MIN_SIZE;
      }

      public Dimension getPreferredSize()
      {
        return LEFT_PREF_SIZE;
      }
    };

    treePanel.setLayout(new BorderLayout());
    treePanel.add(new DevLabel(TAG_LIST_TITLE), BorderLayout.NORTH);
    treePanel.add(createRepositoryFolderTree(), BorderLayout.CENTER);
    
    // The create button's panel stays visible only when the current repository is a simple file
    // repository; itemStateChanged sets its visibility again whenever the repository changes.
    mCreateItemButton = new SimpleTextButton(CREATE_ITEM);
    mCreateItemButton.setFont(FontUtilities.getDefaultFont());
    mCreateItemButton.addActionListener(mCreateAction);
    mCreateItemButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    mCreateItemButtonPanel.add(mCreateItemButton);
    treePanel.add(mCreateItemButtonPanel, BorderLayout.SOUTH);
    
    // With no repositories listed there is no current repository to test, so the create button
    // panel keeps its default visibility.
    if(mRepositories != null)
    {
      if(!mRepositories[mCurrent].isSimpleFile())
      {
        mCreateItemButtonPanel.setVisible(false);
      }  
    }
    
    leftPanel.add(treePanel, BorderLayout.CENTER);
    

    JPanel rightPanel = new JPanel(new BorderLayout(0,5)) {
      public Dimension getMinimumSize()
      {
        return RIGHT_MIN_SIZE;
      }

      public Dimension getPreferredSize()
      {
        return RIGHT_PREF_SIZE;
      }
    };

    // The item card panel switches between an empty card and the item editor: showNewItem shows
    // ITEM_PANEL, and repositoryObjectSelected goes back to BLANK_PANEL when no item is selected.
    mItemCardPanel = new JPanel();
    mItemCardLayout = new CardLayout();
    mItemCardPanel.setLayout(mItemCardLayout);
    
    rightPanel.add(mItemCardPanel, BorderLayout.CENTER);

    // Both traversal buttons start disabled, and repositoryObjectSelected enables them only while
    // an item node is selected.
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    mPrevButton = new SimpleTextButton(PREVIOUS_BUTTON);
    mPrevButton.setEnabled(false);
    mPrevButton.setIcon(PREV_ICON);
    mPrevButton.setRolloverIcon(PREV_ROLL_ICON);
    mPrevButton.setFont(FontUtilities.getDefaultFont());
    mPrevButton.addActionListener(mPrevAction);
    mNextButton = new SimpleTextButton(NEXT_BUTTON);
    mNextButton.setEnabled(false);
    mNextButton.setFont(FontUtilities.getDefaultFont());
    mNextButton.addActionListener(mNextAction);
    
    buttonPanel.add(mPrevButton);
    buttonPanel.add(mNextButton);

    rightPanel.add(buttonPanel, BorderLayout.NORTH);

    // The grid stacks the title in row 1, the property table in row 2 and the save and revert
    // buttons in row 3, all in column 1. Only the table row has weight, so it receives the extra
    // space.
    JPanel gridBagPanel = new JPanel();
    gridBagPanel.setLayout(new GridBagLayout());

    JPanel titlePanel = new JPanel(new BorderLayout());

    // A single space gives the label its normal height before any item name has been set.
    mTitle = new DevLabel(" ");
    mTitle.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
    titlePanel.setBorder(BorderFactory.createEtchedBorder());
    titlePanel.add(mTitle, BorderLayout.CENTER);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = gbc.BOTH;
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.anchor = gbc.CENTER;
    gbc.insets = new Insets(0,10,0,10);
    gridBagPanel.add(titlePanel, gbc);

    JPanel okcancelPanel = new JPanel();
    // Revert starts enabled while save starts disabled. The first showNewItem disables both until
    // the table reports an edit.
    mCancelButton = new DevButton(REVERT_BUTTON_TEXT,DevButton.LEFT);
    mCancelButton.addActionListener (mCancelAction);
    mCancelButton.setEnabled(true);
    mSaveButton = 
      new DevButton(SAVE_BUTTON_TEXT,DevButton.LEFT);
    mSaveButton.addActionListener(mApplyItemAction);
    mSaveButton.setEnabled(false);
    okcancelPanel.add(mSaveButton);
    okcancelPanel.add(mCancelButton);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.insets = new Insets(5,10,5,10);
    gridBagPanel.add(okcancelPanel, gbc);

    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(3,10,5,10);
    gridBagPanel.add(createRepositoryItemTable(), gbc);

    // The editor grid sits in WEST with an empty panel in CENTER, so the editor keeps its
    // preferred width and the filler takes the leftover width.
    JPanel borderPanel = new JPanel( new DevBorderLayout(0,5) );
    borderPanel.add(gridBagPanel, BorderLayout.WEST);
    borderPanel.add(new JPanel(), BorderLayout.CENTER);

    // The blank card is added first, so CardLayout shows it until an item is selected.
    mItemCardPanel.add(new JPanel(), BLANK_PANEL);
    mItemCardPanel.add(borderPanel, ITEM_PANEL);
    
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
                                          leftPanel, rightPanel);
    splitPane.setBorder(null);
    
    JPanel outerPanel = new JPanel(new BorderLayout());
    outerPanel.add(splitPane, BorderLayout.CENTER);
    add(outerPanel, BorderLayout.CENTER);
    
  }

  public void setProjectModel(ProjectModel pModel) 
  {
    // mLastItem is cleared before the superclass switches the model. A later updateItem call then
    // finds no item and writes nothing back for the project being left.
    mLastItem = null;
    super.setProjectModel(pModel);
  }

  /**
   * Create the repository pull down.
   */
  JComboBox createRepositoryCombo()
  {
    // Records whether any repository is a simple file repository. getMenuBar and insertFileMenu
    // offer the remove action only when one is.
    RepositoryNode [] reps = mRepositoryClient.listRepositories();
    for(int i=0; (reps != null) && (i < reps.length) ; i++)
    {
      if(reps[i].isSimpleFile())
        mSimpleRepositoryExists = true;
    }
    
    if (null != reps) {
      mRepositoryCombo = new RepositoryComboBox(reps);
    }
    else {
      mRepositoryCombo = new RepositoryComboBox();
    }
    mRepositoryCombo.setFont(FontUtilities.getDefaultFont());
    // The combo's selected index is used as an index into this array, so its entries must line up
    // one for one with the combo's entries.
    mRepositories = mRepositoryClient.listRepositories();
    mCurrent = mRepositoryCombo.getSelectedIndex();

    // The listener is registered only after mCurrent has been read, so itemStateChanged compares
    // against an index that is already set.
    mRepositoryCombo.addItemListener(this);
    return mRepositoryCombo;
  }

  /**
   * Create the folder tree browser.
   */
  JPanel createRepositoryFolderTree() 
  {
    // Each repository gets its own card keyed by repository name, so switching repositories flips
    // cards instead of rebuilding a tree.
    mTreeCardPanel = new JPanel();
    mTreeCardLayout = new CardLayout();
    mTreeCardPanel.setLayout(mTreeCardLayout);

    if(mRepositories != null) 
    {
      mTree = new RepositoryFolderTree[mRepositories.length];

      for(int i=0; (mRepositories != null) && (i < mRepositories.length) ; i++)
      {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 4));
        
        // All trees share the project model mModel and report their selections to this task, which
        // is how tree clicks reach repositoryObjectSelected.
        mTree[i] = new RepositoryFolderTree(mModel);
        mTree[i].setFont(FontUtilities.getDefaultFont());
        mTree[i].addRepositoryObjectSelectionListener(this);
        mTree[i].setRootVisible(false);
        panel.add(UIUtilities.createScrollPane(mTree[i]), BorderLayout.CENTER);
        mTreeCardPanel.add(panel, mRepositories[i].getName());
      }

      if(mRepositories != null) 
      {
        // Only the current repository's tree is given its repository name here. The other trees
        // get theirs on first display in itemStateChanged, when isInitialized is false.
        mTree[mCurrent].setRepositoryName(mRepositories[mCurrent].getName());
        mTreeCardLayout.show(mTreeCardPanel, mRepositories[mCurrent].getName());
        // mCurrentFolder starts at the top folder, so CreateAction has a parent path even before
        // anything is selected.
        mCurrentFolder = mTree[mCurrent].getTopFolder();
      }
    }
    return mTreeCardPanel;
  }

  /**
   * Create the property editor panel
   */
  JScrollPane createRepositoryItemTable()
  {
    DynamicBeanTableConfiguration tableConfig = new DynamicBeanTableConfiguration(true);
    tableConfig.useNullTag(NULL_STRING);
    
    // The preferred viewport height is sized to fit every row, so the table grows with the item's
    // property count. For example, 8 rows of height 16 with a 1-pixel intercell gap give 8 × 17 =
    // 136 pixels. With no rows, the superclass height is kept.
    mRepositoryItemTable = new DynamicBeanTable(tableConfig) {
      public Dimension getPreferredScrollableViewportSize() {
    	  
    	Dimension d = super.getPreferredScrollableViewportSize();
    	
    	int height = getRowCount() * (getRowHeight() + getIntercellSpacing().height);
    	if (height > 0)
    		d.height = height;
    	
        return d;
      }
      public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/TagContentTask.java#2 $$Change: 768647 $";
      
      
    };
    // Any edit in the table enables revert, the save button and the save action used by the menus.
    // All three are enabled together because the buttons and the action each hold their own
    // enabled state.
    mRepositoryItemTable.addTableEditingListener (new TableEditingListener() {
      public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/TagContentTask.java#2 $$Change: 768647 $";
      public void tableEditing (EventObject e) {
        mCancelButton.setEnabled(true);
        mApplyItemAction.setEnabled(true);
        mSaveButton.setEnabled(true);
      }
    });
    mRepositoryItemTable.setFont (FontUtilities.getDefaultFont());
    // The minimum size equals the preferred size, so the GridBagLayout cannot squeeze the table
    // below the height computed above when space is short.
    JScrollPane scrollPane = new JScrollPane(mRepositoryItemTable) {
      public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/TagContentTask.java#2 $$Change: 768647 $";
      public Dimension getMinimumSize()
      {
        return super.getPreferredSize();
      }
      
    };
    // Matching the viewport background to the table keeps the area below the last row the same
    // colour as the rows.
    scrollPane.getViewport().setBackground(mRepositoryItemTable.getBackground());
    return scrollPane;
  }


  /**
   * Remove all components from the task.
   */
  public void destroyPanes() 
  {
    // Drops every child component built by createPanes; the panes must be created again before the
    // task is shown.
    removeAll();
  }


  /**
   * startTask
   */
  public void startTask () 
  {
  }

  /**
   * stopTask
   */
  public boolean stopTask () 
  {
    // Make sure we save.
    mApplyItemAction.actionPerformed(null);
    // The task never refuses to stop, even if the save above reported an error.
    return true;
  }

  /**
   * shutdown
   */  
  public boolean shutdown () 
  {
    // Shutdown is never refused.
    return true;
  }

  /**
   * Writes the item back only when there is an item, the table holds a DynamicBeanTableModel and
   * that model reports a modification. Otherwise it does nothing, which lets callers invoke it on
   * every selection change.
   */
  void updateItem()
  {
    // Guards calls made before createPanes has built the table, for example through stopTask.
    if(mRepositoryItemTable == null)
      return;
    
    // Stop current edit mode.
    mRepositoryItemTable.stopEditing();

    // Because editing was stopped first, a value still being typed into a cell is already in the
    // model, so isModified sees it.
    DynamicBeanTableModel oldTableModel = null;
    TableModel tm = mRepositoryItemTable.getModel ();
    if (tm instanceof DynamicBeanTableModel) {
      oldTableModel = (DynamicBeanTableModel) tm;
    }
    if ((mLastItem != null) && (oldTableModel != null) && 
        oldTableModel.isModified()) {
      // Shows the busy state for the save; the finally block ends it on every path, including
      // failures.
      UIUtilities.startBusyOperation(this);
      try {
        mRepositoryClient.updateRepositoryItem(mLastItem);
        // After a successful save, the item is read back from the repository. This refreshes the
        // table and leaves save and revert disabled.
        showNewItem(mLastItem.getRepositoryId(),
                    mLastItem.getItemDescriptorName());
      }
      catch (RepositoryException re) {
        // Security failures raise an alert; other repository failures are printed and shown in an
        // error dialog. The client has already reloaded the stored values into the item.
        if (re instanceof RepositorySecurityException) 
        {
          ACLAlert.securityViolation(re);
        }
        else if (re instanceof ConcurrentUpdateException) 
        {
          System.out.println("CONCURRENT UPDATE EXCEPTION " + re);
          DevErrorDialog.showErrorDialog("componentEditorRepositorySaveItemError", re);
        }
        else {
          System.out.println("REPOSITOYR EXCEPTION WHILE UPDATING " +re);
          DevErrorDialog.showErrorDialog("componentEditorRepositorySaveItemError", re);
        }
      }
      catch (ConcurrentModificationException exc) {
        DevErrorDialog.showErrorDialog("componentEditorRepositorySaveItemError", exc);
      }
      finally {
        UIUtilities.endBusyOperation(this);
      }
    }
  }

  /**
   * Fetches the item by id and descriptor from the current repository, wraps it in a new table
   * model with the standard property filter, and swaps that model into the table. Any unsaved
   * edits in the old model are discarded, so callers that must keep edits save first.
   */
  void showNewItem(String pId,
                   String pDescriptorName) {
    mItemCardLayout.show(mItemCardPanel, ITEM_PANEL);
    mCancelButton.setEnabled(false);
    mApplyItemAction.setEnabled(false);
    mSaveButton.setEnabled(false);
    
    mLastItem = 
      mRepositoryClient.getRepositoryItem(mRepositories[mCurrent].getName(),
                                          pId, pDescriptorName);
    DynamicBeanTableModel tableModel = null;
    tableModel = new DynamicBeanTableModel(mLastItem, new StandardPCCPropertyFilter());
    tableModel.setNameColumnTitle(PROPERTY_NAME_TITLE);
    // Immutable items are shown display-only, so the table offers no edits and save stays
    // disabled.
    if (!mLastItem.isMutable())
      tableModel.setDisplayOnly(true);

    mRepositoryItemTable.setModel(tableModel);

    // When the item has no name, the title keeps the previous item's text.
    String title = mLastItem.getName();
    if (title != null) {
      mTitle.setText(title);
    }
  }


  //---------------------------------------------------------------------
  /**
   HERE COME THE EVENT LISTENERS
  */

  /**
   * repositoryObjectSelected
   * @param e 
   */

  public void repositoryObjectSelected(RepositoryObjectSelectionEvent e)
  {
    // Stop current edit mode in case something is still out there.
    mApplyItemAction.actionPerformed(null);
    
    // Only item nodes count as a selection. Any other display node, or a null node as fired by
    // itemStateChanged, leaves item null.
    RepositoryDisplayNode node = e.getRepositoryDisplayNode();
    RepositoryItemNode item = null;

    if (node instanceof RepositoryItemNode) {
      item = (RepositoryItemNode) node;
    }
    
    // Next and previous are enabled, as both actions and buttons, only while an item node is
    // selected.
    boolean enableNextPrev = (item != null);
    mNextAction.setEnabled(enableNextPrev);
    mNextButton.setEnabled(enableNextPrev);
    mPrevAction.setEnabled(enableNextPrev);
    mPrevButton.setEnabled(enableNextPrev);
    
    // A folder node, even one that is also a RepositoryItemNode, shows the blank card instead of
    // the editor.
    if ((item != null) && 
        !(item instanceof RepositoryFolderNode)) {
      if (item != null) {
        showNewItem(item.getRepositoryId(), 
                    item.getItemDescriptorName());
      }
     }
    else {
      mItemCardLayout.show(mItemCardPanel, BLANK_PANEL);
      // With mLastItem cleared, revert, remove and save do nothing until another item is selected.
      mLastItem = null;
    }


    if((item != null) && 
       !(item instanceof RepositoryFolderNode))
    {
      // Removal is offered only for items in a simple file repository, and never for folders or
      // empty selections.
      mRemoveAction.setEnabled(mRepositories[mCurrent].isSimpleFile());
    }
    else
    {
      mRemoveAction.setEnabled(false);
    }

    // Update current folder
    mCurrentFolder = mTree[mCurrent].getSelectedFolder();
    // Falls back to the top folder, so CreateAction always has a parent folder when the tree has
    // no folder selected.
    if(mCurrentFolder == null)
    {
      mCurrentFolder = mTree[mCurrent].getTopFolder();
    }


  }

  /**
   * itemStateChanged
   * @param e 
   */
  public void itemStateChanged(ItemEvent e)
  {
    // A JComboBox reports one change as a deselect event and then a select event. By the time
    // either arrives the index has already changed, so the first event does the switch and this
    // guard makes the second a no-op.
    int newCurrent = mRepositoryCombo.getSelectedIndex();

    if(newCurrent == mCurrent)
      return;

    // This task listens on each tree, so an empty selection fired on the outgoing tree runs
    // repositoryObjectSelected. That saves pending edits and blanks the item card while mCurrent
    // still points at the old repository.
    mTree[mCurrent].fireRepositoryObjectSelected(new RepositoryObjectSelectionEvent(this, 
                                                                                    null));

    mCurrent = newCurrent;
    
    // Trees not built in createRepositoryFolderTree get their repository name the first time they
    // are shown.
    if(!mTree[mCurrent].isInitialized())
    {
      mTree[mCurrent].setRepositoryName(mRepositories[mCurrent].getName());
    }
    
    mTreeCardLayout.show(mTreeCardPanel, mRepositories[mCurrent].getName());

    // Replays the new tree's current selection, so the item panel, traversal and remove actions
    // match the tree now on screen.
    mTree[mCurrent].fireRepositoryObjectSelected(new RepositoryObjectSelectionEvent(this, 
                                                                                    mTree[mCurrent].getSelectedRepositoryDisplayNode()));
    
    // Item creation is offered only for simple file repositories.
    if(mRepositories[mCurrent].isSimpleFile())
    {
      mCreateItemButtonPanel.setVisible(true);
    }
    else
    {
      mCreateItemButtonPanel.setVisible(false);
    }
    
    // Update current folder
    mCurrentFolder = mTree[mCurrent].getSelectedFolder();
    // Same fallback as in repositoryObjectSelected: with no folder selected, new items go under
    // the top folder.
    if(mCurrentFolder == null)
    {
      mCurrentFolder = mTree[mCurrent].getTopFolder();
    }

  }


  //------------------------------------------------------------
  // actions
  //------------------------------------------------------------

  /**
   * get the menu bar for this task
   */    
  public DevActionSet getMenuBar () 
  {
    // The menu bar reuses the action instances held by this task, so enabling or disabling an
    // action elsewhere also changes its menu entry.
    XuillDevActionSet das = 
      new XuillDevActionSet ("TagContentTask",
			     "atg.ui.bizui.TagContentTaskMenuBar");
    das.addAction(mApplyItemAction);
    // The remove action is listed only when some repository is a simple file repository; whether
    // it is enabled still depends on the current selection.
    if(mSimpleRepositoryExists)
      das.addAction(mRemoveAction);
    
    das.addAction(mNextAction);
    das.addAction(mPrevAction);
    das.addAction(mRefreshTreeAction);
    das.addAction(new HelpAction ("pccTaggingTaskHelpURL",
                                  "pccTaggingTaskHelp"));
    return das;
  }

  /**
   * Next
   */
  NextPrevAction mNextAction = new NextPrevAction(NEXT, "pccNextItem");
  
  /**
   * Prev
   */
  NextPrevAction mPrevAction = new NextPrevAction(PREV, "pccPrevItem");
  
  /**
   * Class NextPrevAction
   * 
   *
   */
  class NextPrevAction extends DevAction 
  {
    public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/TagContentTask.java#2 $$Change: 768647 $";
    
    /**
     * The type
     */
    int type;
    
    /**
     * Constructor
     */
    NextPrevAction(int pType, String pName) {
      // type selects the direction: NEXT moves forward, and any other value moves backward.
      super (pName);
      type = pType;
    }

    /**
     * The action
     */
    public void actionPerformed(ActionEvent e) 
    {
      // Traversal always works on the tree of the repository currently chosen in the combo.
      if(type == NEXT)
        mTree[mCurrent].selectNextNode();
      else
        mTree[mCurrent].selectPreviousNode();
    }
  }

  /**
   * CancelAction
   */
  protected CancelAction mCancelAction = new CancelAction();
  /**
   * Class CancelAction
   * 
   *
   */
  class CancelAction extends DevAction 
  {
    public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/TagContentTask.java#2 $$Change: 768647 $";

    /**
     * CancelAction
     */
    public CancelAction() {
      super ("pccRevertItem");
    }

   
    /**
     * actionPerformed
     * @param e 
     */
    public void actionPerformed (ActionEvent e) 
    {
      // With no selected item there is nothing to revert, and no dialog is shown.
      if (mLastItem != null) 
      {
        String message = null;
        String title = mLastItem.getName();

        if (title != null) {
          // When the item has no name, the message stays null and the dialog is shown without
          // text.
          message = MessageFormat.format (REVERT_TEXT, title);
        }

        int result = DevOptionPane.showConfirmDialog
          (DevApp.getMainFrame(),
           message,
           REVERT_TITLE,
           JOptionPane.YES_NO_OPTION,
           JOptionPane.WARNING_MESSAGE);


        // Bring the property sheet back to what it was when the item was selected.
        if (result == JOptionPane.YES_OPTION) 
        {
          // Reverting reloads the stored item from the repository, which replaces the table model
          // and discards every edit in it.
          showNewItem(mLastItem.getRepositoryId(),
                      mLastItem.getItemDescriptorName());
        }
      }
    }
  }

  /**
   * CreateAction
   */
  protected CreateAction mCreateAction = new CreateAction();
  /**
   * Class CreateAction
   * 
   *
   */
  class CreateAction extends DevAction 
  {
    public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/TagContentTask.java#2 $$Change: 768647 $";

    /**
     * CreateAction
     */
    public CreateAction() {
      super ("pccCreateItem");
    }

   
    /**
     * actionPerformed
     * @param e 
     */
    public void actionPerformed (ActionEvent e) {
      
      // Pick an item name
      NewSimpleRepositoryItemPicker itempicker = 
        NewSimpleRepositoryItemPicker.pickNewItem(UIUtilities.
                                                  getFrameAncestor(TagContentTask.this),
                                                  getProjectModel(), 
                                                  mRepositories[mCurrent]);
      
      // A null picker ends the action without creating anything.
      if(itempicker != null)
      {
        String name = null;
        if(mCurrentFolder != null)
        {
          // The new item's path is the folder's repository id plus the chosen file name. For
          // example, folder id "/docs" and file "a.xml" give "/docs/a.xml"; with no folder the
          // result is "/a.xml".
          name = mCurrentFolder.getRepositoryId() + "/" + itempicker.getFileName();
        }
        else
        {
          name = "/" + itempicker.getFileName();
        }
        
        // Create the simple item..
        try
        {
          // The item is created in the current repository using that repository's default view.
          RepositoryItemNode newTreeObj = mRepositoryClient.createSimpleRepositoryItemNode(mRepositories[mCurrent].getRepositoryName(),
                                                                                          name,
                                                                                          mRepositories[mCurrent].getDefaultView());
          
          // The tree is refreshed before selecting, so the new node exists in the tree when it is
          // selected.
          mTree[mCurrent].refresh();
          mTree[mCurrent].setSelectedRepositoryDisplayNode(newTreeObj);
        }
        catch(RepositoryException re)
        {
          if (re instanceof RepositorySecurityException) 
          {
            ACLAlert.securityViolation(re);
          }
          else
          {
            DevErrorDialog.showErrorDialog("repositoryCreateItemError", re);     
          }
        }
      }
    }
  }

  /**
   * RemoveAction
   */
  protected RemoveAction mRemoveAction = new RemoveAction();
  /**
   * Class RemoveAction
   * 
   *
   */
  class RemoveAction extends DevAction 
  {
    public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/TagContentTask.java#2 $$Change: 768647 $";

    /**
     * RemoveAction
     */
    RemoveAction() {
      super ("pccRemoveItem");
      // Starts disabled; repositoryObjectSelected enables it only for items in simple file
      // repositories.
      setEnabled(false);
    }

    /**
     * actionPerformed
     * @param e 
     */
    public void actionPerformed (ActionEvent e) 
    {

      // With no selected item nothing is removed, and no dialog is shown.
      if (mLastItem != null) {
        String message = null;
        String title = mLastItem.getName();

        if (title != null) {
          message = MessageFormat.format (REMOVE_TEXT, title);
        }

        int result = DevOptionPane.showConfirmDialog
          (DevApp.getMainFrame(),
           message,
           REMOVE_TITLE,
           JOptionPane.YES_NO_OPTION,
           JOptionPane.WARNING_MESSAGE);


        if (result == JOptionPane.YES_OPTION) {
          try
          {
            mRepositoryClient.removeRepositoryItem(mLastItem);
          }
          catch(RepositoryException exc)
          {
            if (exc instanceof RepositorySecurityException) 
            {
              ACLAlert.securityViolation(exc);
            }
          }

          // The tree is refreshed after a confirmed removal attempt, whether or not the removal
          // threw.
          mTree[mCurrent].refresh();
        }
      }
    }
  }


  /**
   * ApplyItemAction
   */
  protected ApplyItemAction mApplyItemAction = new ApplyItemAction();
  /**
   * Class ApplyItemAction
   * 
   *
   */
  class ApplyItemAction extends DevAction 
  {
    public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/TagContentTask.java#2 $$Change: 768647 $";
    /**
     * ApplyItemAction
     */
    
    public ApplyItemAction() 
    {
      super ("pccSaveItem");
      // Starts disabled; the table editing listener enables it when a property changes.
      setEnabled(false);
    }

    public void actionPerformed (ActionEvent e) 
    {
      // updateItem writes nothing when nothing changed, so stopTask and repositoryObjectSelected
      // can call this action with a null event on every stop or selection.
      updateItem();

      // Save, revert and this action end up disabled even when the save failed.
      mSaveButton.setEnabled(false);
      mCancelButton.setEnabled(false);
      setEnabled(false);
    }
  }


  /**
   * RefreshTreeAction
   */
  protected RefreshTreeAction mRefreshTreeAction = new RefreshTreeAction();
  /**
   * Class RefreshTreeAction
   *
   */
  class RefreshTreeAction extends DevAction 
  {
    public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/TagContentTask.java#2 $$Change: 768647 $";
    /**
     * RefreshTreeAction
     */
    
    public RefreshTreeAction() 
    {
      super ("pccRefreshTree");
    }

    public void actionPerformed (ActionEvent e) 
    {
      // The busy state is ended in the finally block even if a refresh throws.
      UIUtilities.startBusyOperation(TagContentTask.this);
      try
      {
        // Repositories are refreshed in the client before the trees, so each tree rebuilds from
        // the refreshed data.
        for( int i=0; (mRepositories != null) && (i < mRepositories.length) ; i++)
        { 
          mRepositoryClient.refreshRepository(mRepositories[i].getRepositoryName());
        }
        for( int i=0; (mTree != null) && (i < mTree.length) ; i++)
        { 
          mTree[i].refresh();
        }
      }
      finally
      {
        UIUtilities.endBusyOperation(TagContentTask.this);
      }
    }
  }

  /**
   * Insert menu items into the File menu.
   */
  public void insertFileMenu (DevMenu pFileMenu)
  {
    // The File menu gets the same save and remove instances as the menu bar, and remove appears
    // only when a simple file repository exists.
    pFileMenu.add(mApplyItemAction);
    if (mSimpleRepositoryExists) {
      pFileMenu.add (mRemoveAction);
    }
  }

  /**
   * Insert menu items into the Edit menu.
   */
  public void insertEditMenu (DevMenu pEditMenu)
  {
  }

  /**
   * insertViewMenu
   */
  public void insertViewMenu (DevMenu pViewMenu) {
    // The View menu carries traversal and refresh, separated by a divider.
    pViewMenu.add(mNextAction);
    pViewMenu.add(mPrevAction);
    pViewMenu.add(new JSeparator());
    pViewMenu.add(mRefreshTreeAction);
  }

  /**
   * insertHelpMenu
   */
  public void insertHelpMenu (DevMenu pHelpMenu) {
    // Each call adds a new help action built from the same resource keys as the one on the menu
    // bar.
    pHelpMenu.add(new HelpAction ("pccTaggingTaskHelpURL",
                                  "pccTaggingTaskHelp"));
  }
  
}
