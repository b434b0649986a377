package atg.repository.search.indexing;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.specifier.OutputItemSpecifier;

import javax.transaction.TransactionManager;

/**
 * Base of the loaders that turn repository items into output documents. A
 * loader processes each item under its specifier, and records when a context
 * last showed activity.
 */
public abstract class LoaderImpl extends GenericService
{
  private TransactionManager mTransactionManager;
  private volatile long mLastActivityTime;

  public void setTransactionManager(TransactionManager pTransactionManager)
  {
    mTransactionManager = pTransactionManager;
  }

  public TransactionManager getTransactionManager()
  {
    return mTransactionManager;
  }

  /** @return the time (ms) of the last activity a context reported */
  public long getLastActivityTime()
  {
    return mLastActivityTime;
  }

  /** Records that pContext is still at work. */
  public void updateActivity(Context pContext) throws IndexingException
  {
    mLastActivityTime = System.currentTimeMillis();
  }

  /** Outputs pItem, as pSpecifier says, into the document that pContext builds. */
  public abstract void processItem(Context pContext, RepositoryItem pItem, OutputItemSpecifier pSpecifier)
    throws IndexingException;
}
