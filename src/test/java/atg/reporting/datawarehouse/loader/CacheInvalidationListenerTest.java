/*
 * Writes a temporary layer that sends request logging and loading to one directory, adds
 * BookCacheInvalidator as a load status listener of the request log loader, and defines a second
 * invalidator that names an extra item descriptor. After Nucleus starts, a listener on the book
 * descriptor records the type of each properties-changed event. The test logs one request and
 * rotates the logger so that a finished file exists, then runs the loader and expects exactly one
 * cache-invalidate event. Resolving the second invalidator last shows that it gives null.
 */
package atg.reporting.datawarehouse.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import atg.nucleus.Nucleus;
import atg.reporting.datacollection.RequestLoggingService;
import atg.repository.ItemDescriptorImpl;
import atg.repository.PropertiesChangedEvent;
import atg.repository.Repository;
import atg.service.datacollection.RotationAwareFormattingFileLogger;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A CacheInvalidationListener on the request log loader invalidates the caches of its repository
 * once per load, when the load starts; one that names an item descriptor the repository lacks
 * does not start.
 */
public class CacheInvalidationListenerTest {

  @Test
  public void loadStartInvalidatesTheRepositoryCaches(@TempDir Path pDir) throws Exception {
    String dir = pDir.resolve("logs").toString().replace('\\', '/');
    Path config = pDir.resolve("config/atg/reporting");
    write(config.resolve("datacollection/RequestLogger.properties"), "logFileDir=" + dir);
    // += appends the invalidator to the loader's listener list instead of replacing the list.
    write(config.resolve("datawarehouse/loader/RequestLogLoader.properties"), "logFileDirectory=" + dir
          + "\nloadStatusListeners+=/atg/reporting/datawarehouse/loader/BookCacheInvalidator");
    write(config.resolve("datawarehouse/loader/RequestLogErrorLogger.properties"), "logFileDir=" + dir);
    // This listener names only the repository, so the loader can reach it.
    write(config.resolve("datawarehouse/loader/BookCacheInvalidator.properties"),
          "$class=atg.reporting.datawarehouse.loader.CacheInvalidationListener\nrepository=/atg/repository/test/TestRepository");
    // The same class, but with itemDescriptorNames of book and magazine; the repository has no
    // magazine descriptor.
    write(config.resolve("datawarehouse/loader/WrongCacheInvalidator.properties"),
          "$class=atg.reporting.datawarehouse.loader.CacheInvalidationListener\nrepository=/atg/repository/test/TestRepository\nitemDescriptorNames=book,magazine");
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir.resolve("config") });
    try {
      Repository books = (Repository) nucleus.resolveName("/atg/repository/test/TestRepository");
      List<Integer> events = new ArrayList<Integer>();
      ((ItemDescriptorImpl) books.getItemDescriptor("book")).addPropertiesChangedListener(e -> events.add(e.getType()));

      RequestLoggingService service = (RequestLoggingService) nucleus.resolveName("/atg/reporting/datacollection/RequestLoggingService");
      service.logRequest("session1", "/home", true);
      ((RotationAwareFormattingFileLogger) nucleus.resolveName("/atg/reporting/datacollection/RequestLogger")).rotate();
      Loader loader = (Loader) nucleus.resolveName("/atg/reporting/datawarehouse/loader/RequestLogLoader");
      // Logging and rotating alone cause no invalidation.
      assertEquals(0, events.size());
      assertEquals(1, loader.load());
      // one invalidation: at the start of the load, none when it is done
      assertEquals(List.of(PropertiesChangedEvent.CACHE_INVALIDATE), events);

      // "magazine" is no item descriptor of the repository: the listener does not start
      assertNull(nucleus.resolveName("/atg/reporting/datawarehouse/loader/WrongCacheInvalidator"));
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
