/*
 * Lets the user browse a repository named by the edited component's repositoryName property and
 * edit one item at a time. setCustomizerContext resolves the repository through the project's
 * repositoryClient tool. getComponent builds the view once: a folder tree on the left, and on the
 * right a card panel that switches between a blank card and a titled item table, with previous and
 * next buttons below it. Tree selections arrive in repositoryObjectSelected, which saves pending
 * edits first and then loads the chosen item through showNewItem. Table edits raise mDirty; save
 * stops cell editing and writes a modified item back through the client. Create, remove, previous
 * and next are DevAction inner classes shared by the buttons and the action set.
 */
package atg.ui.bizui.customizer;

import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationProperty;
import atg.repository.ConcurrentUpdateException;
import atg.repository.RepositoryException;
import atg.repository.RepositorySecurityException;
import atg.ui.common.DevAction;
import atg.ui.common.DevActionSet;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevErrorDialog;
import atg.ui.common.DevLabel;
import atg.ui.common.DevOptionPane;
import atg.ui.common.FontUtilities;
import atg.ui.common.UIUtilities;
import atg.ui.common.event.TableEditingListener;
import atg.ui.component.customizer.CustomizerContext;
import atg.ui.component.customizer.CustomizerTabImpl;
import atg.ui.repository.NewSimpleRepositoryItemPicker;
import atg.ui.repository.RepositoryFolderTree;
import atg.ui.repository.RepositoryItemTable;
import atg.ui.repository.RepositoryItemTableModel;
import atg.ui.repository.event.RepositoryObjectSelectionEvent;
import atg.ui.repository.event.RepositoryObjectSelectionListener;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryFolderNode;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.repository.model.RepositoryItemState;
import atg.ui.repository.model.RepositoryNode;
import atg.ui.security.acl.ACLAlert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ConcurrentModificationException;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A customizer for component repository format properties. Based on the selected repository
 * and repository item, it can edit individual properties.
 */

public class RepositoryCustomizer extends CustomizerTabImpl
			implements RepositoryObjectSelectionListener {
  public static String CLASS_VERSION = 
      "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/customizer/RepositoryCustomizer.java#2 $$Change: 768647 $";
  /**
   * Tab label read from resources and returned by getTabName.
   */
  public static final String REPOSITORY_TAB =
    DevApp.getResourceString("componentEditorRepositoryTab");
  
  /**
   * These four sizes are returned by the anonymous panel subclasses in getComponent, which fixes
   * the minimum and preferred extents of both sides of the split pane.
   */
  static final Dimension RIGHT_PREF_SIZE = DevApp.getResourceSize
    ("componentEditorRepositorySplitPaneRightPrefSize");
  static final Dimension LEFT_PREF_SIZE = DevApp.getResourceSize
    ("componentEditorRepositorySplitPaneLeftPrefSize");
  static final Dimension RIGHT_MIN_SIZE = DevApp.getResourceSize
    ("componentEditorRepositorySplitPaneRightMinSize");
  static final Dimension LEFT_MIN_SIZE = DevApp.getResourceSize
    ("componentEditorRepositorySplitPaneLeftMinSize");
  public static String PREVIOUS_BUTTON = DevApp.getResourceString("componentEditorRepositoryItemTablePreviousButton");
  public static String NEXT_BUTTON = DevApp.getResourceString("componentEditorRepositoryItemTableNextButton");
  static final String CREATE_ITEM_BUTTON =
    DevApp.getResourceString("componentEditorRepositoryCreateItemButton");
  static final String REMOVE_ITEM =
    DevApp.getResourceString("componentEditorRepositoryRemoveItem");
  static final String PROPERTY_NAME_TITLE = DevApp.getResourceString
    ("componentEditorRepositoryContentPropertyNameTitle");
  static final String REVERT_TITLE = DevApp.getResourceString("componentEditorRepositoryRevertTitle");
  static final String REMOVE_TEXT = DevApp.getResourceString("componentEditorRepositoryRemoveMessage");

  static final Icon PREV_ICON = DevApp.getResourceIcon("textButtonReverseIcon");
  static final Icon PREV_ROLL_ICON = DevApp.getResourceIcon("textButtonRolloverReverseIcon");
  static final Icon NEXT_ICON = DevApp.getResourceIcon("textButtonDefaultIcon");
  static final Icon NEXT_ROLL_ICON = DevApp.getResourceIcon("textButtonRolloverIcon");
  /**
   * NextPrevAction compares its type only against NEXT, so any other value, PREV included, selects
   * the previous node.
   */
  public static int NEXT = 0, PREV = 1;
  /**
   * The same card names are used to add the cards and to show them, so they must stay in step.
   */
  public static final String ITEM_PANEL = "itemPanel";
	public static final String BLANK_PANEL = "blankPanel";
  
  /**
   * Built on first call to getActionSet and reused after that.
   */
  private DevActionSet actionSet;
  private  JPanel   outerPanel;
  /**
   * Set by the table editing listener; cleared by showNewItem and by a save that reaches its end.
   */
  private boolean   mDirty;
	       
  /**
   * Set in setCustomizerContext from the project model; every read, update, create and remove goes
   * through it.
   */
  RepositoryClient     mRepositoryClient;
  RepositoryFolderTree           mTree;
  int                            mCurrent;
  /**
   * Stays null when the component has no constant repositoryName or the lookup yields nothing;
   * isActive is then false and no tree is built.
   */
  RepositoryNode                 mRepository;
  DefaultMutableTreeNode         mTop;
  RepositoryItemTable            mRepositoryItemTable;
  /**
   * The item state currently bound to the table, or null when a folder or nothing is selected;
   * save and RemoveAction act only on this object.
   */
  RepositoryItemState           mLastItem;
  /**
   * Folder whose repository id becomes the path prefix for items made by CreateAction.
   */
  RepositoryFolderNode             mCurrentFolder;
  CardLayout mItemCardLayout;
  JPanel mItemCardPanel;
	JPanel         mTreePanel;
	JLabel         mTitle;
  JButton        mCreateItemButton;
  JPanel         mCreateItemButtonPanel;
	boolean        mSimpleRepositoryExists = false;
	
  /**
   * Create the repository folder tree, then hook up all the listeners
   * for displaying items.
   */
        
  JPanel createRepositoryFolderTree() {
        // The panel is returned even without a repository, so getComponent can always add it, but
        // mTree stays null in that case.
        mTreePanel = new JPanel();
        mTreePanel.setLayout(new BorderLayout(0, 4));
        if (mRepository != null) {        
              mTree = new RepositoryFolderTree();
              mTree.setProjectModel(context.getProjectModel());
              mTree.setFont( FontUtilities.getDefaultFont());
              // Registering this listener is what routes tree selections into
              // repositoryObjectSelected.
              mTree.addRepositoryObjectSelectionListener(this);
              mTree.setRootVisible(false);
              mTreePanel.add(UIUtilities.createScrollPane(mTree), BorderLayout.CENTER);
              mTree.setRepositoryName(mRepository.getName());
              // Until the user picks something, new items go under the top folder.
              mCurrentFolder = mTree.getTopFolder();
        }
        return mTreePanel;
  }

  /**
   * Create the property sheet to display the properties
   * @return a JScrollPane that displays the item
   */
  
  JScrollPane createRepositoryItemTable() {
	mRepositoryItemTable = new RepositoryItemTable();
	// Any edit in the table marks the tab dirty and notifies the customizer framework; the flag is
	// only cleared by showNewItem or save.
	mRepositoryItemTable.addTableEditingListener(
				new TableEditingListener() {
							  public static final String CLASS_VERSION = 
							      "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/customizer/RepositoryCustomizer.java#2 $$Change: 768647 $";
							public void tableEditing(EventObject e) {
							  mDirty = true;
							  fireComponentDirty();
							}
	});
      mRepositoryItemTable.setFont(FontUtilities.getDefaultFont());
      JScrollPane   scrollPane = new JScrollPane(mRepositoryItemTable);
      // Matching the viewport colour to the table keeps the empty area below the last row the same
      // colour as the rows.
      scrollPane.getViewport().setBackground(mRepositoryItemTable.getBackground());
      return scrollPane;
  }

  /**
   * Fetches a fresh item state from the client by repository name, item id and descriptor name,
   * binds it as the table bean and resets mDirty. A null item name leaves the previous title text
   * in place.
   */
  void showNewItem(String pItemId, String pItemDescriptorName) {
      mDirty = false;
      mLastItem = mRepositoryClient.getRepositoryItem(mRepository.getName(),  pItemId, pItemDescriptorName);
      mRepositoryItemTable.setBean(mLastItem);

	  String title = mLastItem.getName();

	  if (title != null) {
		  mTitle.setText(title);
	  }
  }
    
  /**
   * If an object in the folder tree is selected, save changes to the current object,
   * (if needed) and then try to display the item.
   * @param e the selection event; its display node is shown if it is an item
   * rather than a folder.
   */
  
  public void repositoryObjectSelected(RepositoryObjectSelectionEvent e) {
          // Saving before anything else writes pending edits to the old mLastItem before the new
          // selection replaces it.
          save();
      
      RepositoryItemNode item = (RepositoryItemNode)e.getRepositoryDisplayNode();
      // Folder nodes are item nodes here too, so they are excluded explicitly and lead to the
      // blank card.
      if (item != null && !(item instanceof RepositoryFolderNode)) {
          showNewItem(item.getRepositoryId(), item.getItemDescriptorName());
          mItemCardLayout.show(mItemCardPanel, ITEM_PANEL);
      } else {
          mLastItem = null;
          mItemCardLayout.show(mItemCardPanel, BLANK_PANEL);
      }
    if (item == null) {
      // Remove is enabled for any selected node, folders included, only in simple file
      // repositories; on a folder mLastItem is null, so RemoveAction does nothing.
      mRemoveAction.setEnabled(false);
    } else {
      mRemoveAction.setEnabled(mRepository.isSimpleFile());
    }
      
      mCurrentFolder = mTree.getSelectedFolder();
      // Falling back to the top folder gives CreateAction a parent path when no folder is
      // selected.
      if (mCurrentFolder == null) {
          mCurrentFolder = mTree.getTopFolder();
      }
        
  }

  public void commit() {
      // Stopping the editor pushes a half-typed cell value into the model, so isModified in save
      // sees it.
      mRepositoryItemTable.stopEditing();
  }

	public DevActionSet getActionSet( ) {
		// The four actions are instance fields set during construction, so they are present when
		// the set is first built.
		if (actionSet == null) {
			actionSet = new DevActionSet( "RepositoryCustomizer", "componentEditorRepositoryMenu" );
     actionSet.addAction( mCreateAction );
     actionSet.addAction( mRemoveAction );
			actionSet.addAction( mPrevAction ); 
			actionSet.addAction( mNextAction ); 
		}
		return( actionSet );
	}
	
	 public boolean isDirty() {
	      return mDirty;
  }
	  
  public void refresh() {
      if (mRepository != null) {
        // The client's copy of the repository is refreshed before the tree so the tree rebuilds
        // from current data; the create button is then hidden for repositories that are not simple
        // file ones, as in getComponent.
        mRepositoryClient.refreshRepository(mRepository.getRepositoryName());
        mTree.refresh();
				if (!mRepository.isSimpleFile() && mCreateItemButtonPanel != null) {
					mCreateItemButtonPanel.setVisible(false);
				}
			}
	}
	/**
	*	This can be called before closing the dialog or changing
	*	the table to check if anything needs saving, then save it.
	*/

	public boolean save() {
              // Before getComponent has built the table there is nothing to save, and that counts
              // as success.
              if (mRepositoryItemTable == null) {
                  return true;
              }
			commit();
			
      // Only a RepositoryItemTableModel reports modification; with any other model no write is
      // attempted.
      RepositoryItemTableModel oldTableModel = null;
      TableModel tm = mRepositoryItemTable.getModel();	
	  	if (tm instanceof RepositoryItemTableModel) {
	        oldTableModel = (RepositoryItemTableModel)tm;
	    }

			if  (mLastItem != null && 
       		   oldTableModel != null && oldTableModel.isModified()) {
				try {
					mRepositoryClient.updateRepositoryItem(mLastItem);
					// Reloading after the update shows the stored values and clears mDirty.
					showNewItem(mLastItem.getRepositoryId(), mLastItem.getItemDescriptorName());
				}
				catch (RepositoryException re) {
					// Security violations are reported through ACLAlert; other repository failures
					// are printed, shown in an error dialog and make save return false with mDirty
					// left set.
					if (re instanceof RepositorySecurityException) {
						ACLAlert.securityViolation(re);
					}
					else {
						if (re instanceof ConcurrentUpdateException) {
							System.out.println("Concurrent update exception: " + re);
						}
						else {
							System.out.println("Exception while updating: " + re);
						}
						DevErrorDialog.showErrorDialog("componentEditorRepositorySaveItemError", re);
						return false;
					}
				}
				catch (ConcurrentModificationException exc) {
					// A concurrent modification during the update is likewise shown and reported
					// as a failed save.
					DevErrorDialog.showErrorDialog("componentEditorRepositorySaveItemError", exc);
					return false;
				}
			}
            
      // Reached when nothing was modified, when the update succeeded, or after a security alert.
      mDirty = false;
			return true;
	}	  

	 public void setCustomizerContext( CustomizerContext newContext ) {
		       super.setCustomizerContext(newContext);

			  // The context must be stored by super first, because the client is looked up as the
			  // "repositoryClient" tool of its project model.
			  mRepositoryClient = (RepositoryClient)(context.getProjectModel()).getTool("repositoryClient");

		context.getComponentTreeObject();


		// Reset on each new context so a component without a repository name leaves the tab
		// inactive.
		mRepository = null;
		ConfigurationProperty repositoryNameValue = null;

		if (getComponentState() != null) {
			repositoryNameValue = getComponentState().getProperty("repositoryName");	
		}

		// Only a constant property value is resolved to a repository; any other kind of value
		// leaves mRepository null.
		if (repositoryNameValue instanceof ConfigurationConstant) {
			String repositoryName = (String)((ConfigurationConstant)repositoryNameValue).getConstantValue();
		
			if (repositoryName != null) {
				mRepository = mRepositoryClient.getRepository(repositoryName);
			}
		}
	}

  public Component getComponent() {
          // Built on the first call only; later calls return the same panel, so the repository
          // known at that first call decides what the tree shows.
          if (outerPanel == null) {
            outerPanel = new JPanel(new BorderLayout());
            outerPanel.setBorder (UIUtilities.createGeneralPaneBorder());
            
            // Anonymous subclass that pins the left side to the resource sizes regardless of its
            // content.
            JPanel treePanel = new JPanel() {
            	public static final String CLASS_VERSION = 
            	  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/customizer/RepositoryCustomizer.java#2 $$Change: 768647 $";
              public Dimension getMinimumSize() { return LEFT_MIN_SIZE; }
              public Dimension getPreferredSize() { return LEFT_PREF_SIZE; }
            };
            treePanel.setLayout(new BorderLayout(0, 5));
            treePanel.add(createRepositoryFolderTree(), BorderLayout.CENTER);
            mCreateItemButton = new DevButton(CREATE_ITEM_BUTTON, SwingConstants.LEFT);
            mCreateItemButton.addActionListener(mCreateAction);
            mCreateItemButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            mCreateItemButtonPanel.add(mCreateItemButton);
            treePanel.add(mCreateItemButtonPanel, BorderLayout.SOUTH);
						// Creating items is offered only for simple file repositories.
						if (mRepository != null && !mRepository.isSimpleFile()) {
							mCreateItemButtonPanel.setVisible(false);
						}
            
            JPanel displayPanel = new JPanel() {
            	public static final String CLASS_VERSION = 
            	  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/customizer/RepositoryCustomizer.java#2 $$Change: 768647 $";
              public Dimension getMinimumSize() { return RIGHT_MIN_SIZE; }
              public Dimension getPreferredSize() { return RIGHT_PREF_SIZE; }
            };
            displayPanel.setLayout(new BorderLayout());
            
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            JButton prevButton = new DevButton(PREVIOUS_BUTTON, SwingConstants.LEFT);
            prevButton.setIcon(PREV_ICON);
            prevButton.setRolloverIcon(PREV_ROLL_ICON);
  
            prevButton.addActionListener(mPrevAction);
            JButton nextButton = new DevButton(NEXT_BUTTON, SwingConstants.LEFT);
            nextButton.setIcon(NEXT_ICON);
            nextButton.setRolloverIcon(NEXT_ROLL_ICON);
            nextButton.addActionListener(mNextAction);
            buttonPanel.add(prevButton);
            buttonPanel.add(nextButton);
            displayPanel.add(buttonPanel, BorderLayout.SOUTH);
            
            // The title sits in row 1 with no weight; the table in row 2 takes all extra space
            // through its weights of 1.0.
            JPanel itemPanel = new JPanel(new GridBagLayout());
            JPanel titlePanel = new JPanel(new BorderLayout());
            mTitle = new DevLabel(" ");
            mTitle.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            titlePanel.setBorder(BorderFactory.createEtchedBorder());
            titlePanel.add(mTitle, BorderLayout.CENTER);
            
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridx = 1; gbc.gridy = 1;
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.insets = new Insets(0, 10, 0, 10);
            itemPanel.add(titlePanel, gbc);
            
            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.weightx = 1.0; gbc.weighty = 1.0;
            gbc.gridx = 1; gbc.gridy = 2;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(3, 10, 5, 10);
            itemPanel.add(createRepositoryItemTable(), gbc);
            
            // CardLayout shows the first card added, the blank one, until an item is selected.
            mItemCardPanel = new JPanel() {
            	public static final String CLASS_VERSION = 
            	  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/customizer/RepositoryCustomizer.java#2 $$Change: 768647 $";
              public Dimension getMinimumSize() { return RIGHT_MIN_SIZE; }
              public Dimension getPreferredSize() { return RIGHT_PREF_SIZE; }
            };
            mItemCardLayout = new CardLayout();
            mItemCardPanel.setLayout(mItemCardLayout);
            mItemCardPanel.add(new JPanel(), BLANK_PANEL);
            mItemCardPanel.add(itemPanel, ITEM_PANEL);
            displayPanel.add(mItemCardPanel, BorderLayout.CENTER);
            
            // Tree panel on the left and item display on the right, with the split pane's own
            // border removed so only the outer border shows.
            JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, displayPanel);
            splitPane.setBorder (null);
            
            outerPanel.add(splitPane, BorderLayout.CENTER);
          }
            
        return( outerPanel );
  }
	
  public String getTabName() { return REPOSITORY_TAB; }
  
  /**
   * The tab is offered only when a context exists, a repository was resolved and component state
   * is present.
   */
  public boolean isActive() {
		if (context == null) return false;
		
		return( mRepository != null &&
                        ( context.getComponentState() != null) );
	}

	/**
	 * These actions are created before the constructor body runs, so getComponent and getActionSet
	 * always find them set.
	 */
	NextPrevAction mNextAction = new NextPrevAction(NEXT, "componentEditorRepositoryItemTableNext");
	NextPrevAction mPrevAction = new NextPrevAction(PREV, "componentEditorRepositoryItemTablePrevious");

	class NextPrevAction extends DevAction {
	  public static final String CLASS_VERSION = 
	      "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/customizer/RepositoryCustomizer.java#2 $$Change: 768647 $";
		int type;

		NextPrevAction(int pType, String pName) {
			super(pName, true);
			type = pType;
		}
	    
		public void actionPerformed(ActionEvent e) {
			// Stopping the cell editor first means the selection change, which calls
			// repositoryObjectSelected and so save, sees the last edit.
			commit();
			if (type == NEXT) mTree.selectNextNode();
			else mTree.selectPreviousNode();
		}
	    
	}

protected CreateAction mCreateAction = new CreateAction();

class CreateAction extends DevAction {
  public static final String CLASS_VERSION = 
      "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/customizer/RepositoryCustomizer.java#2 $$Change: 768647 $";

	public CreateAction() {
			super("componentEditorRepositoryCreateItem", true);
	}
		
	public void actionPerformed(ActionEvent e) {
          // The picker dialog is parented to the frame holding this tab; a null result skips
          // creation.
          NewSimpleRepositoryItemPicker itempicker = NewSimpleRepositoryItemPicker.pickNewItem(UIUtilities.getFrameAncestor(outerPanel),
                                                                                                                                                  getCustomizerContext().getProjectModel(),
                                                                                                                                                  mRepository,
                                                                                                                                                  "componentEditorNewSimpleRepositoryItemHelpURL");
          if (itempicker != null) {
              String name = null;
              // The new path joins the folder's repository id and the picked file name: a folder
              // id of "/docs" and file "a.txt" give "/docs/a.txt", and without a folder the result
              // is "/a.txt".
              if (mCurrentFolder != null) {
                  name = mCurrentFolder.getRepositoryId() +
                      "/" + itempicker.getFileName();
              }
              else {
                  name = "/" + itempicker.getFileName();
              }
              try {
                  RepositoryItemNode newTreeObj = mRepositoryClient.createSimpleRepositoryItemNode(mRepository.getRepositoryName(),
                                                                                                 name, mRepository.getDefaultView());
                  // The tree is refreshed so the new node exists before it is selected; selecting
                  // it fires repositoryObjectSelected, which shows the new item.
                  mTree.refresh();
                  mTree.setSelectedRepositoryDisplayNode(newTreeObj);
              }
              catch (RepositoryException re) {
		          if (re instanceof RepositorySecurityException) {
                      ACLAlert.securityViolation(re);
                  }
                  else {
                      DevErrorDialog.showErrorDialog("componentEditorRepositoryCreateItemError", re);
                  }
              }
          }
          
        }
}

protected RemoveAction mRemoveAction = new RemoveAction();

class RemoveAction extends DevAction {
  public static final String CLASS_VERSION = 
      "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/customizer/RepositoryCustomizer.java#2 $$Change: 768647 $";
    
	/**
	 * Disabled until repositoryObjectSelected enables it for a selection in a simple file
	 * repository.
	 */
	RemoveAction() {
		super("componentEditorRepositoryRemoveItem", true);
    setEnabled(false);
	}
	
  	public void actionPerformed(ActionEvent e) {
		if (mLastItem != null) {
			String message = null;
		
			// The item name fills the first argument of REMOVE_TEXT; with a null name the
			// confirmation is shown with no message.
			String title = mLastItem.getName();

			if (title != null) {
				message = MessageFormat.format(REMOVE_TEXT, title);
			}
		
			// yes/no confirmation with a warning icon
			int result = DevOptionPane.showConfirmDialog(DevApp.getMainFrame(),
														   message, REVERT_TITLE,
														   DevOptionPane.YES_NO_OPTION, DevOptionPane.WARNING_MESSAGE);
	    	if (result == DevOptionPane.YES_OPTION) {
				try {
					// After a yes answer the item is removed and the tree refreshed; a security
					// failure is reported through ACLAlert before the refresh.
					mRepositoryClient.removeRepositoryItem(mLastItem);
				}
				catch (RepositoryException exc) {
					if (exc instanceof RepositorySecurityException) {
						ACLAlert.securityViolation(exc);
					}
				}
				mTree.refresh();
			}
		}
	}
}

}
