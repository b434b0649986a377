/*
 * Checks that a single-asset tile can be created, stored in a workbench repository and loaded
 * back, using components written into a temporary config layer. The test writes properties files
 * for the workbench repository, its GSA definition, WorkbenchTools, the IconRegistry and the tile
 * manager, then starts Nucleus with that directory after src/main/config. It creates a tile for
 * one author asset, adds the tile to the workbench and saves it. It then reads the stored item
 * directly and through loadTile, and finally checks that a second createTiles call for the same
 * asset returns nothing. Nucleus is stopped in the finally block, so each run discards its
 * components.
 */
package atg.remote.assetmanager.workbench.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.remote.assetmanager.editor.model.AssetState;
import atg.remote.assetmanager.workbench.model.WorkbenchChangeState;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Puts an asset of the test repository on a workbench as a single asset
 * tile, stores the tile in a workbench repository and loads it back; the same
 * asset is not put on the workbench twice.
 */
public class SingleAssetTileManagerTest
{
  /**
   * Parent directories are created first because the files sit in a test subfolder of the
   * temporary directory.
   */
  static void write(Path pFile, String pText) throws Exception {
    Files.createDirectories(pFile.getParent());
    Files.write(pFile, pText.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void aTileIsStoredAndLoadedBack(@TempDir Path pDir) throws Exception {
    // The HSQLDB in-memory URL ends with System.nanoTime(), so each run gets its own empty
    // database.
    write(pDir.resolve("test/WorkbenchRepository.properties"),
      "$class=atg.adapter.gsa.GSARepository\nrepositoryName=WorkbenchRepository\n"
      + "definitionFiles=/test/workbench.xml\njdbcURL=jdbc:hsqldb:mem:workbench" + System.nanoTime() + "\n"
      + "transactionManager=/atg/dynamo/transaction/TransactionManager\njdbcDriver=org.hsqldb.jdbc.JDBCDriver\n");
    // Only the four columns the test checks are mapped for the singleAssetTile item descriptor in
    // the wb_tile table.
    write(pDir.resolve("test/workbench.xml"),
      "<gsa-template><item-descriptor name=\"singleAssetTile\">"
      + "<table name=\"wb_tile\" type=\"primary\" id-column-names=\"tile_id\">"
      + "<property name=\"id\" column-name=\"tile_id\" data-type=\"string\"/>"
      + "<property name=\"repositoryName\" column-name=\"repository_name\" data-type=\"string\"/>"
      + "<property name=\"descriptorName\" column-name=\"descriptor_name\" data-type=\"string\"/>"
      + "<property name=\"repositoryId\" column-name=\"repository_id\" data-type=\"string\"/>"
      + "</table></item-descriptor></gsa-template>");
    write(pDir.resolve("test/WorkbenchTools.properties"),
      "$class=atg.assetmanager.workbench.WorkbenchTools\nrepository=/test/WorkbenchRepository\n");
    write(pDir.resolve("test/IconRegistry.properties"), "$class=atg.web.service.IconRegistry\n");
    // The manager's workbenchTools and iconRegistry properties point at the two components written
    // just above.
    write(pDir.resolve("test/SingleAssetTileManager.properties"),
      "$class=atg.remote.assetmanager.workbench.service.SingleAssetTileManager\n"
      + "workbenchTools=/test/WorkbenchTools\niconRegistry=/test/IconRegistry\n");
    // The temporary directory follows src/main/config in the config path, so its /test components
    // are added on top of the main layer.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir });
    // the workbench services run in a request of the rich client
    ServletUtil.setCurrentRequest(new DynamoHttpServletRequest());
    try {
      SingleAssetTileManager manager = (SingleAssetTileManager) nucleus.resolveName("/test/SingleAssetTileManager");
      // The asset URI has the form atgrep:/repository/descriptor/id; the stored item's
      // repositoryName, descriptorName and repositoryId are checked against these three parts.
      AssetState author = new AssetState();
      author.setAssetURI("atgrep:/TestRepository/author/seed-author");
      author.setId("seed-author");
      author.setDisplayName("Seeded Author");
      Workbench workbench = new Workbench("test");
      WorkbenchChangeState changes = new WorkbenchChangeState();

      // The change state records the created tile as well as returning it.
      List<WorkbenchTile> tiles = manager.createTiles(List.of(author), changes, workbench);
      assertEquals(1, tiles.size());
      assertEquals(1, changes.getCreatedTiles().size());
      WorkbenchTile tile = tiles.get(0);
      // The tile is added to the workbench before saving; the final duplicate check relies on it
      // being there.
      workbench.addTile(tile);
      // saveTile returns the stored repository item, which is passed to loadTile below.
      RepositoryItem stored = manager.saveTile(workbench, tile);

      Repository workbenchRepository = (Repository) nucleus.resolveName("/test/WorkbenchRepository");
      // The stored item's id is the tile id.
      RepositoryItem item = workbenchRepository.getItem(tile.getTileId(), "singleAssetTile");
      assertNotNull(item, "the tile was not stored");
      assertEquals("TestRepository", item.getPropertyValue("repositoryName"));
      assertEquals("author", item.getPropertyValue("descriptorName"));
      assertEquals("seed-author", item.getPropertyValue("repositoryId"));

      // loadTile is passed null as its second argument.
      SingleAssetTile loaded = (SingleAssetTile) manager.loadTile(stored, null);
      assertEquals(tile.getTileId(), loaded.getTileId());
      assertEquals("atgrep:/TestRepository/author/seed-author", loaded.getAsset().getAssetURI());

      // the asset is on the workbench already: no second tile
      assertTrue(manager.createTiles(List.of(author), null, workbench).isEmpty());
    }
    finally {
      ServletUtil.setCurrentRequest(null);
      nucleus.stopService();
    }
  }
}
