/*
 * Writes a Nucleus configuration into a temporary folder: two plain services, a component manager,
 * and a document manager and global document index that share one document root and name each
 * other. It also writes two pages under that root. The test then starts Nucleus on that
 * configuration and rebuilds the index. It queries the index by page, and the document manager by
 * component, so both must come from the same running Nucleus. The index is rebuilt explicitly
 * before any lookup, so the lookups do not depend on what Nucleus started on its own.
 */
package atg.ui.document.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import atg.nucleus.Nucleus;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The document index, started by Nucleus, reads the pages under the document
 * root and records their titles and the components they name; a page whose
 * markup is broken gets no entry.
 */
class GlobalDocumentIndexTest {

  /**
   * Creates missing parent folders first, so nested configuration paths such as
   * test/Store.properties can be written in one call.
   */
  static void write(Path pFile, String pText) throws Exception {
    Files.createDirectories(pFile.getParent());
    Files.write(pFile, pText.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void indexesComponentsOfPages(@TempDir Path pDir) throws Exception {
    // Backslashes become forward slashes so the paths written into the properties files have one
    // form on every platform.
    String root = pDir.toString().replace('\\', '/');
    Path config = pDir.resolve("config");
    write(config.resolve("test/Store.properties"), "$class=atg.nucleus.GenericService\n");
    write(config.resolve("test/Cart.properties"), "$class=atg.nucleus.GenericService\n");
    write(config.resolve("atg/devtools/ComponentManager.properties"),
          "$class=atg.ui.component.model.ComponentManager\n");
    write(config.resolve("atg/devtools/DocumentManager.properties"),
          "$class=atg.ui.document.model.DocumentManager\ndocumentRoot=" + root + "/docroot\n" +
          "documentIndex=/atg/devtools/DocumentIndex\n");
    write(config.resolve("atg/devtools/DocumentIndex.properties"),
          "$class=atg.ui.document.model.GlobalDocumentIndex\n" +
          "componentManager=/atg/devtools/ComponentManager\ndocumentManager=/atg/devtools/DocumentManager\n" +
          "documentRoot=" + root + "/docroot\ndocumentIndexFile=" + root + "/index.ser\n");
    write(pDir.resolve("docroot/index.jhtml"),
          "<html><head><title>The Store</title></head><body>\n" +
          "<importbean bean=\"/test/Cart\">\n" +
          "<valueof bean=\"/test/Store.name\"></valueof>\n" +
          "<droplet bean=\"Cart\"></droplet>\n</body></html>\n");
    // The comment opened here is never closed; this is the page whose markup is broken.
    write(pDir.resolve("docroot/broken.jhtml"), "<html><!-- never closed </html>\n");

    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", config.toString() });
    try {
      GlobalDocumentIndex index = (GlobalDocumentIndex) nucleus.resolveName("/atg/devtools/DocumentIndex");
      DocumentManager manager = (DocumentManager) nucleus.resolveName("/atg/devtools/DocumentManager");
      index.rebuildIndex();

      DocumentIndexEntry entry = index.getDocument("/index.jhtml");
      assertNotNull(entry);
      assertEquals("The Store", entry.getTitle());
      // Three tags name beans, but only two components are expected, in this order: the
      // importbean's /test/Cart, then /test/Store, taken from the property path /test/Store.name
      // without its property.
      assertEquals(2, entry.getComponents().length);
      assertEquals("/test/Cart", entry.getComponents()[0].getPathname());
      assertEquals("/test/Store", entry.getComponents()[1].getPathname());
      assertNull(index.getDocument("/broken.jhtml"));

      // The reverse lookup: from a component to the pages that name it, answered through the
      // document manager, not the index object.
      DocumentTreeObject [] pages = manager.getDocumentsForComponent("/test/Store");
      assertEquals(1, pages.length);
      assertEquals("/index.jhtml", pages[0].getPathname());
    }
    finally {
      // In finally, so Nucleus and its services stop even when an assertion fails.
      nucleus.stopService();
    }
  }
}
