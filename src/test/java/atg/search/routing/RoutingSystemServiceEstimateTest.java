/*
 * Builds in the routing repository a staging environment whose index has two logical partitions,
 * "en" and "fr", each with a single physical partition. Only "en" is given an indexing mode, a
 * content-GUID flag and a deferred work path. The test takes the RoutingSystemService component
 * from Nucleus and calls estimateIndex, which must give one result per logical partition: a
 * success for "en" and a failure for "fr". It then passes those results to
 * finishIndexFromEstimate, which must finish "en" alone; the finish step consumes the estimate, so
 * the two calls must come in that order.
 */
package atg.search.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.search.routing.InitializeDataModel;
import atg.repository.search.routing.beans.DeploymentHistory;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.LogicalPartitionIndexingState;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.PhysicalPartitionIndexingMode;
import atg.repository.search.routing.beans.RoutingHomes;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchIndex;

import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * RoutingSystemService.estimateIndex estimates every logical partition of an index in a thread of
 * its own and returns once each has reported; finishIndexFromEstimate then finishes the partitions
 * whose estimate succeeded.
 */
public class RoutingSystemServiceEstimateTest {

  /**
   * Holds the deferred work directory of the "en" partition.
   */
  @TempDir
  Path mTmp;

  /**
   * The 60-second limit runs the test in a separate thread, so a hang in estimateIndex while it
   * waits for the partition threads fails the test instead of blocking the build.
   */
  @Test
  @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  public void estimateReportsEveryPartitionAndFinishGoesOnFromIt() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      // Taken from Nucleus, so the service is wired by its component configuration rather than by
      // hand.
      RoutingSystemService system = (RoutingSystemService) nucleus.resolveName("/atg/search/routing/RoutingSystemService");
      InitializeDataModel.initialize();
      RoutingHomes homes = RoutingSystemService.getRepositoryHomes();
      SearchEnvironment env = homes.getSearchEnvironmentHome().create();
      env.setEnvName("est-" + Long.toString(System.nanoTime(), 36));
      env.setEnvType(SearchEnvironmentEnvType.getStaging());
      SearchIndex index = homes.getSearchIndexHome().create();
      List<LogicalPartition> lps = new ArrayList<LogicalPartition>();
      for (String name : Arrays.asList("en", "fr")) {
        LogicalPartition lp = homes.getLogicalPartitionHome().create();
        lp.setName(name);
        lp.setParentIndex(index);
        PhysicalPartition pp = homes.getPhysicalPartitionHome().create();
        pp.setParentIndex(index);
        pp.setParentLogicalPartition(lp);
        if (name.equals("en")) { // an active partition with nothing indexed since its last save
          pp.setIndexingMode(PhysicalPartitionIndexingMode.getActive());
          pp.setNeedsContentGuid(true);
          // The path lies inside the temporary directory, so nothing is written outside it.
          pp.setDeferredWorkPath(mTmp.resolve("deferred-en").toString());
        } // the other partition's has no indexing mode: its estimate fails
        lp.setPhysicalPartitions(new ArrayList<PhysicalPartition>(Arrays.asList(pp)));
        lps.add(lp);
      }
      index.setLogicalPartitions(lps);
      env.setCurrentIndex(index);
      // The environment gets a current deployment that began a minute ago and has already ended.
      DeploymentHistory deployment = homes.getDeploymentHistoryHome().create();
      deployment.setTimeStarted(new Timestamp(System.currentTimeMillis() - 60000));
      deployment.setTimeEnded(new Timestamp(System.currentTimeMillis()));
      env.setCurrentDeployment(deployment);

      // Returns only after both partitions have reported, giving exactly two save results.
      IndexEstimationResult estimation = system.estimateIndex(env, index);
      assertEquals(2, estimation.getLogicalPartitionSaveResults().size());
      for (Object o : estimation.getLogicalPartitionSaveResults()) {
        SaveLogicalPartitionResult r = (SaveLogicalPartitionResult) o;
        // Each result is matched to its partition by id, because the order of the results is not
        // relied on.
        boolean en = r.getLogicalPartitionId().equals(lps.get(0).getId());
        assertEquals(en, r.isSuccess(), String.valueOf(r));
        if (en)
          assertTrue(r.getEstimation() != null);
        else
          assertTrue(r.getException().getCause() instanceof NullPointerException, String.valueOf(r.getException()));
      }
      // Works from the estimation just returned; "fr" stays a failure here because its estimate
      // failed.
      SaveIndexResult finished = system.finishIndexFromEstimate(env, estimation);
      assertEquals(2, finished.getLogicalPartitionResults().size());
      for (Object o : finished.getLogicalPartitionResults()) {
        SaveLogicalPartitionResult r = (SaveLogicalPartitionResult) o;
        assertEquals(r.getLogicalPartitionId().equals(lps.get(0).getId()), r.isSuccess(), String.valueOf(r));
      }
      // The states are compared with equals for "en" and by reference for "fr", so "fr" must hold
      // any state other than the finished one.
      assertEquals(LogicalPartitionIndexingState.getFinished(), lps.get(0).getIndexingState());
      assertTrue(lps.get(1).getIndexingState() != LogicalPartitionIndexingState.getFinished(), "the failed partition is not finished");
    }
    finally {
      nucleus.stopService();
    }
  }
}
