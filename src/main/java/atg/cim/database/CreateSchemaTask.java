/*
 * Creates the database schema for one named datasource and reports progress while the setup job
 * runs. execute looks the datasource up, copies any supplied properties into it, and asks
 * CimDBJobManager for a schema job; a null job means nothing to do and only sets a message.
 * Otherwise it polls the job once a second, counting successful results, then counts remaining
 * successes in order, logs every result, and throws if the job recorded an error. canExecute
 * requires a non-blank datasource id, and undo does nothing.
 */
package atg.cim.database;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.dbsetup.CimDBJobManager;
import atg.cim.model.CIMDatasource;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.dbsetup.job.DatabaseResult;
import atg.dbsetup.job.JobThread;

import java.util.Properties;

public class CreateSchemaTask extends Task {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/CreateSchemaTask.java#3 $$Change: 788278 $";

	private String mCimDatasourceId = null;
	private Properties mDatasourceProperties;

	public String getCimDatasourceId() {
		return mCimDatasourceId;
	}

	public void setCimDatasourceId(String pCimDatasourceId) {
		mCimDatasourceId = pCimDatasourceId;
	}

	public void setDatasourceProperties(Properties pDatasourceProperties) {
		mDatasourceProperties = pDatasourceProperties;
	}

	public Properties getDatasourceProperties() {
		return mDatasourceProperties;
	}

	/**
	 * Fails with a message when no datasource id is set.
	 */
	public boolean canExecute() {
		if (Util.isNullOrBlank(mCimDatasourceId)) {
			mMessage = Util.getMsgResource("common.cim.ds.unset");
			return false;
		}

		return true;
	}

	public boolean canUndo() {
		return false;
	}

	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		CIMDatasource cimDS = ProductContext.getProductSelection().getNamedDatasource(
				mCimDatasourceId);
		// add the datasource properties to the CIMDS
		if (getDatasourceProperties() != null) {
			// Properties are applied before the job is created so the schema job uses them.
			cimDS.getDatasourceValue().setAllPropertiesAsProperties(getDatasourceProperties());
		}

		JobThread job = CimDBJobManager.getInstance().createSchema(cimDS);
		if (job != null) {

			if (pProgressMonitor != null) {
				// Total work equals the number of database tasks in the job.
				pProgressMonitor.beginTask(Util
						.getMsgResource("CreateSchemaTask.schema.creation.beginning"), job
						.getDatabaseTasks().length);
			}

			int amtDone = 0;

			while (job.getJobState().equals(JobThread.DBSETUP_JOB_RUNNING)
					|| job.getJobState().equals(JobThread.DBSETUP_JOB_RUNNING_WITH_ERRORS)) {

				int amtCount = 0;

				for (DatabaseResult result : job.getDatabaseResults()) {
					if (result.getState().equalsIgnoreCase(
							DatabaseResult.DBSETUP_TASK_SUCCESS)) {
						amtCount++;
					}
				}

				if (pProgressMonitor != null) {
					// Only the change since the last poll is reported: 2 successes, then 5, report
					// 2 and then 3.
					pProgressMonitor.worked(amtCount - amtDone);
				}

				amtDone = amtCount;
				try {
					// An interrupted sleep is logged and polling simply continues.
					Thread.sleep(1000);
				}
				catch (InterruptedException e) {
					SessionContext.getLogger().logWarning(e, this);
				}
			}

			// report progress for the remaining tasks, stopping at the first one that did not succeed
			while (job.getDatabaseTasks().length - amtDone > 0) {
				// Since uncheckedIndex is length minus amtDone, the index below equals amtDone:
				// with 5 tasks and 3 counted, result 3 is checked next.
				int uncheckedIndex = job.getDatabaseTasks().length - amtDone;

				if (job.getDatabaseResults()[job.getDatabaseTasks().length - uncheckedIndex]
						.getState().equalsIgnoreCase(DatabaseResult.DBSETUP_TASK_SUCCESS)) {
					amtDone++;
					if (pProgressMonitor != null) {
						pProgressMonitor.worked(1);
					}
				} else {
					break;
				}
			}

			SessionContext.getLogger().logInfo(
					Util.getMsgResource("CreateSchemaTask.task.resulted.in", cimDS.getId(),
							job.getJobState()), this);
			SessionContext.getLogger().logDebug(
					Util.getMsgResource("CreateSchemaTask.tasks.run", cimDS.getId()), this);

			for (DatabaseResult result : job.getDatabaseResults()) {

				SessionContext.getLogger().logDebug(
						Util.getMsgResource("CreateSchemaTask.state", result.getDatabaseTask()
								.getModuleName(), result.getDatabaseTask().getResourceName(),
								result.getState()), this);
			}

			// Uh-oh! Done with errors!
			if (job.getError() != null) {
				// Thrown after all results are logged, so the task is never marked complete when
				// the job has an error.
				throw new TaskException(Util.getMsgResource("CreateSchemaTask.error.create.schema",
						cimDS.getTitle().getValue()), job.getError());
			}

			if (pProgressMonitor != null) {
				pProgressMonitor.setTaskComplete(true);
			}
			this.mMessage = Util.getMsgResource("CreateSchemaTask.success.schema.creation");
		}

		else {
			SessionContext.getLogger().logDebug(
					Util.getMsgResource("CreateSchemaTask.schema.creation.noaction"), this);
			this.mMessage = Util.getMsgResource("CreateSchemaTask.schema.creation.noaction");
		}

	}

	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
		// Do nothing
	}
}
