package atg.ui.targeting.common.task;

import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationRef;
import atg.nucleus.ConfigurationState;
import atg.service.registry.RegistryException;
import atg.service.registry.RegistryTreeObject;
import atg.ui.bizui.dcteditor.SourceMapModel;
import atg.ui.bizui.dcteditor.SourceMapModelImpl;
import atg.ui.common.DevApp;
import atg.ui.common.DevErrorDialog;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.HelpAction;
import atg.ui.common.UIUtilities;
import atg.ui.common.menu.ItemList;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RegistryClient;
import atg.ui.common.registry.explorer.RegistryExplorerTask;
import atg.ui.common.registry.interim.RegistryBrowser60;
import atg.ui.hub.task.TransientTask;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryNode;
import atg.ui.targeting.common.TargetingConstants;
import atg.ui.targeting.common.editor.BasicTargetingEditorTask;
import atg.ui.targeting.common.registry.BasicTargetingRegistryTreeObject;
import atg.ui.targeting.common.registry.RuleBasedRegistryTreeObject;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

import java.awt.Component;
import java.beans.IntrospectionException;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * The BasicTargetingTask defines menu actions specific to Targeting.
 *
 * @version $Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/task/BasicTargetingTask.java#2 $$Change: 768647 $
 */

public abstract class BasicTargetingTask
  extends RegistryExplorerTask
  implements TargetingConstants, BasicTargetingTaskContext
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/task/BasicTargetingTask.java#2 $$Change: 768647 $"; // $NON-NLS$

  //-------------------------------------
  /** Adds ability to parse source maps */
  private SourceMapModel mSourceModel;

  /** Adds ability to interact with the registry system */
  private RegistryClient mRegistryClient;

  /** Adds ability to interact with the repositories */
  private RepositoryClient mRepositoryClient;

  /** Static definition of the menu bar for this type of task */
  private static XclTemplate sMenuTemplate;

  //-------------------------------------
  /**
   * Constructor
   * @param pTaskKey task key as declared in taskList.xml
   * @param pRegistryName name of the registry to work with
   */
  public BasicTargetingTask(String pTaskKey, String pRegistryName)
  {
    super(pTaskKey, pRegistryName);
    // getTaskResources() is abstract and is called here from the constructor, before any subclass
    // field initializers have run. An override must therefore return its bundle without relying on
    // the subclass's own instance fields.
    getResources().insertBundle(getTaskResources());
  }//-- BasicTargetingTask(String, String)

  //-------------------------------------
  /**
   * Called by the task handler when this task is no longer required
   */
  public void destroy()
  {
    // After destroy, getSourceModel returns null until a new project model is set.
    mSourceModel = null;
    super.destroy();
  }//-- destroy

  //-------------------------------------
  /**
   * Set the project model to use
   * @param pProjectModel project model.
   */
  public void setProjectModel(ProjectModel pProjectModel)
  {
    super.setProjectModel(pProjectModel);

    // Get access to the project model
    ProjectModel model = getProjectModel();
    // A null model returns early and keeps the previous source model, registry client and
    // repository client rather than clearing them.
    if (model == null) {
      return;
    }

    // Set the source model
    mSourceModel = new SourceMapModelImpl(model);

    // Set the registry client
    mRegistryClient = model.getRegistryClient();

    // Set the repository client
    mRepositoryClient = (RepositoryClient)model.getTool("repositoryClient");
  }//-- setProjectModel(ProjectModel)

  //-------------------------------------
  /**
   * Build/initialize the menu definition
   */
  protected void buildMenuDefinition(XclContext pContext)
  {
    // Check to see if we've initialized the static definition
    if (sMenuTemplate == null) {
      // Load the definition
      sMenuTemplate = Xuill.getTemplate("atg.ui.targeting.common.task.BasicTargetingTaskMenu");
    }

    // Add task resources
    if (getTaskResources() != null) {
      // The task bundle is added before the base class and the template build their elements, so
      // the context already holds the task strings when they do.
      pContext.addBundle(getTaskResources().getBundle());
    }

    // Have the base class populate the context
    super.buildMenuDefinition(pContext);

    // Add in our additions to the context
    sMenuTemplate.buildContext(pContext);

    //*** Modify the definition

    // get the menubar ItemList
    ItemList menuBar = (ItemList)pContext.getElement("MenuBar");

    // get the file menu
    ItemList fileMenu = menuBar.getItem("file");

    // only leave set description in items and folders
    fileMenu.getGroup("ItemActions").getItems().remove("SetItemOwner");
    fileMenu.getGroup("ItemActions").getItems().remove("SetItemAcl");
    fileMenu.getGroup("FolderActions").getItems().remove("SetFolderOwner");
    fileMenu.getGroup("FolderActions").getItems().remove("SetFolderAcl");
    // These removals run after both the base class and the template have filled the context, so
    // the removed entries cannot be added back later in this method.
    fileMenu.getGroup("ItemActions").getItems().remove("DuplicateItem");

    // set HelpAction helpID
    HelpAction help = (HelpAction)pContext.getElement("Help");
    // The Help element must be a HelpAction, otherwise this cast fails; its help ID comes from the
    // subclass.
    help.setHelpID(getTaskHelpID());
  }//-- buildMenuDefinition(XclContext)

  //-------------------------------------
  /**
   * Get the actions to use on an item node
   * @see atg.ui.common.registry.explorer.RegistryExplorerTask#getItemActions()
   */
  protected Action[] getItemActions()
  {
    // Get the definition for the task
    XclContext ctx = getMenuDefinition();

    // The null entry sits between the delete/rename pair and the description action, so users of
    // this array must accept null elements.
    return new Action[] {
      (Action)ctx.getElement("DeleteItem"),
      (Action)ctx.getElement("RenameItem"),
      null,
      (Action)ctx.getElement("EditTargetingDescription")
    };
  }//-- getItemActions()

  //-------------------------------------
  /**
   * Handle the opening of a item node
   * @param pItem item being opened
   * @param pEdit flag signalling if the item is to be edited
   */
  protected void doOpenItem(RegistryTreeObject pItem, boolean pEdit)
  {
    // Both opening and editing go through openTargetingComponent; pEdit decides the editor's mode.
    openTargetingComponent(pItem, pEdit);
  }//-- doOpenItem(RegistryTreeObject, boolean)

  //-------------------------------------
  /**
   * Determines the availability of actions based on the state of the
   * currently selected RegistryTreeObject
   */
  protected void updateActionStatus()
  {
    // Let the super class do its thing
    super.updateActionStatus();

    RegistryTreeObject item = getExplorer().getTable().getSelectedRegistryTreeObject();

    // Description editing needs both an editable task and a selected row. This is set after the
    // base class has updated its actions, so it is the last word on this action in this call.
    boolean canEditDescription = isEditable() && item != null;

    XclContext ctx = getMenuDefinition();
    Action action;
    action = (Action)ctx.getElement("EditTargetingDescription");
    action.setEnabled(canEditDescription);
  }//-- updateActionStatus()

  //-------------------------------------
  /**
   * Edit the description of the currently selected RegistryTreeObject
   */
  public void editDescription()
  {
    // Get the currently selected node
    BasicTargetingRegistryTreeObject item = (BasicTargetingRegistryTreeObject)
      getExplorer().getTable().getSelectedRegistryTreeObject();

    // Get the browser
    BasicTargetingBrowser browser = (BasicTargetingBrowser)getBrowser();

    // Have the browser update the description
    browser.editDescription(item);
  }//-- editDescription()

  //-------------------------------------
  /**
   * Create and open a Targeting component
   * @param pTargetingPath Path relative to the Targeting registry
   * @param pRepositoryName name of the repository to use.
   * @param pRepositoryViewName name of the repository view to use.
   * @param pDescription description of the Targeting component.
   * @return the created registry object, or null if creation failed
   */
  public RegistryTreeObject createTargetingComponent(String pTargetingPath, String pRepositoryName, String pRepositoryViewName, String pDescription)
  {
    try {
      // Create the target object
      ConfigurationState state = createTargetingState();

      // The "repository" property is set to the wrapped
      // repository name, if there is one
      RepositoryNode node = mRepositoryClient != null ? mRepositoryClient.getRepository(pRepositoryName) : null;
      // If the repository client knows this repository and it has a wrapped name, that name is
      // stored as the reference. Otherwise the name passed in is used as given, including when
      // there is no repository client.
      String wrappedRepositoryName = node != null ? node.getWrappedRepositoryName() : null;
      state.setProperty("repository",
        new ConfigurationRef(wrappedRepositoryName == null ? pRepositoryName : wrappedRepositoryName));

      state.setProperty("repositoryViewName",
        new ConfigurationConstant(pRepositoryViewName));
      // A null or empty description is stored as an empty string, so the state never carries a
      // null description.
      state.setDescription(pDescription != null && pDescription.length() > 0 ? pDescription : ""); // $NON-NLS-1$

      // Update the targeting component
      updateTargetingComponent(pTargetingPath, state);

      // Get the registry object that was created
      RegistryTreeObject item = getBrowser().getItem(pTargetingPath);

      // Open the targeting component
      openTargetingComponent(item,  isEditable());

      // Make sure we return the registry object
      return item;
    }//-- try
    catch (Exception e) {
      // Any exception from building the state, writing it or opening the editor ends here. The
      // user sees the path as {0} and the exception message as {1}, and the caller gets null.
      DevOptionPane.showMessageDialog(getContentPanel(),
        MessageFormat.format(getResourceString(
          "createNewItemErrorMsg"),  // $NON-NLS-1$
          pTargetingPath, e.getMessage()),
        getResourceString("createNewItemErrorTitle"), // $NON-NLS-1$
        JOptionPane.ERROR_MESSAGE);
      // Nothing to return
      return null;
    }//-- catch(Exception)
  }//-- createTargetingComponent(String, String, String, String)

  //-------------------------------------
  /**
   * Handle the opening of a Targeting component
   * @param pItem item being opened
   * @param pEdit flag signalling if the item is to be edited
   */
  protected void openTargetingComponent(RegistryTreeObject pItem, boolean pEdit)
  {
    Component component = getContentPanel();
    String name = pItem.getDisplayName();

    // Rule-based items are never opened in an editor; the user only gets an information message.
    if (pItem instanceof RuleBasedRegistryTreeObject) {
      String textmsg = MessageFormat.format (getResourceString("openItemNotEditable"), new String[] {name}); // $NON-NLS-1$
      DevOptionPane.showMessageDialog(component,
        textmsg,
        getResourceString("openTargetingItemTitle"), // $NON-NLS-1$
        JOptionPane.INFORMATION_MESSAGE
      );
      return;
    }

    try {
      UIUtilities.startBusyOperation(component);
   
      // Post a status message to the app
      DevApp.setAppStatusText(
          MessageFormat.format(getResourceString("loadingTargetingItem"), new String[] {name}));

      // Create the Targeting editor for this item
      // Do it in 2 steps, so we have a handle to the targeting information
      BasicTargetingEditorTask task = (BasicTargetingEditorTask)createEditorTask(pItem, pEdit);
      // The editor task is made in two steps so its targeting info is built from this task's
      // project model before it is registered. If createEditorTask returns anything other than a
      // BasicTargetingEditorTask, the cast fails and the failure is reported as a load error.
      task.createTargetingInfo(getProjectModel());
      // Add the component
      getTransientTaskManager().addTransientTask(this, task);
  
    }//-- try
    catch (Exception e) {
      String msg = MessageFormat.format(getResourceString("loadItemError"), new String[] {name}); // $NON-NLS-1$
      // The error dialog is given no parent component.
      DevErrorDialog.reportAndLogException(null, getResourceString("loadItemErrorTitle"), msg, e, false, false, false); // $NON-NLS-1$
    }//-- catch(Exception)
    finally {
      // Clear the application's status
      // tell user we done loading
      DevApp.setAppStatusText(""); // $NON-NLS-1$

      // This runs in finally, so the busy state and the status text are cleared whether loading
      // succeeded, failed or threw.
      UIUtilities.endBusyOperation(component);
    }//-- finally
  }//-- openTargetingComponent(RegistryTreeObject, boolean)

  //-------------------------------------
  /**
   * Get the helpID for the task
   * @return the helpID for the task
   */
  protected abstract String getTaskHelpID();

  //-------------------------------------
  /**
   * Get the resources for this task
   * @return task resources.
   */
  protected abstract DevResourceBundle getTaskResources();

  //-------------------------------------
  /**
   * Create the state object associated with a 'pure' target component.
   * This method MUST be overridden by any class extending
   * BasicTargetingTask.
   * @throws IntrospectionException if errors occur when creating the object.
   */
  protected abstract ConfigurationState createTargetingState() throws IntrospectionException;

  //-------------------------------------
  /**
   * Create the content panel
   * @return task panel
   */
  protected abstract Component createContentPanel();

  //-------------------------------------
  /**
   * Create the editor task
   * @param pItem item being opened
   * @param pEdit flag indicating if the item is to be edited
   * @return editor task
   */
  protected abstract TransientTask createEditorTask(RegistryTreeObject pItem, boolean pEdit);

  //-------------------------------------
  /**
   * Create the browser for the task
   * @return the browser
   */
  protected abstract RegistryBrowser60 createBrowser();

  //-------------------------------------
  /**
   * Get the source map model
   * @return the source map model
   */
  protected SourceMapModel getSourceModel()
  {
    return mSourceModel;
  }//-- getSourceModel()
  
  protected RepositoryClient getRepositoryClient() {
    return mRepositoryClient;
  }

  //-------------------------------------
  // Targeting Task Context methods
  //-------------------------------------
  /**
   * Update an existing Targeting component
   * @param pRelativePath Path relative to the Targeting registry
   * @param pState ConfigurationState to update the Targeting component with
   * @throws RegistryException if the update fails
   * @return true if the component was updated
   * @see atg.ui.targeting.common.task.BasicTargetingTaskContext#updateTargetingComponent(String, ConfigurationState)
   */
  public boolean updateTargetingComponent(String pRelativePath, ConfigurationState pState)
    throws RegistryException
  {
    // With no registry client this returns false and writes nothing. That is the case until
    // setProjectModel has been given a non-null model.
    return (mRegistryClient != null) ? mRegistryClient.putItem(getRegistryName(), pRelativePath, pState) : false;
  }//-- updateTargetingComponent(String, ConfigurationState)
}//-- class BasicTargetingTask
