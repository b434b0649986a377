package atg.eclipse.project.wizard;

import atg.applauncher.SearchPathLocalAppModuleManager;
import atg.eclipse.core.CoreImages;
import atg.eclipse.core.CorePlugin;
import atg.eclipse.project.Messages;
import atg.eclipse.project.ProjectPlugin;
import atg.eclipse.project.core.AntUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyDelegatingOperation;

/** Create a new ATG project based on an existing ATG module. */
public class ExistingATGModuleWizard extends ProjectWizard implements INewWizard {

  /** SCCS Version String */
  public static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/wizard/ExistingATGModuleWizard.java#2 $$Change: 742374 $"; //$NON-NLS-1$ //$NON-NLS-2$

  /** Construct a new ATG new existing module project wizard. */
  public ExistingATGModuleWizard() {
    super();
    
    setWindowTitle(Messages.ProjectWizard_title);
    setDefaultPageImageDescriptor(CoreImages.getImageDescriptor("ATG_BANNER"));//$NON-NLS-1$

    mProjectNamePage.setTitle(Messages.NewProjectPage_title);
    mProjectNamePage.setDescription(Messages.NewProjectPage_description);    
  }

  /** {@inheritDoc} */
  @Override
public void addPages() {
    // Page order is wizard order. The app stack page must directly precede the required modules
    // page, because its getNextPage casts to RequiredModulesPage.
    addPage(mProjectNamePage);
    addPage(mAppStackPage);
    addPage(mRequiredModulesPage);
    addPage(mJavaConfigPage);
  }
  

  /** {@inheritDoc} */
  @Override
public boolean canFinish() {
    // Finish is offered only on the Java config page, and only once that page is complete.
    IWizardPage currentPage = getContainer().getCurrentPage();

    if (currentPage == getJavaConfigPage())
      return currentPage.isPageComplete();

    return false;
  }

  /** {@inheritDoc} */
  @Override
public void init(IWorkbench workbench, IStructuredSelection selection) {
  }

  /** Create the project and associated properties.
   * @throws CoreException - if project creation or setup does not succeed
   */
  private void createProject() throws CoreException {
    //  Create the project
    IRunnableWithProgress op = new WorkspaceModifyDelegatingOperation(getJavaConfigPage().getRunnable());
    String pluginId = "atg.project";
    try {
      // Runs in the UI thread (not forked) and can be cancelled. Failures from the runnable arrive
      // wrapped in InvocationTargetException.
      getContainer().run(false, true, op);
    } catch (InvocationTargetException e) {
      // ie.- one of the steps resulted in a core exception
      String title = Messages.ProjectCreation_ErrorDialog_title;
      String message = Messages.ProjectCreation_ErrorDialog_message;
      IStatus status = new Status(
        IStatus.ERROR,
        pluginId,
        IStatus.OK,
        message,
        e);

      ErrorDialog.openError(getShell(), title, message, status);
      // The error is shown to the user here. It is rethrown so that performFinish returns false.
      throw new CoreException(status);
    } catch (InterruptedException e) {
      // Cancelling is turned into a CoreException with no message, which aborts the remaining
      // steps.
      throw new CoreException(new Status(IStatus.ERROR, pluginId, IStatus.OK, null, e));
    }
 
    //  Add the nature to the new project and set any associated properties.
    IProject project = getProjectHandle();
    try {
      // The project must exist before it can take the nature and the config directory property.
      ProjectPlugin.getDefault().addATGNature(project);
      project.setPersistentProperty(CorePlugin.getConfigDirID(), this.getConfigDir());
    } catch (CoreException e) {
      ErrorDialog.openError(
        getShell(),
        Messages.SetProjectProperties_ErrorDialog_title,
        Messages.SetProjectProperties_Error_Dialog_description,
        e.getStatus());
      throw e;
    }
 
    //make sure the directory structure for the module is in place
    String moduleRoot = this.getModuleRoot();
    String dynamoRoot = this.getDynamoRoot();
    // A module is generated only when its manifest is missing. An existing module's files are left
    // as they are.
    File manifest = new File(moduleRoot, SearchPathLocalAppModuleManager.DEFAULT_MANIFEST_PATH);

    if (!manifest.exists()) {
      try {
        AntUtil.createNewModule(dynamoRoot, moduleRoot, this.getConfigDir(), this.getBinDir(), this.getModuleList());
      } catch (CoreException ce) {
        ErrorDialog.openError(getShell(),
                              Messages.ModuleCreation_ErrorDialog_title,
                              Messages.ModuleCreation_ErrorDialog_message, ce.getStatus());
        // The dialog has already shown the underlying status. The thrown exception carries only a
        // generic message.
        throw new CoreException(new Status(IStatus.ERROR, pluginId, IStatus.OK,
                                           Messages.ExistingATGModuleWizard_UnableToCreateModuleDirs, null));
      }
    }
 
    try {
      // Files written to disk by module creation become visible in the workspace only after this
      // refresh.
      this.getProjectHandle().refreshLocal(IProject.DEPTH_INFINITE, null);
    } catch (CoreException ce) {
      String title = Messages.ProjectRefresh_ErrorDialog_title;
      String message = Messages.ProjectRefresh_ErrorDialog_message;
      ErrorDialog.openError(getShell(), title, message, ce.getStatus());
      throw ce;
    }
  }

  /**
   * This method is called when 'Finish' button is pressed in the wizard.
   * The project is created inside a workspace runnable.
   */
  @Override
public boolean performFinish() {
    //create a workspace runnable to avoid unnecessary delta notifications
    //get it to do the work.
    IWorkspaceRunnable resourceChangeOperation = new IWorkspaceRunnable() {
      // All creation steps run inside one workspace operation, so resource change notifications
      // are batched instead of sent per step.
      public void run(IProgressMonitor monitor) throws CoreException {
        createProject();
      }
    };
 
    try {
      ResourcesPlugin.getWorkspace().run(resourceChangeOperation, null);
    } catch (CoreException e) {
      // Each failing step has already shown its own error dialog, so only the result is returned
      // here.
      return false;
    }
 
    return true;
  }
}
