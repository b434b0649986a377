package atg.web.assetpicker.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.TestServer;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
  static CookieHandler sDefault;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server");
    sDefault = CookieHandler.getDefault();
    CookieHandler.setDefault(new CookieManager());
  }

  @AfterAll
  static void stop() throws Exception {
    CookieHandler.setDefault(sDefault);
    if (sServer != null)
      sServer.stop();
  }

  static String http(String pPath, String pPost) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + sServer.getPort() + pPath).openConnection();
    if (pPost != null) {
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      c.getOutputStream().write(pPost.getBytes(StandardCharsets.UTF_8));
    }
    assertEquals(200, c.getResponseCode(), pPath);
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("\\s+", "");
    }
  }

  @Test
  void theViewConfigurationAndTheTypeNameReachTheAssetInfo() throws Exception {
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
    assertEquals("{\"itemTypeDisplayName\":null}", http(INFO + "itemTypeDisplayName", null));
    assertEquals("{\"sort\":null}", http(INFO + "sort", null));
  }
}
