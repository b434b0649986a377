package atg.cim.database;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.dbsetup.CimDBJobManager;
import atg.cim.model.CIMDatasource;
import atg.cim.model.database.DatabaseInitializerLibary;
import atg.cim.model.database.DatabaseInitializerXML;
import atg.cim.model.database.Schema;
import atg.cim.model.database.SqlPath;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.dbsetup.job.DatabaseTask;
import atg.dbsetup.job.JobThread;

import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * Runs the DAS module's DB2 JMS stored procedure SQL against a named datasource. When drop is set
 * it runs the undo form of the same task instead.
 */
public class DB2CreateStoredProcTask extends Task {

    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/DB2CreateStoredProcTask.java#3 $$Change: 788278 $";

    private static final String sModule = "DAS";
    private static final String sSQLFile = "sql/db_components/db2/db2_jms_procedures_ddl.sql";
    private static final String sDropSQLFile = "sql/uninstall/db2/drop_db2_jms_procedures_ddl.sql";

    /**
     * <code>mDatasourceId</code> holds the id of the datasource in the cim
     * model to create the stored procedures in.
     */
    private String mDatasourceId = null;

    /**
     * Returns the <code>mDatasourceId</code> value indicating the id of the
     * datasource to create the stored procedures in.
     *
     * @return a <code>String</code> representing the datasource id
     */
    public String getDatasourceId() {
        return mDatasourceId;
    }

    /**
     * Sets the <code>mDatasourceId</code> value indicating the id of the
     * datasource to create the stored procedures in.
     *
     * @param pDatasourceId a <code>String</code> representing the datasource id
     */
    public void setDatasourceId(String pDatasourceId) {
        mDatasourceId = pDatasourceId;
    }

    /**
     * <code>mDrop</code> flag whether or not to perform a drop version of the
     * stored procedure creation.
     */
    private boolean mDrop=false;
    
    /** 
     * mDatasourceProperties will contain all the new datasource properties.
     */
    private Properties mDatasourceProperties;

    /**
     * Returns the <code>mDrop</code> value indicating if this create task
     * should perform a drop sql rather than create sql.
     *
     * @return a <code>boolean</code> indication whether this task will
     * execute sql to drop the stored procedures
     */
    public boolean isDrop() {
        return mDrop;
    }

    /**
     * Sets the <code>mDrop</code> value indicating if this create task
     * should perform a drop sql rather than create sql.
     *
     * @param pDrop a <code>boolean</code> indication whether this task will
     *  execute sql to drop the stored procedures
     */
    public void setDrop(boolean pDrop) {
        mDrop = pDrop;
    }

    /**
     * sets the datasourceProperties instance variable.
     * @param pDatasourceProperties Properties to be used during execution
     */
    public void setDatasourceProperties(Properties pDatasourceProperties) {
        mDatasourceProperties = pDatasourceProperties;
    }
    
    /**
     * gets the datasourceProperties instance variable.
     * @return the datasourceProperties set during execution
     */
    public Properties getDatasourceProperties() {
        return mDatasourceProperties;
    }
    
    /**
     * <i>Task Contract Method Implementation</i><br><br>
     *
     * tests to see if we can execute
     *
     * @return a <code>boolean</code> indicating of we can execute
     */
    public boolean canExecute() {
        // Only the datasource id is checked here. Missing datasource properties do not stop
        // execution.
        if (Util.isNullOrBlank(mDatasourceId)) {
            mMessage =  Util.getMsgResource(
                "DB2CreateStoredProcTask.cim.ds.unset");
            return false;
        }

        return true;
    }

    /**
     * <i>Task Contract Method Implementation</i><br><br>
     *
     * tests to see if we can undo this task
     *
     * @return a <code>boolean</code> indicating of we can undo this task
     */
    public boolean canUndo() {
        // Undo is never offered. Dropping the procedures is done by running this task with drop
        // set instead.
        return false;
    }

    /**
     * <i>Task Contract Method Implementation</i><br><br>
     *
     * this does the dirty work of executing the stored procedure
     * creation sql
     */
    public void execute(IProgressMonitor pProgressMonitor)
        throws TaskException 
    {
        CimDBJobManager dbJobMan = CimDBJobManager.getInstance();

        CIMDatasource cimDs =
            ProductContext.getProductSelection().getNamedDatasource(
                mDatasourceId);

            // properties passed to the task take precedence over the ones
            // stored in the cim model
            if(getDatasourceProperties() != null) {
                // This writes into the CIMDatasource held by the product selection, so anything
                // that reads that datasource later sees these properties too.
                cimDs.getDatasourceValue().setAllPropertiesAsProperties(getDatasourceProperties());
            }
           
            DatabaseInitializerXML dasXml =
                DatabaseInitializerLibary.getInstance().getDbInitXml(
                    sModule);

            // With no DAS initializer XML the task does nothing and returns normally.
            if (dasXml != null) {
                for (Schema schema : dbJobMan.getSchemasForModule(dasXml, cimDs)) {        
                    for (SqlPath sqlPath : schema.getSqlPaths()) {
                        // The SQL files run are fixed constants and are not taken from the path.
                        // The path only decides whether they run, and they run once for every
                        // matching path.
                        if (sqlPath.getCreatePath().contains("jms")) {
                            SessionContext.getLogger().logDebug(
                                Util.getMsgResource(
                                    "DB2CreateStoredProcTask" +
                                    ".db2.procedures.req"), this);

                            JobThread job = null;
                            
                            if (!mDrop) {
                                SessionContext.getLogger().logDebug(
                                    Util.getMsgResource(
                                        "DB2CreateStoredProcTask." +
                                        "executing.proc.task"), this);
                                // execute db2 stored proc sql if not already
                                // dropping the schema
                                List<DatabaseTask> dbTaskList = new LinkedList<DatabaseTask>();
                                // Create and drop build the same DatabaseTask from the create and
                                // drop files. Only the task type differs, a plain SQL task here
                                // and an undo task in the drop branch.
                                DatabaseTask dropDB2StoredProcTask = new DatabaseTask(
                                    sModule, sSQLFile, 
                                    DatabaseTask.DBSETUP_SQL_TASK,
                                    sDropSQLFile);
                                
                                dbTaskList.add(dropDB2StoredProcTask);

                                // executeDatabaseTasks
                                job = dbJobMan.executeDatabaseTasks(
                                    cimDs, dbTaskList, true);

                            } else {

                                List<DatabaseTask> dbTaskList = new LinkedList<DatabaseTask>();
                                DatabaseTask dropDB2StoredProcTask = new DatabaseTask(
                                    sModule, sSQLFile, 
                                    DatabaseTask.DBSETUP_SQL_UNDO_TASK,
                                    sDropSQLFile);
                                
                                dbTaskList.add(dropDB2StoredProcTask);

                                SessionContext.getLogger().logDebug(
                                    Util.getMsgResource(
                                        "DB2CreateStoredProcTask." +
                                        "executing.drop.task"), this);

                                // execute drop sql
                                job =
                                    dbJobMan.
                                        executeDatabaseTasks(cimDs,
                                                             dbTaskList,
                                                             true);
                                
                            }

                            // wait for the job to complete
                            try {
                                if (job != null) {
                                    // Blocks until the job finishes, so a failure surfaces here
                                    // and each matching path's job completes before the next
                                    // starts. A non-null job error becomes a TaskException
                                    // carrying it as the cause.
                                    job.join();
                                    if (job.getError() != null) {
                                        throw new TaskException(
                                            Util.getMsgResource(
                                                "DB2CreateStoredProcTask." +
                                                "error.procedure.sql"), 
                                                job.getError());
                                    }
                                }

                            } catch (InterruptedException e) {
                                // An interrupted wait is reported as a task failure rather than
                                // letting execution continue.
                                throw new TaskException(
                                    Util.getMsgResource(
                                        "DB2CreateStoredProcTask." +
                                        "error.during.execution"), e);
                            }
                        }
                    }
                }
            } // dasXml is not null
    }

    /**
     * <i>Task Contract Method Implementation</i><br><br>
     *
     * this will be a no-op as this does not currently undo
     */
    public void undo(IProgressMonitor pProgressMonitor)
        throws TaskException {
    }
}
