/*
 * Walks every named datasource in the current product selection. For each one whose required
 * datasource ids are still null, it asks CimDBJobManager for its import database tasks and
 * discards the returned result, so only the call's side effects matter here. Progress counts one
 * unit per datasource out of the total.
 */
package atg.cim.database;

import atg.cim.ProductContext;
import atg.cim.database.dbsetup.CimDBJobManager;
import atg.cim.model.NamedDatasource;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.Map;

/**
 * Task to calculate dependencies among the selected datasources.
 * 
 */
public class CalculateDatasourceDependenciesTask extends Task {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/CalculateDatasourceDependenciesTask.java#3 $$Change: 788278 $";

	@Override
	public boolean canExecute() {
		return true;
	}

	@Override
	public boolean canUndo() {
		return false;
	}

	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		Map<String, NamedDatasource> datasources = ProductContext
				.getProductSelection().getSelectedNamedDatasources();

		// The monitor is optional, and every progress call is guarded against null.
		if (pProgressMonitor != null) {
			pProgressMonitor.beginTask(Util.getMsgResource("CalculateDatasourceDependenciesTask.calculating.dependencies"), 
					datasources.size());
		}
		
		for (NamedDatasource namedDS : datasources.values()) {
			// Datasources that already have required ids are skipped but still count as one unit
			// of progress.
			if (namedDS.getRequiredDatasourceIds() == null) {
				CimDBJobManager.getInstance().getImportDatabaseTasks(namedDS);
			}
			
			if (pProgressMonitor != null)
				pProgressMonitor.worked(1);
		}
		
		if (pProgressMonitor != null)
			pProgressMonitor.setTaskComplete(true);
	}

	@Override
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
		// Nothing to do
	}
}
