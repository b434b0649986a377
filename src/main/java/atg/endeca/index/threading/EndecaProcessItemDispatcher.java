package atg.endeca.index.threading;

import atg.core.exception.TimeoutException;
import atg.core.util.ThreadLocalAwareQueue;
import atg.endeca.index.CurrentContext;
import atg.repository.search.indexing.IndexingOutputConfig;
import atg.repository.search.indexing.LoaderImpl;
import atg.repository.search.indexing.threading.ProcessItemDispatcher;
import atg.repository.search.indexing.threading.ProcessItemJob;

/**
 * Extends the default ProcessItemDispatcher to make it possible to
 * access the context from the current thread.
 * 
 */
public class EndecaProcessItemDispatcher extends ProcessItemDispatcher {
  // class version string
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/threading/EndecaProcessItemDispatcher.java#2 $$Change: 768669 $";
  /**
   * Construct a new EndecaProcessItemDispatcher object.
   * 
   * @param pLoader 
   * @param pConfig 
   */
  public EndecaProcessItemDispatcher(LoaderImpl pLoader, IndexingOutputConfig pConfig)
  {
    super(pLoader, pConfig);
    // This is assigned after the base constructor, so this queue replaces any queue the base set
    // up. The initial capacity is 1000 entries.
    this.mRequestQueue = new ContextUpdatingQueue(1000);
  }

  /**
   * Queue that sets the current context from each job it hands out.
   */
  public class ContextUpdatingQueue extends ThreadLocalAwareQueue {

    public ContextUpdatingQueue(int pSize)
    {
      mInitialSize = pSize;
      // The backing array is allocated up front at the requested size.
      mQueue = new Object[pSize];
    }
    
    /*
    * (non-Javadoc)
    * @see atg.core.util.ThreadLocalAwareQueue#get()
    */
    @Override
    public Object get()
    {
      ProcessItemJob job = (ProcessItemJob)super.get();
      // The context is set on the thread taking the job, before the job is returned, so that
      // thread's processing sees it. Every queued element must be a ProcessItemJob, or the cast
      // fails.
      CurrentContext.INSTANCE.setCurrentContext(job.getContext());
      return job;
    }
    
    /*
     * (non-Javadoc)
     * @see atg.core.util.Queue#get(long)
     */
    @Override
    public Object get (long pTimeout) throws TimeoutException
    {
      ProcessItemJob job = (ProcessItemJob)super.get(pTimeout);
      // If the timeout expires, TimeoutException propagates and the thread's current context is
      // left unchanged.
      CurrentContext.INSTANCE.setCurrentContext(job.getContext());
      return job;
    }
  }
}
