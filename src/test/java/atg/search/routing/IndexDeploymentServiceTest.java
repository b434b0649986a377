/*
 * Starts Nucleus on src/main/config, creates an environment and two indexes through the routing
 * homes, and deploys the second index with an IndexDeploymentService. The deployer's
 * RoutingSystemService is an anonymous subclass whose cycleEnvironment cycles nothing. Instead it
 * records the environment's deploying and current indexes at the moment of cycling. That lets the
 * test check the state both during the deployment and after it.
 */
package atg.search.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import atg.nucleus.Nucleus;
import atg.repository.search.routing.InitializeDataModel;
import atg.repository.search.routing.beans.RoutingHomes;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchIndex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Deploying an index to an environment cycles its engines while the new index is its deploying
 * index, and makes it the current index once they are cycled.
 */
public class IndexDeploymentServiceTest {

  @Test
  public void enginesAreCycledWhileTheNewIndexIsDeploying() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      // Sets up the data model before the homes are read from RoutingSystemService.
      InitializeDataModel.initialize();
      RoutingHomes homes = RoutingSystemService.getRepositoryHomes();
      SearchEnvironment env = homes.getSearchEnvironmentHome().create();
      // Uses System.nanoTime in base 36 as a suffix, so repeated runs against the same repository
      // do not reuse an environment name.
      env.setEnvName("deploy-" + Long.toString(System.nanoTime(), 36));
      SearchIndex previous = homes.getSearchIndexHome().create();
      SearchIndex index = homes.getSearchIndexHome().create();
      env.setCurrentIndex(previous);
      List<SearchIndex> whileCycling = new ArrayList<SearchIndex>();
      IndexDeploymentService deployer = new IndexDeploymentService();
      deployer.setRoutingSystemService(new RoutingSystemService() {
        public List<SearchEngineException> cycleEnvironment(SearchEnvironment pEnv) {
          // Order matters: deploying index first, then current index, to match the expected list
          // [index, previous].
          whileCycling.addAll(Arrays.asList(pEnv.getDeployingIndex(), pEnv.getCurrentIndex()));
          // Returns an empty list, so the deployer sees no engine exceptions from the cycle.
          return new ArrayList<SearchEngineException>();
        }
      });

      deployer.deployIndexSynchronously(env, index);
      assertEquals(Arrays.asList(index, previous), whileCycling, "deploying and current index while the engines cycle");
      assertEquals(index, env.getCurrentIndex());
      // Once deployed, the deploying slot is cleared again.
      assertNull(env.getDeployingIndex());
    }
    finally {
      // Stops Nucleus even when an assertion above fails.
      nucleus.stopService();
    }
  }
}
