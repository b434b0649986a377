package atg.cim.task;

import atg.cim.ui.IUIDispatch;

/**
 * Used by ProgressMonitorImpl to provide a timed animation on the progress
 * bar
 *
 * 
 */
public class ProgressUpdaterThread extends Thread {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/task/ProgressUpdaterThread.java#2 $$Change: 768683 $";

  int mUpdateInterval = 0; //in milliseconds
  static final int UPDATE_INTERVAL_INCREMENT = 500; //in milliseconds

  //in milliseconds, should be a multiple of UPDATE_INTERVAL_INCREMENT
  static final int MAX_UPDATE_INTERVAL = 18000;
  ProgressMonitorImpl mProgressMonitorImpl;
  IUIDispatch mUi;

  public ProgressUpdaterThread(ProgressMonitorImpl pProgressMonitorImpl, IUIDispatch pUi) {
    mProgressMonitorImpl = pProgressMonitorImpl;
    mUi = pUi;
  }

  /**
   * Ticks the bar by one until the monitor reports completion. The pause grows 500 ms per tick
   * from 0 and is capped at 18000 ms (0, 500, 1000 ... 18000). An interrupt is printed and the
   * loop carries on.
   */
  public void run() {
    while (!mProgressMonitorImpl.isTaskComplete()) {
      mUi.incrementTaskProgress(1);
      try {
        sleep(mUpdateInterval);
        if (mUpdateInterval < MAX_UPDATE_INTERVAL)
          mUpdateInterval += UPDATE_INTERVAL_INCREMENT;
      }
      catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
