/*
 * Builds a whole dimension-loading setup from properties files written to a temporary layer under
 * /test/dim. It has a small warehouse repository with a user table and an unspecified row, and
 * processor tools with an internal user loader that reads the profile repository. A lookup
 * processor sits in a one-link pipeline chain, and a DimensionPipelineDriver is the pipeline
 * driver of a Loader. Two profiles are created, and their ids, with one unknown id, are written to
 * a log file that the loader's pattern matches. After one load, each known id must have a
 * warehouse user with its login, and the unknown id none.
 */
package atg.reporting.datawarehouse.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A log of user ids is loaded by a Loader whose DimensionPipelineDriver runs the dimension chain
 * twice on each record (first and second pass, with a lock manager of its own): the chain's
 * internal-user lookup copies each user of the profile repository into the warehouse's user
 * dimension; an id that no user has gets the unspecified item and loads nothing.
 */
public class DimensionPipelineDriverTest {

  @Test
  public void loadsUserDimensionFromRepository(@TempDir Path pDir) throws Exception {
    Path cfg = pDir.resolve("config/test/dim");
    Path logs = Files.createDirectories(pDir.resolve("logs"));
    // The add-item row with the id unspecified is the item the lookup falls back to for ids that
    // match no user.
    write(cfg.resolve("warehouse.xml"), "<gsa-template>\n"
      + "<item-descriptor name=\"user\"><table name=\"dim_user\" type=\"primary\" id-column-names=\"id\">"
      + "<property name=\"id\" column-name=\"id\" data-type=\"string\"/>"
      + "<property name=\"login\" column-name=\"login\" data-type=\"string\"/></table></item-descriptor>\n"
      + "<add-item item-descriptor=\"user\" id=\"unspecified\"><set-property name=\"login\" value=\"?\"/></add-item>\n"
      + "</gsa-template>");
    // definitionFiles names the XML by its config path, which works because the temporary config
    // root is on the config path.
    write(cfg.resolve("Warehouse.properties"), "$class=atg.adapter.gsa.GSARepository\nrepositoryName=DimWarehouse\n"
      + "definitionFiles=/test/dim/warehouse.xml\ntransactionManager=/atg/dynamo/transaction/TransactionManager");
    write(cfg.resolve("Tools.properties"), "$class=atg.reporting.datawarehouse.process.DimensionProcessorTools\n"
      + "repositories=/atg/userprofiling/ProfileAdapterRepository\nwarehouseRepository=/test/dim/Warehouse");
    // The internal user loader reads the repository named ProfileAdapterRepository through the
    // tools above.
    write(cfg.resolve("InternalUserLoader.properties"), "$class=atg.reporting.datawarehouse.loader.InternalUserDirectoryLoader\n"
      + "dimensionProcessorTools=/test/dim/Tools\nrepositoryName=ProfileAdapterRepository");
    // The record's id is matched against the warehouse user's id property; the item found goes
    // under the name user, and unspecified is used when nothing is found.
    write(cfg.resolve("LookupUser.properties"), "$class=atg.reporting.datawarehouse.process.SearchLookupInternalUserProcessor\n"
      + "repository=/test/dim/Warehouse\nitemDescriptorName=user\nsourceObjectKeyName=id\nnaturalKeyPropertyName=id\n"
      + "unspecifiedItemId=unspecified\nresultPropertyName=user\ninternalUserLoader=/test/dim/InternalUserLoader\nloggingWarning=false");
    write(cfg.resolve("dimensionPipeline.xml"), "<pipeline-manager><pipeline-chain name=\"userDimension\" headlink=\"lookupUser\">"
      + "<pipeline-link name=\"lookupUser\"><processor jndi=\"/test/dim/LookupUser\"/></pipeline-link>"
      + "</pipeline-chain></pipeline-manager>");
    write(cfg.resolve("PipelineManager.properties"), "$class=atg.service.pipeline.PipelineManager\n"
      + "definitionFile=/test/dim/dimensionPipeline.xml");
    write(cfg.resolve("LockManager.properties"), "$class=atg.service.lockmanager.ClientLockManager");
    // paramPropertyNames and paramClasses pair up, so each log line gives one String named id.
    write(cfg.resolve("UserDriver.properties"), "$class=atg.reporting.datawarehouse.loader.DimensionPipelineDriver\n"
      + "pipelineManager=/test/dim/PipelineManager\npipelineChainId=userDimension\n"
      + "paramPropertyNames=id\nparamClasses=java.lang.String\n"
      + "pipelineChainIdPropertyName=chainId\npipelineManagerPropertyName=pipelineManager\n"
      + "pipelinePassPropertyName=pass\nlockManagerPropertyName=lockManager\n"
      + "clientLockManager=/test/dim/LockManager\ntransactionManager=/atg/dynamo/transaction/TransactionManager");
    // The backslashes are doubled because Java and the properties reader each remove one level, so
    // the loader gets users\.log\.[0-9]+, which matches users.log.1.
    write(cfg.resolve("UserLoader.properties"), "$class=atg.reporting.datawarehouse.loader.Loader\n"
      + "logFileDirectory=" + logs.toString().replace('\\', '/') + "\nlogFilePattern=users\\\\.log\\\\.[0-9]+\n"
      + "pipelineDriver=/test/dim/UserDriver");
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir.resolve("config") });
    try {
      MutableRepository profiles = (MutableRepository) nucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
      String[] ids = new String[2];
      for (int i = 0; i < 2; i++) {
        MutableRepositoryItem user = profiles.createItem("user");
        user.setPropertyValue("login", "dim-user" + i);
        // The id the repository assigns is kept, because the log lines and the warehouse lookups
        // both use it.
        ids[i] = profiles.addItem(user).getRepositoryId();
      }
      // Three lines: the two real ids and one id that no user has.
      Files.write(logs.resolve("users.log.1"), (ids[0] + "\n" + ids[1] + "\nno-such-user\n").getBytes(StandardCharsets.UTF_8));

      Loader loader = (Loader) nucleus.resolveName("/test/dim/UserLoader");
      assertNotNull(loader, "loader did not start");
      assertEquals(1, loader.load());
      // All three lines count as loaded, the unmatched one too.
      assertEquals(3, loader.getLinesLoaded());

      Repository warehouse = (Repository) nucleus.resolveName("/test/dim/Warehouse");
      for (int i = 0; i < 2; i++) {
        RepositoryItem dim = warehouse.getItem(ids[i], "user");
        assertNotNull(dim, ids[i]);
        assertEquals("dim-user" + i, dim.getPropertyValue("login"));
      }
      // The unmatched id gets the unspecified item and adds no warehouse row under its own id.
      assertEquals(null, warehouse.getItem("no-such-user", "user"));
      assertTrue(new File(logs.toFile(), "users.log.1").exists(), "no listener moves the loaded file");
    }
    finally {
      nucleus.stopService();
    }
  }

  /**
   * Creates any missing parent directories, then writes the text and a newline in ISO-8859-1, the
   * encoding of properties files.
   */
  static void write(Path pFile, String pText) throws Exception {
    Files.createDirectories(pFile.getParent());
    Files.write(pFile, (pText + "\n").getBytes(StandardCharsets.ISO_8859_1));
  }
}
