/*
 * Writes two find configuration files and two Nucleus property files into a temporary directory,
 * then starts a Nucleus whose config path puts that directory after src/main/config and resolves
 * both components. The good file's types come back in file order, each with its page size and
 * result properties. The bad file asks for the result property "isbn" on the book type, so its
 * component must either fail to resolve or not be running. The Nucleus is stopped in a finally
 * block, so a failed assertion does not leave it running for later tests.
 */
package atg.remote.assetmanager.find.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A find configuration file is checked against the repository when its
 * provider starts: a result property the type lacks keeps the provider from
 * starting; a good file gives the searchable types with their page sizes.
 */
public class XMLConfigServiceProviderImplTest
{
  /**
   * Parent directories are created first so nested paths such as test/Good.properties can be
   * written; an existing file is replaced.
   */
  static void write(Path pFile, String pText) throws Exception {
    Files.createDirectories(pFile.getParent());
    Files.write(pFile, pText.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void aResultPropertyTheTypeLacksStopsTheProvider(@TempDir Path pDir) throws Exception {
    String type = "/atg/repository/test/TestRepository:book";
    write(pDir.resolve("good.xml"), "<find-configuration><searchable-type type=\"" + type + "\" page-size=\"7\">"
      + "<result-property name=\"pages\"/></searchable-type>"
      + "<searchable-type type=\"/atg/repository/test/TestRepository:author\"/></find-configuration>");
    write(pDir.resolve("bad.xml"), "<find-configuration><searchable-type type=\"" + type + "\">"
      + "<result-property name=\"isbn\"/></searchable-type></find-configuration>");
    // Each properties file names the provider class and points its configurationFile at the
    // matching XML by absolute path, so the component is /test/Good or /test/Bad under pDir.
    write(pDir.resolve("test/Good.properties"), "$class=" + XMLConfigServiceProviderImpl.class.getName()
      + "\nconfigurationFile=" + pDir.resolve("good.xml") + "\n");
    write(pDir.resolve("test/Bad.properties"), "$class=" + XMLConfigServiceProviderImpl.class.getName()
      + "\nconfigurationFile=" + pDir.resolve("bad.xml") + "\n");
    // Config path entries are separated by ';'; pDir is the last layer, which is where the /test
    // components come from.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir });
    try {
      XMLConfigServiceProviderImpl good = (XMLConfigServiceProviderImpl) nucleus.resolveName("/test/Good");
      // The book type (page-size 7) comes before the author type, as in good.xml; List.copyOf
      // turns the returned collection into a list that equals can compare by order.
      assertEquals(List.of(type, "/atg/repository/test/TestRepository:author"), List.copyOf(good.getFullyQualifiedTypes()));
      assertEquals(7, good.getSearchableTypes(null).get(0).getResultListConfiguration().getPageSize());
      // The author type declares no page-size, so it gets the provider's default.
      assertEquals(XMLConfigServiceProviderImpl.DEFAULT_PAGE_SIZE,
        good.getSearchableTypes(null).get(1).getResultListConfiguration().getPageSize());
      assertTrue(good.getSearchableTypes(null).get(0).getResultListConfiguration().getAdditionalProperties().contains("pages"));

      Object bad = nucleus.resolveName("/test/Bad");
      // Either outcome counts as refusing the bad file: the component does not resolve, or it
      // resolves but is not running.
      assertTrue(bad == null || !((XMLConfigServiceProviderImpl) bad).isRunning(), "the provider started");
    }
    finally {
      nucleus.stopService();
    }
  }
}
