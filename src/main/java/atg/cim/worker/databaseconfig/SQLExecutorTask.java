package atg.cim.worker.databaseconfig;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.dbsetup.CimDBJobManager;
import atg.cim.model.CIMDatasource;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.dbsetup.job.JobThread;

import java.util.Properties;

/**
 * Executes SQL from a file in a CIM Datasource
 */
public class SQLExecutorTask extends Task {
    public static String CLASS_VERSION;

    static {
        CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/worker/databaseconfig/SQLExecutorTask.java#3 $$Change: 788278 $";
    }
    private String mModuleName = null;
    private String mFilePath = null;
    
    public String getModuleName () {
        return mModuleName;
    }
    public void setModuleName (String pModuleName) {
        mModuleName = pModuleName;
    }
    public String getFilePath () {
        return mFilePath;
    }
    public void setFilePath (String pFilePath) {
        mFilePath = pFilePath;
    }

    private String mCimDatasourceId = null;
    /**
     * Option to override properties on datasource before executing script
     */
    private Properties mDatasourceProperties;

    public String getCimDatasourceId () {
        return mCimDatasourceId;
    }


    public void setCimDatasourceId (String pCimDatasourceId) {
        mCimDatasourceId = pCimDatasourceId;
    }

    /**
     * Option to provide custom properties, which will overwrite datasource properties, before
     * executing script.
     * 
     * @param pDatasourceProperties
     */
    public void setDatasourceProperties (Properties pDatasourceProperties) {
        mDatasourceProperties = pDatasourceProperties;
    }

    /**
     * Option to provide custom properties, which will overwrite datasource properties, before
     * executing script.
     * 
     * @return datasource properties
     */
    public Properties getDatasourceProperties () {
        return mDatasourceProperties;
    }
    /**
     * @see atg.cim.worker.Worker#canExecute()
     */
    @Override
    public boolean canExecute () {

        // This returns false only when all four settings are unset. Any one of them is enough, so
        // execute may still run with a null id, module or file path.
        if (getCimDatasourceId() == null && 
                    (getDatasourceProperties() == null) &&
                    Util.isNullOrBlank(getModuleName()) &&
                    Util.isNullOrBlank(getFilePath())) {
            return false;
        }

        return true;
    }

    /**
     * Undo is not supported.
     * 
     * @see atg.cim.worker.Worker#canUndo()
     */
    @Override
    public boolean canUndo () {
        return false;
    }

    /*
     * @see atg.cim.worker.Worker#execute(atg.cim.worker.IProgressMonitor)
     */
    public void execute (IProgressMonitor pProgressMonitor) throws TaskException {
        CIMDatasource cimDS = ProductContext.getProductSelection().getNamedDatasource(getCimDatasourceId());
        
        // Override properties are applied before the job starts so the script runs with them.
        // Without overrides, cimDS is not dereferenced here.
        if (getDatasourceProperties() != null) {
            cimDS.getDatasourceValue().setAllPropertiesAsProperties(getDatasourceProperties());
        }
        try {
            SessionContext.getLogger().logDebug(Util.getMsgResource("SQLExecutorTask.executing.sql", getModuleName(), getFilePath()), this);
            JobThread job = CimDBJobManager.getInstance().executeSQL(getModuleName(), getFilePath(), cimDS, false);
            // join blocks until the SQL job thread ends, which makes the task synchronous. The
            // job's error can only be read after the thread has finished.
            job.join();
            // A failed script is logged as a warning and reported to the caller as a TaskException.
            if (job.getError() != null) {
                SessionContext.getLogger().logWarning(Util.getMsgResource("SQLExecutorTask.error.executing"), job.getError(), this);
                throw new TaskException(Util.getMsgResource("SQLExecutorTask.error.executing"), job.getError());
            }
        } catch (InterruptedException e) {
            // An interruption while waiting is logged, and execute returns normally.
            SessionContext.getLogger().logWarning(Util.getMsgResource("SQLExecutorTask.error.running"), e, this);
        }
    }

    /*
     * @see atg.cim.worker.Worker#undo(atg.cim.worker.IProgressMonitor)
     */
    public void undo (IProgressMonitor pProgressMonitor) throws TaskException {
        // no undo supported
    }

}
