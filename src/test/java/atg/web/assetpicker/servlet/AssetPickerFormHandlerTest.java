/*
 * Starts a TestServer and posts to AssetPickerFormHandler's configureAssetInfo through its REST
 * bean path. It then reads single attributes of the session's AssetBrowserAssetInfo, and sCookie
 * carries the session from the submit to the reads. A second submit with an unknown item type
 * shows that the earlier settings are replaced.
 */
package atg.web.assetpicker.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Configures the asset picker of a session as its form does, by submitting
 * the form handler over REST, and reads back the picker's asset info.
 */
public class AssetPickerFormHandlerTest
{
  static final String HANDLER = "/rest/bean/atg/web/assetpicker/servlet/AssetPickerFormHandler/configureAssetInfo";
  static final String INFO = "/rest/bean/atg/epub/servlet/AssetBrowserAssetInfo/attributes/";
  static TestServer sServer;
  /**
   * Updated from every response, so all requests share one session.
   */
  static String sCookie;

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
   * A null body means GET; the path is the failure message, and all whitespace is stripped so the
   * JSON compares exactly.
   */
  static String http(String pPath, String pPost) throws Exception {
    String[] r = sServer.send(sCookie, (pPost == null) ? "GET" : "POST", pPath, pPost, TestServer.FORM);
    sCookie = TestServer.cookie(r, sCookie);
    assertEquals("200", r[0], pPath);
    return r[1].replaceAll("\\s+", "");
  }

  @Test
  void theViewConfigurationAndTheTypeNameReachTheAssetInfo() throws Exception {
    // viewConfiguration holds entries separated by "||" with "::" between key and value;
    // multiSelect has no value and reads back as "".
    String result = http(HANDLER, "componentPath=/atg/repository/test/TestRepository&itemType=book"
      + "&viewConfiguration=view::list||sort::title||multiSelect");
    assertTrue(result.contains("\"result\":true"), result);
    assertEquals("{\"itemTypeDisplayName\":\"book\"}", http(INFO + "itemTypeDisplayName", null));
    assertEquals("{\"view\":\"list\"}", http(INFO + "view", null));
    assertEquals("{\"sort\":\"title\"}", http(INFO + "sort", null));
    assertEquals("{\"multiSelect\":\"\"}", http(INFO + "multiSelect", null));

    // an item type the repository does not have gets no display name, and the earlier settings are gone
    http(HANDLER, "componentPath=/atg/repository/test/TestRepository&itemType=magazine&viewConfiguration=view::tree");
    assertEquals("{\"itemType\":\"magazine\"}", http(INFO + "itemType", null));
    // No display name is found, and the sort from the first submit is gone.
    assertEquals("{\"itemTypeDisplayName\":null}", http(INFO + "itemTypeDisplayName", null));
    assertEquals("{\"sort\":null}", http(INFO + "sort", null));
  }
}
