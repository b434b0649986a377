/*
 * Polls a configuration journal and passes each newly recorded entry to a subclass hook, either on
 * each scheduled run or on a direct checkJournal call. The count of entries already handled is the
 * only state kept between runs.
 */
package atg.service.configuration;

import atg.service.scheduler.SchedulableService;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;
import atg.vfs.journal.Journal;

/**
 * Watches the journal of a configuration file system: on each run of its schedule (or call of
 * <code>checkJournal</code>) it hands every entry recorded since the last run to
 * <code>processServiceConfigurationEntry</code>, which subclasses implement.
 */
public abstract class ConfigurationMonitor extends SchedulableService
{
  Journal mJournal;

  public void setJournal(Journal pJournal) { mJournal = pJournal; }
  public Journal getJournal() { return mJournal; }

  int mEntriesSeen;

  /** How many journal entries were handled so far */
  public int getEntriesSeen() { return mEntriesSeen; }

  /** Handles one changed file of the configuration */
  protected abstract void processServiceConfigurationEntry(Journal.Entry pEntry);

  /** Handles the journal entries recorded since the last check; returns how many there were */
  public synchronized int checkJournal() {
    if (mJournal == null)
      return 0;
    // The count of entries handled so far is what getEntries is given, and it grows by one per
    // returned entry; checkJournal is synchronized, so a scheduled run and a direct call never
    // read the same count together.
    Journal.Entry[] entries = mJournal.getEntries(mEntriesSeen);
    for (int i = 0; i < entries.length; i++) {
      // Counted before the entry is handled, so an entry whose handler throws is still counted.
      mEntriesSeen++;
      try {
        processServiceConfigurationEntry(entries[i]);
      }
      catch (RuntimeException e) {
        // A failing entry is logged and skipped, so the remaining entries still get handled.
        if (isLoggingError())
          logError("Could not handle the configuration change " + entries[i], e);
      }
    }
    return entries.length;
  }

  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) {
    checkJournal();
  }
}
