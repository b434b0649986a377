/*
 * Starts Nucleus with the main and test configuration and adds one book to the test repository. It
 * writes a small definition file that names the book properties to export, then wires an output
 * config to a record store submitter and a RecordStoreBulkLoaderImpl and calls bulkLoad. The check
 * reads the record store back over the same CAS host and port given to the indexing application
 * configuration, so those two settings must change together.
 */
package atg.endeca.index;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.endeca.configuration.ApplicationConfiguration;
import atg.endeca.index.configuration.IndexingApplicationConfiguration;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.search.indexing.LoaderResults;

import com.endeca.itl.record.Record;
import com.endeca.itl.recordstore.RecordStore;
import com.endeca.itl.recordstore.RecordStoreLocator;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Exports the books of the test repository as records into the record store
 * of the application, as a record output config asks its bulk loader to.
 */
public class RecordStoreBulkLoaderImplTest
{
  @Test
  void exportsBooksAsRecords() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
    MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/repository/test/TestRepository");
    MutableRepositoryItem book = repository.createItem("rec-book-1", "book");
    book.setPropertyValue("title", "Record Tales");
    book.setPropertyValue("pages", Integer.valueOf(42));
    repository.addItem(book);

    File definition = File.createTempFile("book-records", ".xml");
    definition.deleteOnExit();
    // The definition maps title to book.title and pages, typed integer, to book.pages. The
    // assertions search the records' string form for the values "Record Tales" and "42", not for
    // these output names.
    Files.writeString(definition.toPath(),
      "<item item-descriptor-name=\"book\"><properties>" +
      "<property name=\"title\" output-name=\"book.title\"/>" +
      "<property name=\"pages\" type=\"integer\" output-name=\"book.pages\"/>" +
      "</properties></item>");

    ApplicationConfiguration appConfig = new ApplicationConfiguration();
    // Locale.US here must match the locale passed to getRecordStoreName below, because that call
    // derives the name of the store the records were written to.
    appConfig.setLocales(new Locale[] { Locale.US });
    appConfig.setBaseApplicationName("Shop");
    IndexingApplicationConfiguration indexingAppConfig = new IndexingApplicationConfiguration();
    indexingAppConfig.setApplicationConfiguration(appConfig);
    indexingAppConfig.setCASHostName("localhost");
    indexingAppConfig.setCASPort(8500);

    RecordStoreDocumentSubmitter submitter = new RecordStoreDocumentSubmitter();
    submitter.setIndexingApplicationConfiguration(indexingAppConfig);
    EndecaIndexingOutputConfig config = new EndecaIndexingOutputConfig();
    config.setRepository(repository);
    config.setDefinitionFile(definition.getPath());
    config.setDocumentSubmitter(submitter);
    config.setIndexingApplicationConfiguration(indexingAppConfig);
    config.setBulkLoader(new RecordStoreBulkLoaderImpl());

    LoaderResults results = config.bulkLoad();
    // String.valueOf(results) becomes the failure message, so a failed load reports its results.
    assertTrue(results.isSuccessful(), String.valueOf(results));

    // The store name is taken from the submitter rather than written as a literal, so the test
    // follows whatever naming the submitter builds from the locale and application.
    String storeName = submitter.getRecordStoreName(Locale.US, null);
    RecordStore store = RecordStoreLocator.create("localhost", 8500, storeName).getService();
    List<Record> records = store.getRecords();
    String all = records.toString();
    assertTrue(all.contains("Record Tales"), all);
    assertTrue(all.contains("42"), all);
    // Counting records that mention the title catches a duplicate export: two records for the one
    // book would give 2 and fail.
    assertEquals(1, records.stream().filter(r -> r.toString().contains("Record Tales")).count(), all);
  }
}
