/*
 * Checks that catalog SKUs are exported to a record store, one record per SKU, and carry their
 * product's values. The first test creates a SKU and a product, links them both ways and
 * bulk-loads the SkuRecords output. It reads the store the submitter names for Locale.US and finds
 * the SKU's record by record.spec. It then changes the sale price, reloads only that SKU and
 * checks the record is replaced, not duplicated. The second test runs a baseline through the
 * indexing admin, checks the schema and data phases, and reads back the attributes sent to the
 * configuration importer.
 */
package atg.commerce.endeca.index;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.endeca.index.EndecaIndexingOutputConfig;
import atg.endeca.index.RecordStoreDocumentSubmitter;
import atg.endeca.index.admin.IndexingPhase;
import atg.endeca.index.admin.IndexingTask;
import atg.endeca.index.admin.SimpleIndexingAdmin;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.search.indexing.LoaderResults;

import com.endeca.itl.record.Record;
import com.endeca.itl.recordstore.RecordStore;
import com.endeca.itl.recordstore.RecordStoreLocator;
import com.endeca.repository.importer.ConfigRepositoryImporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The catalog's SKUs, with the products they belong to, go to the catalog's record store as
 * records, one a SKU, and come back from it; the catalog's indexing job first exports their
 * attributes to the configuration import.
 */
class CatalogRecordExportTest {

  @Test
  void exportsSkusWithTheirProducts() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    MutableRepository catalog = (MutableRepository) nucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
    MutableRepositoryItem sku = catalog.createItem("sku-export-1", "sku");
    sku.setPropertyValue("displayName", "Green boots, size 40");
    sku.setPropertyValue("listPrice", Double.valueOf(80.0));
    sku.setPropertyValue("salePrice", Double.valueOf(64.5));
    catalog.addItem(sku);
    MutableRepositoryItem product = catalog.createItem("prod-export-1", "product");
    product.setPropertyValue("displayName", "Boots");
    // The product's childSKUs gets the SKU as read back from the repository after addItem, not the
    // mutable item used to create it.
    product.setPropertyValue("childSKUs", Arrays.asList(catalog.getItem("sku-export-1", "sku")));
    catalog.addItem(product);
    // The reverse link can only be set now that the product exists, so the SKU is fetched for
    // update and saved again; without parentProducts the record would lack product.displayName.
    MutableRepositoryItem skuItem = catalog.getItemForUpdate("sku-export-1", "sku");
    skuItem.setPropertyValue("parentProducts", Set.of(catalog.getItem("prod-export-1", "product")));
    catalog.updateItem(skuItem);

    EndecaIndexingOutputConfig config = (EndecaIndexingOutputConfig) nucleus.resolveName("/atg/commerce/endeca/index/SkuRecords");
    LoaderResults results = config.bulkLoad();
    // The loader's results are the failure message, so a failed load shows its own report.
    assertTrue(results.isSuccessful(), String.valueOf(results));

    RecordStoreDocumentSubmitter submitter =
      (RecordStoreDocumentSubmitter) nucleus.resolveName("/atg/commerce/endeca/index/RecordSubmitter");
    String storeName = submitter.getRecordStoreName(Locale.US, null);
    RecordStore store = RecordStoreLocator.create("localhost", 8500, storeName).getService();
    List<Record> boots = boots(store);
    assertEquals(1, boots.size(), String.valueOf(store.getRecords()));
    Record record = boots.get(0);
    assertEquals(List.of("Green boots, size 40"), record.getValues("sku.displayName"));
    assertEquals(List.of("Boots"), record.getValues("product.displayName"));
    // Only the start of the text is checked for 64.5, so any longer rendering of the number in the
    // record still passes.
    assertTrue(record.getValues("sku.salePrice").get(0).startsWith("64.5"), record.toString());

    // a changed SKU is exported again on its own and replaces its record
    skuItem = catalog.getItemForUpdate("sku-export-1", "sku");
    skuItem.setPropertyValue("salePrice", Double.valueOf(59.0));
    catalog.updateItem(skuItem);
    assertTrue(config.getIncrementalLoader().loadItems(config, List.of("sku-export-1")).isSuccessful());
    // Still exactly one record for the SKU: the incremental load replaces the earlier record
    // rather than adding a second.
    assertEquals(1, boots(store).size(), String.valueOf(store.getRecords()));
    // Here the exact text is checked: 59.0 is expected to appear in the record as "59".
    assertEquals(List.of("59"), boots(store).get(0).getValues("sku.salePrice"));
  }

  @Test
  void theCatalogJobExportsTheAttributesThenTheRecords() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      SimpleIndexingAdmin admin = (SimpleIndexingAdmin) nucleus.resolveName("/atg/commerce/endeca/index/IndexingAdmin");
      // indexBaseline returns true when the baseline job succeeds.
      assertTrue(admin.indexBaseline());
      List<String> statuses = new ArrayList<String>();
      for (IndexingPhase phase : admin.getIndexingJob().getPhases())
        for (IndexingTask task : phase.getTasks())
          statuses.add(phase.getPhaseName() + " " + task.getStatus() + " " + task.getSuccess());
      // The list keeps the job's phase order, so this also asserts that the schema phase runs
      // before the data phase.
      assertEquals(List.of("Schema COMPLETE true", "Data COMPLETE true"), statuses);
      // the prices are decimal attributes
      String attributes = ConfigRepositoryImporter.getSubmittedAttributes("localhost", 8006, "Catalogen").toString();
      assertTrue(attributes.contains("Property(sku.listPrice, DOUBLE)"), attributes);
      assertTrue(attributes.contains("Property(sku.displayName, ALPHA)"), attributes);
    }
    finally {
      // Runs even when an assertion fails, so this test's Nucleus is always stopped.
      nucleus.stopService();
    }
  }

  static List<Record> boots(RecordStore pStore) {
    // record.spec values are a list; a record matches when that list contains the SKU's id.
    return pStore.getRecords().stream()
      .filter(r -> r.getValues("record.spec").contains("sku-export-1")).collect(Collectors.toList());
  }
}
