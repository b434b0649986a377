/*
 * Receives deployment notifications and forwards them to every registered SimpleIndexingAdmin.
 * onCADeploymentChanges passes the affected output config paths to each admin.
 * executeIndexingJobsFor later clears each admin's deferral flag and starts a background job for
 * the admins that index a changed path: a baseline job when a bulk path matches, a partial job
 * when only an incremental one does. The direct synchronization entry points are refused.
 */
package atg.endeca.index;

import atg.endeca.index.admin.SimpleIndexingAdmin;
import atg.nucleus.GenericService;
import atg.search.SearchAdminException;
import atg.search.core.SynchronizationInvoker;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes content administration deployment events to the indexing
 * administrators of this server. Each SimpleIndexingAdmin registers itself
 * here when it starts. When a deployment starts, the administrators that index
 * an affected IndexingOutputConfig defer their jobs; when it ends, each
 * affected administrator runs a baseline job if one of its bulk paths changed,
 * otherwise a partial job if one of its incremental paths changed.
 */
public class LocalSynchronizationInvokerService extends GenericService
    implements SynchronizationInvoker {

  /**
   * A copy-on-write list lets deployment callbacks iterate while admins register or unregister,
   * without a ConcurrentModificationException.
   */
  private List<SimpleIndexingAdmin> mSimpleIndexingAdmins = new CopyOnWriteArrayList<SimpleIndexingAdmin>();

  public void addSimpleIndexingAdmin(SimpleIndexingAdmin pAdmin) {
    // The contains check keeps an admin that registers twice from receiving each event twice.
    if (!mSimpleIndexingAdmins.contains(pAdmin))
      mSimpleIndexingAdmins.add(pAdmin);
  }

  public void removeSimpleIndexingAdmin(SimpleIndexingAdmin pAdmin) {
    mSimpleIndexingAdmins.remove(pAdmin);
  }

  public List<SimpleIndexingAdmin> getSimpleIndexingAdmins() {
    return Collections.unmodifiableList(mSimpleIndexingAdmins);
  }

  public String executeSynchronizationBySyncTaskDefId(String pSyncTaskDefId)
      throws SearchAdminException {
    // Always throws, as executeBasicSynchronization does too, so jobs start only through
    // executeIndexingJobsFor.
    throw new SearchAdminException("Synchronization tasks are not run by " + getAbsoluteName());
  }

  public String executeBasicSynchronization(String pProjectName, String pSyncTaskDescription,
      String pType, String[] pTargetEnvironmentNames) throws SearchAdminException {
    throw new SearchAdminException("Synchronization tasks are not run by " + getAbsoluteName());
  }

  public void executeIndexingJobsFor(String pCATargetName, String pIndexingType,
      Map<String, String> pAffectedItemTypes, Set<String> pBulkIndexingOutputConfigPaths,
      Set<String> pIncrementalIndexingOutputConfigPaths, Set<String> pAncillaryIndexingOutputConfigPaths)
      throws SearchAdminException {
    vlogDebug("executeIndexingJobsFor({0}, {1}): bulk {2}, incremental {3}", pCATargetName, pIndexingType,
        pBulkIndexingOutputConfigPaths, pIncrementalIndexingOutputConfigPaths);
    for (SimpleIndexingAdmin admin : mSimpleIndexingAdmins) {
      boolean bBaseline = indexesAny(admin, pBulkIndexingOutputConfigPaths);
      boolean bPartial = indexesAny(admin, pIncrementalIndexingOutputConfigPaths);
      // the deployment is over, so the administrator runs jobs again
      admin.clearAffectedByCADeploymentFlag();
      // Baseline wins, so an admin matching both a bulk and an incremental path gets one baseline
      // job. For example, bulk {} and incremental {/a}, with the admin indexing /a, gives a
      // partial job.
      if (bBaseline || bPartial)
        admin.startIndexingJobInBackground(bBaseline);
    }
  }

  public void onCADeploymentChanges(Set<String> pAffectedIOCPaths) {
    for (SimpleIndexingAdmin admin : mSimpleIndexingAdmins) {
      admin.onCADeploymentChanges(pAffectedIOCPaths);
    }
  }

  private boolean indexesAny(SimpleIndexingAdmin pAdmin, Set<String> pPaths) {
    // A null path set matches nothing.
    if (pPaths != null) {
      for (String strPath : pPaths) {
        if (pAdmin.doesIndexIndexingOutputConfigPath(strPath))
          return true;
      }
    }
    return false;
  }
}
