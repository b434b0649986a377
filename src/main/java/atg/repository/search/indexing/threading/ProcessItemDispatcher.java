package atg.repository.search.indexing.threading;

import atg.common.util.ThreadDispatcher;
import atg.common.util.ThreadDispatcherThread;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.IndexingOutputConfig;
import atg.repository.search.indexing.LoaderImpl;
import atg.repository.search.indexing.specifier.OutputItemSpecifier;
import atg.service.perfmonitor.PerformanceMonitor;

/**
 * Dispatcher for dispatching Process Item jobs to an indexing thread pool.
 */
public class ProcessItemDispatcher extends ThreadDispatcher {
    public static String CLASS_VERSION =
            "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/threading/ProcessItemDispatcher.java#2 $$Change: 768669 $";

    /**
     *  Gets the loader.
     *
     * @return the loader
     */
    public LoaderImpl getLoader() {
        return mLoader;
    }


    //-------------------------------------------------------------------------
    // Properties
    //-------------------------------------------------------------------------

    //---------------------------------------
    // Loader
    //---------------------------------------

    LoaderImpl mLoader;

    //---------------------------------------
    // OutputConfig
    //---------------------------------------

    IndexingOutputConfig mConfig;

    //---------------------------------------
    // Constants
    //---------------------------------------

    //--------------------------------
    // Thread Name Prefix
    //--------------------------------

    private static final String THREAD_NAME_PREFIX = "ProcessItemThread-";

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------

    //-------------------------------------
    /**
     * Class Constructor.
     */
    //-------------------------------------
    public ProcessItemDispatcher (LoaderImpl pLoader,
                                  IndexingOutputConfig pConfig)
    {
		// The loader is dereferenced for its transaction manager before any field is set, so a
		// null loader fails here with a NullPointerException.
		super (pLoader, pLoader.getTransactionManager(), true);
        mLoader = pLoader;
        mConfig = pConfig;

        // The pool size is read from the output config once, at construction, and the base class's
        // mMaxThreads is only assigned after super() has run.
        mMaxThreads = mConfig.getMaxNumberProcessItemThreads ();
    }

    //---------------------------------------
    /**
     *  Create the appropriate dispatcher thread object.
     *
     * @return the thread dispatcher thread
     */
    //---------------------------------------
    @Override
    protected ThreadDispatcherThread createDispatcherThread()
    {
        // Every thread added to the pool gets a distinct name from the shared counter below.
        return new ProcessItemThread (this, nextThreadName ());
    }

    //---------------------------------------
    /**
     *  Produce the next appropriate dispatcher thread name.
     *  
     * @return the string
     */
    //---------------------------------------
    private static int threadInitNumber = 0;
    /**
     * The counter is static and synchronized, so it is shared across all dispatchers and two
     * threads never get the same number. For example, if an earlier dispatcher created threads 0
     * to 3, the next thread is named ProcessItemThread-4. After Integer.MAX_VALUE the int wraps to
     * a negative value.
     */
    private static synchronized String nextThreadName() {
        return THREAD_NAME_PREFIX + (threadInitNumber++);
    }

    //-------------------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------------------

    //----------------------------------------------------
    /**
     *  Dispatch an indexing process item Job to the Dispatcher's thread pool.
     */
    //----------------------------------------------------
    public void dispatchProcessItem (Context pContext,
                                     RepositoryItem pItem,
                                     OutputItemSpecifier pSpecifier)
        throws IndexingException
    {
        // getClass() is the runtime class, so a subclass reports to the performance monitor under
        // its own name.
        String CLASS_NAME = getClass ().getName ();
        String PERF_PARAM = "dispatchProcessItem";

        try {
            // This is paired with endOperation in the finally block, so the operation is closed
            // even when dispatching or result processing throws.
            PerformanceMonitor.startOperation (CLASS_NAME, "dispatchProcessItem");

            // Each job gets its own sub-context wrapping the caller's context. Status, counters,
            // global attributes and document URL records still go to the caller's context.
            ThreadSubContext contextSub = new ThreadSubContext (pContext);
            ProcessItemJob job = new ProcessItemJob(contextSub, pItem, pSpecifier, getLoader());
            dispatchJob (job);
            // The results queue is drained with false after every dispatch. A throwable from an
            // earlier job therefore surfaces on the calling thread here, not only at the end of
            // the run.
            processIndexingResults (false);
        }
        finally {
            PerformanceMonitor.endOperation (CLASS_NAME, "dispatchProcessItem");
        }

        return;
    }

    //----------------------------------------------------
    /**
     *  Process any queued up indexing results.  If we've
     *  received any Throwables in running the threads then
     *  we'll throw them up here.
     *  <p>
     *  If a throwable has occured we will transform to an indexing
     *  exception to accomodate the caller method.
     */
    //----------------------------------------------------
    public void processIndexingResults (boolean pUntilAllProcessed)
        throws IndexingException
    {
        // A null result means no throwable was queued, and the method returns normally.
        Throwable tResult = processResults (pUntilAllProcessed);

        // We'll allow Indexing Exceptions to flow to the top.

        if (tResult != null) {
            // An IndexingException is rethrown unchanged so its type and message reach the caller.
            // Anything else, including runtime exceptions and Errors, is wrapped to fit the throws
            // clause.
            if (tResult instanceof IndexingException) {
                throw (IndexingException) tResult;
            }

            // The exception came from some other source.

            throw new IndexingException (tResult);
        }
    }

    //-------------------------------------------------------------------------
}
