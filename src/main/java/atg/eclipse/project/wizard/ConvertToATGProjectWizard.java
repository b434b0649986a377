package atg.eclipse.project.wizard;

import atg.eclipse.project.Messages;
import atg.eclipse.project.ProjectPlugin;
import atg.eclipse.project.actions.ConvertToAtgProjectAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Converts every project collected through addProject and removeProject into an ATG project.
 * Projects are converted one by one in list order.
 */
public class ConvertToATGProjectWizard extends WizardWithProgress implements INewWizard {

  /** The Dynamo root */
  String mDynamoRoot = null;

  /** page: Select your application stack
   */
  public AppStackSelectionPage mAppStackPage;

  /**
   * Converts each selected project to an ATG project.
   * @param pMonitor the progress monitor
   * @return true if all projects were converted, false on error */
  @Override
  public boolean doFinish(IProgressMonitor pMonitor) {
    try {
      // Total work equals the number of projects. Each project then begins its own task of 2 units
      // named after that project.
      pMonitor.beginTask(Messages.ConvertToATGProjectWizard_ConvertingProjects, mProjects.size());
      for(Iterator iter=mProjects.iterator(); iter.hasNext();) {
        IProject p = (IProject)iter.next();
        pMonitor.beginTask(NLS.bind(Messages.ConvertToATGProjectWizard_SettingProjectProperties, p.getName()), 2);
        ConvertToAtgProjectAction.convertToAtgProject(p, pMonitor);
      }
      pMonitor.done();
    } catch (CoreException e) {
      ProjectPlugin.getDefault().logError(Messages.ConvertToATGProject_convertProjectError, e);
      return false;
    }
    return true;
  }

  /** Initalizes this creation wizard using the passed workbench and selection.
   * @param workbench The current workbench
   * @param selection The current selection */
  @Override
  public void init(IWorkbench workbench, IStructuredSelection selection) {
  }

  /** Add any wizard pages. */
  @Override
  public void addPages() {
    // Selection is the only page. It fills mProjects through addProject and removeProject.
    addPage(new SelectATGProjectsPage(Messages.ConvertToATGProjectWizard_SelectProjects));
  }
  
  /**
   * Raw list of IProject. Duplicates are not checked, and removeProject drops only the first
   * match.
   */
  List mProjects = new ArrayList();
  /**
   * add a project to list of projects
   * @param pProject the project to add
   */
  public void addProject(IProject pProject) {
    mProjects.add(pProject);
  }
  /**
   * remove a project from the list of projects.
   * @param pProject the project to remove
   */
  public void removeProject(IProject pProject) {
    mProjects.remove(pProject);
  }
}
