package atg.expreditor.taglib.targeting;

import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.ServerLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the server and edits the rules of /atg/web/expreditor/test/BookTargeter on the page
 * /expreditor/targeting.jsp, whose expression editor tags change the rule sets; saving writes
 * the targeter's configuration file to the last root of the configuration path.
 */
public class TargetingPageHttpTest
{
  static Object sServer;
  static int sPort;
  static File sLayer;
  static String sOldConfigPath;

  @BeforeAll
  static void start() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      sPort = s.getLocalPort();
    }
    sLayer = Files.createTempDirectory("targeting-layer").toFile();
    sOldConfigPath = System.getProperty("atg.configpath");
    System.setProperty("atg.configpath", "src/main/config;src/main/config-server;" + sLayer.getPath());
    sServer = ServerLauncher.startServer(sPort, "src/main/webapp");
  }

  @AfterAll
  static void stop() throws Exception {
    if (sServer != null)
      ServerLauncher.stopServer(sServer);
    if (sOldConfigPath == null)
      System.clearProperty("atg.configpath");
    else
      System.setProperty("atg.configpath", sOldConfigPath);
  }

  static String get(String pQuery) throws Exception {
    URL url = new URL("http://localhost:" + sPort + "/expreditor/targeting.jsp?" + pQuery);
    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
    try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      in.transferTo(out);
      return out.toString("UTF-8");
    }
  }

  static String enc(String pText) throws Exception {
    return URLEncoder.encode(pText, "UTF-8");
  }

  @Test
  void rulesAreEditedOnThePageAndSaved() throws Exception {
    String page = get("targeter=/atg/web/expreditor/test/BookTargeter");
    assertTrue(page.contains("<pre id=\"rulesetGroup_DEFAULT_0_ruleset_DEFAULT_0_accept_0_content_\">"), page);

    page = get("action=addRule&ruleset=0&accept=false");
    assertTrue(page.contains("<h3>Rule set 0</h3>"), page);

    String rejectId = "rulesetGroup_DEFAULT_0_ruleset_DEFAULT_0_reject_0_content_";
    page = get("action=setRule&id=" + rejectId + "&text="
               + enc("<rule op=startsWith><valueof target=\"title\"><valueof constant=\"Draft\">"));
    assertTrue(page.contains("class=\"error\">invalid: Missing </rule>"), page);
    page = get("action=save");
    assertTrue(page.contains("<p id=\"message\">not saved"), page);
    File saved = new File(sLayer, "atg/web/expreditor/test/BookTargeter.properties");
    assertTrue(!saved.exists());

    page = get("action=setRule&id=" + rejectId + "&text="
               + enc("<rule op=startsWith><valueof target=\"title\"><valueof constant=\"Draft\"></rule>"));
    assertTrue(page.contains("<pre id=\"" + rejectId + "\">reject rule 0, content: &lt;rule op=startsWith>"), page);
    page = get("action=save");
    assertTrue(page.contains("<p id=\"message\">saved /atg/web/expreditor/test/BookTargeter</p>"), page);
    String text = new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1");
    assertTrue(text.contains("<rejects>"), text);
  }
}
