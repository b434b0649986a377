package atg.repository.search.indexing.sharder;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.Nucleus;
import atg.nucleus.PostStartupAction;
import atg.nucleus.ServiceException;
import atg.nucleus.annotation.Service;
import atg.repository.search.indexing.LiveIndexingOutputConfig;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.Shard;
import atg.repository.search.routing.beans.ShardConfig;
import atg.repository.search.routing.beans.ShardConfigType;
import atg.search.routing.LiveIndexException;
import atg.search.routing.RoutingIndexService;
import atg.search.routing.ShardService;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;
import atg.service.scheduler.SingletonSchedulableService;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.transaction.TransactionManager;

/**
 * This class is responsible for rotating the shards of the incremental shard config of an
 * indexingOutputConfig at a scheduled interval.  Rotation is only supported for timestamp
 * shard configs.
 * <p>
 * 
 * Rotating the shards means taking the oldest shard (the first in the list) and moving it to the
 * end of the list, with a start date equal to the end date of the newest shard and an end date
 * one shard range later.  This is repeated until the newest shard ends in the future.
 * <p>
 * 
 * Each time a shard is rotated the logical partition hosting that shard is reinitialized.
 */
@Service(requiredProperties = {
		"lockName",
		"clientLockManager",
		"transactionManager",
		"indexingOutputConfig",
		"shardService",
		"routingIndexService"
})
public class ShardRotationService extends SingletonSchedulableService implements PostStartupAction {
	public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/repository/search/indexing/sharder/ShardRotationService.java#2 $$Change: 768669 $";

	// Derived from CLASS_VERSION, so the serial form identifier changes whenever that string
	// changes.
	public static final long serialVersionUID = ShardRotationService.CLASS_VERSION.hashCode();

	TransactionManager mTransactionManager;
	private RoutingIndexService mRoutingIndexService;
	private ShardService mShardService;
	LiveIndexingOutputConfig mIndexingOutputConfig;
	
	/**
	 * @return TransactionManager which when set is used to start a transaction.
	 */
	public TransactionManager getTransactionManager() { return mTransactionManager; }
	public void setTransactionManager(TransactionManager pTransactionManager) { this.mTransactionManager = pTransactionManager; }
	
	/**
	 * @return service which contains methods that work with search indexes and shards.
	 */
	public RoutingIndexService getRoutingIndexService() { return mRoutingIndexService; }
	public void setRoutingIndexService(RoutingIndexService pRoutingIndexService) { this.mRoutingIndexService = pRoutingIndexService; }

	/**
	 * @return service which contains methods that work with shards - such as the ShardConfig
	 */
	public ShardService getShardService() { return mShardService; }
	public void setShardService(ShardService pShardService) { this.mShardService = pShardService; }
	
	/**
	 * @return the indexingOutputConfig that this ShardRotationService will manage shards for.  This property
	 * is required.
	 */
	public LiveIndexingOutputConfig getIndexingOutputConfig() {	return mIndexingOutputConfig; }
	public void setIndexingOutputConfig(LiveIndexingOutputConfig pIndexingOutputConfig) { this.mIndexingOutputConfig = pIndexingOutputConfig; }

	/**
	 * @return the number of days before the newest shard's end date at which the shards
	 * are rotated.  Derived from secondsBeforeExpiration.
	 */
	public long getDaysBeforeExpiration() {
		// Integer division truncates, so 129,600 seconds (a day and a half) reports as 1 day.
		long daysBeforeExpiration = getSecondsBeforeExpiration() / ShardService.SECONDS_PER_DAY;
		return daysBeforeExpiration;
	}
	public void setDaysBeforeExpiration(long pDaysBeforeExpiration) { 
		// Only seconds are stored. Setting 2 days stores 172,800 seconds, and the days getter
		// reads it back from there.
		long secondsBeforeExpiration = pDaysBeforeExpiration * ShardService.SECONDS_PER_DAY;
		setSecondsBeforeExpiration(secondsBeforeExpiration);
	}
	
	/** 
	 * @return the number of seconds before the newest shard's end date at which the shards are rotated.
	 */
	public long getSecondsBeforeExpiration() { return mSecondsBeforeExpiration; }
	public void setSecondsBeforeExpiration(long pSecondsBeforeExpiration) { this.mSecondsBeforeExpiration = pSecondsBeforeExpiration; }
	
	/** Default of one day */	
	private long mSecondsBeforeExpiration = 1 * ShardService.SECONDS_PER_DAY;
	
	// The job starts here only while the service is running; before that, performAction starts it
	// once Nucleus startup completes. mEnabled is assigned after the job calls, so both checks
	// compare against the previous value.
	public synchronized void setEnabled(boolean pEnabled) {
		if (pEnabled && !mEnabled && isRunning()) {
			startScheduledJob();
		} else if (!pEnabled && mEnabled) {
			stopScheduledJob();
		}
		
		mEnabled = pEnabled;
	}
	
	public synchronized boolean isEnabled() { return mEnabled; }

	private boolean mEnabled = true;
	
	public synchronized void doStartService() throws ServiceException {
		// Scheduling and the first rotation are deferred to performAction, which runs once Nucleus
		// has finished starting.
		Nucleus.getGlobalNucleus().addPostStartupAction(this);
	}

	/* (non-Javadoc)
	 * @see atg.service.scheduler.SingletonSchedulableService#doStopService()
	 */
	public synchronized void doStopService() throws ServiceException {
		stopScheduledJob();
	}
	
	/* (non-Javadoc)
	 * @see atg.nucleus.PostStartupAction#performAction()
	 */
	public void performAction()	{
		if (isEnabled()) {
			// The job is scheduled first, then one rotation runs at once, so shards already inside
			// their buffer are rotated at startup rather than at the first scheduled run. Failures
			// are only logged, so startup continues.
			startScheduledJob();

			try {
				rotateShardsIfNeeded();
			} catch (Exception e) {
				if (isLoggingError()) logError(e);
			}
		} else {
			if (isLoggingDebug()) logDebug("Not starting up this service because it is not enabled.");
		}
	}
	
	/**
	 * Rotate the shards for the searchEnvironment associated with the indexingOutputConfig for
	 * this service.  The shardService is then told to save the shard configuration so that 
	 * the new start and end dates are written out.
	 * <p>
	 * 
	 * Nothing is done if sharding is off or if the shards no longer need rotation.
	 * 
	 * @throws LiveIndexException 
	 */
	public synchronized void rotateShards() 
		throws LiveIndexException
	{
		// If sharding is not on there is nothing to rotate
		if (!getIndexingOutputConfig().isShardingOn()) {
			if (isLoggingDebug()) {
				logDebug("Skipping rotation of shards because sharding is not enabled on " + getIndexingOutputConfig().getAbsoluteName());
			}
			return;
		}
		
		// Checked again here because rotateShardsIfNeeded is not synchronized. Two callers can
		// both see true, and the second to enter this synchronized method finds the shards already
		// rotated.
		if (!shardsNeedRotation()) {
			if (isLoggingDebug()) {
				logDebug("Two threads called rotateShards - not rotating because another thread just rotated the shards");
			}
			return;
		}

		String iocPath = getIndexingOutputConfig().getAbsoluteName();
		ShardConfig shardConfig = getShardService().getIncrementalShardConfigByIOCPath(iocPath);
		SearchEnvironment env = getRoutingIndexService().getRoutingSystemService().getSearchEnvironmentByName(
				shardConfig.getSearchEnvironmentName());
	
		rotateShards(shardConfig, env);

		if (isLoggingDebug()) {
			StringBuilder b = new StringBuilder("Shards rotated for IOC: " + getIndexingOutputConfig().getAbsoluteName());
			List<Shard> shards = shardConfig.getShards();
	
			for(Shard shard : shards) {
				b.append("\nShard for LP ").append(shard.getLogicalPartitionName());
				
				if (ShardConfigType.getTimestamp().equals(shardConfig.getType())) {
					b.append(" ").append(shard.getTimestampStart()).append(" - ").append(shard.getTimestampEnd());
				}
			}			
			logDebug(b.toString());
		}
	}
	
	/**
	 * Compares the newest date of the shard config, less secondsBeforeExpiration, to the current
	 * time.  If the current time is past that point then true is returned, otherwise false.
	 * <p>
	 * 
	 * If the IOC is not sharded (sharding off) or has no incremental shard config then false is returned.
	 * 
	 * @return true if the shards need rotation
	 * @throws LiveIndexException 
	 */
	public boolean shardsNeedRotation() 
		throws LiveIndexException 
	{
		boolean needsRotation = false;
		boolean shardingEnabled = getIndexingOutputConfig().isShardingOn();
		
		if (shardingEnabled) {
			// use a single value for this operation because this is different each time this method is called
			Date now = new Date();

			String iocPath = getIndexingOutputConfig().getAbsoluteName();
			ShardConfig shardConfig = getShardService().getIncrementalShardConfigByIOCPath(iocPath);
			
			// If no shard config is found then return false because we don't know what to rotate
			if (shardConfig == null) {
				if (isLoggingDebug()) {
					logDebug("Unable to find a shard config for IndexingOutputConfig path " + iocPath);
				}
				return false;
			}
			
			// Get the newest shard date and subtract the expiration buffer from it.  If now is past
			// that point the shards need to be rotated.
			Timestamp newest = getShardService().getNewestDate(shardConfig);
			// With the default of 86,400 seconds the buffer is 86,400,000 ms, so rotation is
			// needed once now is later than one day before the newest shard's end.
			long buffer = getSecondsBeforeExpiration() * 1000; // convert to ms
			long newestWithBuffer = newest.getTime() - buffer;

			// Strictly later: at exactly the newest end minus the buffer, no rotation happens yet.
			needsRotation = now.getTime() > newestWithBuffer;

			if (isLoggingDebug()) {
				logDebug("Shards " + (needsRotation ? "do" : "do not") + " need rotation.  " +
						"Newest: " + newest + ", Now: " + now +
						" Buffer is " + getDaysBeforeExpiration() + " days");
			}
			
		}

		return needsRotation;
	}
	
	/**
	 * Rotates the shards for the searchEnvironment associated with this service's
	 * indexingOutputConfig if this service is enabled and rotation is necessary.
	 * Errors are logged.
	 * 
	 * @return true if shards were rotated and false otherwise.
	 * @throws LiveIndexException 
	 */
	public boolean rotateShardsIfNeeded()
		throws LiveIndexException
	{
		// Any exception from the check or the rotation is logged here and reported as false, the
		// same result as when no rotation was needed.
		boolean rotated = false;
		
		try {
			if (!isEnabled()) {
				if (isLoggingDebug()) {
					logDebug("Skipping shard rotation because ShardRotationService is disabled");
				}
			} else if (shardsNeedRotation()) {
				rotateShards();
				rotated = true;
			}
		} catch (Exception e) {
			if (isLoggingError()) logError(e);
		}
		
		return rotated;
	}
	
	/**
	 * Given the pLiveShardConfig this method moves around the shard date ranges as much as necessary
	 * for the newest shard to end in the future from now.  This will often result in rotating the list
	 * by one.
	 * <p>
	 * 
	 * For a timestamp shard config:
	 * <ul>
	 * <li>Take the first (oldest) shard in the list
	 * <li>Make its start date equal to the newest shard's end date and its end date one shard range later
	 * <li>Move it to the end of the list
	 * </ul>
	 * The shard config is then saved and the logical partitions of the moved shards are reinitialized.
	 * 
	 * @param pLiveShardConfig
	 * @param pSearchEnvironment
	 * @throws LiveIndexException 
	 */
	@SuppressWarnings("deprecation")
	protected void rotateShards(ShardConfig pLiveShardConfig, SearchEnvironment pSearchEnvironment)
		throws LiveIndexException
	{
		// Set only after the config is saved and every partition reinitialized. The finally block
		// passes !completed to end, so every other exit, including the early return below and any
		// LiveIndexException, ends the transaction as failed.
		boolean completed = false;
		TransactionDemarcation td = new TransactionDemarcation();
		
		try {
			// transaction demarcation mode 4
			td.begin(getTransactionManager(), TransactionDemarcation.REQUIRES_NEW);
			
			List<Shard> shards = pLiveShardConfig.getShards();

			// Rotation needs distinct oldest and newest shards; with fewer than two this returns
			// without changing anything.
			if (shards == null || shards.size() < 2) {
				if (isLoggingError()) logError("No shards to rotate for environment " + pSearchEnvironment.getEnvName());
				return;
			}
			
			ShardConfigType type = pLiveShardConfig.getType();
			if (!ShardConfigType.getTimestamp().equals(type)) {
				throw new LiveIndexException("Shard type " + type + " does not currently support rotation");
			}
			// this is how far apart all the shard date ranges are.
			long numberOfSecondsPerShard = pLiveShardConfig.getNumberOfSecondsPerShard();
			// Taken once so every pass of the loop compares against the same instant.
			Date now = new Date();
			/**
			 * The distinct logical partitions on which shards were moved.  These are re-initialized
			 * after the rotation.
			 */
			Set<String> rotateLpNames = new HashSet<String>(10);
			
			// Loop rotating shards until the newest one ends in the future
			boolean done = false;
			
			// Each pass moves one shard. With one-day shards and a newest shard that ended 2.5
			// days ago, three passes run, and the third ends half a day in the future. This relies
			// on numberOfSecondsPerShard being positive; otherwise date2 never passes now.
			while (!done) {
				// get the oldest and newest shards to work with them
				Shard oldest = shards.get(0);
				Shard newest = shards.get(shards.size()-1);
				
				// set the start date on the oldest to the end of the newest
				Timestamp date1 = newest.getTimestampEnd();
				long time1 = date1.getTime();
				long time2 = time1 + (numberOfSecondsPerShard * 1000);
				Timestamp date2 = new Timestamp(time2);
				oldest.setTimestampStart(date1);
				oldest.setTimestampEnd(date2);
				
				// pop off the oldest shard from the ordered list and add it to the end
				shards.add(oldest);
				shards.remove(0);

				// If the loop moves several shards of one partition, or the same shard twice, that
				// partition is still reinitialized once.
				rotateLpNames.add(oldest.getLogicalPartitionName());
				
				// does the rotated shard end in the future?  If so we are done.
				if (now.getTime() < date2.getTime()) {
					done = true;
				}
			}
			
			// save the shard config
			getShardService().saveShardConfig(pLiveShardConfig);

			// re-initialize logical partitions where we rotated a shard
			for(String rotateLpName : rotateLpNames) {
				// Partitions are looked up in the environment's current index. Reinitialization
				// runs after the save and inside the same transaction, so a failure here also ends
				// that transaction as failed.
				LogicalPartition lp = getRoutingIndexService().getRoutingSystemService().getLogicalPartitionByName(pSearchEnvironment.getCurrentIndex(), rotateLpName);
				
				try {
					getRoutingIndexService().reinitializeLogicalPartition(pSearchEnvironment, lp);
				} catch (Exception e) {
					throw new LiveIndexException("Error re-initializing logical partition while rotating shards", e);
				}
			}

			completed = true;
		} catch (TransactionDemarcationException e) {
			// Only demarcation failures are caught and logged here; a LiveIndexException from the
			// body reaches the caller after the finally block.
			logError("Unable to rotate shards", e);
		} finally {
			try {
				td.end(!completed);
			} catch (TransactionDemarcationException e) {
				logError("Unable to end transaction", e);
			}
		}
	}
		
	/* (non-Javadoc)
	 * @see atg.service.scheduler.SingletonSchedulableService#doScheduledTask(atg.service.scheduler.Scheduler, atg.service.scheduler.ScheduledJob)
	 */
	@Override
	public void doScheduledTask(Scheduler pScheduler, ScheduledJob pJob) {
		try {
			rotateShardsIfNeeded();
		} catch (Exception e) {
			if (isLoggingError()) logError(e);
		}
	}

}
