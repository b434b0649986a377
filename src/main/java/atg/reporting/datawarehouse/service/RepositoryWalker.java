package atg.reporting.datawarehouse.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.reporting.datacollection.RepositoryItemChangeLogEntry;
import atg.repository.RepositoryException;
import atg.repository.RepositoryImpl;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.service.datacollection.RotationAwareFormattingFileLogger;
import atg.service.scheduler.Schedulable;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

import java.util.HashMap;
import java.util.Map;

/**
 * Schedulable service that walks over the items of the configured item
 * descriptors of a repository and records a repository item change log
 * entry for each item found. The entries are written to the configured
 * RotationAwareFormattingFileLogger, which is rotated after each walk.
 *
 * <P>The items to record are selected by an RQL statement, which can be
 * given for all item descriptors ({@link #setRqlString rqlString}) or per
 * item descriptor ({@link #setItemRqlStrings itemRqlStrings}). When the
 * batch size is positive, items are queried in batches of that size.
 */

public class RepositoryWalker extends GenericService implements Schedulable
  {
  
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/service/RepositoryWalker.java#2 $$Change: 768795 $";

  //-------------------------------------
  /**
   * The cached query language statement
   */
  RqlStatement mStatement;
  
  //-------------------------------------
  /**
   * The cached query language statements, keyed by item descriptor name
   */
  Map<String,RqlStatement> mItemStatements;

  //-------------------------------------
  /**
   * An array of item descriptors that we perform queries against.
   */
  RepositoryItemDescriptor[] mItemDescriptors;

  //-------------------------------------
  /** Id of the registered scheduled job, -1 if none is registered.  */
  int mJobId = -1;
  //-------------------------------------
  /** Property: Repository  */
  protected RepositoryImpl mRepository;

  /**
   * Set the Repository property.
   *
   * The repository to walk.
   */
  public void setRepository(RepositoryImpl pRepository)
  {
      mRepository = pRepository;
  }
  
  /**
   * Get the Repository property.
   *
   * The repository to walk.
   */
  public RepositoryImpl getRepository()
  {
      return mRepository;
  }
  //-------------------------------------
  /** Property: ItemDescriptorNames  */
  protected String[] mItemDescriptorNames;

  /**
   * Set the ItemDescriptorNames property.
   *
   * The set of item descriptors to go through in walking the repository.
   */
  public void setItemDescriptorNames(String[] pItemDescriptorNames)
  {
      mItemDescriptorNames = pItemDescriptorNames;
  }
  
  /**
   * Get the ItemDescriptorNames property.
   *
   * The set of item descriptors to go through in walking the repository.
   */
  public String[] getItemDescriptorNames()
  {
      return mItemDescriptorNames;
  }
  //-------------------------------------
  /**
   * Property: RqlString
   * The query language statement to run. When the batch size is positive,
   * a range definition starting at parameter '?0' is appended to it.
   */
    
  String mRqlString = "ALL";

  /**
   * Set the RqlString property
   *
   * The query language statement to run. When the batch size is positive,
   * a range definition starting at parameter '?0' is appended to it.
   */
  public void setRqlString(String pRqlString)
  {
    mRqlString = pRqlString;
  }

  /**
   * Get the RqlString property
   */
  public String getRqlString()
  {
    return mRqlString;
  }
  
  Map<String,String> mItemRqlStrings = null;
  
  //-------------------------------------
  /**
   * Property: ItemRqlStrings 
   * Allow customizing the rql on a per item basis
   */

  /**
   * Set the ItemRqlStrings property, mapping item descriptor names to
   * their rql. By default this is null.
   */
  public void setItemRqlStrings(Map<String,String> pStrings)
  {
    mItemRqlStrings=pStrings;
  }

  /**
   * Get the ItemRqlStrings property
   */
  public Map<String,String> getItemRqlStrings()
  {
    return mItemRqlStrings;
  }
  
  //-------------------------------------
  /** Property: Logger */

  protected RotationAwareFormattingFileLogger mLogger;

  /**
   * Set the Logger property.
   */
  public void setLogger(RotationAwareFormattingFileLogger pLogger)
  {
    mLogger = pLogger;
  }
  
  /**
   * Get the Logger property.
   */
  public RotationAwareFormattingFileLogger getLogger()
  {
    return mLogger;
  }


  //-------------------------------------
  /** Property: BatchSize
   * The number of items to return and process at a time.
   */

  protected int mBatchSize = 1000;

  /**
   * Set the BatchSize property.
   * @param pBatchSize - the number of items to process at a time
   */
  public void setBatchSize(int pBatchSize)
  {
      mBatchSize = pBatchSize;
  }

  /** 
   * Get the BatchSize property.
   * @return the number of items to process at a time.
   */
  public int getBatchSize()
  {
    return mBatchSize;
  }

  //-------------------------------------

  /**
   * Property: LogEntryUpdateType
   * The event type logged in the repository item
   * change log.  By default, we assume all the item changes have
   * occurred as known item modifications.
   */
    
  protected String mLogEntryUpdateType="UPDATE";

  /**
   * Set the LogEntryUpdateType property
   * @param pLogEntryUpdateType - the LogEntryUpdateType
   */
  public void setLogEntryUpdateType(String pLogEntryUpdateType)
  {
    mLogEntryUpdateType = pLogEntryUpdateType;
  }

  /**
   * Get the LogEntryUpdateType property
   */
  public String getLogEntryUpdateType()
  {
    return mLogEntryUpdateType;
  }

  //-------------------------------------
  /**
   * Property: Scheduler
   */

  protected Scheduler mScheduler;

  /**
   * Set the Scheduler property.
   *
   * The scheduler for running this repository walker process at a
   * regular interval.
   */
  public void setScheduler(Scheduler pScheduler)
  {
    mScheduler = pScheduler;
  }
  
  /**
   * Get the Scheduler property.
   * 
   * The scheduler for running this repository walker process at a
   * regular interval.
   */
  public Scheduler getScheduler()
  {
    return mScheduler;
  }
  //-------------------------------------
  /** Property: Schedule */

  protected Schedule mSchedule;

  /**
   * Set the Schedule property.
   */
  public void setSchedule(Schedule pSchedule)
  {
    mSchedule = pSchedule;
  }
  
  /**
   * Get the Schedule property.
   */
  public Schedule getSchedule()
  {
    return mSchedule;
  }

  //-------------------------------------
  /** Property: JobName */
  protected String mJobName = "RepositoryWalker doWalk";

  /**
   * Set the JobName property.
   */
  public void setJobName(String pJobName)
  {
    mJobName = pJobName;
  }
  
  /**
   * Get the JobName property.
   */
  public String getJobName()
  {
    return mJobName;
  }

  //-------------------------------------
  /** Property: JobDescription */
  protected String mJobDescription = "walk the repository";

  /**
   * Set the JobDescription property.
   */
  public void setJobDescription(String pJobDescription)
  {
    mJobDescription = pJobDescription;
  }
  
  /**
   * Get the JobDescription property.
   */
  public String getJobDescription()
  {
    return mJobDescription;
  }

  //-------------------------------------
  /**
   * Property: ScheduleEnabled
   * Sets whether or not the scheduled job is started when the service starts.
   */
    
  protected boolean mScheduleEnabled = false;

  /**
   * Returns the ScheduleEnabled property
   * @return indication if the scheduler is currently enabled
   */
  public boolean isScheduleEnabled()
  {
    return mScheduleEnabled;
  }

  /**
   * Set the ScheduleEnabled property.
   * @param pScheduleEnabled - whether the scheduled job is started
   * when the service starts
   */
  public void setScheduleEnabled(boolean pScheduleEnabled)
  {
    mScheduleEnabled=pScheduleEnabled;
  }

  //-------------------------------------
  // Service API
  //-------------------------------------

  /**
   * Validate / cache the setting to determine if we have a valid job to run
   */
  @Override
  public void doStartService() throws ServiceException
  {
    if (mRepository== null)
    {
      throw new ServiceException("repository property not specified");
    }

    if (mItemDescriptorNames == null)
    {
      throw new ServiceException("itemDescriptorNames property not specified");
    }
    
    // Rebuilt on every start, one slot per configured name, in the same order.
    mItemDescriptors= new RepositoryItemDescriptor[mItemDescriptorNames.length];
    
    for(int i = 0; i < mItemDescriptorNames.length; i ++) {
      try {
        mItemDescriptors[i] = mRepository.getItemDescriptor(mItemDescriptorNames[i]);
        // An unknown name is treated as a startup failure, so the walk never meets a null
        // descriptor.
        if (mItemDescriptors[i] == null) {
          throw new ServiceException("can't find Item Descriptor: "+mItemDescriptorNames[i] + " in repository: " + mRepository.getRepositoryName());
        }
      } catch(RepositoryException e) {
        throw new ServiceException("can't find Item Descriptor: "+mItemDescriptorNames[i] + " in repository: " + mRepository.getRepositoryName(), e);
      }
    }
    
    // The per-descriptor cache exists only when itemRqlStrings has entries. getRqlStatement checks
    // it for null to choose between per-descriptor statements and the one shared statement, so an
    // empty map behaves like no map.
    if ((mItemRqlStrings!=null) && (mItemRqlStrings.size()>0)) {
      // initialize the rql statements
      mItemStatements = new HashMap<String,RqlStatement>();
    }
    
    if (isScheduleEnabled())
    {
      // Start the schedulable
      startScheduledJob();
    }
  }

  /**
   * Stops the scheduled job.
   */
  @Override
  public void doStopService() throws ServiceException
  {
    stopScheduledJob();
  }

  //---------------------------------------
  /**
   * Start the scheduled job if it is not already running.
   */
  protected void startScheduledJob()
  {
    // Start the scheduler
    if ((getScheduler() != null) && (getSchedule() != null))
    {
      // The -1 check keeps a second start from registering a second job.
      if (mJobId == -1)
      {
        // Add the job
        if (isLoggingDebug())
          logDebug("starting scheduled job: " + getJobName());
        // the last argument is the job's thread method
        ScheduledJob job = new ScheduledJob(getJobName(), getJobDescription(),
                                            getAbsoluteName(), getSchedule(), 
                                            this, 3);
        // The id is kept so stopScheduledJob can remove exactly this job.
        mJobId = getScheduler().addScheduledJob(job);
      }
    }
  }

  //-------------------------------------
  /**
   * This stops the scheduled job if it is currently running.
   */
  protected void stopScheduledJob()
  {
    if (getScheduler() != null)
    {
      if (mJobId != -1)
      {
        if (isLoggingDebug())
          logDebug("stopping scheduled job: " + getJobName());
        getScheduler().removeScheduledJob(mJobId);
        // Reset so a later start can register the job again.
        mJobId = -1;
      }
    }
  }

  //---------------------------------------
  // Runnable methods
  //---------------------------------------

  /**
   * This method runs the Walk handler.
   */
  public synchronized void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob)
  {
    // Do the collection
    doWalk();
  }

  //---------------------------------------
  /**
   * Walks each of the configured item descriptors and records
   * repositoryItemChangeLogEntries for the items found in the repository,
   * then rotates the logger.
   */
  public void doWalk()
  {
    try
    {
      // Relies on doStartService having filled mItemDescriptors. Descriptors are walked in the
      // order of itemDescriptorNames.
      for(int i = 0; i < mItemDescriptors.length; i ++) 
      {
        RepositoryItemDescriptor desc = mItemDescriptors[i];
        doWalk(desc);
      }
    }
    catch (RepositoryException e)
    {
      // A failure on one descriptor ends the whole walk and skips the remaining descriptors.
      // Entries already added stay in the logger, and the rotation below still runs.
      if (isLoggingError())
        logError(e);
    }
    
    // rotate the log files after each walk
    mLogger.rotate();
  }
  
  /**
   * Queries the items of the given item descriptor and records
   * repositoryItemChangeLogEntries for them. Processes batches of items
   * rather than all of the items at once when the batch size is positive.
   * @param pDesc the item desc to query against
   */
  protected void doWalk(RepositoryItemDescriptor pDesc) throws RepositoryException
  {
    int startIndex=0;
    RepositoryItemChangeLogEntry[] entries;
    RepositoryView view=pDesc.getRepositoryView();
    
    for (;;) {
      entries=doQuery(view,startIndex);
      // A null items array from the query ends this descriptor's walk.
      if (entries==null)
        break;
      
      for (int i=0;i<entries.length;i++) {
        mLogger.addDataItem(entries[i]);
      }
        
      // Two ways out: a short page marks the last batch, and a batch size of zero or less means
      // the statement has no RANGE, so one query returned everything. With batchSize 1000 and 2500
      // items, queries start at 0, 1000 and 2000, and the third returns 500 and ends the loop.
      // With exactly 2000 items, a fourth query at 2000 comes back empty and ends it.
      if ((entries.length<getBatchSize()) || (getBatchSize()<=0))
        break;
      
      // Advance by the count actually returned, which equals the batch size whenever the loop gets
      // here.
      startIndex+=entries.length;
    }
  }
  
  /**
   * Performs a doQuery to get the items at an offset. If the rql does not specify a range, then returns unlimited items
   * from the point specified
   * Query the repository using the view and rql statement cached on this query.
   * @param view the view
   * @param startIndex the start index for the next query
   * @return the list of change entries, or null if the query returned no items array
   */
  protected RepositoryItemChangeLogEntry[] doQuery(RepositoryView view, int startIndex) throws RepositoryException 
  {
    RepositoryItemChangeLogEntry[] entries=null;

    // ?0 is bound to startIndex. When the batch size is zero or less, the statement has no ?0 and
    // the parameter is not used.
    RepositoryItem[] items=getRqlStatement(
        view.getItemDescriptor().getItemDescriptorName()).
          executeQuery(view, new Integer[] { new Integer(startIndex) } );

    if (items!=null) {
      
      entries=new RepositoryItemChangeLogEntry[items.length];
      String path=getRepository().getAbsoluteName();
      String descName=view.getItemDescriptor().getItemDescriptorName();
      
      for (int i=0;i<items.length;i++) {
        entries[i] = new RepositoryItemChangeLogEntry(null);
        entries[i].setRepositoryPath(path);
        entries[i].setItemId(items[i].getRepositoryId());
        entries[i].setItemDescriptorName(descName);
        // Every entry gets the same event type, "UPDATE" unless configured otherwise.
        entries[i].setEventType(getLogEntryUpdateType());
      }
    }
    
    return entries;
  }

  /**
   * Gets the rql governing an item descriptor. This is either the rql
   * based on the name of the item descriptor, or the default rql statement to apply
   * to all the item descriptors in a repository.
   */
  protected RqlStatement getRqlStatement(String pName) throws RepositoryException
  {
    if (mItemStatements!=null) {
      RqlStatement currentStatement=mItemStatements.get(pName);

      if (currentStatement==null) {

        // A missing or blank per-descriptor rql falls back to rqlString, but the result is still
        // cached under this descriptor's name.
        String rqlString=getItemRqlStrings().get(pName);
        
        if (StringUtils.isBlank(rqlString)) {
          rqlString=getRqlString();
        }
        
        if (getBatchSize()>0) {
          // The range clause binds its start to ?0, e.g. "ALL" with batchSize 1000 becomes "ALL
          // RANGE ?0+1000". Statements are parsed once and cached per name, so changing rqlString,
          // itemRqlStrings or batchSize after the first query has no effect on them.
          currentStatement = RqlStatement.parseRqlStatement(rqlString + " RANGE ?0+" + getBatchSize());
        } else {
          currentStatement = RqlStatement.parseRqlStatement(rqlString);
        }
        
        mItemStatements.put(pName, currentStatement);
      }
      
      return currentStatement;
    }


    // The shared statement is parsed on first use and reused for every descriptor and every batch.
    if (mStatement ==null) {
      String rqlString = getRqlString();
      if (getBatchSize()>0) {
        mStatement = RqlStatement.parseRqlStatement(rqlString + " RANGE ?0+" + getBatchSize());
      } else {
        mStatement = RqlStatement.parseRqlStatement(rqlString);
      }     
    }
    
    return mStatement;
  }
}
