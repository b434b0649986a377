/*
 * Builds, with no engines, a search environment whose content label matches its logical
 * partition's label and whose target name is "production". It then asks a DynamicTargetGenerator,
 * given an inline SiteIndexInfoService, for a target for one site. The service reports only site a
 * active and sites a and b tied to the content, while the request names b alone. The test checks
 * the chosen environment and the single constraint put on the target.
 */
package atg.search.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import atg.nucleus.Nucleus;
import atg.repository.search.routing.InitializeDataModel;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.RoutingHomes;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchIndex;
import atg.search.multisite.SiteIndexInfoService;
import atg.search.routing.command.search.ConstraintsGroup;
import atg.search.routing.command.search.DocumentSetConstraint;
import atg.search.routing.command.search.DynamicTarget;
import atg.search.routing.command.search.DynamicTargetSpecifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The dynamic target generator picks the environment of a content label and target type and,
 * for the sites of the request, adds a site constraint to the target.
 */
public class DynamicTargetGeneratorTest {

  @Test
  public void onlyInactiveSitesAllowDocumentsWithoutASiteOnly() throws Exception {
    // Nucleus is started for the routing repository that the data model items are created in.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      // The label carries System.nanoTime in base 36, so it differs on every run and names only
      // this environment and partition.
      String label = "label-" + Long.toString(System.nanoTime(), 36);
      InitializeDataModel.initialize();
      RoutingHomes homes = RoutingSystemService.getRepositoryHomes();
      SearchEnvironment env = homes.getSearchEnvironmentHome().create();
      env.setEnvName("env-" + label);
      env.setContentLabel(label);
      // Matched by the specifier's target type "production" below, together with the content
      // label.
      env.setTargetName("production");
      SearchIndex index = homes.getSearchIndexHome().create();
      LogicalPartition lp = homes.getLogicalPartitionHome().create();
      lp.setName("lp1");
      lp.setContentLabel(label);
      lp.setParentIndex(index);
      index.setLogicalPartitions(Arrays.asList(lp));
      env.setCurrentIndex(index);

      // site "b" has content in the index but is not active; the site id property is "site"
      DynamicTargetGenerator generator = new DynamicTargetGenerator();
      generator.setSiteIdPropertyName("site");
      // Every answer is fixed whatever the arguments: one content id, only "a" active, and "a" and
      // "b" tied to that content.
      generator.setSiteIndexInfoService(new SiteIndexInfoService() {
        public Collection<String> getContentIdsFor(List<String> pSiteIds, List<String> pContentLabels) {
          return Arrays.asList("content1");
        }
        public Collection<String> getCachedActiveSiteIds() {
          return Arrays.asList("a");
        }
        public Collection<String> getSiteIdsAssociatedWithContentIds(Collection<String> pContentIds) {
          return Arrays.asList("a", "b");
        }
      });
      DynamicTargetSpecifier specifier = new DynamicTargetSpecifier();
      specifier.setEnabled(true);
      specifier.setTargetType("production");
      specifier.setContentLabels(Arrays.asList(label));
      // Only "b", which the service lists as tied to the content but not as active.
      specifier.setSiteIds(new ArrayList<String>(Arrays.asList("b")));

      DynamicTarget target = generator.generate(specifier);
      assertEquals("env-" + label, target.getSearchEnvironmentName());
      // no document of any site, only those without the site property
      assertNotNull(target.getDocumentSetConstraint(), "a request for an inactive site searches all sites");
      // Compared by equals against a constraint parsed with DocumentSetConstraint.valueOf, so the
      // group must hold exactly this one constraint on the property named by
      // setSiteIdPropertyName.
      assertEquals(Arrays.asList(DocumentSetConstraint.valueOf("<not><prop type=\"string\" name=\"site\"/></not>")),
                   ((ConstraintsGroup) target.getDocumentSetConstraint()).getConstraints());
    }
    finally {
      // Nucleus stops even when an assertion fails.
      nucleus.stopService();
    }
  }
}
