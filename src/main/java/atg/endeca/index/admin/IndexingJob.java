package atg.endeca.index.admin;

import atg.naming.AbsoluteNameable;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.logging.LoggingFormatter;
import atg.repository.search.indexing.IndexingException;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.transaction.TransactionManager;

/**
 * An indexing job is an ordered list of phases, each holding tasks. mJobLock guards adding phases
 * and running them.
 */
public class IndexingJob extends LoggingFormatter {
	
    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/admin/IndexingJob.java#2 $$Change: 768669 $";
	
    List<IndexingPhase> mPhases = new ArrayList<IndexingPhase>();
    boolean mBaseline;
    Object mJobLock = new Object();    
    private long mStartTime;
    private long mFinishTime;
    private TransactionManager mTransactionManager;
    private Nucleus mNucleus;
    private Object mOwner;
    
    /**
     * Retrieves an unmodifiable view of current indexing phases list.
     * @return
     */
    public List<IndexingPhase> getPhases() {
        // A live read-only view, not a copy, so phases added later show up in it.
        return Collections.unmodifiableList(mPhases);
    }
    
    /**
     * Adds new indexing phase
     * 
     * @param pPhase
     */
    public void addIndexingPhase(IndexingPhase pPhase) {
        // A phase may belong to only one job. The check runs before the lock, and the owner link
        // is set together with the add.
        if(pPhase.getIndexingJob() != null)
            throw new IllegalArgumentException("pPhase already owned");
        synchronized (mJobLock) {
            mPhases.add(pPhase);
            pPhase.setIndexingJob(this);
        }
    }
    
    /**
     * Indicates if this is baseline indexing job
     * @return true if this is a baseline job
     */
    public boolean isBaseline() {
        return mBaseline;
    }
    
    public IndexingJob(ApplicationLogging pLogging, boolean pBaseline) {
        super(pLogging);
        mBaseline = pBaseline;
    }
    
    /**
     * Set job's start time
     * @param pStartTime start time
     */
    public void setStartTime(long pStartTime) {
        mStartTime = pStartTime;
    }
    
    /**
     * Retrieves job's start time
     * @return
     */
    public long getStartTime() {
        return mStartTime;
    }
    
    /**
     * Sets job's finish time
     * @param pFinishTime
     */
    public void setFinishTime(long pFinishTime) {
        mFinishTime = pFinishTime;
    }
    
    /**
     * Retrieves job's finish time
     * @return
     */
    public long getFinishTime() {
        return mFinishTime;
    }
    
    /**
     * Sets TransactionManager
     * @param pTransactionManager
     */
    public void setTransactionManager(TransactionManager pTransactionManager) {
        mTransactionManager = pTransactionManager;
    }
    
    /**
     * Retrieves TransactionManager
     * @return
     */
    public TransactionManager getTransactionManager() {
        return mTransactionManager;
    }
    
    /**
     * Sets Nucleus component
     * @param pNucleus Nucleus component
     */
    public void setNucleus(Nucleus pNucleus) {
        mNucleus = pNucleus;
    }
    
    /**
     * Retrieves Nucleus component
     * @return
     */
    public Nucleus getNucleus() {
        return mNucleus;
    }
    
	/**
	 * @param pOwner the mOwner to set
	 */
    public void setOwner(Object pOwner) {
		mOwner = pOwner;
	}

	/**
	 * @return the mOwner
	 */
    public Object getOwner() {
		return mOwner;
	}
    
    private boolean mForcedToBaseline = false;
    
    /**
     * @return the mForcedToBaseline
     */
    public boolean isForcedToBaseline() {
        return mForcedToBaseline;
    }
    
    /**
     * @param pForcedToBaseline the mForcedToBaseline to set
     */
    public void setForcedToBaseline(boolean pForcedToBaseline) {
        mForcedToBaseline = pForcedToBaseline;
    }
    
    /**
     * Retrieves job owner's path, i.e. the owner's absolute name in Nucleus.
     * @return
     */
    public String getOwnerPath() {
        if(getOwner() == null)
            return null;
        // Needs setNucleus to have been called whenever an owner is set; otherwise getNucleus()
        // returns null and this throws a NullPointerException.
        return getNucleus().getAbsoluteNameOf(getOwner());
    }
     
    /**
     * Retrieves job owner's name. If the owner is a GenericService, its name
     * would be returned. If the owner is of a different type, the last
     * name in its hierarchical name is returned.
     * @return
     */
    public String getOwnerName() {
        if(getOwner() == null)
            return null;
        if(getOwner() instanceof GenericService) {
            return ((GenericService)getOwner()).getName();
        }
        String strPath = getOwnerPath();
        if(strPath == null)
            return null;
        // Example: "/a/b/Comp" gives "Comp", and a path with no slash is returned whole.
        int idxLastSlash = strPath.lastIndexOf("/");
        if(idxLastSlash == -1)
            return strPath;
        return strPath.substring(idxLastSlash + 1);
    }
    
    /**
     * Performs indexing tasks of all phases serially.
     * @throws IndexingException 
     */
    public void performJobSerially() throws IndexingException {
        // Start time is taken before the lock, so it includes any wait for another run of this job
        // to finish.
        setStartTime(System.currentTimeMillis());
        try {
            // This should be a reentrant lock
            synchronized(mJobLock) {
                // Phases run in list order. An exception stops the loop, and later phases are
                // skipped.
                for(IndexingPhase taskCur : getPhases()) {
                    taskCur.performPhaseTasksSerially();
                }
            }
        } finally {
	        // Runs even on failure, so the finish time is recorded and tasks that never started
	        // are marked canceled.
	        setFinishTime(System.currentTimeMillis());
	        markPendingTasksCanceled();
        }
    }
    
    /**
     * Performs indexing tasks in phases. Each phase starts full parallel
     * indexing, and move to the next phase only when all tasks of the current
     * phase have ended. If there's an exception, the execution is quit with
     * the exception. Remaining pending tasks would be canceled.
     * @throws IndexingException 
     */
    public void performJobInParallel() throws IndexingException {
        setStartTime(System.currentTimeMillis());
        try {
            // This should be a reentrant lock
            synchronized(mJobLock) {
                for(IndexingPhase phaseCur : getPhases()) {
                    phaseCur.performPhaseTasksInParallel();
                }
            }
        } finally {
            setFinishTime(System.currentTimeMillis());
            markPendingTasksCanceled();
        }
    }
    
    /**
     * Marks all pending tasks (if any) as canceled.
     */
    public void markPendingTasksCanceled() {
        // Does not take mJobLock. It works on a fresh list built by getAllTasks.
        for(IndexingTask taskCur : getAllTasks()) {
            taskCur.cancelIfPending();
        }
    }
    
    /**
     * Retrieves all the tasks included in this job.
     * @return
     */
    public List<IndexingTask> getAllTasks() {
        // Tasks come in phase order, then in task order within each phase.
        List<IndexingTask> listTasks = new ArrayList<IndexingTask>();
        for(IndexingPhase phaseCur : getPhases()) {
            for(IndexingTask taskCur : phaseCur.getTasks()) {
                listTasks.add(taskCur);
            }
        }
        return listTasks;
    }
    
    /**
     * Cancels execution of this job
     */
    public void cancel() {
        if(isLoggingDebug()) {
            vlogDebug("Cancelling indexing job (baseline: {0}, start time: {1})", 
                    isBaseline(),
                    DateFormat.getDateTimeInstance().format(new Date(getStartTime())));
        }
        // Does not take mJobLock, so it can reach the phases while performJobSerially or
        // performJobInParallel holds that lock.
        for(IndexingPhase phaseCur : getPhases()) {
            phaseCur.cancel();
        }
    }
    
    /**
     * Indicates if this job needs to force to baseline.
     * @return
     */
    public boolean isForceToBaseline() {
        // A baseline job always returns false. A partial job returns true at the first task whose
        // indexable asks for a baseline, so only that task is logged.
        if(!isBaseline()) {
	        for(IndexingPhase phase : getPhases()) {
	        	for(IndexingTask task : phase.getTasks()) {
	        		if(task.getIndexable().isForceToBaseline()) {
	        	        if(isLoggingInfo()) {
	        	        	vlogInfo("Forcing incremental indexing job to baseline because of a task of phase: {0}", phase.getPhaseName());
	        	        	if(task.getIndexable() instanceof AbsoluteNameable) {
	        	        		vlogInfo("The following task requires baseline indexing: {0}", ((AbsoluteNameable) task.getIndexable()).getAbsoluteName());
	        	        	}
	        	        }
	                    return true;
	                }
	        	}
	        }
        }
        return false;
    }   
    
}
