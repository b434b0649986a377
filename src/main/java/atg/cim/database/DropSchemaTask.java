package atg.cim.database;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.dbsetup.CimDBJobManager;
import atg.cim.model.CIMDatasource;
import atg.cim.util.AdminUtils;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.dbsetup.job.DatabaseResult;
import atg.dbsetup.job.JobThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * This Task drops the database tables of a schema.
 * <p>
 * To invoke this task it needs you to know what data source id to use in {@link #setCimDatasourceId(String) setCimDatasourceId}.
 * <p>
 */
public class DropSchemaTask extends Task {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/DropSchemaTask.java#3 $$Change: 788278 $";

  /** mEnabled => Flag to turn off any DDL implicitly/automatically **/
  private boolean     mEnabled        = true;

  /*
   * Returns flag which controls if any database DDL is implicitly executed.
   */

  public boolean isEnabled() 
  { return this.mEnabled; }

  /**
   * This flag is used to control if a database DDL drop is implicitly executed.
   *
   * @param pEnabled determines if a database drop is implicitly executed.
   */
  public void setEnabled(boolean pEnabled) 
  { this.mEnabled = pEnabled; }


  /**
   * The identifier for the CIM Datasource Object.
   */
  private String mCimDatasourceId = null;


  /**
   * The overrides datasource instance value properties
   */
  private Properties mDatasourceProperties;
  
  
  /**
   * Returns the identifier of CIM Datasource
   * */
  public String getCimDatasourceId() {
    return mCimDatasourceId;
  }

   /**
    * @param pCimDatasourceId The identifier for the CIM Datasource Object.
    */
   public void setCimDatasourceId(String pCimDatasourceId) {
     mCimDatasourceId = pCimDatasourceId;
   }

   /**
    * @param pDatasourceProperties The override datasource instance value properties
    */
   public void setDatasourceProperties(Properties pDatasourceProperties) {
     this.mDatasourceProperties = pDatasourceProperties;
   }

   /** @return datasource Properties */
   public Properties getDatasourceProperties() {
     return mDatasourceProperties;
   }
   
   /**
    * {@link Task#canExecute() Task.canExecute()}
    */
   public boolean canExecute() {
     // Only an enabled task needs a datasource id. A disabled task always passes this check, and
     // execute then just logs that it is disabled.
     if (isEnabled() && Util.isNullOrBlank(mCimDatasourceId)) {
       mMessage = Util.getMsgResource("common.cim.ds.unset");
       return false;
     }
     return true;
   }
   
  /**
   * {@link Task#canUndo() Task.canUndo()}
   */
  public boolean canUndo() {
    // A dropped schema cannot be restored, so undo is left empty.
    return false;
  }

  /**
   * {@link Task#execute(IProgressMonitor) Task.execute(IProgressMonitor)}
   */
  public void execute(IProgressMonitor pProgressMonitor) 
  throws TaskException {
    if (isEnabled()) {
      // The id is resolved against the current product selection each time the task runs.
      CIMDatasource cimDS = ProductContext.getProductSelection().getNamedDatasource(mCimDatasourceId);
      
      // The overrides are written into this datasource's value before the drop job is created, so
      // the job sees them.
      if(getDatasourceProperties() != null){
          cimDS.getDatasourceValue().setAllPropertiesAsProperties(getDatasourceProperties());
      }
      // A null job means there was nothing to drop. That counts as success with no action, and the
      // progress monitor is never started.
      JobThread job = CimDBJobManager.getInstance().dropSchema(cimDS);
      if (job == null) {
        SessionContext.getLogger().logDebug(Util.getMsgResource("DropSchemaTask.drop.successful.noaction"), this);
        mMessage = Util.getMsgResource("DropSchemaTask.drop.successful.noaction");
        return;
      }
      // The same DatabaseResult objects are kept, so each poll re-reads their live state.
      List<DatabaseResult> dropResults = new ArrayList<DatabaseResult>(job.getDatabaseResults().length / 2);
      for (DatabaseResult dbResult : job.getDatabaseResults()) {
        dropResults.add(dbResult);
      }
      if (pProgressMonitor != null) {
        pProgressMonitor.beginTask(Util.getMsgResource("DropSchemaTask.beginning"), dropResults.size());
      }
      // amtDone holds the number of successes already reported, so worked() gets only the new
      // ones. For example, 3 reported and 5 now successful gives worked(2).
      int  amtCount = 0;
      int  amtDone  = 0;

      // Poll the job once a second and report newly succeeded results as progress
      while(   job.getJobState().equals(JobThread.DBSETUP_JOB_RUNNING) 
            || job.getJobState().equals(JobThread.DBSETUP_JOB_RUNNING_WITH_ERRORS)
            ) 
      {
        amtCount = 0;
        for (DatabaseResult result : dropResults) {
          if (result.getState().equalsIgnoreCase(DatabaseResult.DBSETUP_TASK_SUCCESS)) {
            amtCount++;
          }
        }
        if (pProgressMonitor != null) {
          pProgressMonitor.worked(amtCount - amtDone);
        }
        amtDone = amtCount;
        
        // An interrupt is ignored, and polling goes on until the job leaves both running states.
        try 
        {
        Thread.sleep(1000);
        } catch (InterruptedException e) {
          // do nothing
        }
      }
      
      
      int uncheckedIndex;
      // This always inspects the result at index amtDone. With size 10 and amtDone 7,
      // uncheckedIndex is 3 and the index is 10 - 3 = 7. It advances over successes and stops at
      // the first non-success.
      while (((dropResults.size() - amtDone) > 0)) {
        uncheckedIndex = (dropResults.size() - amtDone);
        if (dropResults.get(dropResults.size() - uncheckedIndex).getState().equalsIgnoreCase(DatabaseResult.DBSETUP_TASK_SUCCESS)) {
          amtDone++;
          if (pProgressMonitor != null) {
            pProgressMonitor.worked(1);
          }
        } else {
          break;  
        }
      }
      
      
      SessionContext.getLogger().logInfo((Util.getMsgResource( "DropSchemaTask.resulted.in"
                                                             , cimDS.getId()
                                                             , job.getJobState()
                                                             ))
                                        , this
                                        );
      
      if (SessionContext.getLogger().isLoggingDebug())
      {
        SessionContext.getLogger().logDebug(Util.getMsgResource("DropSchemaTask.tasks.run", cimDS.getId()), this);
        for (DatabaseResult result : dropResults) {
          SessionContext.getLogger().logDebug
            (result.getDatabaseTask().getModuleName() + " " + result.getDatabaseTask().getResourceName() + ":" + result.getState(), this);
        }
      }
      
      // This throws only after the outcome has been logged. The admin datasource is then kept and
      // the success message is not set.
      if ( job.getError() != null ) {
        throw new TaskException( Util.getMsgResource("DropSchemaTask.error.dropping.for",
            cimDS.getTitle().getValue()),
            job.getError());
      }
      
      // The admin datasource is removed only when a progress monitor was passed in.
      if ( pProgressMonitor != null ){  
        AdminUtils.removeAdminDataSource(cimDS.getId());
        pProgressMonitor.setTaskComplete(true) ;
      }
      mMessage = Util.getMsgResource("DropSchemaTask.drop.successful");
    }
    else{
      // Nothing is dropped here and mMessage is left as it was.
      SessionContext.getLogger().logInfo(Util.getMsgResource("DropSchemaTask.disabled"), this);
    }
  }

  /**
   * {@link Task#undo(IProgressMonitor) Task.undo(IProgressMonitor)}
   */
  public void undo(IProgressMonitor pProgressMonitor) 
  throws TaskException
  {
  }


}
