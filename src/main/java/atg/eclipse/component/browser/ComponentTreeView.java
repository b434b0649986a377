/*
 * Provides an Eclipse workbench view that shows the Nucleus component tree and offers toolbar and
 * context-menu actions to refresh, edit and create components, including GSA and secured
 * repositories. When ATG classes are available, createPartControl builds a ComponentTreePanel,
 * creates the actions through their lazy getters, registers the view as tree-population listener
 * and publishes the tree viewer as the site's selection provider. The edit and repository actions
 * listen to the viewer's selection and enable themselves from the selected node. The
 * tree-population callbacks toggle the refresh and new-component actions. The repository edit
 * actions find the component's properties file on disk, ask the config manager to create it when
 * it is absent, map it to a workspace file in the node's project, tag that file with persistent
 * properties and open the repository editor.
 */
package atg.eclipse.component.browser;

import atg.eclipse.component.ComponentImages;
import atg.eclipse.component.ComponentPlugin;
import atg.eclipse.component.ComponentUtil;
import atg.eclipse.component.Messages;
import atg.eclipse.component.wizard.NewComponentWizard;
import atg.eclipse.component.wizard.NewGsaRepositoryWizard;
import atg.eclipse.component.wizard.NewSecuredRepositoryWizard;
import atg.eclipse.core.CorePlugin;
import atg.nucleus.Configuration;
import atg.nucleus.ConfigurationFinder;
import atg.nucleus.ConfigurationSource;
import atg.nucleus.DefaultedConfigurationState;
import atg.vfs.VirtualFileSystem;

import java.beans.IntrospectionException;
import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * This class is the UI panel for component tree browsing and editing.
 *
 */

public class ComponentTreeView
  extends ViewPart
  implements ITreePopulationListener, ITabbedPropertySheetPageContributor
{
  protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/browser/ComponentTreeView.java#1 $$Change: 735822 $";

  // component class name for checking gsa repository component
  private final String GSACLASSNAME = "atg.adapter.gsa.GSARepository";

  // component class name for checking secured mutable repository component
  private final String SECUREDCLASSNAME = "atg.adapter.secure.GenericSecuredMutableContentRepository";
  
  /**
   * Assigned only on the branch where ATG classes are available, so it stays null otherwise; every
   * action, getter and tree callback dereferences it and relies on that branch having run.
   */
  private ComponentTreePanel mTreePanel;

  /**
   * Supplies the workbench passed to each wizard's init method.
   */
  private ComponentPlugin mPlugin;

  /**
   * Each action field is created lazily by its getter, and the single instance is reused by the
   * toolbar and by every rebuild of the context menu.
   */
  private Action mRefreshAction;

  private Action mEditAction;

  private Action mEditGsaRepositoryAction;

  /**
   * Stays null until the secured-repository preference is on when addActions or fillContextMenu
   * runs.
   */
  private Action mEditSecuredRepositoryAction;

  private Action mNewComponentAction;

  private Action mNewGsaRepositoryAction;

  private Action mNewSecuredRepositoryAction;

  public ComponentTreeView()
  {

  }

  /**
   * The content of a component tree view consists of a single
   * ComponentTreePanel. See super.createPartControl().
   */
  public void createPartControl(final Composite parent)
  {
    mPlugin = ComponentPlugin.getDefault();

    // Without ATG classes only a placeholder panel is shown: no actions, tree listener or
    // selection provider are set up.
    if (!CorePlugin.atgClassesAvailable()) {
      new ATGRootUndefinedPanel(parent);
    }
    else {
      try {
        mTreePanel = new ComponentTreePanel(parent, null);
        // Must follow panel creation, because several action constructors register selection
        // listeners on mTreePanel's viewer.
        addActions();
        // Registered after addActions because treeNodesAdded and treeNodesRemoved dereference
        // mRefreshAction and mNewComponentAction, which addActions creates.
        mTreePanel.addComponentTreeListener(this);

        // Publishing the viewer as selection provider lets other workbench parts, such as the
        // tabbed property sheet, follow the tree selection.
        getSite().setSelectionProvider(mTreePanel.getViewer());
      }
      catch (CoreException e) {
        // A CoreException from panel setup is logged and shown in a dialog, and the view is left
        // without actions.
        handleException(e);
      }
    }
  }

  /**
   * Creates every action up front so that the selection-listening ones are attached before the
   * first selection; the secured-repository actions are created only if the preference is on at
   * this moment.
   */
  private void addActions()
  {
    getRefreshAction();
    getEditAction();
    getEditGsaRepositoryAction();
    
    if (isSecuredRepositoryEditingEnabled()){
      getEditSecuredRepositoryAction();
    }

    getNewComponentAction();
    getNewGsaRepositoryAction();

    if (isSecuredRepositoryEditingEnabled()){
      getNewSecuredRepositoryAction();
    }

    // Only refresh is placed on the view toolbar; all other actions are reachable through the
    // context menu.
    IToolBarManager tbm = getViewSite().getActionBars()
      .getToolBarManager();
    tbm.add(mRefreshAction);

    // Create the popup menu
    MenuManager mm = new MenuManager();
    // The menu is emptied each time it opens, so fillContextMenu rebuilds it on every showing and
    // rereads the secured-repository preference each time.
    mm.setRemoveAllWhenShown(true);
    mm.addMenuListener(new IMenuListener()
    {
      public void menuAboutToShow(IMenuManager mgr)
      {
        fillContextMenu(mgr);
      }
    });

    Viewer viewer = mTreePanel.getViewer();
    Menu contextMenu = mm.createContextMenu(viewer.getControl());
    viewer.getControl().setMenu(contextMenu);
    // Registering the menu with the site lets other plug-ins contribute entries to it through the
    // additions group.
    getSite().registerContextMenu(mm, viewer);
  }

  private void fillContextMenu(IMenuManager manager)
  {
    // The menu order is the new actions, then the edit actions, then refresh, then the additions
    // marker. A secured-repository action first created here starts listening to selection only
    // from that moment.
    manager.add(getNewComponentAction());
    manager.add(getNewGsaRepositoryAction());
    
    if (isSecuredRepositoryEditingEnabled()){
      manager.add(getNewSecuredRepositoryAction());  
    }
    
    manager.add(getEditAction());
    manager.add(getEditGsaRepositoryAction());
   
    if (isSecuredRepositoryEditingEnabled()){
      manager.add(getEditSecuredRepositoryAction());  
    }    
    manager.add(getRefreshAction());

    // Other plug-ins can contribute there actions here
    manager.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));

  }

  /** Handles an exception that occured with trees. */
  public static void handleException(Exception e)
  {
    // Logs with an empty message and then shows an error dialog with no parent shell, using the
    // exception's own message as its text. Being static, it is shared by the inner action classes.
    CorePlugin.getDefault().logError("", e);
    MessageDialog
      .openError(null, Messages.ComponentTreeView_error, e.getMessage());
  }

  public void setFocus()
  {
  }

  /**
   * Called by the model as nodes are added to the tree. Do little, bit
   * often.
   */
  public void treeNodesAdded()
  {
    // Refresh and new-component are enabled once the root has at least one child; neither is
    // disabled here.
    if (mTreePanel.rootChildCount() > 0) {
      mRefreshAction.setEnabled(true);
      mNewComponentAction.setEnabled(true);
    }
  }

  /**
   * Called by the model as nodes are removed from the tree. Do little,
   * but often.
   */
  public void treeNodesRemoved()
  {
    // Only new-component is disabled when the root becomes empty; refresh keeps whatever state it
    // had.
    if (mTreePanel.rootChildCount() == 0) {
      mNewComponentAction.setEnabled(false);
    }
  }

  /**
   * Refreshes whatever node the panel has selected; it has no enablement logic of its own.
   */
  class RefreshAction
    extends Action
  {
    public RefreshAction(String label)
    {
      super(label);
    }

    public void run()
    {
      mTreePanel.refreshSelectedNode();
    }
  }

  /**
   * Enabled only while the selected node's parent is itself a ComponentTreeNode; nodes directly
   * under a config-level parent cannot be edited through this action.
   */
  class EditAction
    extends Action
    implements ISelectionChangedListener
  {
    public EditAction(String label)
    {
      super(label);
      mTreePanel.getViewer().addSelectionChangedListener(this);
    }

    public void run()
    {
      mTreePanel.editSelectedNode();
    }

    public void selectionChanged(SelectionChangedEvent e)
    {
      StructuredSelection selection = (StructuredSelection)e.getSelection();
      ComponentTreeNode selectedNode = (ComponentTreeNode)selection.getFirstElement();
     
    
      // An empty selection leaves the enabled state as it was.
      if (selectedNode != null) {
          // If there's something other than a configlevel parent selected...
          setEnabled(selectedNode.getParent() instanceof ComponentTreeNode);
        }
    }
  }
  
  /**
   * Edits a GSA repository component in the repository editor, using the properties file in the
   * project's top-level config directory and creating that file there when it is missing.
   */
  class EditGsaRepositoryAction
  extends Action
  implements ISelectionChangedListener
{
    private final String REPOSITORY_EDITOR_ID = "atg.eclipse.repository.editors.RepositoryEditor";
  
  public EditGsaRepositoryAction(String label)
  {
    super(label);
    mTreePanel.getViewer().addSelectionChangedListener(this);
  }

  public void run()
  { 
    IStructuredSelection selection = (IStructuredSelection) mTreePanel.getViewer()
        .getSelection();
    ComponentTreeNode selectedNode = (ComponentTreeNode) selection.getFirstElement();
    try {
      // A non-null result means some configuration source of the component already exists under
      // the project's top-level config directory.
      String componentFilePath = getComponentPropertiesFilePathOnTopLayer(selectedNode);
      boolean propertiesFileOnThisConfigLayer = false;
      
      if(componentFilePath != null) {
          propertiesFileOnThisConfigLayer = true;
      }
      // checks if properties file is on the highest search order config root, 
      //if not then update the config information so that eclipse gets created properties file.
      if (!propertiesFileOnThisConfigLayer){
        // The last entry of the project's config file systems names the layer that
        // updateConfiguration writes to; when the array is null, a null name is passed.
        VirtualFileSystem [] vfs = ComponentUtil.getConfigFileSystems(selectedNode.getConfigManager().getProject());
        String updateFileSystemName = null;
        if(vfs != null)
          updateFileSystemName = vfs[vfs.length - 1].getVFSName();  
        selectedNode.getConfigManager().updateConfiguration((DefaultedConfigurationState)
            selectedNode.getConfigInfo().getState(), updateFileSystemName);
        // The lookup is repeated after the update. If it is still null, the workspace lookup is
        // skipped and the error status below is raised.
        componentFilePath = getComponentPropertiesFilePathOnTopLayer(selectedNode);
      }
      IFile propertiesFile = null;
      // Several workspace containers can map to the same disk location; only those inside the
      // node's project are used, and if more than one matches, the last one wins.
      IContainer[] c = componentFilePath == null ? null : ResourcesPlugin.getWorkspace().getRoot()
          .findContainersForLocationURI(new File(componentFilePath).toURI());
      if (c != null) {
        for (int i = 0; i < c.length; i++) {
          if (c[i].getProject().equals(
              selectedNode.getConfigManager().getProject())) {
            propertiesFile = ResourcesPlugin.getWorkspace().getRoot()
                .getFile(c[i].getFullPath());
            // Refreshing the parent folder makes the workspace see a file that updateConfiguration
            // may have written directly to disk.
            propertiesFile.getParent().refreshLocal(
                IResource.DEPTH_INFINITE, null);
            // The component's Nucleus path and its root config directory are stored as persistent
            // properties on the resource, so they are kept across sessions.
            propertiesFile.setPersistentProperty(CorePlugin
                .getResourceNucleusPathID(), selectedNode.getComponentPath());
            propertiesFile.setPersistentProperty(CorePlugin
                .getResourceConfigDirID(), ComponentUtil
                .getRootConfigDirForProperties(selectedNode.getComponentPath(),
                    propertiesFile.getLocation().toOSString()));

          }
        }
      }
      // The error message embeds the component file path, which can be null here.
      if (propertiesFile == null) {
        IStatus status = new Status(
            IStatus.ERROR,
            "org.eclipse.core.resources",
            4,
            NLS
                .bind(
                    Messages.ComponentTreeView_ResourceNotAvailableInCurrentWorkspace,
                    componentFilePath), null);
        throw new CoreException(status);
      }
      IWorkbenchWindow activeWindow = PlatformUI.getWorkbench()
          .getActiveWorkbenchWindow();
      IWorkbenchPage page = activeWindow.getActivePage();
      // The last argument activates the editor once it is opened.
      IDE.openEditor(page, propertiesFile, REPOSITORY_EDITOR_ID, true);
    }
    catch (WorkbenchException e) {
      // Each checked failure, including the CoreException raised above, is logged and reported
      // through handleException.
      handleException(e);
    }
    catch (IntrospectionException e) {
      handleException(e);
    }
    catch (IOException e) {
      handleException(e);
    }
    catch (CoreException e) {
      handleException(e);
    }
  }

  
  private String getComponentPropertiesFilePath(ComponentTreeNode
      pCompTreeNode, boolean pAnyNode) throws IntrospectionException, CoreException
  {
    // Returns the disk path, made of the file system name plus the relative source path, of the
    // last configuration source whose file system name starts with the search path. When pAnyNode
    // is false, the search path is the module search path followed by a separator and the module
    // names. For example, search path "/m/Store" and a source at "/m/Store/config" with path
    // "/a/B.properties" give "/m/Store/config/a/B.properties".
    ConfigurationFinder finder = pCompTreeNode 
        .getConfigManager().getConfigurationFinder();
    Configuration config = finder.findConfiguration(
        pCompTreeNode.getComponentPath(), true, null, null);    

    ConfigurationSource sources[] = config.getSources();
    System.out.println("source[0]: " + sources[0].getPath());
    String projectSearchPath = null;
    IProject project = pCompTreeNode.getConfigManager().getProject();
    projectSearchPath = ComponentUtil.getModuleSearchPath(project);
    String filePath = null;
    for (int i = 0; i < sources.length; i++) {
      String searchPath = projectSearchPath;
      if(!pAnyNode) {
          searchPath = searchPath + File.separatorChar + ComponentUtil.getModuleNames(project);
      }
      String componentFilePath = sources[i].getPath();
      System.out.println("source: " + sources[i].getFileSystemName() + componentFilePath);
      System.out.println("searchPath: " + searchPath + componentFilePath);
      // There is no break, so a later matching source replaces an earlier match.
      if (sources[i].getFileSystemName().startsWith(searchPath)) {
        filePath = sources[i].getFileSystemName() + componentFilePath;
      }
    }
    return filePath;
  }
  
  /**
   * Returns the path of the component's properties file in the project's
   * top level config directory, or null if no such file exists there.
   */
  private String getComponentPropertiesFilePathOnTopLayer(ComponentTreeNode pCompTreeNode) 
      throws IntrospectionException, CoreException
  {
    // Appends each source's relative path to the project config path and returns the first
    // candidate that exists on disk. For example, "/ws/p/config" plus "/atg/R.properties" checks
    // "/ws/p/config/atg/R.properties".
    IProject project = pCompTreeNode.getConfigManager().getProject();
    String topLevelConfigPath = ComponentUtil.getProjectConfigPath(project);
    ConfigurationFinder finder = pCompTreeNode 
        .getConfigManager().getConfigurationFinder();
    Configuration config = finder.findConfiguration(
        pCompTreeNode.getComponentPath(), true, null, null);    
    
    ConfigurationSource sources[] = config.getSources();
    for (int i = 0; i < sources.length; i++) {
      String componentFilePath = sources[i].getPath();
      String filePath = topLevelConfigPath+ componentFilePath;
      File file = new File(filePath);
      if (file.exists()) {
          return filePath;
      } 
    }    
    // Null when no source has a file under the top-level config directory, which makes run ask the
    // config manager to create one.
    return null;    
  }

  public void selectionChanged(SelectionChangedEvent e)
  {
    StructuredSelection selection = (StructuredSelection)e.getSelection();
    ComponentTreeNode selectedNode = (ComponentTreeNode)selection.getFirstElement();

    // An empty selection disables the action.
    if (selectedNode == null) {
          setEnabled(false);
          return;
        }
    
    try {
        // The class is resolved through the module class loader so the check runs against the
        // project's module classes, and the lookup also runs its static initialisers. The test
        // holds when the component class is GSARepository itself or one of its subclasses.
        Class componentClass = selectedNode.getConfigInfo().getState().getComponentClass();
        ClassLoader moduleClassLoader = selectedNode.getConfigManager().getModuleClassLoader(); 
        
        // Enable the repository action only if the component class is atg.adapter.gsa.GSARepository or a subclass of it
        setEnabled(Class.forName(GSACLASSNAME, true, moduleClassLoader).isAssignableFrom(componentClass));
    }
    catch (IntrospectionException e1) {
        // Either failure, whether the component class cannot be introspected or the GSA class
        // cannot be loaded by the module class loader, disables the action rather than reporting
        // an error.
        setEnabled(false);
    }
    catch (ClassNotFoundException e1) {
        setEnabled(false);
    }
    
  }
}

  /**
   * Opens the new-component wizard, initialised with the current tree selection. On OK, if the
   * wizard asks for it, the node selected in the panel at that point is opened for editing.
   */
  class NewComponentAction
    extends Action
  {
    public NewComponentAction(String label)
    {
      super(label);
    }

    public void run()
    {
      NewComponentWizard wizard = new NewComponentWizard(mTreePanel);
      wizard.init(mPlugin.getWorkbench(), (IStructuredSelection)mTreePanel
          .getViewer().getSelection());
      WizardDialog dialog = new WizardDialog(mTreePanel.getShell(), wizard);
      dialog.create();
      final int returnCode = dialog.open();
      if (returnCode == Window.OK && wizard.isShowEditorAfterWizardCompletion()) {
          mTreePanel.editSelectedNode();
      }
    }
  }
  
  /**
   * Same flow as the new-component action, using the GSA repository wizard.
   */
  class NewGsaRepositoryAction
    extends Action
  {
    public NewGsaRepositoryAction(String label)
    {
      super(label);
    }

    public void run()
    {
      NewGsaRepositoryWizard wizard = new NewGsaRepositoryWizard(mTreePanel);
      wizard.init(mPlugin.getWorkbench(), (IStructuredSelection)mTreePanel
          .getViewer().getSelection());
      WizardDialog dialog = new WizardDialog(mTreePanel.getShell(), wizard);
      dialog.create();
      final int returnCode = dialog.open();
      if (returnCode == Window.OK && wizard.isShowEditorAfterWizardCompletion()) {
          mTreePanel.editSelectedNode();
      }
    }
  }
  /**
   * Same wizard flow, using the secured repository wizard. It also listens to selection and
   * enables itself from the selected node.
   */
  class NewSecuredRepositoryAction
    extends Action
    implements ISelectionChangedListener
  {
    public NewSecuredRepositoryAction(String label)
    {
      super(label);
      mTreePanel.getViewer().addSelectionChangedListener(this);
    }

    public void run()
    {
      NewSecuredRepositoryWizard wizard = new NewSecuredRepositoryWizard(mTreePanel);
      wizard.init(mPlugin.getWorkbench(), (IStructuredSelection)mTreePanel
          .getViewer().getSelection());
      WizardDialog dialog = new WizardDialog(mTreePanel.getShell(), wizard);
      dialog.create();
      final int returnCode = dialog.open();
      if (returnCode == Window.OK && wizard.isShowEditorAfterWizardCompletion()) {
          mTreePanel.editSelectedNode();
      }
    }

    public void selectionChanged(SelectionChangedEvent e)
    {
      StructuredSelection selection = (StructuredSelection)e.getSelection();
      ComponentTreeNode selectedNode = (ComponentTreeNode)selection.getFirstElement();
      
      // An empty selection disables the action.
      if (selectedNode == null) {
          setEnabled(false);
          return;
        }
      
      try {
          Class componentClass = selectedNode.getConfigInfo().getState().getComponentClass();
          ClassLoader moduleClassLoader = selectedNode.getConfigManager().getModuleClassLoader(); 
          
          // Enable the repository action only if the component class is atg.adapter.gsa.GSARepository or a subclass of it
          setEnabled(Class.forName(GSACLASSNAME, true, moduleClassLoader).isAssignableFrom(componentClass));
      }
      catch (IntrospectionException e1) {
          // Introspection or class-loading failures disable the action.
          setEnabled(false);
      }
      catch (ClassNotFoundException e1) {
          setEnabled(false);
      }
    }
  }
  
  /**
   * Edits a secured repository component. It follows the same flow as the GSA edit action, but it
   * locates the properties file through the module directory prefix instead of the top-level
   * config directory, and it refreshes the file itself rather than its parent.
   */
  class EditSecuredRepositoryAction
  extends Action
  implements ISelectionChangedListener
{
    private final String REPOSITORY_EDITOR_ID = "atg.eclipse.repository.editors.RepositoryEditor";
  private final String PROPERTIES_EXT = ".properties";
  
  public EditSecuredRepositoryAction(String label)
  {
    super(label);
    mTreePanel.getViewer().addSelectionChangedListener(this);
  }

  public void run()
  { 
    IStructuredSelection selection = (IStructuredSelection) mTreePanel.getViewer()
        .getSelection();
    ComponentTreeNode selectedNode = (ComponentTreeNode) selection.getFirstElement();
    try {
      // This variant picks the source whose file system name starts with the first entry of the
      // module search path, a separator and the module names. When several sources match, the
      // last one overwrites earlier ones.
      String componentFilePath = getComponentPropertiesFilePath(selectedNode, false);
      boolean propertiesFileOnThisConfigLayer = false;
      
      if(componentFilePath != null) {
          propertiesFileOnThisConfigLayer = true;
      }
      // checks if properties file is on the highest search order config root, 
      //if not then update the config information so that eclipse gets created properties file.
      if (!propertiesFileOnThisConfigLayer){
        // As in the GSA variant, the last config file system names the layer to write to; a null
        // array passes a null name.
        VirtualFileSystem [] vfs = ComponentUtil.getConfigFileSystems(selectedNode.getConfigManager().getProject());
        
        String updateFileSystemName = null;
        if(vfs != null)
          updateFileSystemName = vfs[vfs.length - 1].getVFSName();
        selectedNode.getConfigManager().updateConfiguration((DefaultedConfigurationState)
            selectedNode.getConfigInfo().getState(), updateFileSystemName);
        // Looked up again after the update; a null result still leads to the error status below.
        componentFilePath = getComponentPropertiesFilePath(selectedNode, false);
      }
      
      IFile propertiesFile = null;
      IContainer[] c = componentFilePath == null ? null : ResourcesPlugin.getWorkspace().getRoot()
          .findContainersForLocationURI(new File(componentFilePath).toURI());
      if (c != null) {
        for (int i = 0; i < c.length; i++) {
          if (c[i].getProject().equals(
              selectedNode.getConfigManager().getProject())) {
            propertiesFile = ResourcesPlugin.getWorkspace().getRoot()
                .getFile(c[i].getFullPath());
            // Refreshes the file resource itself so that a file created on disk becomes visible in
            // the workspace.
            propertiesFile.refreshLocal(
                IResource.DEPTH_INFINITE, null);
            propertiesFile.setPersistentProperty(CorePlugin
                .getResourceNucleusPathID(), selectedNode.getComponentPath());
            propertiesFile.setPersistentProperty(CorePlugin
                .getResourceConfigDirID(), ComponentUtil
                .getRootConfigDirForProperties(selectedNode.getComponentPath(),
                    propertiesFile.getLocation().toOSString()));

          }
        }
      }
      // The message embeds the component file path, which may be null if no source matched.
      if (propertiesFile == null) {
        IStatus status = new Status(
            IStatus.ERROR,
            "org.eclipse.core.resources",
            4,
            NLS
                .bind(
                    Messages.ComponentTreeView_ResourceNotAvailableInCurrentWorkspace,
                    componentFilePath), null);

        throw new CoreException(status);
      }
      IWorkbenchWindow activeWindow = PlatformUI.getWorkbench()
          .getActiveWorkbenchWindow();
      IWorkbenchPage page = activeWindow.getActivePage();
      IDE.openEditor(page, propertiesFile, REPOSITORY_EDITOR_ID, true);
    }
    catch (WorkbenchException e) {
      handleException(e);
    }
    catch (IntrospectionException e) {
      handleException(e);
    }
    catch (IOException e) {
      handleException(e);
    }
    catch (CoreException e) {
      handleException(e);
    }
  }

  private String getComponentPropertiesFilePath(ComponentTreeNode
      pCompTreeNode, boolean pAnyNode) throws IntrospectionException, CoreException
  {
    // When pAnyNode is true, sources are matched against the module search path instead of the
    // module directory prefix. Either way the prefix test is a plain string startsWith, and the
    // result joins the file system name and the source path.
    ConfigurationFinder finder = pCompTreeNode 
        .getConfigManager().getConfigurationFinder();
    Configuration config = finder.findConfiguration(
        pCompTreeNode.getComponentPath(), true, null, null);    

    ConfigurationSource sources[] = config.getSources();
    String projectSearchPath = null;
    IProject project = pCompTreeNode.getConfigManager().getProject();
    projectSearchPath = ComponentUtil.getModuleSearchPath(project);
    String componentFilePath = null;
    for (int i = 0; i < sources.length; i++) {
      String searchPath = projectSearchPath;
      if(!pAnyNode) {
          searchPath = ComponentUtil.getModuleDirPrefix(project);
      }
      if (sources[i].getFileSystemName().startsWith(searchPath)) {
        componentFilePath = sources[i].getFileSystemName() + sources[i].getPath();
      }
    }
    return componentFilePath;
  }
  public void selectionChanged(SelectionChangedEvent e)
  {
    StructuredSelection selection = (StructuredSelection)e.getSelection();
    ComponentTreeNode selectedNode = (ComponentTreeNode)selection.getFirstElement();

    // An empty selection disables the action.
    if (selectedNode == null) {
          setEnabled(false);
          return;
        }
    
    try {
        Class componentClass = selectedNode.getConfigInfo().getState().getComponentClass();
        ClassLoader moduleClassLoader = selectedNode.getConfigManager().getModuleClassLoader(); 
        
        // Enable the repository action only if the component class is the secured repository class or a subclass of it
        setEnabled(Class.forName(SECUREDCLASSNAME, true, moduleClassLoader).isAssignableFrom(componentClass));
    }
    catch (IntrospectionException e1) {
        // If the secured class or the component class cannot be resolved, the action is disabled.
        setEnabled(false);
    }
    catch (ClassNotFoundException e1) {
        setEnabled(false);
    }
    
  }
}
    
    private boolean isSecuredRepositoryEditingEnabled(){
        // Read from the core plugin's preference store on every call, so a change takes effect the
        // next time the context menu opens. Only the exact, case-sensitive string "true" enables
        // the feature.
        String pref= CorePlugin.getDefault().getPreferenceStore().getString("PREF_ENABLE_SECURED_REPOSITORY");
        if(pref!= null && pref.equals("true"))
         return true;
        return false;
      }

  /**
   * The action is created on first request. Since its constructor registers a selection listener
   * on mTreePanel's viewer, the first call must come after the panel exists.
   */
  public Action getEditGsaRepositoryAction()
  {
    if (mEditGsaRepositoryAction == null) {
      mEditGsaRepositoryAction = new EditGsaRepositoryAction(
          Messages.ComponentTreeView_editGsaRepository);
      mEditGsaRepositoryAction.setImageDescriptor(ComponentImages
          .getImageDescriptor("EDITCOMP"));
    }
    return mEditGsaRepositoryAction;
  }
  
  public Action getEditSecuredRepositoryAction()
  {
    // Created on first request; like the GSA edit action, it attaches a selection listener to the
    // tree viewer.
    if (mEditSecuredRepositoryAction == null) {
        mEditSecuredRepositoryAction = new EditSecuredRepositoryAction(
            Messages.ComponentTreeView_editSecuredRepository);
        mEditSecuredRepositoryAction.setImageDescriptor(ComponentImages
          .getImageDescriptor("EDITCOMP"));
    }
    return mEditSecuredRepositoryAction;
  }
  
  public Action getNewComponentAction()  {
    // Created on first request; enablement afterwards is driven by the tree-population callbacks.
    if (mNewComponentAction == null) {
      mNewComponentAction = new NewComponentAction(
          Messages.ComponentTreeView_newComponent);
      mNewComponentAction.setImageDescriptor(ComponentImages
          .getImageDescriptor("NEWCOMP"));
    }
    return mNewComponentAction;
  }
  public Action getNewGsaRepositoryAction()  {
    // Created on first request with the new-component image; it has no selection-based enablement.
    if (mNewGsaRepositoryAction == null) {
      mNewGsaRepositoryAction = new NewGsaRepositoryAction(
          Messages.ComponentTreeView_newGsaComponent);
      mNewGsaRepositoryAction.setImageDescriptor(ComponentImages
          .getImageDescriptor("NEWCOMP"));
    }
    return mNewGsaRepositoryAction;
  }
  //returns newSecuredRepositoryAction
  public Action getNewSecuredRepositoryAction()  {
    // Created on first request; its constructor attaches a selection listener to the tree viewer.
    if (mNewSecuredRepositoryAction == null) {
        mNewSecuredRepositoryAction = new NewSecuredRepositoryAction(
          Messages.ComponentTreeView_newSecuredComponent);
        mNewSecuredRepositoryAction.setImageDescriptor(ComponentImages
          .getImageDescriptor("NEWCOMP"));
    }
    return mNewSecuredRepositoryAction;
  }

  public Action getEditAction()
  {
    // Created on first request; from then on it tracks selection to enable itself.
    if (mEditAction == null) {
      mEditAction = new EditAction(Messages.ComponentTreeView_edit);
      mEditAction.setImageDescriptor(ComponentImages
          .getImageDescriptor("EDITCOMP"));
    }
    return mEditAction;
  }
 

  public Action getRefreshAction()
  {
    // Created on first request; it is the only action also placed on the toolbar.
    if (mRefreshAction == null) {
      mRefreshAction = new RefreshAction(Messages.ComponentTreeView_refresh);
      mRefreshAction.setImageDescriptor(ComponentImages
          .getImageDescriptor("REFRESH"));
    }
    return mRefreshAction;
  }    
  
  /* (non-Javadoc)
   * @see org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor#getContributorId()
   */
  public String getContributorId() {
      getSite().getId();
	  // The view's site id serves as the contributor id, which the tabbed property sheet uses to
	  // find the tabs contributed for this view.
	  return getSite().getId();
  }

  @Override
	public Object getAdapter(Class adapter) {
		// Each request for a property sheet page builds a new tabbed page with this view as
		// contributor; every other adapter request goes to ViewPart.
		if (adapter == IPropertySheetPage.class) {
			return new TabbedPropertySheetPage(this);
		}

		return super.getAdapter(adapter);
	}   
}
