/*
 * Fills a time repository one date window per scheduled run, moving the window forward after each
 * success. Each run of doScheduledTask calls loadTimeRepository, which loads from the stored start
 * date up to now plus the configured duration inside a REQUIRED transaction, then makes that end
 * the next start. A failed load rolls back and leaves the start date alone, so the next run
 * retries from the same point.
 */
package atg.reporting.datawarehouse.process.job;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.reporting.datawarehouse.loader.TimeRepositoryLoader;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;
import atg.service.scheduler.SingletonSchedulableService;

import java.util.Date;

import javax.transaction.TransactionManager;

public class TimeRepositoryLoaderJob extends SingletonSchedulableService{
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/process/job/TimeRepositoryLoaderJob.java#2 $$Change: 768795 $";

  TimeRepositoryLoader mTimeRepositoryLoader;
  
  public void setTimeRepositoryLoader (TimeRepositoryLoader pTimeRepositoryLoader)
  {
    mTimeRepositoryLoader = pTimeRepositoryLoader;
  }

  public TimeRepositoryLoader getTimeRepositoryLoader ()
  {
    return mTimeRepositoryLoader;
  }

  /**
   * Start of the next window to load; defaults to the construction time and moves to each
   * successful window's end.
   */
  Date mStartDate = new Date();

  /**
   * Milliseconds added to the current time to form the window end.
   */
  long mDuration;

  TransactionManager mTransactionManager;
  
  public void setStartDate (Date pStartDate)
  {
    mStartDate = pStartDate;
  }

  public Date getStartDate ()
  {
    return mStartDate;
  }

  public void setDuration (long pDuration)
  {
    mDuration = pDuration;
  }

  public long getDuration ()
  {
    return mDuration;
  }

  public void setTransactionManager(TransactionManager pTransactionManager)
  {
    mTransactionManager = pTransactionManager;
  }

  public TransactionManager getTransactionManager()
  {
    return mTransactionManager;
  }

  public void loadTimeRepository()
  {
    TimeRepositoryLoader timeRepositoryLoader = getTimeRepositoryLoader();
    // Without a loader the run does nothing and the start date does not change.
    if (timeRepositoryLoader == null)
      return;

    Date now = new Date();
    Date startDate = getStartDate();
    // For example, a duration of 86400000 puts the end one day after now, whatever the start date
    // is.
    Date endDate = new Date(now.getTime() + getDuration());
    
    TransactionDemarcation td = new TransactionDemarcation();
    boolean rollback = true;
    try {
      if (isLoggingDebug())
      {
        logDebug("loading time date: " +
                 "startDate=" + startDate +
                 " endDate=" + endDate);
      }
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
      timeRepositoryLoader.loadTime(startDate, endDate);
      // Cleared only after loadTime returns, so any exception leaves it true and end() rolls back.
      rollback = false;
      // Moved only on success, so the next run continues from this end.
      setStartDate(endDate);
    }
    catch(Exception e)
    {
      if (isLoggingError())
        logError(e);
    }
    finally
    {
      try
      {
        td.end(rollback);
      }
      catch (TransactionDemarcationException tde)
      {
        if (isLoggingError())
          logError(tde);
      }
    }
  }

  public void doScheduledTask(Scheduler pScheduler, ScheduledJob pJob) {    
    loadTimeRepository();
  }

}
