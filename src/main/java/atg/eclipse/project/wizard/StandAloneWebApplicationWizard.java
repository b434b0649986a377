package atg.eclipse.project.wizard;

import atg.eclipse.core.CoreImages;
import atg.eclipse.core.CorePlugin;
import atg.eclipse.project.Messages;
import atg.eclipse.project.core.AntUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * A two-step wizard: the project selection page, then the web app page. Finishing creates the web
 * app in the chosen project through AntUtil and then refreshes that project.
 */
public class StandAloneWebApplicationWizard extends Wizard implements INewWizard
{
  public static String CLASS_VERSION =
    "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/wizard/StandAloneWebApplicationWizard.java#2 $$Change: 742374 $";

  //----------------------------------------

  private ProjectSelectionPage mProjectSelectPage;
  private StandAloneWebApplicationPage mWebAppPage;

  //----------------------------------------

  /**
   * Constructor
   */
  public StandAloneWebApplicationWizard() {
    super();

    //set window title
    setWindowTitle(Messages.StandAloneWebApplicationWizard_title);

    //set default page image
    setDefaultPageImageDescriptor(CoreImages.getImageDescriptor("ATG_BANNER"));
  }

  //----------------------------------------

  /**
   * Return the IProject that the user has selected.
   *
   * @return mProjectSelectPage.getSelectedProject()
   */
  public IProject getProjectHandle() {
    return mProjectSelectPage.getSelectedProject();
  }

  //----------------------------------------

  /**
   * Return the current installation of ATG DAS.
   *
   * @return string for location of ATG DAS installation
   */
  public String getDynamoRoot()
  {
    return CorePlugin.getDefault().getDynamoRoot(false);
  }

  //----------------------------------------

  /**
   * Return the list of target servers the user has selected
   *
   * @return string array with names of all target-servers
   */
  public String[] getTargetServers()
  {
    return mWebAppPage.getTargetServers();
  }

  //----------------------------------------

  /**
   * Nothing needs to be initialized for this wizard.
   *
   * @param workbench - wizard environment
   * @param selection - given table of elements
   */
  public void init(IWorkbench workbench, IStructuredSelection selection) {
  }

  //----------------------------------------

  /**
   * Add the pages needed for the wizard.
   *
   * Pages needed:
   *        project selection page
   *
   *        stand alone web application page
   */
  public void addPages() {
    mProjectSelectPage = new ProjectSelectionPage(ProjectSelectionPage.sPageName);
    mWebAppPage = new StandAloneWebApplicationPage(StandAloneWebApplicationPage.sPageName);

    // The order of the addPage calls sets the page order: project selection comes first, then the
    // web app details.
    addPage(mProjectSelectPage);
    addPage(mWebAppPage);
  }

  //----------------------------------------
  /**
   * Adds the stand alone web application to the selected project.
   * Refreshes the project.
   *
   * @return true if the web application was added and the project refreshed
   */
  public boolean performFinish()
  {
    IProject project = getProjectHandle();
    IPath projectLocation = project.getLocation();
    String moduleRoot = projectLocation.toOSString();

    //grab module's configDir
    String moduleConfigDir = null;
    try {
      // If reading the property fails, the error is shown but finishing goes on with the default
      // config directory.
      moduleConfigDir = project.getPersistentProperty(CorePlugin.getConfigDirID());
    }
    catch (CoreException e) {
      ErrorDialog.openError(getShell(),
                            Messages.GetProjectProperties_ErrorDialog_title,
                            Messages.GetProjectProperties_Error_Dialog_description,
                            e.getStatus());
    }

    //if no config dir is set for this project then use default
    if ((moduleConfigDir == null) ||
        (moduleConfigDir.equals(""))) {
      // An unset or empty config directory property falls back to "config".
      moduleConfigDir = "config";
    }

    //create stand alone web application
    try {
      AntUtil.addStandAloneWebApp(getDynamoRoot(),
                                  moduleRoot,
                                  moduleConfigDir,
                                  mWebAppPage.getWebAppName(),
                                  mWebAppPage.getContextRoot(),
                                  getTargetServers());
    } catch (CoreException ce) {
      ErrorDialog.openError(getShell(),
                            Messages.WebAppCreation_ErrorDialog_title,
                            Messages.WebAppCreation_ErrorDialog_message,
                            ce.getStatus());
      // Returning false keeps the wizard open, so the user can change the values and try again.
      return false;
    }

    //refresh the project so the changes made on disk are picked up
    try {
      // The refresh runs at infinite depth so that every file the Ant step wrote under the project
      // becomes visible. No progress monitor is given.
      getProjectHandle().refreshLocal(IProject.DEPTH_INFINITE, null);
      return true;
    } catch (CoreException ce) {
      String title = Messages.ProjectRefresh_ErrorDialog_title;
      String message = Messages.ProjectRefresh_ErrorDialog_message;
      ErrorDialog.openError(getShell(),
                            title,
                            message,
                            ce.getStatus());
      // By this point the web app has already been written to disk; only the workspace refresh
      // failed.
      return false;
    }
  }
  //----------------------------------------
}
