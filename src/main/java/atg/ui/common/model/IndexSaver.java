/*
 * On each scheduled run, asks the global component index and then the global document index to
 * save themselves. saveIfModified in each index decides whether anything is written, so a run with
 * no changes saves nothing.
 */
package atg.ui.common.model;

import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

/**
 * IndexSaver is a schedulable class which saves the global
 * component index and the global document index whenever
 * they have been modified.
 */

public class IndexSaver extends IndexWorker {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/IndexSaver.java#2 $$Change: 768621 $";


  /**
   * Called by the Scheduler service; saves the component index
   * and the document index if they have been modified.
   */
  public void performScheduledTask (Scheduler pScheduler, ScheduledJob pJob) {

    // Save both sets of indexes.
    mGlobalComponentIndex.saveIfModified();
    // Reached only if saving the component index did not throw.
    mGlobalDocumentIndex.saveIfModified();
  }

} // end-of-class
