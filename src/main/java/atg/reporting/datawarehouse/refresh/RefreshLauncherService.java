/*
 * Runs a list of refresh targets in order when the scheduler fires, and can itself be added as one
 * target because it is Refreshable. The list is copy-on-write, so adds and removes during a
 * refresh do not disturb the loop, which walks a snapshot array. A target that throws
 * RefreshException is logged and the remaining targets still run.
 */
package atg.reporting.datawarehouse.refresh;

import atg.reporting.datawarehouse.loader.LoadStatusEvent;
import atg.reporting.datawarehouse.loader.LoadStatusListener;
import atg.service.scheduler.SchedulableService;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RefreshLauncherService extends SchedulableService
    implements LoadStatusListener, Refreshable {
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/refresh/RefreshLauncherService.java#2 $$Change: 791340 $";

  private List<Refreshable> mRefreshables = new CopyOnWriteArrayList<Refreshable>();

  public Refreshable[] getRefreshables() {
    Refreshable[] refreshables = new Refreshable[mRefreshables.size()];
    return mRefreshables.toArray(refreshables);
  }

  /**
   * Replaces the whole list; the array must not be null, and unlike addRefreshable this keeps any
   * null entries it holds.
   */
  public void setRefreshables(Refreshable[] pRefreshables) {
    mRefreshables.clear();
    mRefreshables.addAll(Arrays.asList(pRefreshables));
  }

  public void addRefreshable(Refreshable pRefreshable) {
    if (pRefreshable != null)
      mRefreshables.add(pRefreshable);
  }

  public void removeRefreshable(Refreshable pRefreshable) {
    if (pRefreshable != null)
      mRefreshables.remove(pRefreshable);
  }

  public void handleLoadStatusEvent(LoadStatusEvent pEvent) {
  }

  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) {
    try {
      refresh();
    } catch (RefreshException re) {
    }
  }

  @Override
  public synchronized void refresh() throws RefreshException {
    for (Refreshable refreshable : getRefreshables()) {
      try {
        refreshable.refresh();
      } catch (RefreshException re) {
        if(isLoggingError())
          logError(re);
      }
    }
  }
}
