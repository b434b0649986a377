package atg.eclipse.project.wizard;

import atg.eclipse.project.ProjectPlugin;

import org.eclipse.ant.core.AntRunner;
import org.eclipse.ant.core.TargetInfo;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class TestWizard extends Wizard
  implements INewWizard
{
  //-------------------------------------
  // Class version string
  //-------------------------------------
  protected static String CLASS_VERSION =
    "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/wizard/TestWizard.java#1 $$Change: 735822 $";

  //-------------------------------------
  // Methods
  //-------------------------------------
  /**
   *  This method is called when 'Finish' button is pressed in
   *  the wizard. It runs the web application targets of the
   *  module build script with Ant.
   */
  public boolean performFinish() {
    // The build script and template folder of this plug-in are handed to Ant as file system
    // paths.
    String antScript = ProjectPlugin.getScriptPath();
    String templateDir = ProjectPlugin.getTemplatesDir();    
    
    AntRunner mRunner = new AntRunner();
    mRunner.setBuildFileLocation(antScript);
    mRunner.setArguments("-verbose -Datg.dynamo.root=/home/devuser/ATG6/ATG6.1.0 -Dmodule.root=/home/devuser/ATG6/ATG6.1.0/NewProject -Dconfigpath=config -Dtemplates=" + templateDir + " -Dcontext.root=rootAddedByTestWiz " + " -Dweb.app.name=MyTestWizardWebApp ");
    // Ant runs these targets in the listed order, using the arguments set above.
    String targets[] = { "create-standalone-web-app", "create-standalone-webapp-weblogic-files", "create-standalone-webapp-das-files" };
    mRunner.setExecutionTargets(targets);
    try {
    	// The target list is only printed for inspection and has no effect on which targets run.
    	TargetInfo defTargets[] = mRunner.getAvailableTargets();
    	for (int i = 0; i < defTargets.length; i++)
    	{
    		System.out.println("found target: " + defTargets[i].getName());
    	}
		// Runs the build with the file, arguments and targets set earlier.
		mRunner.run(null);
	} catch (CoreException e) {
        System.out.println("caught CoreException" + e);
  	  e.printStackTrace();
	}
    // Returns true even after a CoreException, so Finish always closes the wizard.
    return true;
  }

  /**
   * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
   */
  public void init(IWorkbench workbench, IStructuredSelection selection) {
  }

    /**
     * Finish stays enabled whatever the page contains.
     */
    public boolean canFinish() {
      return true;
    }

    public void addPages() {
      addPage(new TestPage(TestPage.sPageName));
    }

}
