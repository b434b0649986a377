package atg.eclipse.component.editor;

import atg.core.util.TwoDigitYearException;
import atg.eclipse.component.ComponentImages;
import atg.eclipse.component.ComponentPlugin;
import atg.eclipse.component.Messages;
import atg.eclipse.component.browser.ComponentTreeNode;
import atg.eclipse.component.config.ComponentConfigManager;
import atg.eclipse.component.editor.detail.DetailEditor;
import atg.eclipse.component.editor.detail.DetailEditorManager;
import atg.eclipse.component.editor.detail.LinkEditor;
import atg.eclipse.core.CorePlugin;
import atg.nucleus.BeanConfigurator;
import atg.nucleus.DefaultedConfigurationState;
import atg.nucleus.PropertyEditors;
import atg.ui.component.model.ComponentConfigInfo;

import java.beans.PropertyEditor;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * This class provides UI for editing component properties.
 *
 */

public class ComponentEditorPanel

  extends Composite
  implements ICellEditorListener {

  //-------------------------------------
  // Constants
  //-------------------------------------

  /** The name of the column used to display property
   name. **/

  public static final String sNameColumn = "name";

  /** The name of the column used to display property
   value. **/

  public static final String sValueColumn = "value";

  /** The height of the tab area, in pixels. **/

  public static final int sTabHeight = 350;

  /** The width of the tab area, in pixels. **/

  public static final int sTabWidth = 475;

  /** The width of the name column, in pixels.
    * This is the suggested width
    **/

  public static final int sNameColumnColumnWidth = 210;

  // Register custom property editors

  static {
    // Registered once at class load, for both the primitive and the wrapper type, so every later
    // PropertyEditors lookup for a boolean property in isValid gets the stricter editor.
    PropertyEditors.registerEditor
      (boolean.class, BetterBooleanPropertyEditor.class);
    PropertyEditors.registerEditor
      (Boolean.class, BetterBooleanPropertyEditor.class);
  }

  //-------------------------------------
  // Instance Variables
  //-------------------------------------

  /** The shell for this editor. **/
  private Shell mParentShell;

  /** The component being edited. **/
  private ComponentTreeNode mComponentNode;

  /** The service configuration file. **/
  private ComponentConfigInfo mConfigInfo;

  /** The property list being edited. **/
  private DefaultedConfigurationState mConfigState;

  /** The data provider for the table viewer. **/
  private ComponentConfigDataProvider mDataProvider;

  /** The viewer for component properties. **/
  private TableViewer mViewer;

  /** A list of all read-only properties. **/
  private Object[] mReadOnlyList;

  /** Scope field. **/
  private Combo mScopeField;

  /** Description field. **/
  private Text mDescriptionField;

  /** True if value is a link reference. **/
  private boolean mIsLinkedValue;

  /** A list of ChangeListener objects. **/
  private List mChangeListeners = new Vector();

  /** True if the last right click hit the value column of a row. **/
  private boolean mShowContextMenu;

  /** The context detail editor action. **/
  private Action mDetailAction;

  /** The context link editor action. **/
  private Action mLinkAction;

  /** The detail editor for the property. **/
  private DetailEditor mDetailEditor;

  /** The cell modifier for the viewer. **/
  private ICellModifier mCellModifier;

  //-------------------------------------
  // Properties
  //-------------------------------------

  /** The scope of the component when the editor was opened. **/

  private String mInitialScope;

  //-------------------------------------
  // Constructors
  //-------------------------------------
  
  /** Creates a new component editor panel. **/
  public ComponentEditorPanel(Shell parentShell, Composite parent,
                              ComponentConfigInfo configInfo,
                              ComponentTreeNode node) {
    super(parent, SWT.NONE);

    mParentShell = parentShell;
    mComponentNode = node;
    mConfigInfo = configInfo;
    // The cast requires the config info to hold a DefaultedConfigurationState; any other state
    // type throws ClassCastException here.
    mConfigState = (DefaultedConfigurationState)mConfigInfo.getState();

    // Must run after the fields above are set, because building the widgets reads mConfigState and
    // mConfigInfo.
    createPanelWidgets();
  }

  //-------------------------------------
  // Private Methods
  //-------------------------------------

  private void createPanelWidgets() {
    // Set size for the composite, grab all extra space
    GridData panelGridData = new GridData(GridData.FILL_BOTH);
    setLayoutData(panelGridData);
    // Set number of columns
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    setLayout(layout);
    // Add component info area
    GridData compImageLabelData = new GridData();
    Label compImageLabel = new Label(this, SWT.LEFT);
    compImageLabel.setImage(ComponentImages.getImage("GENERIC_COMP"));
    compImageLabelData.heightHint = compImageLabel.getImage().
      getBounds().height;
    compImageLabelData.widthHint = compImageLabel.getImage().
      getBounds().width;
    Label bigNameLabel = new Label(this, SWT.LEFT);
    // Shows only the last path segment, e.g. "/atg/foo/Bar" gives "Bar".
    bigNameLabel.setText(getNameNoPath(mConfigState.getName()));
    addComponentInfoGroup();
    // Create management tabs
    TabFolder tabFolder = new TabFolder(this, SWT.NONE);
    GridData tabFolderData = new GridData(GridData.FILL_BOTH);
    // Spans both grid columns so the tabs sit below the image and name labels. The tab order is
    // the order of the three add calls below.
    tabFolderData.horizontalSpan = 2;
    tabFolderData.heightHint = sTabHeight;
    tabFolderData.widthHint = sTabWidth;
    tabFolder.setLayoutData(tabFolderData);
    addPropertiesTableTab(tabFolder);
    addConfigurationTab(tabFolder);
    addDescriptionTab(tabFolder);
  }

  private void addComponentInfoGroup() {
    Group componentInfoGroup = new Group(this, SWT.NONE);
    GridData componentInfoGroupGridData = new GridData
      (GridData.HORIZONTAL_ALIGN_FILL);
    componentInfoGroupGridData.horizontalSpan = 2;
    componentInfoGroup.setLayoutData(componentInfoGroupGridData);
    componentInfoGroup.setText(Messages.ComponentEditorPanel_componentInfoGroup);
    GridLayout groupLayout = new GridLayout();
    groupLayout.numColumns = 2;
    componentInfoGroup.setLayout(groupLayout);
    Label classLabel = new Label(componentInfoGroup, SWT.LEFT);
    classLabel.setText
      (Messages.ComponentEditorPanel_classLabel + mConfigState.getComponentClass().getName());
    GridData gd = new GridData();
    gd.horizontalSpan = 2;
    classLabel.setLayoutData(gd);
    Label nameLabel = new Label(componentInfoGroup, SWT.LEFT);
    nameLabel.setText(Messages.ComponentEditorPanel_pathnameLabel + mConfigState.getName());
    gd = new GridData();
    gd.horizontalSpan = 2;
    nameLabel.setLayoutData(gd);
    Label scopeLabel = new Label(componentInfoGroup, SWT.LEFT);
    scopeLabel.setText(Messages.ComponentEditorPanel_scopeLabel);

    mScopeField = new Combo(componentInfoGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
    mScopeField.setText(Messages.NewComponentPage_scopeLabel);
    mScopeField.add("global");
    mScopeField.add("session");
    mScopeField.add("request");

    // A null scope is treated as "global". Any scope other than "global" or "session" selects
    // index 2 ("request"). The indexes rely on the order of the add calls above.
    mInitialScope = mConfigState.getScope();

    if (mInitialScope == null) {
      mInitialScope = "global";
    }

    // Populate the combo to match the currently selected scope.

    if (mInitialScope.equals("global"))
      mScopeField.select(0);
    else if (mInitialScope.equals("session"))
      mScopeField.select(1);
    else
      mScopeField.select(2);

    // Choosing a scope only notifies listeners; the scope is written to the state in saveState.
    mScopeField.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          fireChangeEvent(new ChangeEvent(this));
        }
      });
  }

  private void addPropertiesTableTab
    (TabFolder tabFolder) {
    Composite propertiesPanel = new Composite(tabFolder,
                                              SWT.NONE);
    propertiesPanel.setLayout(new GridLayout(1, false));
    final Button readOnlyCheckbox =
      new Button(propertiesPanel, SWT.CHECK);
    readOnlyCheckbox.setText(Messages.ComponentEditorPanel_showReadOnly);
    readOnlyCheckbox.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          // Toggles the read-only rows captured once in mReadOnlyList; rows are never re-read
          // after creation.
          if (readOnlyCheckbox.getSelection())
            mDataProvider.add(mReadOnlyList);
          else
            mDataProvider.remove(mReadOnlyList);
        }
      });

    GridData gd = new GridData();
    gd.horizontalAlignment = SWT.BEGINNING;
    readOnlyCheckbox.setLayoutData(gd);
    final Table table = createTable(propertiesPanel);
    gd = new GridData(GridData.FILL_BOTH);
    gd.grabExcessHorizontalSpace = true;
    gd.grabExcessVerticalSpace = true;
    table.setLayoutData(gd);
    // Track whether a right click hit the value column of a row
    table.addListener(SWT.MouseDown, new Listener() {
        public void handleEvent(Event event) {
          // Cleared on every mouse down, so a left click or a click outside a row resets it.
          mShowContextMenu = false;

          // Only the right mouse button is of interest
          if (event.button != 3)
            return;

          Point pt = new Point(event.x, event.y);
          TableItem item = table.getItem(pt);

          if (item == null)
            return;

          // Bounds of column 1, the value cell, so a right click on the name cell does not count.
          Rectangle rect = item.getBounds(1);

          if (rect.contains(pt))
            mShowContextMenu = true;
        }
      });

    mDataProvider = new ComponentConfigDataProvider();
    mViewer = createTableViewer(table, mDataProvider,
                                mConfigState);
    addMenuActions();
    // Order matters. The viewer must already hold its input so the table items exist to scan. The
    // read-only rows are then removed so they start hidden, matching the unchecked box.
    mReadOnlyList = getReadOnlyList(mViewer.getTable());
    mDataProvider.remove(mReadOnlyList);
    TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
    tabItem.setControl(propertiesPanel);
    tabItem.setText(Messages.ComponentEditorPanel_propertiesTab);
    // The name column's editor is null, hence the null check. Each change in a value editor fires
    // a change event through editorValueChanged.
    CellEditor[] editors = mViewer.getCellEditors();

    // Add listeners to all the text cell editors to see when a value changes

    for (int i = 0; i < editors.length; i++) {
      if (editors[i] != null)
        editors[i].addListener(this);
    }

    mViewer.refresh();

    // Pack values so that they are displayed fully

    TableColumn valueCol = table.getColumn(1);
    // Packed after the refresh so the width fits the loaded values.
    valueCol.pack();
  }

  private void addMenuActions() {
    mLinkAction = new LinkEditorAction(Messages.ComponentEditorPanel_linkActionLabel);
    mDetailAction = new DetailEditorAction(Messages.ComponentEditorPanel_editActionLabel);
    MenuManager mm = new MenuManager();
    // The menu is emptied and rebuilt by fillContextMenu on every show, so enablement always
    // reflects the current selection.
    mm.setRemoveAllWhenShown(true);

    mm.addMenuListener(new IMenuListener() {
        public void menuAboutToShow(IMenuManager mgr) {
          fillContextMenu(mgr);
        }
      });

    Menu contextMenu = mm.createContextMenu(mViewer.getControl());
    mViewer.getControl().setMenu(contextMenu);
  }

  /**
   * Also caches mDetailEditor for the current selection; DetailEditorAction.run uses that cached
   * editor, not a fresh lookup.
   */
  private void fillContextMenu(IMenuManager manager) {
    manager.add(mLinkAction);
    manager.add(mDetailAction);
    // Get selected property
    IStructuredSelection selection =
      (IStructuredSelection)mViewer.getSelection();
    PropertyData propertyInfo =
      (PropertyData)selection.getFirstElement();

    // Nothing to act on when no property is selected
    if (propertyInfo == null) {
      mDetailAction.setEnabled(false);
      mLinkAction.setEnabled(false);
      return;
    }

    // And find the associated detail editor
    mDetailEditor = DetailEditorManager.getDetailEditor
      (mParentShell, mComponentNode, propertyInfo.getType());
    // Detail editing needs a writable property and an editor for its type. Linking needs only a
    // writable property.
    mDetailAction.setEnabled(
                             !propertyInfo.isReadOnly() &&
                             mDetailEditor != null);
    mLinkAction.setEnabled(!propertyInfo.isReadOnly());
  }

  private void addConfigurationTab(TabFolder tabFolder) {
    TabItem configurationTab = new TabItem(tabFolder, SWT.NONE);
    configurationTab.setText(Messages.ComponentEditorPanel_configurationTab);

    ServiceConfigurationPanel scp =
      new ServiceConfigurationPanel(tabFolder, SWT.NONE, mConfigInfo);

    configurationTab.setControl(scp);
  }

  private void addDescriptionTab(TabFolder tabFolder) {
    TabItem descriptionTab = new TabItem(tabFolder, SWT.NONE);
    descriptionTab.setText(Messages.ComponentEditorPanel_descriptionTab);
    mDescriptionField = new Text(tabFolder, SWT.BORDER | SWT.MULTI |
                                 SWT.V_SCROLL | SWT.H_SCROLL);
    mDescriptionField.setText(mConfigState.getDescription());
    mDescriptionField.addModifyListener(new ModifyListener() {
        public void modifyText(ModifyEvent e) {
          fireChangeEvent(new ChangeEvent(this));
        }
      });
    descriptionTab.setControl(mDescriptionField);
  }

  /**
   * Creates the layout for the Properties tab page.
   */
  private Table createTable(Composite pParent) {
    Table table = new Table
      (pParent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER |
       SWT.H_SCROLL | SWT.V_SCROLL);
    table.setLinesVisible(true);
    table.setHeaderVisible(true);
    TableColumn nameCol = new TableColumn(table, SWT.LEFT);
    nameCol.setText(Messages.ComponentEditorPanel_propertyNameColumn);
    nameCol.setWidth(sNameColumnColumnWidth);
    TableColumn valueCol = new TableColumn(table, SWT.LEFT);
    valueCol.setText(Messages.ComponentEditorPanel_propertyValueColumn);
    return table;
  }

  /**
   * Creates the table viewer for the Properties tab page
   */
  private TableViewer createTableViewer
    (Table table, ComponentConfigDataProvider dataProvider,
     DefaultedConfigurationState viewerInput) {
    TableViewer viewer = new TableViewer(table);
    viewer.setContentProvider(dataProvider);
    viewer.setLabelProvider(dataProvider);
    // Set the default sorter for the viewer.
    viewer.setSorter(new ComponentPropertySorter());
    // Input is set after the providers and sorter so the first population is labelled and sorted.
    viewer.setInput(viewerInput);
    // Set CellEditors for columns
    String[] colNames = new String[] {sNameColumn,
                                      sValueColumn};
    viewer.setColumnProperties(colNames);
    CellEditor[] cellEditors = new CellEditor[colNames.length];
    // Cell Editor for the name is always null because it is
    // read-only. The cell editor for the value supports a
    // text value.
    cellEditors[0] = null;
    cellEditors[1] = new TextCellEditor(table);
    viewer.setCellEditors(cellEditors);
    // Create a cell modifier for the viewer
    mCellModifier = new ComponentCellModifier();
    viewer.setCellModifier(mCellModifier);
    return viewer;
  }

  /**
   * Returns a list of PropertyData objects representing
   * read-only properties in the property table.
   */
  private Object[] getReadOnlyList(Table table) {
    Vector readOnlyList = new Vector();
    TableItem[] items = table.getItems();

    for (int i = 0; i < items.length; i++) {
      // Assumes every row's data is a PropertyData.
      PropertyData data = (PropertyData)items[i].getData();

      if (data.isReadOnly())
        readOnlyList.add(data);
    }

    return readOnlyList.toArray();
  }

  /** Returns the relative name, i.e., only the part
   *  of the pathname after the last "/".
   **/

  private String getNameNoPath(String pNameWithPath) {
    // With no "/" lastIndexOf gives -1 and the whole name is returned. A trailing "/" gives an
    // empty string.
    if (pNameWithPath == null)
      return null;

    int stop = pNameWithPath.lastIndexOf("/");
    return pNameWithPath.substring
      (stop + 1, pNameWithPath.length());
  }

  /** Returns the component node. **/

  public ComponentTreeNode getEditedComponentNode() {
    return mComponentNode;
  }

  /**
   * Saves the edited state of the component configuration and associated
   * properties.
   *
   * @param configManager the component configuration manager
   * @return true if the configuration was written
   */
  public boolean saveState(ComponentConfigManager configManager) {
    // Get all the edited values
    Properties editedProps = new Properties();

    // Only rows currently in the table are scanned, so hidden read-only rows are skipped.
    TableItem[] items = mViewer.getTable().getItems();

    for (int i = 0; i < items.length; i++) {
      PropertyData data = (PropertyData)items[i].getData();

      if (data.isDirty()) {
        String name = data.getName();

        if (data.isLinked()) {
          // Linked values are stored under the property name with a trailing "^".
          name += "^";
        }

        editedProps.put(name, data.getValue());
      }
    }

    // Get the scope value and set it in the configuration state.

    String scope = mScopeField.getItem(mScopeField.
                                       getSelectionIndex());

    // The scope is set only when it changed. Because a null initial scope was mapped to "global",
    // keeping "global" leaves a scope-less component unset.
    if (!scope.equals(mInitialScope))
      mConfigState.setScope(scope);

    mConfigState.setDescription(mDescriptionField.getText());
    // Save the updated configuration
    BeanConfigurator updater = new BeanConfigurator();
    // Applies the edited properties onto mConfigState before it is written out below.
    updater.configureState(mConfigState.getName(), mConfigState,
                           editedProps, null, null);

    try {
      // Dirty flags are cleared only after a successful write. After an IOException they stay set,
      // so the next save resends the same values.
      configManager.updateConfiguration(mConfigState, null);

      // Reset all properties to clean state for editing again
      for (int i = 0; i < items.length; i++) {
        PropertyData data = (PropertyData)items[i].getData();
        data.clean();
      }

      // Force refresh on parent folder to keep browser in
      // synch.

      IProject atgProject = configManager.getProject();

      try {
        // The config folder name comes from a project persistent property. The component file's
        // parent folder is refreshed so the workspace sees the written file.
        String configDir = atgProject.getPersistentProperty
          (CorePlugin.getConfigDirID());

        IResource componentParent =
          atgProject.getFolder(configDir).getFile(mConfigState.getName()).
          getParent();

        componentParent.refreshLocal(IResource.DEPTH_INFINITE, null);
      }
      catch (CoreException e) {
        // A refresh failure is only printed; the configuration has already been saved.
        e.printStackTrace();
      }
    }
    catch (IOException e) {
      // Reported to the user; the dirty flags stay set so the edits can be saved again.
      CorePlugin.getDefault().handleException(e.toString(), e);
      return false;
    }
    return true;
  }

  /** Adds a change listener. **/

  public void addChangeListener(ChangeListener listener) {
    mChangeListeners.add(listener);
  }

  /** Removes a change listener. **/

  public void removeChangeListener(ChangeListener listener) {
    mChangeListeners.remove(listener);
  }

  /** Fires a change event to all listeners. **/

  private void fireChangeEvent(ChangeEvent event) {
    // Listeners run in the order they were added, on the calling thread.
    for (int i = 0; i < mChangeListeners.size(); i++)
      ((ChangeListener)mChangeListeners.get(i)).stateChanged(event);
  }

  //-------------------------------------
  // Implementation of ICellEditorListener
  //-------------------------------------

  public void editorValueChanged(boolean oldValidState,
                                 boolean newValidState) {
    // Fires on every edit in the value cell editor, before the value is applied, so listeners can
    // mark the editor dirty early.
    fireChangeEvent(new ChangeEvent(this));
  }

  public void applyEditorValue() {}

  public void cancelEditor() {}

  //-------------------------------------
  // Inner Classes
  //-------------------------------------

  /**
   * This cell modifier is used to validate user values and update
   * property values.
   */
  class ComponentCellModifier implements ICellModifier {
    /**
     * Allow all values other than property name and
     * read-only values.
     */
    public boolean canModify(Object rowElement, String columnName) {
      // The name column is never editable, and neither is any read-only property, including one
      // with no descriptor.
      PropertyData data = (PropertyData)rowElement;

      if (columnName.equals(sNameColumn) ||
          data.isReadOnly())
        return false;
      else
        return true;
    }

    /**
     * Return the value of the property
     */
    public Object getValue(Object rowElement, String columnName) {
      return ((PropertyData)rowElement).getValue();
    }

    /**
     * Modify the table data to match the input.
     * Fire a change event to notify listeners about the change.
     */
    public void modify(Object rowElement, String columnName,
                       Object newValue) {
      // When cell editing calls this, JFace passes the TableItem; the detail and link actions pass
      // the PropertyData directly.
      if (rowElement instanceof TableItem)
        rowElement = ((TableItem)rowElement).getData();

      PropertyData property = (PropertyData)rowElement;

      // An unchanged value is ignored, so the row stays clean and no event fires. Only a value
      // that passes isValid is stored and marks the row dirty.
      if (!property.getValue().equals(newValue) &&
          isValid(property, (String)newValue)) {
        property.setValue((String)newValue);
        property.setDirty(true);
        // A null property list refreshes all labels of the row.
        mViewer.update(rowElement, null);
        fireChangeEvent(new ChangeEvent(this));
      }
    }

    /**
     * Linked values are not parsed, because the text is a reference rather than a literal of the
     * property's type.
     */
    private boolean isValid(PropertyData property,
                            String newValue) {
      // Ignore validation if the user has associated the
      // property with a link reference.
      if (property.isLinked())
        return true;

      Class type = property.getType();
      PropertyEditor editor = PropertyEditors.getPropertyEditor
        (type);

      if (editor != null) {
        // setAsText is used only as a parse check; the converted value is discarded and the text
        // is kept.
        try {
          // Do not keep the new value at this point because
          // the new value is not the same type as the old value.
          editor.setAsText(newValue);
        }
        catch (TwoDigitYearException e) {
          // A two-digit year is logged but accepted.
          Object[] args = {property.getName()};
          String message = MessageFormat.format
            (Messages.ComponentEditorPanel_twoDigitYear, args);
          ComponentPlugin.getDefault().logError(message, e);
          return true;
        }
        catch (IllegalArgumentException e) {
          // Other parse failures are reported to the user and the edit is rejected, so the cell
          // keeps its old value.
          Object[] args = {property.getName()};
          String message = MessageFormat.format
            (Messages.ComponentEditorPanel_invalidInput, args);
          CorePlugin.getDefault().handleException(message, e);
          return false;
        }
      }

      // A type with no registered editor is accepted as is.
      return true;
    }
  }

  /**
   * Overrides BooleanPropertyEditor.setAsText() so that the value
   * is trimmed and anything other than "true" or "false" is rejected.
   */
  public static class BetterBooleanPropertyEditor
    extends PropertyEditors.BooleanPropertyEditor {

    public void setAsText(String pValue)
      throws IllegalArgumentException {
      // Case-insensitive after trimming, e.g. " TRUE " gives Boolean.TRUE, while "yes" or "1"
      // throws.
      String stringValue = pValue.trim();

      if (!stringValue.equalsIgnoreCase("true") &&
          !stringValue.equalsIgnoreCase("false")) {
        Object[] args = { stringValue };
        throw new IllegalArgumentException
          (MessageFormat.format(Messages.ComponentEditorPanel_notBoolean, args));
      }

      setValue((pValue.trim().equalsIgnoreCase("true")) ? Boolean.TRUE :
               Boolean.FALSE);
    }
  }

  /**
   * The detail editor open action.
   */
  class DetailEditorAction
    extends Action {
    public DetailEditorAction(String label) {
      super(label);
    }

    public void run() {
      IStructuredSelection selection =
        (IStructuredSelection)mViewer.getSelection();
      PropertyData tableProperty =
        (PropertyData)selection.getFirstElement();
      // Edits a copy so a cancelled dialog leaves the row untouched. Accepted values go through
      // modify, so validation, the dirty flag and the change event still apply.
      PropertyData pd =
        new PropertyData(
                         tableProperty.getName(),
                         tableProperty.getValue(),
                         tableProperty.getPropertyDescriptor());

      if (mDetailEditor.editValue(pd)) {
        mCellModifier.modify(tableProperty, sValueColumn,
                             pd.getValue());
      }
    }
  }

  /**
   * The link editor open action.
   */
  class LinkEditorAction
    extends Action {
    public LinkEditorAction(String label) {
      super(label);
    }

    public void run() {
      IStructuredSelection selection =
        (IStructuredSelection)mViewer.getSelection();
      PropertyData tableProperty =
        (PropertyData)selection.getFirstElement();
      // The copy carries the current linked flag so the link editor can show and change it.
      PropertyData pd =
        new PropertyData(
                         tableProperty.getName(),
                         tableProperty.getValue(),
                         tableProperty.getPropertyDescriptor(),
                         tableProperty.isLinked());

      if (LinkEditor.
          linkProperty(mParentShell,
                       mComponentNode.getProjectNode(), pd)) {
        // The linked flag is set before modify so isValid skips type validation for a link value.
        tableProperty.setLinked(pd.isLinked());
        mCellModifier.modify(tableProperty,
                             sValueColumn, pd.getValue());
      }
    }
  }
}
