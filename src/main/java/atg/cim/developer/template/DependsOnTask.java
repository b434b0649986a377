package atg.cim.developer.template;

import atg.applauncher.tools.dependency.Main;
import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * Resolves and returns resolved dependencies using Dynamo release module dependency resolution.
 * 
 * @see Main
 * @see Main#getDependsOn(ModuleFinder, List)
 *
 *
 */
public class DependsOnTask extends Task {
	
	
	/**
	 * Class version id
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/developer/template/DependsOnTask.java#3 $$Change: 788278 $";
	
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
			// Unlike DependenciesTask, this resolution returns a plain set, which is reported as
			// is.
			Set<String> dep = Main.getDependsOn(Main.getModuleFinder(new File(SessionContext.getDynamoRoot())), getModuleList()) ;
			
			// Reuses the DependenciesTask message keys, so both tasks report with the same
			// wording.
			setMessage(Util.getMsgResource("DependenciesTask.modules.depened.on", 
					getModuleList(), dep.toString()));
		}
		catch (IOException e) {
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
