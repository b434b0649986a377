/*
 * Starts one TestServer with the server layer for all tests and stops it afterwards. The folders
 * are created inside the server by sServer.run, so they land in the repository of the server's
 * global Nucleus. The test then requests /searchadmin/folder.jsp for two folders and reads values
 * from the page by span id.
 */
package atg.assetui.search.taglib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.TestServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The search administration tags on /searchadmin/folder.jsp of the started server: the dimensions
 * a folder may still be divided by leave out those of the folders above it.
 */
public class SearchAdminTagsPageTest {

  static TestServer sServer;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server");
  }

  @AfterAll
  static void stop() throws Exception {
    if (sServer != null)
      sServer.stop();
  }

  /**
   * Returns the text of the first span with the given id, or null if there is none. The text may
   * not contain '<', and the id goes into the pattern unquoted, so it must hold no regex
   * metacharacters.
   */
  static String span(String pBody, String pId) {
    Matcher m = Pattern.compile("<span id=\"" + pId + "\">([^<]*)</span>").matcher(pBody);
    return m.find() ? m.group(1) : null;
  }

  static String get(String pQuery) throws Exception {
    // Element 1 of the array send returns is used as the page body.
    return sServer.send(null, "GET", "/searchadmin/folder.jsp?" + pQuery, null, null)[1];
  }

  /**
   * Adds, in the started server, a language folder, an audience folder for French below it and a
   * search configuration below that; their ids, split by commas.
   */
  public static String addFolders() throws Exception {
    // The global Nucleus is the server's, because the test calls this method through sServer.run.
    MutableRepository repository =
      (MutableRepository) Nucleus.getGlobalNucleus().resolveName("/atg/search/repository/SearchConfigurationRepository");
    RepositoryItem root = item(repository, "dimensionFolder", null, "dimensionService", "language");
    RepositoryItem french = item(repository, "dimensionFolder", root, "dimensionService", "audience", "dimensionValue", "fr");
    RepositoryItem config = item(repository, "searchConfig", french);
    return root.getRepositoryId() + "," + french.getRepositoryId() + "," + config.getRepositoryId();
  }

  /**
   * pValues holds alternating property names and values, so its length must be even or the loop
   * indexes past the end. The parent, if any, becomes the single member of parentDimensionFolders.
   */
  static RepositoryItem item(MutableRepository pRepository, String pType, RepositoryItem pParent, String... pValues) throws Exception {
    MutableRepositoryItem item = pRepository.createItem(pType);
    for (int i = 0; i < pValues.length; i += 2)
      item.setPropertyValue(pValues[i], pValues[i + 1]);
    if (pParent != null)
      item.setPropertyValue("parentDimensionFolders", new HashSet<Object>(Arrays.asList(pParent)));
    return pRepository.addItem(item);
  }

  @Test
  void theTagsDescribeAFolderAndItsSearchConfiguration() throws Exception {
    // ids[0] is the language folder, ids[1] the French audience folder below it, and ids[2] the
    // search configuration below that.
    String[] ids = ((String) sServer.run(SearchAdminTagsPageTest.class, "addFolders")).split(",");

    // At the top folder nothing above has used a dimension yet, so both language and audience are
    // offered.
    String page = get("folder=" + ids[0] + "&locale=de");
    assertEquals("{audience=Audience, language=Language}", span(page, "choices"));
    assertEquals("4", span(page, "maxChildren")); // three languages and "all others"
    assertEquals("true", span(page, "childAvailable"));

    // The parent folder already divides by language, so only audience is left to choose.
    page = get("folder=" + ids[1] + "&parent=" + ids[0] + "&config=" + ids[2]);
    assertEquals("{audience=Audience}", span(page, "choices"));
    assertEquals("false", span(page, "childAvailable"));
    assertEquals("3", span(page, "maxChildren"));
    assertEquals("{Language=French}", span(page, "dimensionValues"));
  }
}
