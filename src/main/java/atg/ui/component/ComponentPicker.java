/*
 * Builds a picker dialog with two views that share one selection path. The lazily loaded
 * naming-context tree and the module-category lists both end in componentSelected, which copies
 * the pathname into the text field and enables OK only for components with a class that pass the
 * filter. OK runs validatePicker on the field text, so a typed pathname is checked as well. Only
 * on success is the server's component stored and super.ok called. createPicker must run before
 * the dialog is shown; the static helpers handle creating, configuring, showing and reading the
 * result.
 */
package atg.ui.component;

import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevLabel;
import atg.ui.common.HelpAction;
import atg.ui.common.Picker;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentClient;
import atg.ui.component.model.ComponentFilter;
import atg.ui.component.model.ComponentTreeObject;
import atg.service.modules.Module;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A dialog for choosing a Nucleus component of the server the project model is
 * connected to. Components are shown by naming context ("tree" view) or by
 * module and category ("category" view); the chosen pathname may also be typed.
 * Only components the filter accepts can be chosen.
 */
public class ComponentPicker extends Picker
{
  public static String CLASS_VERSION = "$Id$";

  /** The name of the naming-context view */
  public static final String TREE_VIEW = "tree";
  /** The name of the module and category view */
  public static final String CATEGORY_VIEW = "category";

  /**
   * Null accepts every component; it is tested in both componentSelected and validatePicker.
   */
  protected ComponentFilter mCompFilter;
  protected JTextField mComponentField = new JTextField(30);
  protected DevLabel mStatusText = new DevLabel(" ");

  /**
   * Names the card shown; it starts on the tree view to match the preselected tree radio button.
   */
  String mCurrentView = TREE_VIEW;
  JPanel mSelectorPanel;
  JTree mTree;
  DefaultTreeModel mTreeModel;
  JList mCategoryList = new JList(new DefaultListModel());
  JList mCategoryComponents = new JList(new DefaultListModel());
  JRadioButton mTreeButton;
  JRadioButton mCategoryButton;
  /**
   * Set only by a successful validatePicker and cleared by Cancel; callers read it through
   * getSelectedComponent.
   */
  ComponentTreeObject mSelectedComponent;

  //-------------------------------------
  public ComponentPicker(Frame pFrame, ProjectModel pModel)
  {
    this(pFrame, pModel, null);
  }

  //-------------------------------------
  public ComponentPicker(Frame pFrame, ProjectModel pModel, ComponentFilter pFilter)
  {
    super(pFrame, pModel);
    mCompFilter = pFilter;
  }

  //-------------------------------------
  protected ComponentClient getComponentClient()
  {
    return mModel.getComponentClient();
  }

  //-------------------------------------
  /** Lays out the view buttons, the selector, the pathname field and the buttons */
  public void createPicker()
  {
    setTitle(DevApp.getResourceString("componentPickerTitle"));
    // Fills rows 0 to 4 of a single column: views, selector, pathname field, buttons, status.
    // ComponentPropertyPicker overrides this layout to span two columns.
    createViewButtons(0, 0, 1, 1);
    createSelector(0, 1, 1, 1);
    createTextField(0, 2, 1, 1, mComponentField, getComponentFieldLabelId());
    createButtonPanel(0, 3, 1, 1, "componentPickerHelpURL");
    addComponent(0, 4, 1, 1, mStatusText);
  }

  //-------------------------------------
  /** The resource key of the label beside the pathname field */
  protected String getComponentFieldLabelId()
  {
    return "componentPickerComponentLabel";
  }

  //-------------------------------------
  /** Adds pComponent to the given cell of the content pane */
  protected void addComponent(int pX, int pY, int pWidth, int pHeight, Component pComponent)
  {
    GridBagConstraints gbc = UIUtilities.createGridBagConstraints(pX, pY, pWidth, pHeight);
    // Every cell gets a 5-pixel margin and fills its cell in both directions.
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.fill = GridBagConstraints.BOTH;
    getContentPane().add(pComponent, gbc);
  }

  //-------------------------------------
  /** Places a label (resource key pLabelId) and pField in the given cell */
  protected void createTextField(int pX, int pY, int pWidth, int pHeight,
                                 JTextField pField, String pLabelId)
  {
    JPanel panel = new JPanel(new BorderLayout(5, 0));
    panel.add(new DevLabel(DevApp.getResourceString(pLabelId)), BorderLayout.WEST);
    panel.add(pField, BorderLayout.CENTER);
    addComponent(pX, pY, pWidth, pHeight, panel);
  }

  //-------------------------------------
  /** The radio buttons switching between the tree and the category view */
  protected void createViewButtons(int pX, int pY, int pWidth, int pHeight)
  {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    mTreeButton = new JRadioButton(DevApp.getResourceString("componentPickerTreeView"), true);
    mCategoryButton = new JRadioButton(DevApp.getResourceString("componentPickerCategoryView"));
    ButtonGroup group = new ButtonGroup();
    group.add(mTreeButton);
    group.add(mCategoryButton);
    mTreeButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { setCurrentView(TREE_VIEW); }
      });
    mCategoryButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { setCurrentView(CATEGORY_VIEW); }
      });
    panel.add(mTreeButton);
    panel.add(mCategoryButton);
    addComponent(pX, pY, pWidth, pHeight, panel);
  }

  //-------------------------------------
  /** The component tree and the category lists, one shown at a time */
  protected void createSelector(int pX, int pY, int pWidth, int pHeight)
  {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(new ComponentTreeObject("/"));
    root.setAllowsChildren(true);
    // With asksAllowsChildren true, a node is a leaf only when it disallows children, so naming
    // contexts not yet loaded still show an expand handle.
    mTreeModel = new DefaultTreeModel(root, true);
    mTree = new JTree(mTreeModel);
    mTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // The root wraps "/" and is loaded at once, so the first level of contexts shows without any
    // expansion.
    loadChildren(root);
    mTree.addTreeWillExpandListener(new TreeWillExpandListener() {
        public void treeWillExpand(TreeExpansionEvent e) {
          // Children are fetched just before a node opens, so the server is asked only about
          // contexts the user expands.
          loadChildren((DefaultMutableTreeNode)e.getPath().getLastPathComponent());
        }
        public void treeWillCollapse(TreeExpansionEvent e) {}
      });
    mTree.addTreeSelectionListener(new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
          TreePath path = e.getNewLeadSelectionPath();
          // A null lead path, as when the selection is cleared, leaves the field and the OK button
          // as they were.
          if (path != null)
            componentSelected((ComponentTreeObject)
              ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject());
        }
      });
    mTree.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          // A double-click counts only on a row and only while OK is enabled; ok still validates
          // the field text.
          if (e.getClickCount() == 2 && mTree.getPathForLocation(e.getX(), e.getY()) != null
              && getOkButton().isEnabled())
            ok(null);
        }
      });

    mCategoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    mCategoryComponents.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    mCategoryList.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          // Adjusting events are skipped, so the server is queried once per final selection rather
          // than during a drag.
          if (!e.getValueIsAdjusting())
            showCategory((CategoryEntry)mCategoryList.getSelectedValue());
        }
      });
    mCategoryComponents.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          // A null value, as when showCategory replaces the model, is ignored.
          if (!e.getValueIsAdjusting() && mCategoryComponents.getSelectedValue() != null)
            componentSelected((ComponentTreeObject)mCategoryComponents.getSelectedValue());
        }
      });
    JPanel category = new JPanel(new BorderLayout(5, 0));
    category.add(new JScrollPane(mCategoryList), BorderLayout.WEST);
    category.add(new JScrollPane(mCategoryComponents), BorderLayout.CENTER);

    // CardLayout keeps both views built and shows one at a time, switched by name in
    // setCurrentView.
    mSelectorPanel = new JPanel(new CardLayout());
    JScrollPane treePane = new JScrollPane(mTree);
    treePane.setPreferredSize(new java.awt.Dimension(300, 300));
    mSelectorPanel.add(treePane, TREE_VIEW);
    mSelectorPanel.add(category, CATEGORY_VIEW);
    addComponent(pX, pY, pWidth, pHeight, mSelectorPanel);
  }

  //-------------------------------------
  /** Reads the children of a naming context from the server, once */
  void loadChildren(DefaultMutableTreeNode pNode)
  {
    // Any existing child means the node was loaded before, so it is reused. A context that came
    // back empty or null is asked again on each expansion.
    if (pNode.getChildCount() > 0)
      return;
    ComponentTreeObject parent = (ComponentTreeObject)pNode.getUserObject();
    ComponentTreeObject[] comps = getComponentClient().listComponents(parent.getPathname());
    if (comps == null)
      return;
    for (int i = 0; i < comps.length; i++)
    {
      // A child allows children only if it is a naming context, which decides whether the tree
      // draws it as expandable.
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(comps[i], comps[i].isNameContext());
      // insertNodeInto notifies the tree model's listeners, so the new rows appear in the JTree.
      mTreeModel.insertNodeInto(child, pNode, pNode.getChildCount());
    }
  }

  //-------------------------------------
  /** Fills the category list with every module's categories, once */
  void loadCategories()
  {
    DefaultListModel model = (DefaultListModel)mCategoryList.getModel();
    // A filled list is kept, so modules and categories are fetched only the first time the
    // category view opens; an empty result is fetched again each time.
    if (model.size() > 0)
      return;
    Module[] modules = getComponentClient().getModules();
    for (int i = 0; modules != null && i < modules.length; i++)
    {
      String[] categories = getComponentClient().getModuleCategories(modules[i].getName());
      for (int j = 0; categories != null && j < categories.length; j++)
        model.addElement(new CategoryEntry(modules[i].getName(), categories[j]));
    }
  }

  //-------------------------------------
  void showCategory(CategoryEntry pEntry)
  {
    // A fresh model replaces the component list in one step; a null entry leaves it empty.
    DefaultListModel model = new DefaultListModel();
    if (pEntry != null)
    {
      ComponentTreeObject[] comps =
        getComponentClient().getCategoryComponents(pEntry.mModule, pEntry.mCategory);
      for (int i = 0; comps != null && i < comps.length; i++)
        model.addElement(comps[i]);
    }
    mCategoryComponents.setModel(model);
  }

  //-------------------------------------
  /** Shows the categories of pModule (all modules if null), selecting pCategory */
  public void selectCategory(String pModuleName, String pCategoryName)
  {
    // Switching views first makes loadCategories fill the list that the loop searches.
    setCurrentView(CATEGORY_VIEW);
    DefaultListModel model = (DefaultListModel)mCategoryList.getModel();
    for (int i = 0; i < model.size(); i++)
    {
      CategoryEntry entry = (CategoryEntry)model.get(i);
      // Example: a null module and category "Forms" select the first entry whose category is Forms
      // in any module. If nothing matches, nothing is selected.
      if ((pModuleName == null || pModuleName.equals(entry.mModule)) && entry.mCategory.equals(pCategoryName))
      {
        // Selecting the row fires the category list's listener, which fills the component list.
        mCategoryList.setSelectedIndex(i);
        return;
      }
    }
  }

  //-------------------------------------
  /** Called when the user selects a component in either view */
  protected void componentSelected(ComponentTreeObject pComponent)
  {
    mComponentField.setText(pComponent.getPathname());
    // A component without a class disables OK and shows the not-accepted message, just like one
    // the filter rejects.
    boolean accepted = pComponent.getComponentClass() != null &&
      (mCompFilter == null || mCompFilter.acceptComponent(pComponent));
    getOkButton().setEnabled(accepted);
    mStatusText.setText(accepted ? " " : DevApp.getResourceString("componentPickerNotAccepted"));
  }

  //-------------------------------------
  public void setCurrentView(String pView)
  {
    if (pView == null)
      return;
    mCurrentView = pView;
    if (CATEGORY_VIEW.equals(pView))
    {
      loadCategories();
      // The null checks let this run before createPicker has built the buttons and the card panel;
      // the view name is still recorded.
      if (mCategoryButton != null)
        mCategoryButton.setSelected(true);
    }
    else if (mTreeButton != null)
      mTreeButton.setSelected(true);
    if (mSelectorPanel != null)
      ((CardLayout)mSelectorPanel.getLayout()).show(mSelectorPanel, pView);
  }

  //-------------------------------------
  public String getCurrentView()
  {
    return mCurrentView;
  }

  //-------------------------------------
  /** Shows pDefaultPath in the pathname field */
  protected void setupDefaults(String pDefaultPath)
  {
    mComponentField.setText(pDefaultPath == null ? "" : pDefaultPath);
  }

  //-------------------------------------
  /** Places the action buttons; subclasses may add more */
  protected void createButtonPanel(int pX, int pY, int pWidth, int pHeight, String pHelpId)
  {
    // mHelpId is set before the buttons are made, because addActionButtons reads it to decide
    // whether to add a Help button.
    mHelpId = pHelpId;
    JPanel panel = new JPanel(new BorderLayout());
    createActionButtons(panel);
    addComponent(pX, pY, pWidth, pHeight, panel);
    // Making OK the default button lets Enter confirm; this is only possible when OK is a JButton.
    if (getOkButton() instanceof javax.swing.JButton)
      getRootPane().setDefaultButton((javax.swing.JButton)getOkButton());
  }

  String mHelpId;

  //-------------------------------------
  protected void createActionButtons(JComponent pParent)
  {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    addActionButtons(panel);
    pParent.add(panel, BorderLayout.CENTER);
  }

  //-------------------------------------
  /** Adds the OK and Cancel buttons to pPanel */
  protected void addActionButtons(JPanel pPanel)
  {
    AbstractButton ok = getOkButton();
    ok.addActionListener(new ActionListener() {
        // OK goes through ok, which validates first; a failed check leaves the dialog open with
        // the reason in the status line.
        public void actionPerformed(ActionEvent e) { ok(e); }
      });
    DevButton cancel = new DevButton(DevApp.getResourceString("cancelText"), DevButton.CENTER);
    cancel.addActionListener(new ActionListener() {
        // Cancel clears the choice before closing, so getSelectedComponent returns null.
        public void actionPerformed(ActionEvent e) { mSelectedComponent = null; dispose(); }
      });
    pPanel.add(ok);
    pPanel.add(cancel);
    if (mHelpId != null)
      pPanel.add(new DevButton(new HelpAction(mHelpId, "helpText", getRootPane(), true)));
  }

  //-------------------------------------
  /**
   * Checks the typed or selected pathname: it must name a component that the
   * filter accepts. Shows the reason in the status line if not.
   */
  public boolean validatePicker()
  {
    // Checks the field's text, not the view selection, so typed and selected pathnames are treated
    // alike.
    String path = mComponentField.getText().trim();
    ComponentTreeObject comp = null;
    if (path.length() > 0)
    {
      try {
        comp = getComponentClient().getComponent(path);
      }
      catch (Exception exc) {
        // Any failure while looking up the pathname counts as no component.
        comp = null;
      }
    }
    if (comp == null)
    {
      mStatusText.setText(DevApp.getResourceString("componentPickerNoComponent"));
      return false;
    }
    if (mCompFilter != null && !mCompFilter.acceptComponent(comp))
    {
      mStatusText.setText(DevApp.getResourceString("componentPickerNotAccepted"));
      return false;
    }
    // Keeps the component the server returned for the pathname, not the one last selected in a
    // view.
    mSelectedComponent = comp;
    return true;
  }

  //-------------------------------------
  public void ok(ActionEvent pEvent)
  {
    if (validatePicker())
      super.ok(pEvent);
  }

  //-------------------------------------
  /** The component chosen, or null if the dialog was cancelled */
  public ComponentTreeObject getSelectedComponent()
  {
    // Even a validated component is hidden unless isOk reports the dialog was confirmed.
    return isOk() ? mSelectedComponent : null;
  }

  //-------------------------------------
  /**
   * Shows a picker and returns the component chosen, or null.
   * @param pTitle the dialog title, or null for the default
   * @param pDefaultPath the pathname shown first, or null
   */
  public static ComponentTreeObject getComponent(Frame pParent, String pTitle, ProjectModel pModel,
                                                 ComponentFilter pFilter, String pDefaultPath)
  {
    ComponentPicker picker = new ComponentPicker(pParent, pModel, pFilter);
    // createPicker must run before the title is set, since it builds the dialog and sets the
    // default title that pTitle replaces.
    picker.createPicker();
    picker.setupDefaults(pDefaultPath);
    if (pTitle != null)
      picker.setTitle(pTitle);
    picker.pack();
    UIUtilities.positionDialog(picker);
    picker.show();
    return picker.getSelectedComponent();
  }

  //-------------------------------------
  /**
   * Shows a picker opened on the category pCategoryName of module pModuleName
   * (any module if null) and returns the component chosen, or null.
   */
  public static ComponentTreeObject getComponentInCategory(Frame pParent, String pTitle,
                                                           ProjectModel pModel,
                                                           ComponentFilter pFilter,
                                                           String pModuleName,
                                                           String pCategoryName)
  {
    ComponentPicker picker = new ComponentPicker(pParent, pModel, pFilter);
    picker.createPicker();
    if (pTitle != null)
      picker.setTitle(pTitle);
    // Without a category name the picker opens on the tree view with an empty pathname field.
    if (pCategoryName != null)
      picker.selectCategory(pModuleName, pCategoryName);
    picker.pack();
    UIUtilities.positionDialog(picker);
    picker.show();
    return picker.getSelectedComponent();
  }

  //-------------------------------------
  /** A module and one of its categories, shown as "category (module)" */
  static class CategoryEntry
  {
    String mModule;
    String mCategory;
    CategoryEntry(String pModule, String pCategory) { mModule = pModule; mCategory = pCategory; }
    /**
     * This text is what the category list shows; for example, module M and category C give "C
     * (M)".
     */
    public String toString() { return mCategory + " (" + mModule + ")"; }
  }
}
