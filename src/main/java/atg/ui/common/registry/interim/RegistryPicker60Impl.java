package atg.ui.common.registry.interim;

import atg.service.registry.RegistryFilter;
import atg.ui.common.DevButton;
import atg.ui.common.DevLabel;
import atg.ui.common.DevResourceBundleList;
import atg.ui.common.DevScrollPane;
import atg.ui.common.Picker50;
import atg.ui.common.UIUtilities;
import atg.ui.common.VerticalBarLayout;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.registry.RegistryTree;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.tree.TreeCellRenderer;

/**
 * Use this picker to select items from a <code>RegistryTree</code>.
 */
public class RegistryPicker60Impl extends Picker50 implements RegistryPicker60 {
  //-------------------------------------
  /** Class identification */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/registry/interim/RegistryPicker60Impl.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * The registry name.
   */
  String mRegistryName;
  
  /**
	 * TreeCellRenderer for items in the tree.
	 */
	TreeCellRenderer mCellRenderer;
  
  /**
   * Filter to determine enabled nodes
   */
  protected RegistryFilter mFilter;
  /**
   * Does the picker support creation of a folder
   */
  protected boolean mCreateFolder = true;
    
  /** the resource bundle */
  DevResourceBundleList mResources;
  /** the stem used to identify the resource needed by this dialog */
  String mPickerStem = "registryPicker";
  /** the main panel */
  RegistryPickerPanel60 mRegistryPickerPanel;
  /** help id */
  String mHelpID;
  /** true if we create tree model */
  boolean mCreateTreeModel = true;
  
  //-------------------------------------
  // Constructors
  //-------------------------------------
  /**
   * Creates a new RegistryPicker60Impl instance.
   * @param pParent the parent Frame
   * @param pModel the project model.
   * @param pFilter filter to determine which items in the tree should be enabled.
   */
  public RegistryPicker60Impl(Frame pParent, ProjectModel pModel, RegistryFilter pFilter)
  {
    super(pParent, pModel);
    // Both getPicker factories in this file pass a null filter.
    mFilter = pFilter;
  }

  /**
   * Gets the current registry name.
   * @return the registry name
   */
  public String getRegistryName()
  {
    return mRegistryName;
  }
  
  /**
   * Set the current registry name.
   * @param pRegistryName the name of the registry
   */
  public void setRegistryName(String pRegistryName)
  {
    mRegistryName = pRegistryName;
  }
  
  /**
   * Returns the current cell renderer
   * @return the current cell renderer
   */
  public TreeCellRenderer getCellRenderer()
  {
    return mCellRenderer;
  }
  
  /**
	 * Method used to set the TreeCellRenderer for this picker.
	 * @param pCellRenderer the cell renderer value.
	 */
	public void setCellRenderer(TreeCellRenderer pCellRenderer)
	{
    mCellRenderer = pCellRenderer;
	}
  
  /**
   * Whether this picker creates the tree model.
   * @return <code>true</code> means this picker
   * creates the tree model
   */
  public boolean getCreateTreeModel()
  {
    return mCreateTreeModel;
  }
    
  /**
   * Whether this picker creates the tree model.
   * @param pCreateTreeModel <code>true</code> means this picker
   * creates the tree model (default)
   */
  public void setCreateTreeModel(boolean pCreateTreeModel)
  {
    mCreateTreeModel = pCreateTreeModel;
  }

  //-------------------------------------
  /**
   * Sets the filter that determines which items in the tree are enabled.
   * @param pFilter the filter
   */
  public void setFilter(RegistryFilter pFilter) {
    mFilter = pFilter;
  }
  
  /**
   * Whether this picker allows the creation of a folder.
   * @param pCreateFolder <code>true</code> means users can create folder from the
   * picker
   */
  public void setCreateFolder(boolean pCreateFolder) {
    mCreateFolder = pCreateFolder;
  }

  //-------------------------------------
  
  /**
   * Sets the resource bundle string ID for this picker.
   * @param pPickerStem the string for this picker
   */
  public void setPickerStem(String pPickerStem) {
    mPickerStem = pPickerStem;
  }

  /**
   * Returns the string resource with the corresponding name.
   * @param pKey the key
   * @return the string resource
   */
  public String getResourceString(String pKey) {
    return getResourceString(pKey, true);
  }

  /**
   * Returns the string resource with the corresponding name.
   * @param pKey the key
   * @param pUsePickerStem whether to use the picker stem
   * @return the string resource
   */
  public String getResourceString(String pKey, boolean pUsePickerStem) {
    // In rename mode, stemmed keys get "Rename" inserted, e.g. "registryPicker" plus "Label" looks
    // up "registryPickerRenameLabel". Unstemmed keys are unaffected.
    if (pUsePickerStem && isRename())
      return mResources.getString(mPickerStem + "Rename" + pKey);
    return mResources.getString(pUsePickerStem ? mPickerStem + pKey : pKey);
  }

  //-------------------------------------
  /**
   * Set the resources.
   * @param pResources resources
   */
  public void setResources(DevResourceBundleList pResources) {
    mResources = pResources;
  }

  //-------------------------------------
  /**
   * Sets the help ID used when the user requests help.
   * @param key the help ID
   */
  public void setHelpID(String key) {
    mHelpID = key;
  }

  /**
   * Creates the picker.
   */
  public void createPicker() {
    super.createPicker();
    //=====================================
    // Register panel
    mRegistryPickerPanel = new RegistryPickerPanel60();

    //=====================================
    // Create panel
    mRegistryPickerPanel.setLayout(new BorderLayout());
    JPanel subPanel = new JPanel(new BorderLayout(0, 5));
    JPanel centerPanel = new JPanel(new BorderLayout());
    DevLabel label = new DevLabel();
    DevScrollPane scroll = new DevScrollPane();

    // Tree
    RegistryTree tree = createTree();
    scroll.setViewportView(tree);
    centerPanel.add(label, BorderLayout.NORTH);
    centerPanel.add(scroll, BorderLayout.CENTER);

    // Create folder
    JPanel southPanel = new JPanel(new VerticalBarLayout());
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    DevButton folderButton = new DevButton();
    // Looked up without the stem, so every picker uses the same button text.
    folderButton.setText(getResourceString("createFolder", false));
    folderButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The button is always built. Whether folders can be created depends on mCreateFolder,
        // which is passed to the panel below along with southPanel.
        mRegistryPickerPanel.createFolder();
      }
    });
    buttonPanel.add(folderButton);
    southPanel.add(buttonPanel);
    subPanel.add(southPanel, BorderLayout.SOUTH);

    // field and tree
    subPanel.add(centerPanel, BorderLayout.CENTER);
    mRegistryPickerPanel.add(subPanel, BorderLayout.CENTER);

    //=====================================
    // Initialize
    mRegistryPickerPanel.setLabel(label);
    mRegistryPickerPanel.setTree(tree);
    mRegistryPickerPanel.setCreateFolderPanel(southPanel);

    // title and help id
    mContentPanel.setTitle();
    // The help ID, registry name, filter and folder flag are handed over while createPicker runs.
    // Setters called after this only change this object's fields.
    mContentPanel.setHelpID(mHelpID);

    // picker
    mRegistryPickerPanel.setRegistryPicker(this);
    mRegistryPickerPanel.setProjectModel(mModel, mRegistryName, mFilter);

    // initialize
    mRegistryPickerPanel.setLabelText(getResourceString("Label"));
    mRegistryPickerPanel.setCreateFolder(mCreateFolder);
    mRegistryPickerPanel.setFieldLabel(getResourceString("FieldLabel"));
    // WHEN_IN_FOCUSED_WINDOW makes F1 and Escape work wherever focus is inside the dialog.
    // getElement must return an Action, or the cast throws.
    mRegistryPickerPanel.registerKeyboardAction((Action) getElement(
      "helpAction"), "help", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                                           JComponent.
                                           WHEN_IN_FOCUSED_WINDOW);
    mRegistryPickerPanel.registerKeyboardAction((Action) getElement(
      "cancelAction"), "cancel", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                           JComponent.
                                           WHEN_IN_FOCUSED_WINDOW);

    // add panel
    JPanel slot = mContentPanel.getNavigationSlot();
    slot.add(mRegistryPickerPanel,
             BorderLayout.CENTER);

  }

  /**
   * Builds the picker, with or without its own tree model, and selects pDefaultPath.
   */
  public void setup(String pDefaultPath, boolean pCreateTreeModel) {
    setCreateTreeModel(pCreateTreeModel);
    createPicker();
    setupDefaults(pDefaultPath);
  }

  /** The panel holding the tree and the name field; null until createPicker */
  protected RegistryPickerPanel60 getRegistryPickerPanel()
  {
    return mRegistryPickerPanel;
  }

  /**
   * Creates the <code>RegistryTree</code> to display in this picker.
   * @return the <code>RegistryTree</code> to display
   */
  protected RegistryTree createTree()
  {
    return new RegistryTree();
  }
  //-------------------------------------
  /**
   * Set up the defaults for this form.
   *
   * @param pDefaultPath the path to mark as the default
   */
  public void setupDefaults(String pDefaultPath) {
    mRegistryPickerPanel.setupDefaults(pDefaultPath);
  }

  //-------------------------------------
  /**
   * Displays the picker.
   *
   * @return the selected pathname; may return null if canceled.
   */
  public String getPathname() {
    // The dialog is sized and positioned before it is shown.
    pack();
    UIUtilities.positionDialog(this);
    show();
    // A selection is returned only when isOk() holds after show(). Otherwise, e.g. on cancel, the
    // result is null.
    if (isOk()) {
      return mRegistryPickerPanel.getSelectedItem();
    }
    return null;
  }

  //-------------------------------------
  /**
   * Determines whether the contents of this picker are valid. This
   * is also responsible for reporting errors if necessary.
   * @param pFinish true if the wizard is being finished
   */
  public boolean validatePicker(boolean pFinish) {
    if (!mRegistryPickerPanel.validatePicker(pFinish)) {
      return false;
    }
    return true;
  }

  /**
   * Creates a RegistryPicker60Impl instance
   * @param pParent the parent Frame
   * @param pModel the project model
   * @return a RegistryPicker60Impl instance
   */
  public static RegistryPicker60Impl getPicker(Frame pParent, ProjectModel pModel) {
    // Null filter, with folder creation left at its default of true.
    return new RegistryPicker60Impl(pParent, pModel, null);
  }

}
