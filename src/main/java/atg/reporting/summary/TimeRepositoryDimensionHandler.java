package atg.reporting.summary;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.reporting.datawarehouse.loader.TimeRepositoryLoader;
import atg.repository.RepositoryItem;

import java.util.Date;

import javax.transaction.TransactionManager;

/**
 * Processes time based dimensions. The time dimension item for the date of a
 * log record is loaded by the {@link atg.reporting.datawarehouse.loader.TimeRepositoryLoader}
 * at the configured level.
 */

public class TimeRepositoryDimensionHandler
  extends SimpleDimensionHandler
{
  //----------------------------------------
  public static String CLASS_VERSION =
  "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/summary/TimeRepositoryDimensionHandler.java#2 $$Change: 768795 $";

  //----------------------------------------

  public static int HOUR = 0;
  /**
   * Level codes for the level property; only these six values select a distinct load method.
   */
  public static int DAY = 1;
  public static int MONTH = 2;
  public static int WEEK = 3;
  public static int QUARTER = 4;
  public static int YEAR = 5;

  //----------------------------------------
  /** Property: TimeRepositoryLoader */

  TimeRepositoryLoader mTimeRepositoryLoader;

  /**
   * Set the TimeRepositoryLoader property.
   */
  public void setTimeRepositoryLoader(TimeRepositoryLoader pTimeRepositoryLoader)
  {
    mTimeRepositoryLoader = pTimeRepositoryLoader;
  }
  
  /**
   * Get the TimeRepositoryLoader property.
   */
  public TimeRepositoryLoader getTimeRepositoryLoader()
  {
    return mTimeRepositoryLoader;
  }

  //----------------------------------------
  /**
   * Property: Level
   * The consolidation level used for consolidating data
   * @see #getLevel
   */
  int mLevel = HOUR;

  /**
   * Any int is accepted here; values other than the level constants load at hour level.
   */
  public void setLevel(int pLevel)
  {
    this.mLevel = pLevel;
  }

  public int getLevel()
  {
    return this.mLevel;
  }

  
  //----------------------------------------
  /**
   * Property: TransactionManager
   */
  
  TransactionManager mTransactionManager;

  public TransactionManager getTransactionManager()
  {
    return mTransactionManager;
  }

  public void setTransactionManager(TransactionManager pTransactionManager)
  {
    mTransactionManager = pTransactionManager;
  }
  
  /**
   * Loads the time dimension item for the date of the log record at the
   * configured level, within a transaction.
   * @param pLogRecord the log record holding the date
   * @return the time dimension item
   */
  public Object computeDimension(RepositoryItem pLogRecord)
    throws ReportSummaryException
  {

    Object key=pLogRecord.getPropertyValue(getDimensionIdentifierPropertyName());
    // A null or non-Date key is rejected before any transaction is begun.
    if (key==null)
      throw new ReportSummaryException("key must not be null"); 

    if (!(key instanceof Date))
      throw new ReportSummaryException("key must be an instance of date"); 

    Object result=null;
    
    TimeRepositoryLoader timeRepositoryLoader = getTimeRepositoryLoader();
    int level= getLevel();
    
    TransactionDemarcation td = new TransactionDemarcation();
    // Stays true until a load has returned, so the finally block rolls back on every failure path.
    boolean rollback = true;
    try
    {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRES_NEW);

      if (level==YEAR) {
        result=timeRepositoryLoader.loadYear((Date)key);
      } else if (level==QUARTER) {
        result=timeRepositoryLoader.loadQuarter((Date)key);
      } else if (level==MONTH) {
        result=timeRepositoryLoader.loadMonth((Date)key);
      } else if (level==WEEK) {
        result=timeRepositoryLoader.loadWeek((Date)key);
      } else if (level==DAY) {
        result=timeRepositoryLoader.loadDay((Date)key);
      } else if (level==HOUR) {
        result=timeRepositoryLoader.loadHour((Date)key);
      } else {
        // A level outside HOUR through YEAR is treated like HOUR.
        result=timeRepositoryLoader.loadHour((Date)key);
      }
      
      rollback = false;
    } catch (Exception e)
    {
      throw new ReportSummaryException(e);
    } finally {
      try {
        // If ending the transaction fails, its exception replaces any one already thrown from the
        // catch above.
        td.end(rollback);
      } 
      catch (TransactionDemarcationException tde)
      {
        throw new ReportSummaryException(tde);
      }
    }      
    
    // Null only if the loader itself returned null.
    return result;
  }
  

}
