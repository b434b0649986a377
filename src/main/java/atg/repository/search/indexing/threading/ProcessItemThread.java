package atg.repository.search.indexing.threading;

import atg.common.util.ThreadDispatcher;
import atg.common.util.ThreadDispatcherThread;

/**
 *  Thread for processing a particular job.
 */
public class ProcessItemThread extends ThreadDispatcherThread
{
    public static String CLASS_VERSION =
            "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/threading/ProcessItemThread.java#2 $$Change: 768669 $";

    /**
     * Instantiates a new process item thread.
     *
     * @param pDispatcher the thread dispatcher to process for
     * @param pThreadName the name of this thread
     */
    public ProcessItemThread (ThreadDispatcher pDispatcher,
                              String pThreadName)
    {
        // The dispatcher and name are only passed through. ProcessItemDispatcher supplies names as
        // ProcessItemThread-0, ProcessItemThread-1, and so on.
        super (pDispatcher, pThreadName);
    }

    //--------------------------------------------------------------------------
}
