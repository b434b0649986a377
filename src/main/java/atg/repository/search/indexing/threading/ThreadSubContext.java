package atg.repository.search.indexing.threading;

import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.ContextStatusEnum;
import atg.search.index.IndexInfo;

import java.util.Map;

/**
 *  A context clone is made available to the worker thread running in 
 *  parallel with the indexing system.
 *  <p>
 *  Shared state such as status, counters, global attributes and document
 *  URL records is delegated to the parent context.
 */
public class ThreadSubContext extends Context
{
    public static String CLASS_VERSION =
            "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/threading/ThreadSubContext.java#2 $$Change: 768669 $";

    /** Our parent's Context object */
    Context mParent;

    /**
     * Class Constructor for Instantiating SubContext Clones.
     *
     * @param pContext the context object
     */
    //----------------------------------------------------------------
    public ThreadSubContext (Context pContext)
    {
        // Until mParent is assigned, the delegating overrides below would dereference null. Any
        // state that is not overridden keeps the values copied here, so later changes to the
        // parent are not seen through this sub-context.
        copyFrom (pContext);
        mParent = pContext;
    }

    //------------------------------------------------------------------------
    //  Status Methods
    //------------------------------------------------------------------------

    /**
     *  Sets the indexing context status.
     * <p>
     * The context status is used to indicate whether we should continue to
     * run, cancel, abort, or throw an exception for example.
     *
     * @param pStatus the current status
     */
    @Override
    public void setStatus (ContextStatusEnum pStatus)
    {
        // Status lives only on the parent. A status set through any worker's sub-context, or on
        // the parent itself, is seen by every job that shares that parent.
        mParent.setStatus (pStatus);
    }

    /**
     * Gets the indexing context status.
     * 
     * @return the status for the current index job being run
     */
    @Override
    public ContextStatusEnum getStatus ()
    {
        // Nothing is cached here; every read goes to the parent.
        return mParent.getStatus ();
    }

    //------------------------------------------------------------------------
    //  Count Successes and Failures - Methods
    //------------------------------------------------------------------------
    //----------------------------------------------------------------
    /**
     * Gets the number of successful index jobs that have been run.
     *
     * @return number of successes
     */
    //----------------------------------------------------------------
    @Override
    public synchronized int getNumSuccesses ()
    {
        // synchronized locks only this sub-context. The dispatcher creates a new one per job, so
        // calls from different workers are not serialised here, and any protection of the shared
        // counts must come from the parent.
        return mParent.getNumSuccesses ();
    }

    //----------------------------------------------------------------
    /** Increment the number of successful index jobs */
    //----------------------------------------------------------------
    @Override
    public synchronized void incrementSuccesses ()
    {
        // The increment is applied to the parent, so totals cover all workers. The same locking
        // rule as getNumSuccesses applies.
        mParent.incrementSuccesses ();
    }

    //----------------------------------------------------------------
    /**
     * Gets the number of failed index jobs that have been run.
     *
     * @return number of failed runs
     */
    //----------------------------------------------------------------
    @Override
    public synchronized int getNumFailures ()
    {
        return mParent.getNumFailures ();
    }

    //----------------------------------------------------------------
    /** Increment the number of failed index jobs */
    //----------------------------------------------------------------
    @Override
    public synchronized void incrementFailures ()
    {
        // Failures are counted on the parent, alongside successes from every worker.
        mParent.incrementFailures ();
    }

    //------------------------------------------------------------------------
    //  Persisted Time Methods
    //------------------------------------------------------------------------

    //----------------------------------------------------------------
    /**
     * Sets a time in milliseconds (for monitoring the system) that we last
     * persisted system activity.
     *
     * @param pLastActivityPersistedTime the last activity persisted time
     */
    //----------------------------------------------------------------
    @Override
    public synchronized void setLastActivityPersistedTime (long pLastActivityPersistedTime)
    {
        // The time is stored on the parent only, so a value set by one worker replaces one set by
        // another.
        mParent.setLastActivityPersistedTime (pLastActivityPersistedTime);
    }

    //----------------------------------------------------------------
    /**
     * Gets the last time in milliseconds (for monitoring the system) that we
     * persisted system activity.
     *
     * @return last activity persisted time
     */
    //----------------------------------------------------------------
    @Override
    public synchronized long getLastActivityPersistedTime ()
    {
        return mParent.getLastActivityPersistedTime ();
    }

    //------------------------------------------------------------------------
    //   Global Attribute Methods
    //------------------------------------------------------------------------

    /**
     *  Sets global attribute.
     *
     * @param pName the key name for the attribute
     * @param pGlobalAttribute the global attribute to set
     */
    @Override
    public void setGlobalAttribute (String pName,
                                    Object pGlobalAttribute)
    {
        // Attributes set here are visible to the parent and to every other sub-context of the same
        // parent.
        mParent.setGlobalAttribute (pName, pGlobalAttribute);
    }

    //-------------------------------------------------
    /**
     * Gets global attribute.
     *
     * @param pName the key name for the attribute
     * @return global attribute
     */
    //-------------------------------------------------
    @Override
    public Object getGlobalAttribute (String pName)
    {
        return mParent.getGlobalAttribute (pName);
    }

    //-------------------------------------------------
    /**
     * Removes global attribute.
     *
     * @param pName the key name for the attribute
     * @return the removed object
     */
    //-------------------------------------------------
    @Override
    public Object removeGlobalAttribute (String pName)
    {
        return mParent.removeGlobalAttribute (pName);
    }

    //-------------------------------------------------
    /**
     * Returns the list of all global attributes.
     *
     * @return a Map of the global attributes
     */
    //-------------------------------------------------
    @Override
    public Map getGlobalAttributes ()
    {
        // The parent's map is returned as is. This class adds no copying or locking around it.
        return mParent.getGlobalAttributes ();
    }

    //------------------------------------------------------------------------
    //  Generated Document URL Methods
    //------------------------------------------------------------------------

    //----------------------------------------------------------------
    /**
     * Stores a record that a particular specific document has been
     * generated.
     *
     * @param pURL a string that is the URL of the generated document
     */
    //----------------------------------------------------------------
    @Override
    public void addGeneratedDocumentURL (String pURL)
    {
        // Generated URLs are recorded on the parent, so a document produced by one worker counts
        // as generated for all the others.
        mParent.addGeneratedDocumentURL (pURL);
    }

    //----------------------------------------------------------------
    /**
     * Determines whether a record exists that a particular document was
     * generated for.
     *
     * @param pURL a string that is the URL of the generated document
     * @return <code>true</code> if a particular document was generated
     *         <code>false</code> if not
     */
    //----------------------------------------------------------------
    @Override
    public boolean hasGeneratedDocumentURL (String pURL)
    {
        // The answer reflects documents recorded by any thread using the same parent.
        return mParent.hasGeneratedDocumentURL (pURL);
    }

    //------------------------------------------------------------------------
    //  Deleted Document URL Methods
    //------------------------------------------------------------------------

    //----------------------------------------------------------------
    /**
     * Stores a record that a particular document has been deleted.
     *
     * @param pURL a string that is the URL of the generated document
     */
    //----------------------------------------------------------------
    @Override
    public void addDeletedDocumentURL (String pURL)
    {
        // Deleted URLs are recorded on the parent, so they are shared across workers the same way
        // as generated ones.
        mParent.addDeletedDocumentURL (pURL);
    }

    //----------------------------------------------------------------
    /**
     * Determines whether a record exists that a particular document was
     * deleted.
     *
     * @param pURL a string that is the URL of the generated document
     * @return <code>true</code> if a particular document was deleted
     * <code>false</code> if not
     */
    //----------------------------------------------------------------
    @Override
    public boolean hasDeletedDocumentURL (String pURL)
    {
        return mParent.hasDeletedDocumentURL (pURL);
    }

    //------------------------------------------------------------------------
    //  Development Line Items - Methods
    //------------------------------------------------------------------------

    //----------------------------------------------------------------
    /**
     * Sets the items by development line.
     *
     * @param pItems items sorted by development
     *            line.
     */
    //----------------------------------------------------------------
    @Override
    public void setDevelopmentLineItems (Map pItems)
    {
        // The map is stored on the parent, so it is shared by all workers.
        mParent.setDevelopmentLineItems (pItems);
    }

    //----------------------------------------------------------------
    /**
     * Gets the items sorted by development line, as kept by the parent
     * context.
     *
     * @return a map with items as values and development lines as keys
     */
    //----------------------------------------------------------------
    @Override
    public Map getDevelopmentLineItems ()
    {
        return mParent.getDevelopmentLineItems ();
    }

    //------------------------------------------------------------------------
    //  Running in a Subthread - Method
    //------------------------------------------------------------------------

    //----------------------------------------------------------------
    /**
     * Indicates that this context is running in a sub-thread.
     *
     * @return always <code>true</code>
     */
    //----------------------------------------------------------------
    @Override
    public boolean isRunningInSubThread ()
    {
        // This returns true unconditionally, so code holding a Context can tell it is running on a
        // pool thread rather than on the thread that owns the parent.
        return true;
    }

    //------------------------------------------------------------------------
    //  Index Info - Method
    //------------------------------------------------------------------------

    //----------------------------------------------------------------
    /**
     * Gets the index info
     *
     * @return IndexInfo instance
     */
    //----------------------------------------------------------------
    @Override
    public IndexInfo getIndexInfo ()
    {
        // All workers see the parent's index info.
        return mParent.getIndexInfo ();
    }

    //------------------------------------------------------------------------
}
