package atg.reporting.datawarehouse.extractor;

import atg.nucleus.ServiceException;
import atg.repository.MutableCompositeKeyRepository;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;
import atg.service.scheduler.SingletonSchedulableService;

/**
 * 
 * This service runs, on a configurable schedule, one or more instances of 
 * the Extractor interface, passing each of them the configured data
 * warehouse repository and data warehouse extract repository.
 * 
 * @see Extractor
 *
 */
public class ExtractorService
  extends SingletonSchedulableService
  implements Extractor {

  public static String CLASS_VERSION =
      "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/extractor/ExtractorService.java#2 $$Change: 768795 $";

  //---------------------------------------
  // Property
  //---------------------------------------
  
  private Extractor[] mExtractors;
  /**
   * Array of extractors.
   */
  public void setExtractors( Extractor[] pExtractors ) {
    mExtractors = pExtractors;
  }

  /**
   * Null is replaced by a stored empty array, so extract simply does nothing when no extractors
   * are configured.
   */
  public Extractor[] getExtractors() {
    if ( mExtractors == null ) {
      mExtractors = new Extractor[0];
    }
    return mExtractors;
  }

  private MutableCompositeKeyRepository mDataWarehouseRepository;
  /**
   * Repository that stores the source data.
   */
  public void setDataWarehouseRepository(
    MutableCompositeKeyRepository pDataWarehouseRepository )
  {
    mDataWarehouseRepository = pDataWarehouseRepository;
  }

  public MutableCompositeKeyRepository getDataWarehouseRepository() {
    return mDataWarehouseRepository;
  }

  private MutableCompositeKeyRepository mDataWarehouseExtractRepository;
  /**
   * Repository where the data will be stored.
   */
  public void setDataWarehouseExtractRepository(
      MutableCompositeKeyRepository pDataWarehouseExtractRepository )
  {
    mDataWarehouseExtractRepository = pDataWarehouseExtractRepository;
  }

  public MutableCompositeKeyRepository getDataWarehouseExtractRepository() {
    return mDataWarehouseExtractRepository;
  }
  
  private Scheduler mScheduler;
  /**
   * The scheduler component that will schedule the extractor.
   * This property is required in order for this service 
   * to schedule runs.
   */
  public void setScheduler(Scheduler pScheduler)
  { mScheduler = pScheduler; }
  
  /**
   * The scheduler component that will schedule the extractor.
   */
  public Scheduler getScheduler()
  { return mScheduler; }
  
  private Schedule mSchedule;
  /**
   * The schedule for running the extractor.
   * This property is required in order for this service 
   * to schedule runs.
   */
  public void setSchedule(Schedule pSchedule) 
  { mSchedule = pSchedule; }
  
  /**
   * The schedule for running the extractor.
   */
  public Schedule getSchedule()
  { return mSchedule; }
  
  private int mScheduledJobId = -1;
  
  /**
   * Schedules the extractor to run
   * using the scheduler.
   */
  public void doStartService() throws ServiceException {
    // Without a configured lock name, the component's absolute name is used for the inherited
    // singleton locking.
    if (getLockName() == null)
      setLockName(getAbsoluteName());
    
    // -1 means no job is scheduled, so a repeated start adds no second job. Without both schedule
    // and scheduler, the service starts but never runs on its own.
    if (getSchedule() != null && getScheduler() != null && mScheduledJobId == -1) {
      ScheduledJob job = new ScheduledJob(getName(), "Run the ExtractorService",
                                          getAbsoluteName(), getSchedule(),
                                          this, 3);
      mScheduledJobId = getScheduler().addScheduledJob(job);
    }
  }
  
  /**
   * Cancels the scheduling of the extractor.
   */
  public void doStopService() throws ServiceException {
    if (getScheduler() != null && mScheduledJobId != -1) {
      getScheduler().removeScheduledJob(mScheduledJobId);
      // Reset so that a later start schedules again.
      mScheduledJobId = -1;
    }
  }
  /**
   * Runs each configured extractor in turn.
   */
  @Override
  public synchronized void extract(
    MutableCompositeKeyRepository pDataWarehouseRepository,
    MutableCompositeKeyRepository pDataWarehouseExtractRepository )
  throws ExtractorException {  
    // Runs over a copy because the setter stores the caller's array itself. The method is
    // synchronized, so overlapping runs wait for each other.
    Extractor[] extractors = getExtractors().clone();
    for ( int i = 0; i < extractors.length; i++ ) {
      // The first ExtractorException stops the remaining extractors. A null element fails with a
      // NullPointerException.
      extractors[i].extract(
         pDataWarehouseRepository, pDataWarehouseExtractRepository);
    }
  }
  
  /**
   * Convenience method that invokes the extract method with the
   * configured source and destination repository.
   */
  public void extract() throws ExtractorException {
    // Repositories that were never set are passed on as null.
    extract(getDataWarehouseRepository(), getDataWarehouseExtractRepository());
  }
  
  /**
   * Method to implement the ScheduledJobListener interface
   * @param pScheduler The scheduler object.
   * @param pJob The job that is being run.
   */
  public void doScheduledTask(Scheduler pScheduler, ScheduledJob pJob) {
    try {
      extract();
    } catch (ExtractorException ee) {
      // Failures are logged, not rethrown, so this method leaves the scheduled job in place for
      // its next run.
      if (isLoggingError())
        logError(ee);
    }
  }

}
