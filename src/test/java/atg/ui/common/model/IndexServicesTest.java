/*
 * Starts a tools server from a temporary configuration layer whose properties point the component
 * and document indexes at files in the temp folder, with a document root holding one page. The
 * single test polls until both indexes report they are available, then checks them directly. It
 * then checks the module and category listing through an RMI client. Finally it adds a component
 * to the index and runs the saver by hand to see the index file rewritten. The server and the
 * static fields are shared from @BeforeAll until @AfterAll.
 */
package atg.ui.common.model;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;
import atg.ui.component.model.ComponentClient;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.component.model.GlobalComponentIndex;
import atg.ui.document.model.GlobalDocumentIndex;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tools' server builds its component and document indexes when it starts
 * (/atg/devtools/IndexBuilder) and writes them to their files when they change
 * (/atg/devtools/IndexSaver); a tools client lists the components of a module by category.
 * An index that can't be read from its file is built again.
 */
class IndexServicesTest {

  /**
   * One temporary folder for the whole class, since the server started in startServer keeps using
   * it until stopServer.
   */
  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  /**
   * Creates the parent folders first, because Files.writeString fails when they are missing.
   */
  static void write(Path pFile, String pText) throws Exception {
    Files.createDirectories(pFile.getParent());
    Files.writeString(pFile, pText);
  }

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    // Backslashes become forward slashes because properties files treat a backslash as an escape,
    // which would garble a Windows path written into them.
    String dir = sDir.toString().replace('\\', '/');
    Path layer = sDir.resolve("layer");
    write(layer.resolve("atg/devtools/ComponentIndex.properties"), "componentIndexFile=" + dir + "/componentIndex.ser\n");
    write(layer.resolve("atg/devtools/DocumentIndex.properties"),
          "documentIndexFile=" + dir + "/documentIndex.ser\ndocumentRoot=" + dir + "/docroot\n");
    write(layer.resolve("atg/devtools/DocumentManager.properties"), "documentRoot=" + dir + "/docroot\n");
    // The one component of the layer that the test later finds by module and category, as
    // /shop/ItemLookup.
    write(layer.resolve("shop/ItemLookup.properties"), "$class=atg.commerce.order.IsHardGoodsDroplet\n");
    write(sDir.resolve("docroot/index.jsp"), "<html><head><title>Shop</title></head><body></body></html>\n");
    // a damaged index file: the server builds the index again
    write(sDir.resolve("componentIndex.ser"), "not an index");
    sNucleus = ToolsServer.start(layer, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    // sNucleus stays null if start threw, so the guard avoids a second failure during cleanup.
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void theServerIndexesItsComponentsAndPages() throws Exception {
    GlobalComponentIndex components = (GlobalComponentIndex) sNucleus.resolveName("/atg/devtools/ComponentIndex");
    GlobalDocumentIndex documents = (GlobalDocumentIndex) sNucleus.resolveName("/atg/devtools/DocumentIndex");
    // Polls every 100 ms for up to 600 tries, about a minute, because the indexes are built in the
    // background after the server starts.
    for (int i = 0; i < 600 && !(components.isIndexAvailable() && documents.isIndexAvailable()); i++)
      Thread.sleep(100);
    assertTrue(components.isIndexAvailable());
    assertTrue(documents.isIndexAvailable());
    assertNotNull(documents.getDocument("/index.jsp"));
    // The damaged file held only the 12 characters of "not an index", so a larger file shows that
    // the rebuilt index was written over it.
    assertTrue(Files.size(sDir.resolve("componentIndex.ser")) > "not an index".length());

    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      ComponentClient tools = new ProjectModel(client).getComponentClient();
      // A client sees the module name as the layer folder's path string, so the test compares
      // against that.
      String module = sDir.resolve("layer").toString();
      boolean listed = false;
      for (atg.service.modules.Module m : tools.getModules())
        listed |= m.getName().equals(module);
      assertTrue(listed);
      String[] categories = tools.getModuleCategories(module);
      assertNotNull(categories);
      boolean found = false;
      for (String category : categories)
        for (ComponentTreeObject component : tools.getCategoryComponents(module, category))
          found |= component.getPathname().equals("/shop/ItemLookup");
      assertTrue(found);
    }
    finally {
      // The client holds a remote connection, so it is closed in finally even when an assertion
      // fails.
      client.close();
    }

    // a component added later goes into the index, and the saver writes the changed index
    long before = Files.getLastModifiedTime(sDir.resolve("componentIndex.ser")).toMillis();
    // A short pause, so that a rewrite of the file can show a later modification time than the one
    // just read.
    Thread.sleep(20);
    ComponentTreeObject added = new ComponentTreeObject("/shop/GiftLookup", atg.commerce.order.IsHardGoodsDroplet.class,
                                                        null, "global", false);
    // The module and category match the ones the listing above uses, so the added entry belongs to
    // the same layer.
    added.setModuleName(sDir.resolve("layer").toString());
    added.setFunctionalCategoryName("Commerce");
    components.addComponent(added);
    ((IndexSaver) sNucleus.resolveName("/atg/devtools/IndexSaver")).performScheduledTask(null, null);
    assertTrue(Files.getLastModifiedTime(sDir.resolve("componentIndex.ser")).toMillis() > before);
  }
}
