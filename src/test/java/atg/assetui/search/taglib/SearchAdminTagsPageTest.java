package atg.assetui.search.taglib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.servlet.TestServer;

import java.lang.reflect.Method;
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

  static String span(String pBody, String pId) {
    Matcher m = Pattern.compile("<span id=\"" + pId + "\">([^<]*)</span>").matcher(pBody);
    return m.find() ? m.group(1) : null;
  }

  static String get(String pQuery) throws Exception {
    return sServer.send(null, "GET", "/searchadmin/folder.jsp?" + pQuery, null, null)[1];
  }

  /** Calls a public method by name: the server's classes come from a class loader of its own. */
  static Object call(Object pTarget, String pName, Object... pArgs) throws Exception {
    Class type = (pTarget instanceof Class) ? (Class) pTarget : pTarget.getClass();
    for (Method m : type.getMethods()) {
      if (!m.getName().equals(pName) || m.getParameterCount() != pArgs.length)
        continue;
      boolean fits = true;
      for (int i = 0; i < pArgs.length; i++)
        fits &= pArgs[i] == null || m.getParameterTypes()[i].isInstance(pArgs[i]);
      if (fits)
        return m.invoke(pTarget instanceof Class ? null : pTarget, pArgs);
    }
    throw new NoSuchMethodException(pName);
  }

  static Object item(Object pRepository, String pType, Object pParent, String... pValues) throws Exception {
    Object item = call(pRepository, "createItem", pType);
    for (int i = 0; i < pValues.length; i += 2)
      call(item, "setPropertyValue", pValues[i], pValues[i + 1]);
    if (pParent != null)
      call(item, "setPropertyValue", "parentDimensionFolders", new HashSet<Object>(Arrays.asList(pParent)));
    return call(pRepository, "addItem", item);
  }

  @Test
  void theTagsDescribeAFolderAndItsSearchConfiguration() throws Exception {
    ClassLoader serverLoader = sServer.getServer().getClass().getClassLoader();
    Thread.currentThread().setContextClassLoader(serverLoader); // components are made by the server's loader
    Class nucleus = serverLoader.loadClass("atg.nucleus.Nucleus");
    Object repository = call(call(nucleus, "getGlobalNucleus"), "resolveName", "/atg/search/repository/SearchConfigurationRepository");
    Object root = item(repository, "dimensionFolder", null, "dimensionService", "language");
    Object french = item(repository, "dimensionFolder", root, "dimensionService", "audience", "dimensionValue", "fr");
    Object config = item(repository, "searchConfig", french);
    String rootId = (String) call(root, "getRepositoryId");

    String page = get("folder=" + rootId + "&locale=de");
    assertEquals("{audience=Audience, language=Language}", span(page, "choices"));
    assertEquals("4", span(page, "maxChildren")); // three languages and "all others"
    assertEquals("true", span(page, "childAvailable"));

    page = get("folder=" + call(french, "getRepositoryId") + "&parent=" + rootId + "&config=" + call(config, "getRepositoryId"));
    assertEquals("{audience=Audience}", span(page, "choices"));
    assertEquals("false", span(page, "childAvailable"));
    assertEquals("3", span(page, "maxChildren"));
    assertEquals("{Language=French}", span(page, "dimensionValues"));
  }
}
