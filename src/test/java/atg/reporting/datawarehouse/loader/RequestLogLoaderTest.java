/*
 * Runs the whole request path on the shipped configuration, with its log directories moved into a
 * temporary folder. Three requests are logged, and the log file is rotated and read back. A
 * malformed record is then appended by hand before RequestLogLoader loads the file. The test
 * checks the loader's counts, the renamed file and the error log, and finally the request items
 * that reached the warehouse, in id order.
 */
package atg.reporting.datawarehouse.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.reporting.datacollection.RequestLoggingService;
import atg.service.datacollection.RotationAwareFormattingFileLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Requests logged by /atg/reporting/datacollection/RequestLoggingService are written to the
 * request log, which /atg/reporting/datawarehouse/loader/RequestLogLoader loads through the
 * requestLog pipeline chain into the warehouse's request table: a record it cannot read goes to the
 * error log, and the loaded file is renamed by the load status listener.
 */
public class RequestLogLoaderTest {

  @Test
  public void logsAndLoadsRequests(@TempDir Path pDir) throws Exception {
    Path logs = pDir.resolve("logs");
    // A properties file reads a backslash as an escape, so the directory is written with forward
    // slashes.
    String dir = logs.toString().replace('\\', '/');
    // The request logger, the loader and the error logger share one directory: the loader reads
    // what the logger writes, and the error log is looked for there too.
    write(pDir.resolve("config/atg/reporting/datacollection/RequestLogger.properties"), "logFileDir=" + dir);
    write(pDir.resolve("config/atg/reporting/datawarehouse/loader/RequestLogLoader.properties"), "logFileDirectory=" + dir);
    write(pDir.resolve("config/atg/reporting/datawarehouse/loader/RequestLogErrorLogger.properties"), "logFileDir=" + dir);
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir.resolve("config") });
    try {
      RequestLoggingService service = (RequestLoggingService)nucleus.resolveName("/atg/reporting/datacollection/RequestLoggingService");
      assertNotNull(service, "request logging service did not start");
      // logRequest returns the new request's id; the third call passes false and is still counted,
      // which makes the total 3.
      Long first = service.logRequest("session1", "/home", true);
      Long second = service.logRequest("session1", "/product/42", true);
      service.logRequest("session2", "/cart", false);
      // Ids are handed out in sequence, so the second is one more than the first.
      assertEquals(first + 1, second);
      assertEquals(3, service.getTotalItemCount());

      RotationAwareFormattingFileLogger logger = (RotationAwareFormattingFileLogger)nucleus.resolveName("/atg/reporting/datacollection/RequestLogger");
      // rotate returns the finished log file, which is the file the loader picks up below.
      File rotated = logger.rotate();
      List<String> lines = Files.readAllLines(rotated.toPath(), StandardCharsets.UTF_8);
      assertEquals(3, lines.size());
      // A record is tab separated: it starts with the request id and ends with the session id and
      // the page name, and the field in between is not checked.
      assertTrue(lines.get(1).startsWith(second + "\t"), lines.get(1));
      assertTrue(lines.get(1).endsWith("\tsession1\t/product/42"), lines.get(1));
      // a record whose id is not a number
      Files.write(rotated.toPath(), "x1\t0\tsession3\t/broken\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);

      Loader loader = (Loader)nucleus.resolveName("/atg/reporting/datawarehouse/loader/RequestLogLoader");
      // One file is loaded and four lines are read: the three logged records plus the broken one.
      assertEquals(1, loader.load());
      assertEquals(4, loader.getLinesLoaded());
      // After the load the file carries a .done suffix, so the next load finds nothing and returns
      // 0.
      assertFalse(rotated.exists());
      assertTrue(new File(rotated.getPath() + ".done").exists());
      // Only the broken record is written to the error log.
      assertEquals(1, Files.readAllLines(logs.resolve("request-errors.log"), StandardCharsets.UTF_8).size());
      assertEquals(0, loader.load()); // nothing left to load

      // ALL ORDER BY requestId returns the requests in the order they were logged, so index 1 is
      // the second request and index 2 the session2 one; the broken record made no item.
      atg.repository.Repository warehouse = (atg.repository.Repository)nucleus.resolveName("/atg/reporting/datawarehouse/WarehouseRepository");
      atg.repository.RepositoryItem[] requests = atg.repository.rql.RqlStatement.parseRqlStatement("ALL ORDER BY requestId")
        .executeQuery(warehouse.getView("request"), null);
      assertEquals(3, requests.length);
      assertEquals(second, requests[1].getPropertyValue("requestId"));
      assertEquals("/product/42", requests[1].getPropertyValue("name"));
      assertEquals("session2", requests[2].getPropertyValue("sessionId"));
    }
    finally {
      nucleus.stopService();
    }
  }

  static void write(Path pFile, String pText) throws Exception {
    Files.createDirectories(pFile.getParent());
    Files.write(pFile, (pText + "\n").getBytes(StandardCharsets.ISO_8859_1));
  }
}
