/*
 * Catalog items are built directly in the repository, then the deployment agent is told that
 * deployments were applied, and the outcome is checked. SKU parentProducts show whether the
 * catalog maintenance helper ran, and a listener collects the ShadowUpdateEvents it sends. The
 * first deployment names only another item type, and nothing may change. The second names product:
 * parents must be recomputed and a single event must carry a selective cache invalidation naming
 * the SKUs.
 */
package atg.deployment.agent;

import static org.junit.jupiter.api.Assertions.*;

import atg.adapter.gsa.GSARepository;
import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import atg.deployment.common.Constants;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A deployment that changed the catalog's products, once applied, makes the catalog maintenance
 * recompute the SKUs' parent products and announce the changed SKUs; a deployment of other item
 * types runs no maintenance.
 */
public class CatalogMaintenanceHelperTest
{
  /**
   * The same path is the Nucleus name looked up, the key of the deployed-types map, and the
   * repository path expected in the invalidation event.
   */
  static final String CATALOG = "/atg/commerce/catalog/ProductCatalog";
  static Nucleus sNucleus;
  static GSARepository sCatalog;
  static DeploymentAgent sAgent;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sCatalog = (GSARepository) sNucleus.resolveName(CATALOG);
    sAgent = (DeploymentAgent) sNucleus.resolveName("/atg/epub/DeploymentAgent");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * The ids go into a TreeSet so the comparison ignores order.
   */
  static Set<String> parents(String pSkuId) throws Exception {
    Set<String> ids = new TreeSet<String>();
    for (Object p : (Collection) sCatalog.getItem(pSkuId, "sku").getPropertyValue("parentProducts"))
      ids.add(((RepositoryItem) p).getRepositoryId());
    return ids;
  }

  static void add(String pType, String pId) throws Exception {
    MutableRepositoryItem item = sCatalog.createItem(pId, pType);
    item.setPropertyValue("displayName", pId);
    sCatalog.addItem(item);
  }

  @Test
  public void appliedCatalogDeploymentRunsMaintenance() throws Exception {
    add("sku", "skuM1");
    add("sku", "skuM2");
    add("product", "prodM1");
    add("product", "prodM2");
    // prodM1 gets skuM1, and prodM2 gets skuM1 and skuM2.
    MutableRepositoryItem product = sCatalog.getItemForUpdate("prodM1", "product");
    product.setPropertyValue("childSKUs", Arrays.asList(sCatalog.getItem("skuM1", "sku")));
    sCatalog.updateItem(product);
    product = sCatalog.getItemForUpdate("prodM2", "product");
    product.setPropertyValue("childSKUs", Arrays.asList(sCatalog.getItem("skuM1", "sku"), sCatalog.getItem("skuM2", "sku")));
    sCatalog.updateItem(product);
    // Setting childSKUs alone leaves skuM1 without parents, so any parents found later come from
    // the maintenance.
    assertEquals(new TreeSet<String>(), parents("skuM1"));

    CatalogMaintenanceHelper helper = (CatalogMaintenanceHelper) sNucleus.resolveName("/atg/commerce/catalog/CatalogMaintenanceHelper");
    List<ShadowUpdateEvent> heard = new ArrayList<ShadowUpdateEvent>();
    // Every event the helper sends is collected, to count them and inspect them below.
    helper.addShadowUpdateEventListener(heard::add);
    // Selective cache invalidation is turned on before the deployments, and the event checked
    // below must carry SCI events.
    sAgent.setSelectiveCacheInvalidationEnabled(true);

    sAgent.deploymentApplied("dep1", Collections.singletonMap(CATALOG, new HashSet<String>(Arrays.asList("price"))),
                             Constants.DEPLOYMENT_TYPE_INCREMENTAL, Constants.DEPLOYMENT_MODE_ONLINE, true);
    // A deployment of only "price" items does not trigger the maintenance.
    assertEquals(new TreeSet<String>(), parents("skuM1"), "no catalog item type deployed: no maintenance");
    assertTrue(heard.isEmpty());

    sAgent.deploymentApplied("dep2", Collections.singletonMap(CATALOG, new HashSet<String>(Arrays.asList("product"))),
                             Constants.DEPLOYMENT_TYPE_INCREMENTAL, Constants.DEPLOYMENT_MODE_ONLINE, true);
    // From the childSKUs set above: skuM1 is in both products and skuM2 only in prodM2.
    assertEquals(new TreeSet<String>(Arrays.asList("prodM1", "prodM2")), parents("skuM1"));
    assertEquals(new TreeSet<String>(Arrays.asList("prodM2")), parents("skuM2"));
    assertEquals(1, heard.size());
    SelectiveCacheInvalidationEvent sci = heard.get(0).getSCIEvents()[0];
    assertEquals(CATALOG, sci.getRepositoryPath());
    Map<String, Set<String>> ids = sci.getItemDescriptorToIdsMap();
    // containsAll allows more SKU ids in the event, but both changed SKUs must be present.
    assertTrue(ids.get("sku").containsAll(Arrays.asList("skuM1", "skuM2")), String.valueOf(ids));
  }
}
