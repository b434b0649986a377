/*
 * Checks that the wrapping handler builds a page of results from the record store's records that
 * pass the navigation filters, and replaces each with a wrapper when a factory is set. Before all
 * tests, three records are written to the store named STORE in one read-write transaction: p1 and
 * p2 are shoes priced 59.5 and 120, and p3 is a hat priced 20. Each test builds a handler over
 * that store and a navigation state, may give it a RecordEntityFactory, and calls process with a
 * config that sets the page size. RecordEntityFactory turns a record's attribute map and the
 * record itself into an entity. It then wraps that entity, so a wrapped result is both a Record
 * and a RepositorySourcedEntity.
 */
package atg.commerce.endeca.assembler.cartridge.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.endeca.assembler.navigation.wrapper.RecordSubclassWrapperFactory;
import atg.endeca.mapping.RepositorySourcedEntity;
import atg.endeca.mapping.RepositorySourcedEntityFactory;
import atg.repository.RepositoryItem;

import com.endeca.infront.assembler.BasicContentItem;
import com.endeca.infront.assembler.CartridgeHandlerException;
import com.endeca.infront.cartridge.ResultsList;
import com.endeca.infront.cartridge.ResultsListConfig;
import com.endeca.infront.cartridge.model.Record;
import com.endeca.infront.navigation.NavigationState;
import com.endeca.infront.navigation.model.FilterState;
import com.endeca.infront.navigation.model.RangeFilter;
import com.endeca.itl.record.PropertyValue;
import com.endeca.itl.recordstore.RecordStore;
import com.endeca.itl.recordstore.RecordStoreLocator;
import com.endeca.itl.recordstore.RecordStoreWriter;
import com.endeca.itl.recordstore.TransactionId;
import com.endeca.itl.recordstore.TransactionType;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The results list of a page is made from the records of the record store that pass the
 * navigation state's filters; the wrapping handler replaces each by the wrapper that its
 * factory makes.
 */
class WrappingResultsListHandlerTest {

  static final String STORE = "wrapping-test-records";

  @BeforeAll
  static void storeRecords() throws Exception {
    // The tests need a record store service reachable at localhost on port 8500; the same name is
    // used by handler() to read the records back.
    RecordStore store = RecordStoreLocator.create("localhost", 8500, STORE).getService();
    TransactionId tx = store.startTransaction(TransactionType.READ_WRITE);
    RecordStoreWriter writer = RecordStoreWriter.createWriter(store, tx, 100);
    writer.write(record("p1", "Red shoes", "shoes", "59.5"));
    writer.write(record("p2", "Blue shoes", "shoes", "120"));
    writer.write(record("p3", "Green hat", "hats", "20"));
    // The writer is closed before the transaction commits, so all three records are written when
    // the commit makes them part of the store every test reads.
    writer.close();
    store.commitTransaction(tx);
  }

  /**
   * Every property, the price included, is stored as text; the handler's range filter has to
   * compare "59.5" and "120" against "100".
   */
  static com.endeca.itl.record.Record record(String pId, String pName, String pCategory, String pPrice) {
    com.endeca.itl.record.Record record = new com.endeca.itl.record.Record();
    record.addPropertyValue(new PropertyValue("record.id", pId));
    record.addPropertyValue(new PropertyValue("product.displayName", pName));
    record.addPropertyValue(new PropertyValue("product.category", pCategory));
    record.addPropertyValue(new PropertyValue("sku.price", pPrice));
    return record;
  }

  /** Makes an entity of a result record's values and wraps it as the record wrapper factory does */
  static class RecordEntityFactory implements RepositorySourcedEntityFactory {
    /**
     * The entity answers only getValues and getSourceObject; every repository getter returns null,
     * so any code that needs a repository item from it gets null.
     */
    public RepositorySourcedEntity createRepositorySourcedEntity(Map<String, List<Object>> pValues, Object pSource) {
      return new RepositorySourcedEntity() {
        public Map<String, List<Object>> getValues() { return pValues; }
        public Map<String, Object> getValue() { return null; }
        public Map<String, RepositoryItem> getPropertyNameToRepositoryItem() { return null; }
        public Map<String, List<RepositoryItem>> getPropertyNameToRepositoryItems() { return null; }
        public RepositoryItem getTopLevelRepositoryItem() { return null; }
        public RepositoryItem getRepositoryItem() { return null; }
        public Map<String, Object> getRepositoryNamedValues() { return null; }
        public Object getSourceObject() { return pSource; }
      };
    }
    public RepositorySourcedEntity createRepositorySourcedEntityWrapperSubclass(Map<String, List<Object>> pValues,
                                                                              Object pSource, Class pWrapperClass) {
      // Builds the plain entity first and hands it to RecordSubclassWrapperFactory together with
      // the wrapper class the handler passes.
      return new RecordSubclassWrapperFactory().createSubclassWrapper(createRepositorySourcedEntity(pValues, pSource), pWrapperClass);
    }
  }

  static WrappingResultsListHandler handler(FilterState pFilters) {
    WrappingResultsListHandler handler = new WrappingResultsListHandler();
    handler.setRecordStoreName(STORE);
    handler.setNavigationState(new NavigationState(pFilters));
    return handler;
  }

  static ResultsListConfig config(int pPerPage) {
    ResultsListConfig config = new ResultsListConfig(new BasicContentItem("ResultsList"));
    config.put(ResultsListConfig.RECORDS_PER_PAGE, pPerPage);
    return config;
  }

  @Test
  void wrapsTheRecordsThatPassTheFilters() throws Exception {
    FilterState filters = new FilterState();
    // Trace: the category filter keeps p1 and p2 and drops p3, and the range filter below keeps
    // prices under 100, so p1 at 59.5 stays and p2 at 120 goes, leaving one record.
    filters.setRecordFilters(Arrays.asList("product.category:shoes"));
    filters.setRangeFilters(Arrays.asList(new RangeFilter("sku.price", "100", RangeFilter.Operation.LT)));
    WrappingResultsListHandler handler = handler(filters);
    handler.setWrappingFactory(new RecordEntityFactory());

    ResultsList results = handler.process(config(10));
    assertEquals(1, results.getTotalNumRecs());
    Record red = results.getRecords().get(0);
    assertTrue(red instanceof RepositorySourcedEntity, red.getClass().getName());
    // Attribute values are lists, so the single display name is compared as a one-element list.
    assertEquals(Arrays.asList("Red shoes"), red.getAttributes().get("product.displayName"));
    Record raw = (Record) ((RepositorySourcedEntity) red).getSourceObject();
    // assertSame checks identity: the entity's values are the raw record's own attribute map, not
    // a copy.
    assertSame(raw.getAttributes(), ((RepositorySourcedEntity) red).getValues());
  }

  @Test
  void keepsTheRecordsWithoutAFactoryAndPages() throws Exception {
    // An empty FilterState passes all three records; with two per page the total is 3, the page
    // holds 2 and the last record number is 2, counted from 1.
    ResultsList results = handler(new FilterState()).process(config(2));
    assertEquals(3, results.getTotalNumRecs());
    assertEquals(2, results.getRecords().size());
    assertEquals(2, results.getLastRecNum());
    // Without a factory the handler returns the records as they are, unwrapped.
    assertFalse(results.getRecords().get(0) instanceof RepositorySourcedEntity);
  }

  @Test
  void failsWithoutARecordStore() {
    WrappingResultsListHandler handler = new WrappingResultsListHandler();
    handler.setWrappingFactory(new RecordEntityFactory());
    // No record store name is set, so process fails with CartridgeHandlerException instead of
    // returning an empty list.
    assertThrows(CartridgeHandlerException.class, () -> handler.process(config(10)));
  }
}
