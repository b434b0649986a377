/*
 * Builds a Web Application module in an existing project with two pages, a project chooser
 * followed by the web application page. A listener added after the pages' controls are created
 * refills the second page's J2EE application list whenever the project choice changes. On finish,
 * the project's config directory is read from a persistent property, with config as the fallback.
 * The module is then created with AntUtil.addWebApp from the Dynamo root and the page values, and
 * the project is refreshed so the new files appear.
 */
package atg.eclipse.project.wizard;

import atg.eclipse.core.CoreImages;
import atg.eclipse.core.CorePlugin;
import atg.eclipse.project.Messages;
import atg.eclipse.project.core.AntUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard to create a Web Application module for an existing Dynamo Application Server Project
 */
public class WebApplicationWizard extends Wizard implements INewWizard
{
  //-------------------------------------
  // Class version string
  //-------------------------------------
  public static String CLASS_VERSION = 
    "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/wizard/WebApplicationWizard.java#2 $$Change: 742374 $";

  //-------------------------------------
  // Members
  //-------------------------------------
  private WebApplicationPage mWebAppPage;
  /**
   * Created in addPages; its selected project drives both the second page's contents and the
   * finish step.
   */
  private ProjectSelectionPage mProjectSelectPage;
  
  //-------------------------------------
  // Constructors
  //-------------------------------------
  public WebApplicationWizard()
  {
    setWindowTitle(Messages.WebApplicationWizard_title);
    
    // Set the wizard image
    setDefaultPageImageDescriptor(CoreImages.getImageDescriptor("ATG_BANNER"));
  }

  //-------------------------------------
  // Properties
  //-------------------------------------
  public IProject getProjectHandle()
  {
  	return mProjectSelectPage.getSelectedProject();
  }
  
  //-------------------------------------
  // Methods
  //-------------------------------------
  public String getDynamoRoot()
  {
    return CorePlugin.getDefault().getDynamoRoot(false);
  }

  /**
   * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
   */
  public void init(IWorkbench workbench, IStructuredSelection selection) {
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.wizard.IWizard#addPages()
   */
  public void addPages() 
  {
  	mProjectSelectPage = new ProjectSelectionPage(ProjectSelectionPage.sPageName);
    mWebAppPage = new WebApplicationPage(WebApplicationPage.sPageName);
    
    addPage(mProjectSelectPage);
    addPage(mWebAppPage);
  }
  
  public void createPageControls(Composite pageContainer)
  {
  	// The superclass creates every page's controls first, so the project page's widgets exist
  	// before the listener below is attached to them.
  	super.createPageControls(pageContainer);
  	
  	//add selection listener to ProjectSelectionPage so WebApplicationPage
  	//can be updated.
  	mProjectSelectPage.addSelectionListener(new SelectionAdapter()
	{
		public void widgetSelected(SelectionEvent e)
		{
			// Each new project selection clears and refills the J2EE application list, so any
			// earlier choice on the second page is discarded.
			mWebAppPage.init(mProjectSelectPage.getSelectedProject());
		}	
	});
  }
  
  /**
   * This method is called when 'Finish' button is pressed in
   * the wizard. It adds the web application to the selected
   * project and refreshes the project.
   */
  public boolean performFinish() 
  {
    IProject project = getProjectHandle();
    IPath projectLocation = project.getLocation();
    String moduleRoot = projectLocation.toOSString();
    String moduleConfigDir = null;
    
    try 
    {
      // A failure to read the property is shown to the user but does not stop the finish; the
      // value stays null and the default below is used.
      moduleConfigDir = 
        project.getPersistentProperty(
          CorePlugin.getConfigDirID());
    } 
    catch (CoreException e)
    {
      ErrorDialog.openError(
        getShell(),
        Messages.GetProjectProperties_ErrorDialog_title,
        Messages.GetProjectProperties_Error_Dialog_description,
        e.getStatus());
    }
    
    if ((moduleConfigDir == null) ||
        (moduleConfigDir.equals(""))) 
    {
      // A null or empty property, for example on a project where it was never set, means the
      // module uses a directory named config.
      moduleConfigDir = "config";
    }
    
    //create the web application
    try
    {
    	// getJ2eeAppName reads the first selected list item; JFace enables Finish only when every
    	// page reports itself complete, and the web application page is complete only with a
    	// selection, a name and a context root.
    	AntUtil.addWebApp(getDynamoRoot(), moduleRoot, moduleConfigDir, mWebAppPage.getJ2eeAppName(), mWebAppPage.getWebAppName(), mWebAppPage.getContextRoot());
    }
    catch (CoreException ce)
    {
    	ErrorDialog.openError(
    			getShell(),
    	        Messages.WebAppCreation_ErrorDialog_title,
    	        Messages.WebAppCreation_ErrorDialog_message,
    	        ce.getStatus());

    	// Returning false keeps the wizard open after the error dialog so the user can change the
    	// input.
    	return false;
    }
    
    //refresh the project
    try
    {
    	// Refreshing at infinite depth makes the files written on disk by the Ant-based creation
    	// visible in the workspace.
    	getProjectHandle().refreshLocal(IResource.DEPTH_INFINITE, null);
    }
    catch (CoreException ce)
    {
    	String title = Messages.ProjectRefresh_ErrorDialog_title;
    	String message = Messages.ProjectRefresh_ErrorDialog_message;
    	ErrorDialog.openError(
   			getShell(), 
		    title, 
		    message, 
		    ce.getStatus());

    	return false;
    }
    
    return true;
  }
}
