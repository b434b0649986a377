package atg.endeca.index;

import atg.endeca.index.admin.IndexingTask;
import atg.endeca.index.admin.Status;
import atg.endeca.index.threading.EndecaProcessItemDispatcher;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.ContextStatusEnum;
import atg.repository.search.indexing.ItemAndSpecifierStack;
import atg.repository.search.indexing.threading.ProcessItemDispatcher;

/**
 * Context extension that uses our own EndecaProcessItemDispatcher.
 *
 **/
public class EndecaContext extends Context {
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/EndecaContext.java#2 $$Change: 768669 $";

  //---------------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------------
  /** Name of the {@link IndexingTask} in the global context. */
  public static final String ATTR_INDEXING_TASK = "atg.endeca.index.EndecaContext.indexingTask";

  //-------------------------------------
  /**
   * Our own event dispatcher, created lazily by {@link #getDispatcher()}.
   **/
  EndecaProcessItemDispatcher mEndecaDispatcher;

  //-------------------------------------
  public EndecaContext() {
    // The task is looked up on the thread that creates the context and kept as a global attribute.
    // Code that later finds IndexingTask.getCurrentIndexingTask() null, such as beforeSessionEnd
    // and getStatus, can still reach it.
    final IndexingTask indexingTask = IndexingTask.getCurrentIndexingTask();
    
    if (indexingTask != null) {
      setGlobalAttribute(ATTR_INDEXING_TASK, indexingTask);
    }
  }
  //-------------------------------------
  /**
   * Returns the {@link EndecaProcessItemDispatcher}.
   *
   * @return the dispatcher for this context.
   **/
  public synchronized ProcessItemDispatcher getDispatcher() {
    // The dispatcher is created once per context, under the lock, using the loader and output
    // config current at the first call.
    if(mEndecaDispatcher == null) {
      mEndecaDispatcher = new EndecaProcessItemDispatcher(getLoader(), 
                                                          getIndexingOutputConfig());
    }
    return mEndecaDispatcher;
  }

  //-------------------------------------
  /**
   * Overridden to handle the EndecaProcessItemDispatcher.
   *
   * @param pItemAndSpecifierStack
   **/
  @Override
  public void copyFrom(ItemAndSpecifierStack pItemAndSpecifierStack) {
    super.copyFrom(pItemAndSpecifierStack);

    // A copy from another EndecaContext shares that context's dispatcher instance. Any other
    // source leaves this context's dispatcher unchanged.
    if(pItemAndSpecifierStack instanceof EndecaContext) {
      mEndecaDispatcher = ((EndecaContext) pItemAndSpecifierStack).mEndecaDispatcher;
    }
  }

  //-------------------------------------
  /**
   * Overrides the context status to indicate that the context is
   * canceling whenever the indexing task is canceling and the context
   * status was previously <code>RUNNING</code>.
   *
   * @return the status of this context.
   **/
  @Override
  public synchronized ContextStatusEnum getStatus() {
    ContextStatusEnum status = super.getStatus();
    // Only RUNNING is remapped. Any other status is returned as is, and a task in CANCELING state
    // makes a running context report CANCELING.
    if (status == ContextStatusEnum.RUNNING) {
      final IndexingTask indexingTask = 
        (IndexingTask) getGlobalAttribute(ATTR_INDEXING_TASK);
      if ((indexingTask != null) &&
          (indexingTask.getStatus() == Status.CANCELING)) {
        status = ContextStatusEnum.CANCELING;
      }
    }
    return status;
  }
}
