/*
 * Extends the basic targeting task for a registry of groups by supplying the parts the base asks
 * for through its factory methods: the explorer table, the browser, the editor task, the state of
 * a new item and the menu bar. The browser builds a GroupWizard whose pages are type, description
 * and name. When the wizard finishes, it asks the task's getNewItemFolder for a folder and, if one
 * comes back, sets it on the name page. getTaskResources and getTaskHelpID are called on the task
 * object at run time, so a subclass such as TargeterTask changes the explorer header, the wizard
 * title and the rename help just by overriding them.
 */
package atg.ui.targeting.groups.task;

import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationState;
import atg.service.registry.RegistryTreeObject;
import atg.targeting.RuleBasedContentGroup;
import atg.ui.common.DevAction;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.menu.Item;
import atg.ui.common.menu.ItemList;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.registry.explorer.RegistryTreeObjectTableCellRenderer;
import atg.ui.common.registry.interim.RegistryBrowser60;
import atg.ui.common.registry.interim.RegistryPicker60;
import atg.ui.common.wizard.Wizard50ContentPanel;
import atg.ui.hub.task.TransientTask;
import atg.ui.targeting.common.task.BasicTargetingBrowser;
import atg.ui.targeting.common.task.BasicTargetingExplorer;
import atg.ui.targeting.common.task.BasicTargetingTask;
import atg.ui.targeting.common.wizard.BasicTargetingWizard;
import atg.ui.targeting.groups.editor.GroupEditorTask;
import atg.ui.targeting.groups.registry.ContentGroupRegistryTreeObject;
import atg.ui.targeting.groups.registry.ProfileGroupRegistryTreeObject;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.IntrospectionException;

/**
 * The hub task of a group registry (taskList.xml: the task key and the registry name): it lists
 * the profile groups, content groups and segments of the registry, opens one in the group
 * editor, and creates content groups with the targeting wizard.
 */
public class GroupTask
  extends BasicTargetingTask
{
  /**
   * Shared by the task, the browser (whose getBrowserResources returns it) and, through
   * getTaskResources, by the explorer header and the wizard's title and context.
   */
  public static final DevResourceBundle GROUP_TASK_RESOURCES =
    DevResourceBundle.getBundle("atg.ui.targeting.groups.task.GroupTaskResources");

  public GroupTask(String pTaskKey, String pRegistryName)
  {
    super(pTaskKey, pRegistryName);
    getResources().addBundle(BASIC_TASK_RESOURCES);
  }

  /** A menu or group key of the menu bar */
  static class MenuKey extends DevAction
  {
    /**
     * Firing this action does nothing: it only carries a key that a menu or a group is labelled
     * and found by.
     */
    MenuKey(String pKey) { super(pKey, false); }
    public void actionPerformed(ActionEvent pEvent) { }
  }

  /** Puts the registry task's menu bar, a file menu of item and folder actions, before the targeting menus */
  protected void buildMenuDefinition(XclContext pContext)
  {
    // The two groups of the file menu start empty and are filled only after the base call, because
    // the actions are fetched from the context by name and must be there by then. Each element
    // fetched is cast to DevAction, so an element of another type fails the cast here.
    ItemList fileMenu = new ItemList();
    fileMenu.addItem(new Item(new MenuKey("ItemActions"), new ItemList()));
    fileMenu.addItem(new Item(new MenuKey("FolderActions"), new ItemList()));
    ItemList menuBar = new ItemList();
    menuBar.addItem(new Item(new MenuKey("file"), fileMenu));
    pContext.putElement("MenuBar", menuBar);
    super.buildMenuDefinition(pContext);
    for (String name : new String[] { "NewItem", "OpenItem", "RenameItem", "DeleteItem", "EditTargetingDescription" })
      fileMenu.getGroup("ItemActions").addItem(new Item((DevAction) pContext.getElement(name), null));
    fileMenu.getGroup("FolderActions").addItem(new Item((DevAction) pContext.getElement("NewFolder"), null));
  }

  protected String getTaskHelpID()
  {
    return "contentGroupEditorHelpURL";
  }

  protected DevResourceBundle getTaskResources()
  {
    return GROUP_TASK_RESOURCES;
  }

  /** A new content group with no rules */
  protected ConfigurationState createTargetingState() throws IntrospectionException
  {
    ConfigurationState state = new ConfigurationState(RuleBasedContentGroup.class);
    state.setProperty("rules", new ConfigurationConstant(""));
    return state;
  }

  /**
   * The folder a new item is written to, whichever folder the wizard's name page shows, for the
   * repository and view of its type page; null: the name page's folder
   */
  protected String getNewItemFolder(String pRepositoryName, String pRepositoryViewName)
  {
    return null;
  }

  protected Component createContentPanel()
  {
    // The explorer gets the task's own bundle, so its table label format comes from that bundle's
    // tableHeader key.
    return new GroupExplorer(getProjectModel(), getRegistryName(), getTaskResources());
  }

  protected TransientTask createEditorTask(RegistryTreeObject pItem, boolean pEdit)
  {
    // Profile group items get the profile-group constructor; every other item is cast to
    // ContentGroupRegistryTreeObject, so the only items that may reach this method are those two
    // kinds.
    if (pItem instanceof ProfileGroupRegistryTreeObject)
      return new GroupEditorTask(this, (ProfileGroupRegistryTreeObject) pItem, getSourceModel(), pEdit);
    return new GroupEditorTask(this, (ContentGroupRegistryTreeObject) pItem, getSourceModel(), pEdit);
  }

  protected RegistryBrowser60 createBrowser()
  {
    // Passes this task so that the browser's wizard reaches the getNewItemFolder, getTaskResources
    // and getTaskHelpID of the actual task subclass.
    return new GroupBrowser(getRegistryName(), this);
  }

  //-------------------------------------
  /** The groups of the registry, with their repository, item type and description */
  protected static class GroupExplorer extends BasicTargetingExplorer
  {
    GroupExplorer(ProjectModel pProjectModel, String pRegistryName, DevResourceBundle pResources)
    {
      super(pProjectModel, pRegistryName);
      setTableLabelFormat(pResources.getString("tableHeader"));
    }

    protected String getTableHeader()
    {
      return "{0}";
    }

    protected RegistryTreeObjectTableCellRenderer getTableRenderer()
    {
      return new RegistryTreeObjectTableCellRenderer();
    }
  }

  //-------------------------------------
  /** Creates groups with the targeting wizard */
  protected static class GroupBrowser extends BasicTargetingBrowser
  {
    /**
     * The owning task, usable only once the constructor has run; see getBrowserResources.
     */
    GroupTask mTask;

    protected GroupBrowser(String pRegistryName, GroupTask pTask)
    {
      super(pRegistryName, pTask);
      mTask = pTask;
    }

    protected RegistryPicker60 createTargetingWizard(Frame pFrame, ProjectModel pProjectModel)
    {
      // The wizard gets the task so its finish step can ask it for a folder; the registry name and
      // the resources come from the browser.
      GroupWizard wizard = new GroupWizard(pFrame, pProjectModel, mTask);
      wizard.setRegistryName(getRegistryName());
      wizard.setResources(getResources());
      return wizard;
    }

    protected String getRenameWizardHelpID()
    {
      // Follows the task: contentGroupEditorHelpURL here, targeterTaskHelpURL for a TargeterTask.
      return mTask.getTaskHelpID();
    }

    /** Called by the base constructor, before mTask is set */
    protected DevResourceBundle getBrowserResources()
    {
      // Returns the static bundle instead of anything reached through mTask, which is still null
      // at that point.
      return GROUP_TASK_RESOURCES;
    }
  }

  //-------------------------------------
  /**
   * Picks a new content group's repository view and description, then names it: finishing on the
   * name page asks whether to replace an item of that name
   */
  static class GroupWizard extends BasicTargetingWizard
  {
    GroupTask mTask;

    GroupWizard(Frame pFrame, ProjectModel pProjectModel, GroupTask pTask)
    {
      super(pFrame, pProjectModel);
      mTask = pTask;
    }

    /** The name page asks about the path the task writes: in the task's folder for the new item */
    protected Wizard50ContentPanel createContentPanel()
    {
      return new Wizard50ContentPanel() {
          protected void finish()
          {
            // The type page's repository and the chosen view go to the task. GroupTask returns
            // null and the name page stays as it is; a TargeterTask given repository repoA and
            // view viewB returns /repoA/viewB, so the item name becomes /repoA/viewB/ before the
            // base finish runs.
            String folder = mTask.getNewItemFolder(getTypeWizardPage().getRepositoryName(), getRepositoryViewName());
            if (folder != null)
              getRegistryNameWizardPage().setItemName(folder + "/");
            super.finish();
          }
        };
    }

    protected String getWizardTitle()
    {
      // The wizardTitle key is looked up in the task's own bundle, so group and targeter tasks can
      // give the wizard different titles.
      return mTask.getTaskResources().getString("wizardTitle");
    }

    protected String getWizardHelpID()
    {
      return "contentGroupEditorHelpURL";
    }

    protected XclContext getWizardContext()
    {
      // A new context on each call: the task's bundle is added first, then the GroupWizardTemplate
      // builds its elements into that same context.
      XclContext context = new XclContext();
      context.addBundle(mTask.getTaskResources().getBundle());
      Xuill.getTemplate("atg.ui.targeting.groups.task.GroupWizardTemplate").buildContext(context);
      return context;
    }

    protected void addPages()
    {
      // The name page is added last, so by the time finish runs on it the type page already holds
      // the repository used for the folder.
      getContentPanel().addPage(getTypeWizardPage());
      getContentPanel().addPage(getDescriptionWizardPage());
      getContentPanel().addPage(getRegistryNameWizardPage());
    }
  }
}
