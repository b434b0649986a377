/*
 * Turns a selected Java project into an ATG project, or back again, after the user confirms.
 * selectionChanged stores the workbench selection and run later reads its first element, checks
 * the project's ATG nature to choose a direction, and calls one of the two static conversions with
 * no progress monitor. Converting adds the nature, fills in the config dir, module search path and
 * module name project properties where they are unset, then offers to link a folder named after
 * the module to the same-named directory under the Dynamo root. Converting back removes the nature
 * and clears those three properties.
 */
package atg.eclipse.project.actions;

import atg.eclipse.core.CorePlugin;
import atg.eclipse.core.util.Util;
import atg.eclipse.project.Messages;
import atg.eclipse.project.ProjectPlugin;

import java.io.File;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Toolbar action handler.
 * This class requires an input of type IJavaProject.
 */
public class ConvertToAtgProjectAction implements IObjectActionDelegate {

	/**
	 * Config dir written to a project that has none yet; it is public, static and not final, so an
	 * assignment elsewhere changes what every later conversion stores.
	 */
	public static String mConfigDir = "config";
	/**
	 * Last structured selection seen; it stays null until one arrives, and a selection of any
	 * other kind keeps the previous value.
	 */
	private IStructuredSelection mSelection;

	/*
	 * @see IActionDelegate#run(IAction)
	 */
    public void run(IAction action) {
    	Shell shell = new Shell();
        if (mSelection == null) {
            return;
        }
        // Only the first selected element is used, and nothing happens unless it is a Java
        // project.
        if (mSelection.getFirstElement() instanceof IJavaProject) {
        	IProject project = ((IJavaProject) mSelection.getFirstElement()).getProject();

        	try {
	        	// The direction follows the current nature: a project without it is offered
	        	// conversion to ATG, one with it is offered conversion back, and nothing changes
	        	// if the user cancels.
	        	if (!Util.hasATGNature(project)) {
					boolean response = MessageDialog.openConfirm (
				  	   shell,
				  	   Messages.ConvertToATGProject_convertToAtgProject,
				  	   Messages.ConvertToATGProject_convertToAtgProjectConfirmation);
					if (response) 
						convertToAtgProject(project, null);
	        	}
	        	else
	        	{
					boolean response = MessageDialog.openConfirm (
					  	   shell,
					  	   Messages.ConvertToATGProject_convertFromAtgProject,
					  	   Messages.ConvertToATGProject_convertFromAtgProjectConfirmation);
					if (response)
						convertFromAtgProject(project, null);
	        	}
			} catch (CoreException e) {
				// A CoreException from either conversion is logged rather than rethrown, so the
				// action always returns normally.
				ProjectPlugin.getDefault().logError(Messages.ConvertToATGProject_convertProjectError, e);
	        }
        }
    }

    /*
     * @see IActionDelegate#selectionChanged(IAction, ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
    	if (selection instanceof IStructuredSelection) {
			mSelection = (IStructuredSelection)selection;
        }
    }

    /*
     * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    /**
     * @param p
     * @param pMonitor
     */
    static public void convertFromAtgProject ( IProject p, IProgressMonitor pMonitor)
				throws CoreException {

		// The nature is removed first, then each property is cleared by setting it to null.
		ProjectPlugin.getDefault().removeATGNature(p);
	    p.setPersistentProperty(CorePlugin.getConfigDirID(), null);
	    String moduleName = p.getPersistentProperty(CorePlugin.getModuleNamesID());
        if (moduleName == null) moduleName = p.getName();
	    p.setPersistentProperty(CorePlugin.getModuleNamesID(),null);
	    p.setPersistentProperty(CorePlugin.getModuleSearchPathID(),null);
    }

	/**
	 * @param p
	 * @param pMonitor
	 */
	static public void convertToAtgProject ( IProject p, IProgressMonitor pMonitor)
											throws CoreException {

		// The nature is added before any property is written, so a failure here leaves the
		// properties untouched.
		ProjectPlugin.getDefault().addATGNature(p);
		
        final String dynamoRoot = CorePlugin.getDefault().getDynamoRoot(true);

        // The monitor is optional, and every use of it is guarded by a null check.
        if (pMonitor != null) pMonitor.worked(1);
	    
        // set the default config dir and module search path on the project
        if ( p.getPersistentProperty(CorePlugin.getConfigDirID()) == null )
	        p.setPersistentProperty(CorePlugin.getConfigDirID(), mConfigDir);
        // Values already present, for example on an imported project, are kept, so converting
        // again does not overwrite them.
        if ( p.getPersistentProperty(CorePlugin.getModuleSearchPathID()) == null )
	        p.setPersistentProperty(CorePlugin.getModuleSearchPathID(), dynamoRoot);
	    	    
	    // set the module name to the project name
	    // check to see if one is already set - this might be included
	    // in an imported project
	    String moduleName = p.getPersistentProperty(CorePlugin.getModuleNamesID());
	    // A project named Store with no module name gets Store written back as its module name; an
	    // existing name is rewritten unchanged.
	    if ( moduleName == null ) moduleName = p.getName();
	    p.setPersistentProperty( CorePlugin.getModuleNamesID(), moduleName);

        if (pMonitor != null) {
            pMonitor.worked(1);
            pMonitor.beginTask(Messages.ConvertToAtgProjectAction_CreatingLinks, 10);
        }
	    
	    // create the links

	    // now get the link root
	    IFolder linkRoot = p.getFolder(moduleName);
	    
	    // When a folder or link with the module's name already exists, no prompt appears and no
	    // link is made.
	    if (!linkRoot.exists())
	    {
			boolean createLink = CorePlugin.getDefault().openQuestion (
			  	   NLS.bind(Messages.ConvertToAtgProjectAction_OkToCreateLinkFromProject,
			  	   		new Object[] {moduleName, dynamoRoot, File.separator, moduleName }));

			if (createLink) {
				  // With a Dynamo root of /home/dyn and module Store on Unix, the link points to
				  // /home/dyn/Store; ALLOW_MISSING_LOCAL lets the link be created even if that
				  // directory does not exist.
				  linkRoot.createLink(new Path(dynamoRoot + File.separatorChar + moduleName), IResource.ALLOW_MISSING_LOCAL, pMonitor);
			}		
	    }
	}
}
