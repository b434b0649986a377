/*
 * Checks the CSV export path end to end against a started Nucleus with a current request set. The
 * test adds one book to the test repository, configures an export engine and its context, and runs
 * generateExport for that book's asset URI. It then reads the generated result back as UTF-8 text.
 * The context must be set on the engine and initialized with the same item type and property list
 * before generateExport runs.
 */
package atg.remote.assetmanager.transfer.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.flex.messaging.services.FlexMessagingService;
import atg.nucleus.Nucleus;
import atg.remote.assetmanager.transfer.model.ExportResult;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Exports books of the test repository as CSV, one row per book, as the
 * export screen asks the export engine to.
 */
public class ExportEngineTest
{
  @Test
  void exportsBooksAsCsvRows() throws Exception {
    // The config path joins the main and test layers, so the test repository and the test CSV
    // exporter resolve from src/test/config.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    request.setNucleus(nucleus);
    // The current request is cleared in the finally block, so a failed assertion does not leave it
    // set for later tests.
    ServletUtil.setCurrentRequest(request);
    try {
      MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/repository/test/TestRepository");
      MutableRepositoryItem book = repository.createItem("export-book-1", "book");
      book.setPropertyValue("title", "Export Tales");
      book.setPropertyValue("pages", Integer.valueOf(120));
      book.setPropertyValue("tags", List.of("sea", "storm"));
      RepositoryItem added = repository.addItem(book);
      // The export takes asset URIs, not repository ids, so the added item is turned into its URI
      // here.
      String uri = AssetUtils.createAssetURI(added);

      ExportEngine engine = new ExportEngine();
      // A batch size of 10 is larger than the single exported item, so the export fits in one
      // batch.
      engine.setTransactionBatchSize(10);
      // progress messages go to the rich client through the messaging service (no broker runs here)
      engine.setMessagingService((FlexMessagingService)
        nucleus.resolveName("/atg/flex/messaging/services/FlexMessagingService"));
      ExportContext context = new ExportContext();
      context.setCsvExporterPath("/atg/remote/assetmanager/transfer/test/CSVExporter");
      context.setExportFileName("books");
      engine.setContext(context);
      List<String> properties = List.of("title", "pages", "tags");
      // The item type string has the form repository path, colon, item descriptor, and it must
      // match the first argument of generateExport.
      context.initialize("/atg/repository/test/TestRepository:book", properties);

      // The test expects generateExport to return false for this export.
      assertFalse(engine.generateExport("/atg/repository/test/TestRepository:book", List.of(uri), properties, "export"));
      ExportResult result = engine.getGeneratedExportResult();
      assertTrue(result.getName().endsWith("books.csv"));
      // The result buffer holds bytes; they are decoded as UTF-8 before the rows are matched as
      // text.
      String csv = new String(result.getBuffer().toByteArray(), StandardCharsets.UTF_8);
      assertTrue(csv.contains("/atg/repository/test/TestRepository:book,"), csv);
      assertTrue(csv.contains("ID,title,pages,tags"), csv);
      // The tags list is joined as sea,storm; because the joined value holds a comma, the whole
      // field is quoted.
      assertTrue(csv.contains("export-book-1,Export Tales,120,\"sea,storm\""), csv);

      // the result is handed out once; asking again is the error the engine checks for
      assertThrows(ExportException.class, () -> engine.getGeneratedExportResult());
    }
    finally {
      ServletUtil.setCurrentRequest(null);
    }
  }
}
