/*
 * Starts one daemon thread for each pending batched mailing of this server, and each thread runs
 * the template e-mail sender over that mailing's recipients. mThreads holds the started threads
 * and drops finished ones whenever the running count is read, and that count caps how many
 * mailings one call starts. The batch persister supplies the mailings, their status and their
 * recipients, and the sender receives both the persister and this service.
 */
package atg.userprofiling.email;

import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sends this server's batched mailings: <code>sendBatchedMailings</code> hands each restartable
 * batched mailing of the batch persister to the sender, in at most <code>numBatchThreads</code>
 * threads at a time. A disabled service sends nothing.
 */
public class BatchEmailPeriodicService extends GenericService
{
  boolean mEnabled = true;

  public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }
  public boolean isEnabled() { return mEnabled; }

  int mNumBatchThreads = 1;

  public void setNumBatchThreads(int pNumBatchThreads) { mNumBatchThreads = pNumBatchThreads; }
  public int getNumBatchThreads() { return mNumBatchThreads; }

  TemplateEmailBatchPersisterImpl mBatchPersister;

  public void setBatchPersister(TemplateEmailBatchPersisterImpl pBatchPersister) { mBatchPersister = pBatchPersister; }
  public TemplateEmailBatchPersisterImpl getBatchPersister() { return mBatchPersister; }

  TemplateEmailSender mTemplateEmailSender;

  public void setTemplateEmailSender(TemplateEmailSender pSender) { mTemplateEmailSender = pSender; }
  public TemplateEmailSender getTemplateEmailSender() { return mTemplateEmailSender; }

  /**
   * Used only inside the synchronized getCurrentNumBatchThreads and sendBatchedMailings, which
   * guard it through this service's lock.
   */
  final List mThreads = new ArrayList();
  /**
   * Volatile, so batch threads see the flag without taking the service's lock; this class only
   * ever sets it to true.
   */
  volatile boolean mCheckForCancellation;

  /** The number of batch threads running now */
  public synchronized int getCurrentNumBatchThreads() {
    // Reading the count removes dead threads as a side effect, so the list size equals the number
    // of live threads.
    for (Iterator i = mThreads.iterator(); i.hasNext(); ) {
      if (!((Thread) i.next()).isAlive())
        i.remove();
    }
    return mThreads.size();
  }

  /** Asks the running batch threads to look whether their mailing was canceled before each message */
  public void setThreadsCheckForCancellation() {
    mCheckForCancellation = true;
  }

  /** Starts sending this server's pending batched mailings, as many at a time as threads are free */
  public synchronized void sendBatchedMailings() throws TemplateEmailException {
    if (!isEnabled() || mBatchPersister == null || mTemplateEmailSender == null)
      return;
    TemplateEmailInfo[] infos = mBatchPersister.getRestartableMailings();
    // The thread count is checked again before each mailing. For example, with numBatchThreads 2
    // and one thread alive, at most one new mailing starts in this call, and the rest wait for a
    // later call.
    for (int i = 0; i < infos.length && getCurrentNumBatchThreads() < getNumBatchThreads(); i++) {
      final TemplateEmailInfo info = infos[i];
      // The restartable mailings include running ones; only pending ones start a thread, and
      // in-progress ones are skipped.
      if (!TemplateEmailPersisterImpl.STATUS_PENDING.equals(mBatchPersister.getStatus(info)))
        continue;
      // The recipients are read into an array before the thread starts, so the thread works on the
      // list as it was at this moment.
      final Object[] recipients = mBatchPersister.getRecipients(info.getMailingId()).toArray();
      Thread t = new Thread("batch mailing " + info.getMailingId()) {
        public void run() {
          try {
            // A TemplateEmailException is logged and not rethrown, so a failed mailing ends only
            // its own thread.
            mTemplateEmailSender.sendMessages(info, recipients, mBatchPersister, BatchEmailPeriodicService.this);
          }
          catch (TemplateEmailException e) {
            if (isLoggingError())
              logError("Batch mailing " + info.getMailingId() + " failed", e);
          }
        }
      };
      // Daemon threads do not keep the JVM running at shutdown.
      t.setDaemon(true);
      mThreads.add(t);
      t.start();
    }
  }
}
