/*
 * A hub task that shows a registry explorer as its content and wires the explorer's item table to
 * a set of actions. The component is built lazily on the first getComponent: createContentPanel
 * supplies the panel, createBrowser the browser that runs new, rename, duplicate and delete, and
 * the table's selection and mouse events drive action enabling, double-click opening and a popup
 * menu. Actions come from a menu definition built once, with this task stored under "Task".
 * Opening an item hands an editor task from createEditorTask to the transient task manager.
 */
package atg.ui.common.registry.explorer;

import atg.service.registry.RegistryTreeObject;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.DevResourceBundleList;
import atg.ui.common.registry.RegistryTaskContext;
import atg.ui.common.registry.interim.RegistryBrowser60;
import atg.ui.hub.task.AbstractTask;
import atg.ui.hub.task.TransientTask;
import atg.xcl.XclContext;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import java.awt.BorderLayout;

/**
 * A hub task that explores one registry: its content panel is a registry explorer, its browser
 * runs the item commands, and opening an item opens an editor task for it.
 */
public abstract class RegistryExplorerTask
  extends AbstractTask
  implements RegistryTaskContext
{
  public static DevResourceBundle RESOURCES =
    DevResourceBundle.getBundle("atg.ui.common.registry.explorer.RegistryExplorerResources");

  private String mRegistryName;
  private DevResourceBundleList mResources = new DevResourceBundleList();
  private XclContext mMenuDefinition;
  private JComponent mComponent;
  private Component mContentPanel;
  private RegistryExplorer mExplorer;
  private RegistryBrowser60 mBrowser;

  public RegistryExplorerTask(String pTaskKey, String pRegistryName)
  {
    super(pTaskKey);
    mRegistryName = pRegistryName;
    // The explorer resources are added at construction, so getResourceString can resolve their
    // keys from the start.
    mResources.addBundle(RESOURCES);
  }

  /** The name of the registry explored. */
  public String getRegistryName()
  {
    return mRegistryName;
  }

  public void setRegistryName(String pRegistryName)
  {
    mRegistryName = pRegistryName;
  }

  public DevResourceBundleList getResources()
  {
    return mResources;
  }

  public String getResourceString(String pKey)
  {
    return mResources.getString(pKey);
  }

  /** Whether items may be changed: there must be a registry client. */
  public boolean isEditable()
  {
    // Without a project model or registry client, only opening for viewing stays enabled.
    return getProjectModel() != null && getProjectModel().getRegistryClient() != null;
  }

  //-------------------------------------
  // Menus and actions
  //-------------------------------------

  public XclContext getMenuDefinition()
  {
    if (mMenuDefinition == null) {
      XclContext context = new XclContext();
      // The task is stored before the templates are built so they can refer to it under "Task".
      context.putElement("Task", this);
      buildMenuDefinition(context);
      // Assigned only after building, and reused for every later call.
      mMenuDefinition = context;
    }
    return mMenuDefinition;
  }

  /** Builds the menus and actions of the task into pContext; subclasses add their templates. */
  protected void buildMenuDefinition(XclContext pContext)
  {
    pContext.addBundle(RESOURCES.getBundle());
  }

  /** The actions of the item popup menu; a null entry is a separator. */
  protected Action[] getItemActions()
  {
    XclContext context = getMenuDefinition();
    return new Action[] {
      (Action) context.getElement("OpenItem"),
      (Action) context.getElement("EditItem"),
      null,
      (Action) context.getElement("DuplicateItem"),
      (Action) context.getElement("RenameItem"),
      (Action) context.getElement("DeleteItem")
    };
  }

  void setActionEnabled(String pName, boolean pEnabled)
  {
    // Names missing from the definition, or bound to something other than an Action, are ignored.
    Object element = getMenuDefinition().getElement(pName);
    if (element instanceof Action)
      ((Action) element).setEnabled(pEnabled);
  }

  /** Enables the item actions as the selection and the task allow. */
  protected void updateActionStatus()
  {
    RegistryTreeObject item = (mExplorer == null) ? null : mExplorer.getTable().getSelectedRegistryTreeObject();
    boolean editable = isEditable();
    // OpenItem needs only a selection; the other item actions also need isEditable; NewItem and
    // NewFolder need only isEditable, since they act on the selected folder.
    setActionEnabled("OpenItem", item != null);
    setActionEnabled("EditItem", editable && item != null);
    setActionEnabled("DuplicateItem", editable && item != null);
    setActionEnabled("RenameItem", editable && item != null);
    setActionEnabled("DeleteItem", editable && item != null);
    setActionEnabled("NewItem", editable);
    setActionEnabled("NewFolder", editable);
  }

  //-------------------------------------
  // The component
  //-------------------------------------

  public JComponent getComponent()
  {
    if (mComponent == null)
      mComponent = createComponent();
    return mComponent;
  }

  /** Builds the content panel and the browser working on it. */
  protected JComponent createComponent()
  {
    mContentPanel = createContentPanel();
    // A subclass may return another panel; then mExplorer stays null, no table listeners are added
    // and the item actions stay disabled.
    if (mContentPanel instanceof RegistryExplorer)
      mExplorer = (RegistryExplorer) mContentPanel;
    mBrowser = createBrowser();
    mBrowser.setProjectModel(getProjectModel());
    // A browser that already has an explorer keeps it.
    if (mBrowser.getExplorer() == null)
      mBrowser.setExplorer(mExplorer);
    if (mExplorer != null)
      listenToTable(mExplorer.getTable());

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(mContentPanel, BorderLayout.CENTER);
    // Sets the initial enabling before any selection event arrives.
    updateActionStatus();
    return panel;
  }

  /** The explorer of the registry. */
  protected Component createContentPanel()
  {
    return new RegistryExplorer(getProjectModel(), getRegistryName());
  }

  void listenToTable(final RegistryExplorerTable pTable)
  {
    pTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent pEvent) {
          // Ignores intermediate events while the selection is still changing.
          if (!pEvent.getValueIsAdjusting())
            updateActionStatus();
        }
      });
    pTable.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent pEvent) {
          // A double-click opens the selected item; its first click has already selected the row.
          if (pEvent.getClickCount() == 2 && !pEvent.isPopupTrigger())
            openItem();
        }
        public void mousePressed(MouseEvent pEvent) {
          // Popups are checked on both press and release because platforms differ on which of the
          // two is the popup trigger.
          showPopup(pEvent);
        }
        public void mouseReleased(MouseEvent pEvent) {
          showPopup(pEvent);
        }
        void showPopup(MouseEvent pEvent) {
          if (!pEvent.isPopupTrigger())
            return;
          int row = pTable.rowAtPoint(pEvent.getPoint());
          // Right-clicking a row selects it first, so the menu's actions apply to that row and
          // their enabling is updated through the selection listener; outside any row the
          // selection is kept.
          if (row >= 0)
            pTable.setRowSelectionInterval(row, row);
          JPopupMenu popup = new JPopupMenu();
          Action[] actions = getItemActions();
          for (int i = 0; i < actions.length; i++) {
            if (actions[i] == null)
              popup.addSeparator();
            else
              popup.add(actions[i]);
          }
          popup.show(pTable, pEvent.getX(), pEvent.getY());
        }
      });
  }

  public Component getContentPanel()
  {
    return mContentPanel;
  }

  public RegistryExplorer getExplorer()
  {
    return mExplorer;
  }

  public RegistryBrowser60 getBrowser()
  {
    return mBrowser;
  }

  /** The browser that runs the item commands. */
  protected abstract RegistryBrowser60 createBrowser();

  /** The editor task of pItem, for viewing or (pEdit) editing. */
  protected abstract TransientTask createEditorTask(RegistryTreeObject pItem, boolean pEdit);

  //-------------------------------------
  // Action handlers
  //-------------------------------------

  /** Opens the editor of pItem in the hub. */
  protected void doOpenItem(RegistryTreeObject pItem, boolean pEdit)
  {
    // Hands the editor to the transient task manager together with this task.
    getTransientTaskManager().addTransientTask(this, createEditorTask(pItem, pEdit));
  }

  public void openItem()
  {
    // Needs the component to have been built with a RegistryExplorer, since mExplorer is used
    // directly.
    RegistryTreeObject item = mExplorer.getTable().getSelectedRegistryTreeObject();
    // Opens for editing when the task is editable and read-only otherwise.
    if (item != null)
      doOpenItem(item, isEditable());
  }

  public void editItem()
  {
    RegistryTreeObject item = mExplorer.getTable().getSelectedRegistryTreeObject();
    // Unlike openItem, does nothing when the task is not editable.
    if (item != null && isEditable())
      doOpenItem(item, true);
  }

  public void newItem()
  {
    // The item commands are delegated to the browser, which works on the explorer's current
    // selection.
    mBrowser.newItem();
  }

  public void newFolder()
  {
    mBrowser.newFolder();
  }

  public void renameItem()
  {
    mBrowser.renameSelectedItem();
  }

  public void duplicateItem()
  {
    mBrowser.duplicateSelectedItem();
  }

  public void deleteItem()
  {
    mBrowser.deleteSelectedItem();
  }

  public void refresh()
  {
    // Passing null reloads without selecting an item in the table.
    mExplorer.refresh(null);
  }
}
