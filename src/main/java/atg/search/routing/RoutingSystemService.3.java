package atg.search.routing;
import atg.nucleus.PostStartupAction;
import atg.nucleus.annotation.Service;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.repository.search.routing.beans.DeploymentHistory;
import atg.repository.search.routing.beans.DeploymentHistoryDeploymentStatus;
import atg.repository.search.routing.beans.DeploymentHistoryHome;
import atg.repository.search.routing.beans.IndexingActivitySummaryHome;
import atg.repository.search.routing.beans.IndexingCommandCountHome;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.LogicalPartitionHome;
import atg.repository.search.routing.beans.LogicalPartitionIndexingState;
import atg.repository.search.routing.beans.PhysicalPartitionHome;
import atg.repository.search.routing.beans.RoutingHomes;
import atg.repository.search.routing.beans.RoutingInstance;
import atg.repository.search.routing.beans.RoutingInstanceHome;
import atg.repository.search.routing.beans.SearchEngineHome;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentHome;
import atg.repository.search.routing.beans.SearchEnvironmentHostHome;
import atg.repository.search.routing.beans.SearchIndex;
import atg.repository.search.routing.beans.SearchIndexHome;
import atg.repository.search.routing.beans.SearchMachine;
import atg.repository.search.routing.beans.SearchMachineHome;
import atg.repository.search.routing.beans.SwapcheckHome;
import atg.search.routing.diagnostics.CaptureRequest;
import atg.search.routing.diagnostics.CaptureResponse;
import atg.service.scheduler.SchedulableService;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * This service uses the other routing services to do configuration work and
 * index deployment.
 * 
 */
@Service(requiredProperties = { "indexingServer", "indexDeploymentService", "searchEngineService",
		"routingSearchService", "routingIndexService", "routingIndexingEventService", "launchingService",
		"lockManager", "transactionManager", "physicalPartitionManager" })
public class RoutingSystemService extends SchedulableService implements PostStartupAction {

	private IndexDeploymentService indexDeploymentService;
	private SearchEngineService searchEngineService;
	private RoutingSearchService routingSearchService;
	private RoutingIndexService routingIndexService;
	private String defaultLaunchServiceProtocol;
	private String defaultLaunchServiceName;
	private CaptureService mCaptureService;

	/**
	 * Captures diagnostics through the capture service and returns the
	 * CaptureResponse.
	 * 
	 * @param pReq
	 *            CaptureRequest
	 * @return CaptureResponse
	 */
	public CaptureResponse captureDiagnostics(CaptureRequest pReq) {
		// captureService is not in the @Service requiredProperties list, so it may be unset when
		// this is called.
		return getCaptureService().captureDiagnostics(pReq);
	}

	/**
	 * Gets the diagnostic capture service.
	 * 
	 * @return CaptureService
	 */
	public CaptureService getCaptureService() {
		return mCaptureService;
	}

	/**
	 * Sets the Diagnostic CaptureService object that this object uses to
	 * retrieve CaptureResponses.
	 * 
	 * @param pCaptureService
	 *            CaptureService
	 */
	public void setCaptureService(CaptureService pCaptureService) {
		mCaptureService = pCaptureService;
	}

	/**
	 * <p>
	 * This method will delete all indexes that are not used by a search
	 * environment, are not referenced by a Search Project and are not
	 * referenced by a SyncTask. It then deletes the physical and logical
	 * partitions that have no search index.
	 * </p>
	 * 
	 * <p>
	 * This basically deletes all the old indexes that are "left behind" by the
	 * system.
	 * </p>
	 * 
	 * @throws RoutingRepositoryException
	 */
	public void deleteAllOldIndexes() throws RoutingRepositoryException {
		// Returns null when the repository cannot be resolved. That case is turned into an
		// exception below, before anything is deleted.
		Repository searchAdmin = (Repository) resolveName("/atg/searchadmin/SearchAdminRepository", false);

		if (searchAdmin == null) {
			throw new RoutingRepositoryException(
					"SearchAdminRepository not available, " + "so unable to delete old indexes");
		} else { // SearchAdminRepository found; get views
			try {
				RepositoryView searchProjectRV = searchAdmin.getView("searchProject");
				// ?0 appears twice, so the single parameter matches a project that uses the index
				// either as its index or as its current index.
				RqlStatement searchProjectsStmt = RqlStatement.parseRqlStatement("index = ?0 OR currentIndex = ?0");

				RepositoryView syncTaskRV = searchAdmin.getView("syncTask");
				RqlStatement syncTasksStmt = RqlStatement.parseRqlStatement("index = ?0");

				// A one-slot parameter array is shared by both queries. It is overwritten with the
				// current index id before either query runs.
				String[] params = new String[] { "" };

				List<SearchIndex> indexes = getSearchIndexes();

				for (SearchIndex idx : indexes) {
					List<SearchEnvironment> environmentsUsingIndex = getSearchEnvironmentsUsingIndex(idx);

					// Only indexes that no search environment uses are candidates. An index in use
					// by an environment is never deleted here.
					if (environmentsUsingIndex.isEmpty()) { // not used in
															// search environment
						// search the searchproject and synctask repositories if
						// the index is in use
						// if the repositories list out one or more repo items,
						// then we can't delete the index
						// executeQuery may return null when nothing matches

						params[0] = idx.getId();

						// check for search project usage first
						RepositoryItem[] searchProjects = searchProjectsStmt.executeQuery(searchProjectRV, params);
						// A null result and an empty array both mean no Search Project refers to
						// the index.
						if (searchProjects != null && searchProjects.length != 0) {
							if (isLoggingDebug()) {
								logDebug("Not deleting searchIndex " + idx.getId()
										+ ": it is referenced by a Search Project");
							}

							// Any reference keeps the index, and the SyncTask query is then
							// skipped for it.
							continue; // go to next index in list
						}

						// check for synctask usage next
						RepositoryItem[] syncTasks = syncTasksStmt.executeQuery(syncTaskRV, params);
						if (syncTasks != null && syncTasks.length != 0) {
							if (isLoggingDebug()) {
								logDebug("Not deleting searchIndex " + idx.getId()
										+ ": it is referenced by a SyncTask");
							}

							continue; // go to next index in list
						}

						// tried to find references in Searchadmin repos; none
						// exist: index is old. Delete it.
						deleteSearchIndex(idx);
					} // end if not in use
				} // end for each searchIndex
			} catch (RepositoryException e) {
				// Any RepositoryException from the views or queries ends the whole pass. Indexes
				// already deleted stay deleted, and the partition cleanup below is not reached.
				throw new RoutingRepositoryException("SearchAdminRepository not available, "
						+ "so unable to delete old indexes");
			}
		} // end if searchAdminRepository found

		// Runs only after the index pass completes without an exception. Physical partitions are
		// handled before logical ones.
		deletePhysicalPartitionsInIndex(null);
		deleteLogicalPartitionsInIndex(null);
	}

	// Carries one partition's inputs into a worker thread and its SaveLogicalPartitionResult back
	// out. The result stays null until the estimate call returns.
	private class EstimationThread extends Thread {
		public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RoutingSystemService.java#5 $$Change: 791340 $";

		private SaveLogicalPartitionResult mResult;
		private SearchEnvironment mEnv;
		private LogicalPartition mLogicalPartition;

		public SaveLogicalPartitionResult getResult() {
			return mResult;
		}

		public void setResult(SaveLogicalPartitionResult result) {
			mResult = result;
		}

		public SearchEnvironment getEnv() {
			return mEnv;
		}

		public void setEnv(SearchEnvironment env) {
			mEnv = env;
		}

		public LogicalPartition getLogicalPartition() {
			return mLogicalPartition;
		}

		public void setLogicalPartition(LogicalPartition logicalPartition) {
			mLogicalPartition = logicalPartition;
		}

		@Override
		public void run() {
			// This runs on the worker thread. It uses the enclosing service's routingIndexService,
			// so this class is an inner class on purpose.
			setResult(routingIndexService.estimateLogicalPartition(getEnv(), getLogicalPartition()));
		}
	}

	/**
	 * Estimates every logical partition of an index in an environment, each in
	 * its own thread, and collects the results.
	 * 
	 * @param env
	 *            SearchEnvironment
	 * @param index
	 *            SearchIndex
	 * @return IndexEstimationResult
	 * 
	 */
	public IndexEstimationResult estimateIndex(SearchEnvironment env, SearchIndex index) {
		vlogDebug("estimateIndex() SearchEnvironment: {0}, SearchIndex: {1}", env, index);

		IndexEstimationResult result = new IndexEstimationResult();
		List logicalParts = index.getLogicalPartitions();
		// With no logical partitions, no thread starts and the wait loop makes one empty pass,
		// returning an empty result without sleeping.
		int listSize = logicalParts.size();

		// Kick off a thread for each logical partition, and then wait for them
		// all to finish.
		// That way the queries "work" together.
		// Keep the SaveLogicalPartitionResult for each logical partition.
		EstimationThread[] threads = new EstimationThread[listSize];
		for (int i = 0; i < listSize; i++) {
			LogicalPartition logicalPartition = (LogicalPartition) logicalParts.get(i);
			threads[i] = new EstimationThread();
			threads[i].setEnv(env);
			threads[i].setLogicalPartition(logicalPartition);
			// One thread is started per logical partition, with no upper bound. All estimates run
			// at the same time, and this method blocks until every one has reported.
			threads[i].start();
		}

		boolean isAlive = true;
		while (isAlive) {
			isAlive = false;
			for (int i = 0; i < listSize; i++) {
				if (threads[i] != null) {
					// The isAlive() check must come before getResult(). Seeing a thread as
					// terminated guarantees its write to mResult is visible here, so a non-null
					// result is read only from a stopped thread. A thread is collected only once
					// it has stopped and left a non-null result.
					if (threads[i].isAlive() || threads[i].getResult() == null) {
						isAlive = true;
						continue; // continue to next i

					} else {
						if (isLoggingDebug()) {
							logDebug("adding logical partition save result: " + threads[i].getResult());

						}
						result.addLogicalPartitionSaveResult(threads[i].getResult());
						// Nulling the slot marks the result as collected, so later polls skip it
						// and never add it twice. Results are therefore added in the order the
						// threads finish, not in partition order.
						threads[i] = null; // signifies we've already swapped it
											// over
					}
				} // end if threads[i] is not null
			} // end for each thread

			if (isAlive) { // if there are threads left...
				try {
					// The wait polls every 2 seconds, so the method may return up to 2 seconds
					// after the last estimate ends. There is no timeout.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					// An interrupt is logged and dropped. The thread's interrupt status is cleared
					// by the throw, and the wait goes on.
					logWarning("Sleep interrupted. Continuing.");
				}
			}
		}

		return result;
	}

	/*
	 * Combines the given logical partition results into one
	 * IndexEstimationResult.
	 * @param SaveLogicalPartitionResult[] logicalPartitionResults
	 * @return IndexEstimationResult
	 * 
	 */
	public IndexEstimationResult estimateIndex(SaveLogicalPartitionResult[] logicalPartitionResults) {
		IndexEstimationResult result = new IndexEstimationResult();
		// The given order is kept. A null array throws NullPointerException.
		for (int i = 0; i < logicalPartitionResults.length; i++)
			result.addLogicalPartitionSaveResult(logicalPartitionResults[i]);
		return result;
	}

	/**
	 * The estimation result is filled out for all the logical partitions in the
	 * index. The state of each successfully estimated logical partition is
	 * switched to PRE_INDEXING, its reindex is prepared and it is then finished
	 * from the estimate.
	 * 
	 * 
	 * @param env
	 *            SearchEnvironment
	 * @param estimation
	 *            IndexEstimationResult
	 */
	public SaveIndexResult finishIndexFromEstimate(SearchEnvironment env, IndexEstimationResult estimation) {
		vlogDebug("environment: {0}, estimation: {1}", env, estimation);
		Collection estimationSaveLPResults = estimation.getLogicalPartitionSaveResults();
		// The array has one slot per estimation result. i is advanced in the loop header, so slot
		// i matches the i-th result the iterator returns.
		SaveLogicalPartitionResult[] newResults = new SaveLogicalPartitionResult[estimationSaveLPResults.size()];
		int i = 0;

		for (Iterator iterator = estimationSaveLPResults.iterator(); iterator.hasNext(); ++i) {
			SaveLogicalPartitionResult estimationSaveLP = (SaveLogicalPartitionResult) iterator.next();
			newResults[i] = estimationSaveLP;

			// All successful partitions are switched to PRE_INDEXING before any reindex is
			// prepared. All are prepared before any is finished. The three loops keep that order.
			if (estimationSaveLP.isSuccess()) {
				try {
					LogicalPartition logicalPartition = getLogicalPartition(estimationSaveLP.getLogicalPartitionId());
					logicalPartition.setIndexingState(LogicalPartitionIndexingState.getPreIndexing());
					updateLogicalPartition(logicalPartition);
				} catch (RoutingRepositoryException e) {
					// A repository failure is recorded on the result rather than thrown, so the
					// other partitions still go through.
					estimationSaveLP.setException(new RoutingIndexException(e));
				}
			}
		}

		// Prepare the reindex for each one before finishing it
		for (i = 0; i < newResults.length; i++) {
			SaveLogicalPartitionResult saveResult = newResults[i];
			if (saveResult.isSuccess()) {
				try {
					// The partition is looked up again by id in each pass instead of being kept
					// from the first pass.
					LogicalPartition logicalPartition = getLogicalPartition(saveResult.getLogicalPartitionId());
					LogicalPartitionEstimationResult lpEstimation = saveResult.getEstimation();
					DeferredWorkProcessor combinedDwp = routingIndexService.prepareReindex(env, logicalPartition,
							lpEstimation);
					// The combined processor is stored on the partition's estimation, which
					// travels inside saveResult to finishLogicalPartitionFromEstimate below.
					lpEstimation.setCombinedDwp(combinedDwp);
				} catch (RoutingRepositoryException e) {
					saveResult.setException(new RoutingIndexException(e));
				} catch (RoutingIndexException e) {
					saveResult.setException(e);
				}
			}
		}
		
		// Then perform the finish logical partition from estimate on each one.
		SaveIndexResult finishSaveIndexResult = new SaveIndexResult();
		for (i = 0; i < newResults.length; i++) {
			SaveLogicalPartitionResult saveResult = newResults[i];
			if (saveResult.isSuccess()) {
				try {
					LogicalPartition logicalPartition = getLogicalPartition(saveResult.getLogicalPartitionId());
					// saveResult is replaced by the returned result. The returned object, not the
					// one in newResults, is what goes into the index result.
					saveResult = finishLogicalPartitionFromEstimate(env, logicalPartition, saveResult);
				} catch (RoutingRepositoryException e) {
					saveResult.setException(new RoutingIndexException(e));
				}
			}
			// Every result is added, successful or not, so the returned SaveIndexResult has one
			// entry per estimation result, in iteration order.
			finishSaveIndexResult.addLogicalPartitionSaveResult(saveResult);
		}

		return finishSaveIndexResult;
	}

	/**
	 * For the given index, calls finishLogicalPartition for each one of its
	 * logical partitions.
	 * 
	 * 
	 * @param searchEnv
	 *            SearchEnvironment
	 * @param index
	 *            SearchIndex
	 */
	public SaveIndexResult finishIndex(SearchEnvironment searchEnv, SearchIndex index) {
		SaveIndexResult result = new SaveIndexResult();
		List lps = index.getLogicalPartitions();
		int listSize = lps.size();
		// Partitions are finished one after another on the calling thread, unlike estimateIndex.
		for (int i = 0; i < listSize; i++) {
			LogicalPartition partition = (LogicalPartition) lps.get(i);
			result.addLogicalPartitionSaveResult(finishLogicalPartition(searchEnv, partition));
		}
		return result;
	}

	/**
	 * Cancels an already-started indexing process.
	 * 
	 * 
	 * @param searchEnv
	 */
	public void cancelIndexing(SearchEnvironment searchEnv) {
		routingIndexService.cancelIndexing(searchEnv);
	}

	/**
	 * Finishes the indexing of a logical partition.
	 * 
	 * 
	 * 
	 * @param searchEnv
	 *            SearchEnvironment
	 * @param logicalPartition
	 *            LogicalPartition
	 */
	public SaveLogicalPartitionResult finishLogicalPartition(SearchEnvironment searchEnv,
			LogicalPartition logicalPartition) {
		return routingIndexService.finishLogicalPartition(searchEnv, logicalPartition);
	}

	/**
	 * Estimates a logical partition.
	 * 
	 * 
	 * 
	 * @param env
	 *            SearchEnvironment
	 * @param logicalPartition
	 *            LogicalPartition
	 * @return SaveLogicalPartitionResult
	 */
	public SaveLogicalPartitionResult estimateLogicalPartition(SearchEnvironment env, LogicalPartition logicalPartition) {
		return routingIndexService.estimateLogicalPartition(env, logicalPartition);
	}

	/**
	 * Finishes the indexing of a logical partition from its estimate.
	 * 
	 * @param env
	 *            SearchEnvironment
	 * @param logicalPartition
	 *            LogicalPartition
	 * @param result
	 *            SaveLogicalPartitionResult
	 * @return SaveLogicalPartitionResult
	 */
	public SaveLogicalPartitionResult finishLogicalPartitionFromEstimate(SearchEnvironment env,
			LogicalPartition logicalPartition, SaveLogicalPartitionResult result) {
		return routingIndexService.finishLogicalPartitionFromEstimate(env, logicalPartition, result);
	}

	/**
	 * Starts the index deployment process through the
	 * <code>IndexDeploymentService</code>.
	 * 
	 * 
	 * @param searchEnv
	 *            SearchEnvironment
	 * @param searchIndex
	 *            SearchIndex
	 * @return DeploymentHistory
	 * @throws IndexDeploymentException
	 */
	public DeploymentHistory deployIndex(SearchEnvironment searchEnv, SearchIndex searchIndex)
			throws IndexDeploymentException {
		vlogDebug("searchEnv: {0}, searchIndex: {1}", searchEnv, searchIndex);

		// A disabled deployment service only produces a warning. The deployment request is still
		// handed over below.
		if (!indexDeploymentService.isEnabled()) {
			logWarning("Routing IndexDeploymentService is not enabled, so this deploy will never start. Are you sure "
					+ "this instance of Routing should be deploying an Index? Check /atg/search/routing/IndexDeploymentService.enabled. "
					+ "This deployment will begin as soon as it is enabled.");
		}

		// The argument order here is index, then environment. It is the reverse of
		// deployIndexSynchronously.
		return indexDeploymentService.deployIndex(searchIndex, searchEnv);
	}

	/**
	 * Performs the index deployment in the current thread of execution.
	 * 
	 * @param searchEnv
	 *            SearchEnvironment
	 * @param searchIndex
	 *            SearchIndex
	 * @throws IndexDeploymentException
	 */
	public void deployIndexSynchronously(SearchEnvironment searchEnv, SearchIndex searchIndex)
			throws IndexDeploymentException {
		vlogDebug("searchEnv: {0}, searchIndex: {1}", searchEnv, searchIndex);
		indexDeploymentService.deployIndexSynchronously(searchEnv, searchIndex);
	}

	/**
	 * This is a convenience method that waits on the current deployment of this
	 * environment.
	 * 
	 * @param env
	 *            SearchEnvironment
	 * @throws IndexDeploymentException
	 * 
	 */
	public void waitOnDeployment(SearchEnvironment env) throws IndexDeploymentException {
		// A null current deployment is rejected by the overload with an IndexDeploymentException.
		waitOnDeployment(env.getCurrentDeployment());
	}

	/**
	 * This is a convenience method that waits on a deployment which is deploying
	 * a new index for its environment.
	 * 
	 * @param pCurrentDeployment
	 *            DeploymentHistory
	 * @throws IndexDeploymentException
	 */
	public void waitOnDeployment(DeploymentHistory pCurrentDeployment) throws IndexDeploymentException {
		// Both checks run before any waiting, so a missing deployment or environment fails at
		// once.
		if (pCurrentDeployment == null) {
			throw new IndexDeploymentException(
					"This environment does not have a current deployment, so the deployment cannot be waited upon.");
		} else if (pCurrentDeployment.getEnvironment() == null) {
			throw new IndexDeploymentException(
					"This deployment is not associated with an environment, so the deployment cannot be waited upon.");
		} else {
			SearchEnvironment env = pCurrentDeployment.getEnvironment();

			if (isLoggingDebug()) {
				logDebug("Waiting on deployment for : " + env.getEnvName());
			}

			if (isLoggingDebug() && pCurrentDeployment
					.getDeploymentStatus() == DeploymentHistoryDeploymentStatus.getPending()) {
				logDebug("Deployment is PENDING for env and index: " + env.getEnvName() + ":"
						+ pCurrentDeployment.getNewIndex().getId() + ". Waiting for it to start....");
			}
			// Polls every 500 ms for as long as the deployment stays PENDING. There is no timeout.
			do {
				try {
					// The interrupt is dropped and its status is cleared, so the wait continues.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					if (isLoggingDebug()) {
						logDebug("Deployment wait interrupted... continuing.");
					}
				}

				// Debug logging only. Once the status is not PENDING the loop exits after this
				// pass, so this logs at most once.
				if (pCurrentDeployment
						.getDeploymentStatus() != DeploymentHistoryDeploymentStatus.getPending()) {
					if (isLoggingDebug()) {
						logDebug("Deployment no longer pending for env and index: "
								+ pCurrentDeployment.getEnvironment().getEnvName() + ":"
								+ pCurrentDeployment.getNewIndex().getId());
					}
				}

				// Keep trying until the deployment gets to !PENDING
			} while (pCurrentDeployment
					.getDeploymentStatus() == DeploymentHistoryDeploymentStatus.getPending());

			// the deployment is no longer PENDING
			DeploymentHistoryDeploymentStatus status = env.getCurrentDeployment().getDeploymentStatus();

			// If we're now deploying, then wait until it finishes
			if (status == DeploymentHistoryDeploymentStatus.getRunning()
					&& (env.getCurrentIndex() != null || env.getDeployingIndex() != null)) {

				// From here the status is read from the environment's current deployment, not from
				// the passed deployment. The wait continues every 2 seconds while it is RUNNING
				// and the environment has a current or deploying index. There is no timeout.
				do {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						if (isLoggingDebug()) {
							logDebug("Deployment wait interrupted... continuing.");
						}
					}

					status = env.getCurrentDeployment().getDeploymentStatus();
					if (isLoggingDebug()) {
						logDebug("Deployment Status is: " + status.toString());
					}

				} while (status == DeploymentHistoryDeploymentStatus.getRunning()
						&& (env.getCurrentIndex() != null || env.getDeployingIndex() != null));

				// After the running wait ends, any status other than COMPLETE is reported as a
				// failure.
				if (env.getCurrentDeployment()
						.getDeploymentStatus() != DeploymentHistoryDeploymentStatus.getComplete()) {
					throw new IndexDeploymentException("Deployment of index for environment '" + env.getEnvName()
							+ "' failed" + " with status: " + env.getCurrentDeployment().getDeploymentStatus()
							+ ". Check logs.");
				}
			} else if (status == DeploymentHistoryDeploymentStatus.getComplete() && env.getCurrentIndex() != null) {
				// COMPLETE with a current index set means there is nothing to wait for.
				if (isLoggingDebug()) {
					logDebug("Deployment already complete for " + env.getEnvName());
				}
			} else if (env.getCurrentIndex() == null && env.getCurrentDeployment() == null) {
				// currentIndex is not set! This is bad!
				throw new IndexDeploymentException("Deployment of index for environment '" + env.getEnvName()
						+ "' failed or never started, " + "because there is no current index and there is no "
						+ "deployment. Status is: " + status);
			}
			// Also reached, without an exception, when the status is neither RUNNING nor COMPLETE
			// and the environment still has a current index or deployment.
			if (isLoggingDebug()) {
				logDebug("DONE Waiting on deployment for : " + env.getEnvName() + ", status is: "
						+ env.getCurrentDeployment().getDeploymentStatus());
			}
		}
	}

	/**
	 * Returns the default protocol used by the LaunchService.
	 * 
	 * @return String
	 */
	public String getDefaultLaunchServiceProtocol() {
		return defaultLaunchServiceProtocol;
	}

	/**
	 * Sets the default protocol for the LaunchService.
	 * 
	 * @param defaultLaunchServiceProtocol
	 */
	public void setDefaultLaunchServiceProtocol(String defaultLaunchServiceProtocol) {
		this.defaultLaunchServiceProtocol = defaultLaunchServiceProtocol;
	}

	/**
	 * Returns the name of the default LaunchService.
	 * 
	 * @return String
	 */
	public String getDefaultLaunchServiceName() {
		return defaultLaunchServiceName;
	}

	/**
	 * Set the default LaunchService name for this installation of the Routing
	 * system.
	 * 
	 * @param defaultLaunchServiceName
	 */
	public void setDefaultLaunchServiceName(String defaultLaunchServiceName) {
		this.defaultLaunchServiceName = defaultLaunchServiceName;
	}

	/**
	 * <p>
	 * This sets the value for the {@link SearchEngineService} component
	 * dependency.
	 * </p>
	 * 
	 * @beaninfo required: true; deprecated: Component dependency is declared
	 *           via the requiredProperties attribute of the @Service
	 *           annotation.
	 */
	public void setSearchEngineService(SearchEngineService searchEngineService) {
		this.searchEngineService = searchEngineService;
	}

	/**
	 * <p>
	 * This sets the value for the {@link RoutingSearchService} component
	 * dependency.
	 * </p>
	 * 
	 * @beaninfo required: true; deprecated: Component dependency is declared
	 *           via the requiredProperties attribute of the @Service
	 *           annotation.
	 */
	public void setRoutingSearchService(RoutingSearchService routingSearchService) {
		this.routingSearchService = routingSearchService;
	}

	/**
	 * Gets the IndexDeploymentService being used to deploy indexes.
	 * 
	 * @return IndexDeploymentService
	 */
	public IndexDeploymentService getIndexDeploymentService() {
		return indexDeploymentService;
	}

	/**
	 * <p>
	 * This sets the value for the {@link IndexDeploymentService} bean property.
	 * The {@link IndexDeploymentService} deploys indexes.
	 * </p>
	 * 
	 * @beaninfo required: true; deprecated: Component dependency is declared
	 *           via the requiredProperties attribute of the @Service
	 *           annotation.
	 */
	public void setIndexDeploymentService(IndexDeploymentService indexDeploymentService) {
		this.indexDeploymentService = indexDeploymentService;
	}

	/**
	 * Gets the <code>RoutingSearchService</code> being used to handle queries.
	 * 
	 * @return RoutingSearchService
	 */
	public RoutingSearchService getRoutingSearchService() {
		return routingSearchService;
	}

	public SearchEngineService getSearchEngineService() {
		return searchEngineService;
	}

	/**
	 * <p>
	 * This method returns the home interfaces for the core Routing Repository.
	 * That is, the <code>RoutingHomes</code> "/repository" objects.
	 * </p>
	 * 
	 * @return RoutingHomes home interfaces
	 */
	public static RoutingHomes getRepositoryHomes() {

		// Every static repository accessor below goes through this lookup on each call. Being
		// static, they can be used without a service instance.
		return (RoutingHomes) RoutingHomes.getHomes("RoutingHomes/repository");
	}

	/**
	 * <p>
	 * This method returns the {@link SwapcheckHome} implementation for the Core
	 * Routing Repository.
	 * </p>
	 * 
	 * @return {@link SwapcheckHome}
	 */
	public static SwapcheckHome getRepositorySwapcheckHome() {
		return getRepositoryHomes().getSwapcheckHome();
	}

	/**
	 * <p>
	 * This method returns the {@link SearchEngineHome} implementation for the
	 * Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link SearchEngineHome}
	 */
	public static SearchEngineHome getRepositorySearchEngineHome() {
		return getRepositoryHomes().getSearchEngineHome();
	}

	/**
	 * <p>
	 * This method returns the {@link SearchMachineHome} implementation for the
	 * Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link SearchMachineHome}
	 */
	public static SearchMachineHome getRepositorySearchMachineHome() {
		return getRepositoryHomes().getSearchMachineHome();
	}

	/**
	 * <p>
	 * This method returns the {@link SearchEnvironmentHostHome} implementation
	 * for the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link SearchEnvironmentHostHome}
	 */
	public static SearchEnvironmentHostHome getRepositorySearchEnvironmentHostHome() {
		return getRepositoryHomes().getSearchEnvironmentHostHome();
	}

	/**
	 * <p>
	 * This method returns the {@link SearchEnvironmentHome} implementation for
	 * the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link SearchEnvironmentHome}
	 */
	public static SearchEnvironmentHome getRepositorySearchEnvironmentHome() {
		return getRepositoryHomes().getSearchEnvironmentHome();
	}

	/**
	 * <p>
	 * This method returns the {@link PhysicalPartitionHome} implementation for
	 * the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link PhysicalPartitionHome}
	 */
	public static PhysicalPartitionHome getRepositoryPhysicalPartitionHome() {
		return getRepositoryHomes().getPhysicalPartitionHome();
	}

	/**
	 * <p>
	 * This method returns the {@link LogicalPartitionHome} implementation for
	 * the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link LogicalPartitionHome}
	 */
	public static LogicalPartitionHome getRepositoryLogicalPartitionHome() {
		return getRepositoryHomes().getLogicalPartitionHome();
	}

	/**
	 * <p>
	 * This method returns the {@link SearchIndexHome} implementation for the
	 * Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link SearchIndexHome}
	 */
	public static SearchIndexHome getRepositorySearchIndexHome() {
		return getRepositoryHomes().getSearchIndexHome();
	}

	/**
	 * <p>
	 * This method returns the {@link IndexingActivitySummaryHome} implementation
	 * for the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link IndexingActivitySummaryHome}
	 */
	public static IndexingActivitySummaryHome getRepositoryIndexingActivitySummaryHome() {
		return getRepositoryHomes().getIndexingActivitySummaryHome();
	}

	/**
	 * <p>
	 * This method returns the {@link IndexingCommandCountHome} implementation
	 * for the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link IndexingCommandCountHome}
	 */
	public static IndexingCommandCountHome getRepositoryIndexingCommandCountHome() {
		return getRepositoryHomes().getIndexingCommandCountHome();
	}

	/**
	 * <p>
	 * This method returns the {@link DeploymentHistoryHome} implementation for
	 * the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link DeploymentHistoryHome}
	 */
	public static DeploymentHistoryHome getRepositoryDeploymentHistoryHome() {
		return getRepositoryHomes().getDeploymentHistoryHome();
	}

	/**
	 * <p>
	 * This method returns the {@link RoutingInstanceHome} implementation for
	 * the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link RoutingInstanceHome}
	 */
	public static RoutingInstanceHome getRepositoryRoutingInstanceHome() {
		return getRepositoryHomes().getRoutingInstanceHome();
	}

	/**
	 * <p>
	 * This method creates an empty {@link DeploymentHistory}.
	 * </p>
	 * 
	 * @return DeploymentHistory
	 * @throws RoutingRepositoryException
	 */
	public DeploymentHistory createDeploymentHistory() throws RoutingRepositoryException {
		try {
			// Each create and find method wraps the EJB CreateException or FinderException in a
			// RoutingRepositoryException, so callers handle only the routing exception type.
			return getRepositoryDeploymentHistoryHome().create();
		} catch (CreateException e) {
			throw new RoutingRepositoryException(e);
		}
	}

	/**
	 * <p>
	 * This method creates an empty {@link RoutingInstance}.
	 * </p>
	 * 
	 * @return RoutingInstance
	 * @throws RoutingRepositoryException
	 */
	public RoutingInstance createRoutingInstance() throws RoutingRepositoryException {
		try {
			return getRepositoryRoutingInstanceHome().create();
		} catch (CreateException e) {
			throw new RoutingRepositoryException(e);
		}
	}

	/**
	 * <p>
	 * This method returns the {@link DeploymentHistory} with the specified
	 * primary key from the repository. If there is no {@link DeploymentHistory}
	 * with that primary key, this method throws an exception.
	 * </p>
	 * 
	 * @param pPrimaryKey
	 *            String the primary key of the desired {@link DeploymentHistory}
	 * 
	 * @return {@link DeploymentHistory}
	 * @throws RoutingRepositoryException
	 */
	public DeploymentHistory getDeploymentHistory(String pPrimaryKey) throws RoutingRepositoryException {
		try {
			// A missing primary key surfaces as a FinderException and is rethrown wrapped, never
			// as a null return.
			return getRepositoryDeploymentHistoryHome().findByPrimaryKey(pPrimaryKey);
		} catch (FinderException e) {
			throw new RoutingRepositoryException(e);
		}
	}
	
	/**
	 * Gets {@link DeploymentHistory} objects that have the given index as
	 * their <code>newIndex</code>.
	 * 
	 * @param pSearchIndex
	 *            SearchIndex
	 * @return List of {@link DeploymentHistory}
	 * @throws RoutingRepositoryException 
	 */
	public List<DeploymentHistory> getDeploymentHistories(SearchIndex pSearchIndex) throws RoutingRepositoryException {
		try {
			// findByNewIndex's result is cast without element checks to a List of
			// DeploymentHistory.
			return (List) getRepositoryDeploymentHistoryHome().findByNewIndex(pSearchIndex);
		} catch (FinderException e) {
			throw new RoutingRepositoryException(e);
		}
	}

	/**
	 * <p>
	 * This method updates a DeploymentHistory in the repository.
	 * </p>
	 * 
	 * @param pDeploymentHistory
	 *            the {@link DeploymentHistory} to update
	 */
	public void updateDeploymentHistory(DeploymentHistory pDeploymentHistory) {
		// Writes the object's current state back. No exception is wrapped here, unlike create,
		// find and remove.
		pDeploymentHistory.writeInstance();
	}

	/**
	 * <p>
	 * This method deletes a specified {@link DeploymentHistory} from the
	 * repository.
	 * </p>
	 * <p>
	 * The specified {@link DeploymentHistory} object
	 * will be invalid after this method completes.
	 * </p>
	 * 
	 * @param pDeploymentHistory
	 *            {@link DeploymentHistory}
	 * @throws RoutingRepositoryException 
	 */
	public void deleteDeploymentHistory(DeploymentHistory pDeploymentHistory) throws RoutingRepositoryException {
		try {
			pDeploymentHistory.remove();
		} catch (RemoveException e) {
			throw new RoutingRepositoryException(e);
		}
	}

	/**
	 * <p>
	 * This method deletes the {@link DeploymentHistory} with the specified
	 * primary key from the repository.
	 * </p>
	 * <p>
	 * The deleted {@link DeploymentHistory} object will be invalid after this
	 * method completes.
	 * </p>
	 * 
	 * @param pPrimaryKey
	 *            String
	 * @throws RoutingRepositoryException 
	 */
	public void deleteDeploymentHistory(String pPrimaryKey) throws RoutingRepositoryException {
		// The lookup throws for an unknown key before any removal is attempted.
		deleteDeploymentHistory(getDeploymentHistory(pPrimaryKey));
	}

	/**
	 * Creates a new repository {@link SearchMachine} object.
	 * 
	 * @return SearchMachine
	 * @throws RoutingRepositoryException
	 */
	public SearchMachine createSearchMachine() throws RoutingRepositoryException {
		try {
			return getRepositorySearchMachineHome().create();
		} catch (CreateException e) {
			throw new RoutingRepositoryException(e);
		}
	}

	/**
	 * <p>
	 * This method returns the {@link SearchMachine} from the repository with the
	 * specified id. If there is no {@link SearchMachine} with the specified id,
	 * an exception is thrown.
	 * </p>
	 * 
	 * @param pPrimaryKey
	 *            String
	 * 
	 * @return SearchMachine
	 * @throws RoutingRepositoryException
	 */
	public SearchMachine getSearchMachine(String pPrimaryKey) throws RoutingRepositoryException {
		try {
			return getRepositorySearchMachineHome().findByPrimaryKey(pPrimaryKey);
		} catch (FinderException e) {
			throw new RoutingRepositoryException(e);
		}
	}

	/**
	 * <p>
	 * This method finds all the {@link SearchMachine} objects in the repository.
	 * </p>
	 * 
	 * @return List containing all SearchMachine's in the repository
	 * @throws RoutingRepositoryException
	 */
	public List<SearchMachine> getSearchMachines() throws RoutingRepositoryException {
		try {
			return (List) getRepositorySearchMachineHome().findAll();
		} catch (FinderException e) {
			throw new RoutingRepositoryException(e);
		}
	}
}
