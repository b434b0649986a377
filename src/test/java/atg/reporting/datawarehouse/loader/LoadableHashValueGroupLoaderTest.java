/*
 * Sets up a small warehouse repository in a temporary config layer and ties a group loader to it
 * through DimensionProcessorTools. The warehouse has a book dimension and a book group, whose
 * members are book dimension items kept in a multi table. Books are created only in the production
 * TestRepository, so the loader has to copy them into the warehouse before it can build their
 * group. The test then checks the copied values, that the same ids give back the same group, and
 * that a loader without a production repository name will not start.
 */
package atg.reporting.datawarehouse.loader;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A group loader whose members are dimension items of the warehouse loads the members it does
 * not find from the production repository (through atg.reporting.datawarehouse.process
 * .DimensionProcessorTools) before it finds or makes their group; it refuses to start without
 * its production repository.
 */
public class LoadableHashValueGroupLoaderTest
{
  @Test
  public void loadsMissingMembersFromProduction(@TempDir Path pDir) throws Exception {
    // Files under this directory resolve as /test/dw/..., the paths the properties files below use
    // to refer to one another.
    Path cfg = pDir.resolve("config/test/dw");
    write(cfg.resolve("warehouse.xml"), "<gsa-template>\n"
      + "<item-descriptor name=\"bookDim\"><table name=\"dw_book\" type=\"primary\" id-column-names=\"id\">"
      + "<property name=\"id\" column-name=\"id\" data-type=\"string\"/>"
      + "<property name=\"title\" column-name=\"title\" data-type=\"string\"/>"
      + "<property name=\"pages\" column-name=\"pages\" data-type=\"int\"/></table></item-descriptor>\n"
      + "<item-descriptor name=\"bookGroup\"><table name=\"dw_book_group\" type=\"primary\" id-column-names=\"id\">"
      + "<property name=\"id\" column-name=\"id\" data-type=\"string\"/>"
      + "<property name=\"hashValue\" column-name=\"hash_value\" data-type=\"string\"/>"
      + "<property name=\"length\" column-name=\"group_length\" data-type=\"int\"/></table>"
      + "<table name=\"dw_book_group_mbr\" type=\"multi\" id-column-names=\"group_id\">"
      + "<property name=\"members\" column-name=\"book_id\" data-type=\"set\" component-item-type=\"bookDim\"/></table>"
      + "</item-descriptor>\n</gsa-template>");
    // definitionFiles is the config path of the XML written above, not a file system path.
    write(cfg.resolve("Warehouse.properties"), "$class=atg.adapter.gsa.GSARepository\nrepositoryName=TestWarehouse\n"
      + "definitionFiles=/test/dw/warehouse.xml\ntransactionManager=/atg/dynamo/transaction/TransactionManager");
    // itemDescriptorNames maps the production descriptor book to the warehouse descriptor bookDim,
    // so a copied book lands in bookDim.
    write(cfg.resolve("Tools.properties"), "$class=atg.reporting.datawarehouse.process.DimensionProcessorTools\n"
      + "repositories=/atg/repository/test/TestRepository\nwarehouseRepository=/test/dw/Warehouse\nitemDescriptorNames=book=bookDim");
    // The member, group, length and hash property names must match the XML above; the two
    // production settings point the loader at the books created below.
    write(cfg.resolve("BookGroupLoader.properties"), "$class=atg.reporting.datawarehouse.loader.LoadableHashValueGroupLoader\n"
      + "repository=/test/dw/Warehouse\ngroupItemDescriptorName=bookGroup\nmemberItemDescriptorName=bookDim\n"
      + "membersPropertyName=members\ngroupLengthPropertyName=length\ngroupHashValuePropertyName=hashValue\n"
      + "dimensionProcessorTools=/test/dw/Tools\nproductionRepositoryName=TestRepository\nproductionItemDescriptorName=book");
    // The temporary layer comes after src/main/config, so its components are added on top of the
    // shipped configuration.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir.resolve("config") });
    try {
      MutableRepository books = (MutableRepository) nucleus.resolveName("/atg/repository/test/TestRepository");
      String[] ids = new String[2];
      // This makes two books with titles Book 0 and Book 1 and pages 100 and 101; until the loader
      // runs, their ids exist only in production.
      for (int i = 0; i < 2; i++) {
        MutableRepositoryItem book = books.createItem("book");
        book.setPropertyValue("title", "Book " + i);
        book.setPropertyValue("pages", Integer.valueOf(100 + i));
        ids[i] = books.addItem(book).getRepositoryId();
      }
      LoadableHashValueGroupLoader loader = (LoadableHashValueGroupLoader) nucleus.resolveName("/test/dw/BookGroupLoader");
      Collection members = Arrays.asList(ids);
      // None of the ids is in the warehouse yet, so this call has to load both dimension items
      // before the group can hold them.
      RepositoryItem group = loader.loadGroupItem(members);
      assertEquals(2, ((Collection) group.getPropertyValue("members")).size());
      MutableRepository warehouse = (MutableRepository) nucleus.resolveName("/test/dw/Warehouse");
      RepositoryItem dim = warehouse.getItem(ids[1], "bookDim");
      assertEquals("Book 1", dim.getPropertyValue("title"));
      // Book 1 was made with i = 1, so pages is 100 + 1 = 101; the column is an int, so it is read
      // through Number.
      assertEquals(101, ((Number) dim.getPropertyValue("pages")).intValue());
      // The same member ids give back the existing group rather than a new one.
      assertEquals(group.getRepositoryId(), loader.loadGroupItem(members).getRepositoryId());
      // an id production does not hold stays missing
      assertEquals(2, loader.findMembers(Arrays.asList(ids[0], ids[1], "no-such-book")).length);

      // This loader is built by hand with the same warehouse settings but without
      // productionRepositoryName.
      LoadableHashValueGroupLoader unset = new LoadableHashValueGroupLoader();
      unset.setRepository(warehouse);
      unset.setGroupItemDescriptorName("bookGroup");
      unset.setMemberItemDescriptorName("bookDim");
      unset.setDimensionProcessorTools(loader.getDimensionProcessorTools());
      // doStartService is called directly because this loader was not started by Nucleus; the
      // message has to name the missing property.
      ServiceException refused = assertThrows(ServiceException.class, unset::doStartService);
      assertTrue(refused.getMessage().contains("ProductionRepositoryName"), refused.getMessage());
    }
    finally {
      // Stopping Nucleus in finally shuts the repositories down even when an assertion fails.
      nucleus.stopService();
    }
  }

  static void write(Path pFile, String pText) throws Exception {
    Files.createDirectories(pFile.getParent());
    // The text is all ASCII, so ISO-8859-1 bytes read the same for the properties files and the
    // XML; the added newline ends the last line.
    Files.write(pFile, (pText + "\n").getBytes(StandardCharsets.ISO_8859_1));
  }
}
