package atg.cim.developer.template;

import atg.applauncher.tools.dependency.Main;
import atg.applauncher.tools.dependency.Module;
import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Resolves and returns resolved dependencies using Dynamo release module dependency resolution.
 * 
 * @see Main
 * @see Main#getDependencies(ModuleFinder, List)
 *
 *
 */
public class DependenciesTask extends Task {
	
	
	/**
	 * Class version id
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/developer/template/DependenciesTask.java#3 $$Change: 788278 $";
	
	/**
	 * The root modules list.
	 */
	List<String> mModuleList = null;
	
	/**
	 * @return the moduleList
	 */
	public List<String> getModuleList() {
		return mModuleList;
	}

	/**
	 * @param pModuleList the moduleList to set
	 */
	public void setModuleList(List<String> pModuleList) {
		mModuleList = pModuleList;
	}

	/**
	 * @see atg.cim.worker.Task#canExecute()
	 */
	@Override
	public boolean canExecute() {
		// Always runnable, even when no module list was set.
		return true;
	}

	/**
	 * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	 */
	@Override
	public void execute(IProgressMonitor pProgressMonitor)
			throws TaskException {
		
		try
		{
			// The module finder is rooted at the Dynamo root directory. Only the keys of the
			// returned map are reported, not the Module objects.
			Map<String, Module> dep = Main.getDependencies(Main.getModuleFinder(new File(SessionContext.getDynamoRoot())), getModuleList()) ;
			
			// The result exists only in the task message. Nothing is kept for later tasks.
			setMessage(Util.getMsgResource("DependenciesTask.modules.depened.on", 
					getModuleList(), dep.keySet().toString()));
		}
		catch (IOException e) {
			// An IOException from resolution becomes a TaskException with the original as its
			// cause.
			throw new TaskException(Util.getMsgResource("DependenciesTask.error.calculating"), e) ;
		}
		
	}

	/**
	 * @see atg.cim.worker.Task#canUndo()
	 */
	@Override
	public boolean canUndo() {
		// No undo is offered because execute changes nothing but the message.
		return false;
	}

	/**
	 * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
	 */
	@Override
	public void undo(IProgressMonitor pProgressMonitor) 
	throws TaskException {
	}
}
