/*
 * Builds a warehouse repository with a user dimension and a preset item whose id is unspecified. A
 * SearchLookupInternalUserProcessor is wired to it, with an internal user loader that reads
 * ProfileAdapterRepository. A profile created only in the user repository is looked up by id
 * through runProcess, and the processor has to load it into the warehouse and return the item
 * under the key user. A lookup of an id that no repository holds puts the unspecified item there
 * instead.
 */
package atg.reporting.datawarehouse.process;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The internal-user lookup of a loader pipeline finds the user's dimension item in the
 * warehouse; a user not yet there is loaded from the user repository and found; an unknown user
 * gets the unspecified item.
 */
public class SearchLookupInternalUserProcessorTest
{
  @Test
  public void loadsUnknownInternalUsers(@TempDir Path pDir) throws Exception {
    Path cfg = pDir.resolve("config/test/dw");
    // The add-item row makes the unspecified item exist as soon as the repository starts; it is
    // the fallback that unspecifiedItemId names below.
    write(cfg.resolve("warehouse.xml"), "<gsa-template>\n"
      + "<item-descriptor name=\"user\"><table name=\"dw_user\" type=\"primary\" id-column-names=\"id\">"
      + "<property name=\"id\" column-name=\"id\" data-type=\"string\"/>"
      + "<property name=\"login\" column-name=\"login\" data-type=\"string\"/>"
      + "<property name=\"lastName\" column-name=\"last_name\" data-type=\"string\"/></table></item-descriptor>\n"
      + "<add-item item-descriptor=\"user\" id=\"unspecified\"><set-property name=\"login\" value=\"?\"/></add-item>\n"
      + "</gsa-template>");
    write(cfg.resolve("Warehouse.properties"), "$class=atg.adapter.gsa.GSARepository\nrepositoryName=TestWarehouse2\n"
      + "definitionFiles=/test/dw/warehouse.xml\ntransactionManager=/atg/dynamo/transaction/TransactionManager");
    // ProfileAdapterRepository is the only source listed, so it is where missing users are loaded
    // from.
    write(cfg.resolve("Tools.properties"), "$class=atg.reporting.datawarehouse.process.DimensionProcessorTools\n"
      + "repositories=/atg/userprofiling/ProfileAdapterRepository\nwarehouseRepository=/test/dw/Warehouse");
    write(cfg.resolve("InternalUserLoader.properties"), "$class=atg.reporting.datawarehouse.loader.InternalUserDirectoryLoader\n"
      + "dimensionProcessorTools=/test/dw/Tools\nrepositoryName=ProfileAdapterRepository");
    // sourceObjectKeyName is the map key the id is read from and resultPropertyName the key the
    // found item is written to; naturalKeyPropertyName=id matches on the warehouse item's id.
    write(cfg.resolve("LookupUser.properties"), "$class=atg.reporting.datawarehouse.process.SearchLookupInternalUserProcessor\n"
      + "repository=/test/dw/Warehouse\nitemDescriptorName=user\nsourceObjectKeyName=id\nnaturalKeyPropertyName=id\n"
      + "unspecifiedItemId=unspecified\nresultPropertyName=user\ninternalUserLoader=/test/dw/InternalUserLoader");
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir.resolve("config") });
    try {
      MutableRepository profiles = (MutableRepository) nucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
      MutableRepositoryItem agent = profiles.createItem("user");
      agent.setPropertyValue("login", "agent7");
      agent.setPropertyValue("lastName", "Agent");
      // The profile exists only in the user repository, so the first warehouse search cannot find
      // it.
      String id = profiles.addItem(agent).getRepositoryId();

      SearchLookupInternalUserProcessor lookup = (SearchLookupInternalUserProcessor) nucleus.resolveName("/test/dw/LookupUser");
      Map param = new HashMap();
      param.put("id", id);
      // Passing null for the pipeline result is enough here: the lookup reads from and writes to
      // the map.
      lookup.runProcess(param, null);
      RepositoryItem user = (RepositoryItem) param.get("user");
      // The warehouse item keeps the profile's id, and its login and lastName are copied from the
      // profile.
      assertEquals(id, user.getRepositoryId());
      assertEquals("agent7", user.getPropertyValue("login"));
      assertEquals("Agent", user.getPropertyValue("lastName"));

      // Warnings are turned off so that the unknown id below logs none.
      lookup.setLoggingWarning(false);
      param.put("id", "no-such-user");
      lookup.runProcess(param, null);
      // No repository holds no-such-user, so the result is the unspecified item from the XML.
      assertEquals("unspecified", ((RepositoryItem) param.get("user")).getRepositoryId());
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
