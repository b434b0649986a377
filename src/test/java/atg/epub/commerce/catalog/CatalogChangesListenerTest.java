/*
 * Starts Nucleus with the versioned configuration and checks that the resolved listener is a
 * StandardCatalogChangesListener. Helpers set a product's childSKUs through the catalog and read a
 * SKU's parentProducts back as a list of ids. The test creates two SKUs and two products, then
 * changes childSKUs inside a new workspace pushed as the thread's development line and checks
 * parentProducts after each change. It checks the workspace in, changes once more, pops the line,
 * and makes a last change with no workspace.
 */
package atg.epub.commerce.catalog;

import static org.junit.jupiter.api.Assertions.*;

import atg.adapter.gsa.GSARepository;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.Workspace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * On the versioned server a product's child SKUs changed in a project's open workspace make the
 * catalog changes listener update the SKUs' parent products; a change made after the workspace is
 * checked in is not followed.
 */
public class CatalogChangesListenerTest
{
  static Nucleus sNucleus;
  static GSARepository sCatalog;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/main/config-versioned" });
    assertTrue(sNucleus.resolveName("/atg/commerce/catalog/CatalogChangesListener") instanceof StandardCatalogChangesListener);
    sCatalog = (GSARepository) sNucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * Replaces the product's whole childSKUs list, so calling it again with fewer ids is how a test
   * removes a SKU from a product.
   */
  static void setChildSKUs(String pProductId, String... pSkuIds) throws Exception {
    MutableRepositoryItem product = sCatalog.getItemForUpdate(pProductId, "product");
    List<RepositoryItem> skus = new ArrayList<RepositoryItem>();
    for (String id : pSkuIds)
      skus.add(sCatalog.getItem(id, "sku"));
    product.setPropertyValue("childSKUs", skus);
    sCatalog.updateItem(product);
  }

  /**
   * Returns parent ids in the order the property yields them, and an empty collection gives an
   * empty list. The cast assumes parentProducts holds a collection.
   */
  static List<String> parents(String pSkuId) throws Exception {
    List<String> ids = new ArrayList<String>();
    for (Object p : (Collection) sCatalog.getItem(pSkuId, "sku").getPropertyValue("parentProducts"))
      ids.add(((RepositoryItem) p).getRepositoryId());
    return ids;
  }

  /**
   * Creates the item under the given id so later calls can address it by that literal, with
   * displayName set to the id.
   */
  static void add(String pType, String pId) throws Exception {
    MutableRepositoryItem item = sCatalog.createItem(pId, pType);
    item.setPropertyValue("displayName", pId);
    sCatalog.addItem(item);
  }

  @Test
  public void workspaceChangeUpdatesParentProducts() throws Exception {
    add("sku", "skuL1");
    add("sku", "skuL2");
    add("product", "prodL1");
    add("product", "prodL2");
    VersionManager vm = (VersionManager) sNucleus.resolveName("/atg/versionmanager/VersionManager");
    Workspace ws = vm.createWorkspace("catalogEdit", vm.getMainBranch());
    WorkingContext.pushDevelopmentLine(ws);
    try {
      // Both SKUs get prodL2 as their only parent.
      setChildSKUs("prodL2", "skuL1", "skuL2");
      assertEquals(Arrays.asList("prodL2"), parents("skuL1"));
      assertEquals(Arrays.asList("prodL2"), parents("skuL2"));
      // prodL2 now keeps only skuL2, so skuL1 is expected to lose its parent.
      setChildSKUs("prodL2", "skuL2");
      assertEquals(Arrays.asList(), parents("skuL1"));
      // After check-in the workspace is no longer open, and the next change must not reach skuL1.
      ws.checkInAll("admin", "catalog edit");
      setChildSKUs("prodL2", "skuL1", "skuL2");
      assertEquals(Arrays.asList(), parents("skuL1"));
    }
    finally {
      // Popped in finally so the development line does not stay pushed on the thread if an
      // assertion fails.
      WorkingContext.popDevelopmentLine();
    }
    setChildSKUs("prodL1", "skuL1");
    // This runs after the pop, so there is no workspace on the thread.
    assertEquals(Arrays.asList(), parents("skuL1"), "no workspace: the change is not followed");
  }
}
