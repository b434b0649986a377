/*
 * Edits a targeter's rules through HTTP requests to the targeting page and checks what the page
 * shows and what gets saved. The server's configuration path ends in a new temporary directory, so
 * a save lands there and the test can look for the file. The steps run in a fixed order, and each
 * request works on the page state left by the one before. A rule with an unclosed tag blocks the
 * save until it is rewritten in full.
 */
package atg.expreditor.taglib.targeting;

import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.TestServer;

import java.io.File;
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
  static TestServer sServer;
  static File sLayer;

  @BeforeAll
  static void start() throws Exception {
    // The directory is new for each run, so the saved properties file cannot be left over from an
    // earlier run and its absence after a failed save means something.
    sLayer = Files.createTempDirectory("targeting-layer").toFile();
    // The roots are separated by semicolons and listed in order, with the temporary layer last,
    // which is where saving writes.
    sServer = new TestServer("src/main/config;src/main/config-server;" + sLayer.getPath());
  }

  @AfterAll
  static void stop() throws Exception {
    if (sServer != null)
      sServer.stop();
  }

  static String get(String pQuery) throws Exception {
    // The request carries no cookie header, body or content type; send returns status, body and
    // more in an array, and only the body at index 1 is kept.
    return sServer.send(null, "GET", "/expreditor/targeting.jsp?" + pQuery, null, null)[1];
  }

  static String enc(String pText) throws Exception {
    // Rule text holds angle brackets, quotes, equals signs and spaces, which would break the query
    // string unless encoded.
    return URLEncoder.encode(pText, "UTF-8");
  }

  @Test
  void rulesAreEditedOnThePageAndSaved() throws Exception {
    String page = get("targeter=/atg/web/expreditor/test/BookTargeter");
    // The element id spells out group type and index, rule set index, rule kind, rule index and
    // condition, here the content condition of accept rule 0.
    assertTrue(page.contains("<pre id=\"rulesetGroup_DEFAULT_0_ruleset_DEFAULT_0_accept_0_content_\">"), page);

    page = get("action=addRule&ruleset=0&accept=false");
    assertTrue(page.contains("<h3>Rule set 0</h3>"), page);

    String rejectId = "rulesetGroup_DEFAULT_0_ruleset_DEFAULT_0_reject_0_content_";
    page = get("action=setRule&id=" + rejectId + "&text="
               + enc("<rule op=startsWith><valueof target=\"title\"><valueof constant=\"Draft\">"));
    // The rule text lacks its closing tag, so the page shows the validation message instead of
    // taking the rule.
    assertTrue(page.contains("class=\"error\">invalid: Missing </rule>"), page);
    page = get("action=save");
    assertTrue(page.contains("<p id=\"message\">not saved"), page);
    File saved = new File(sLayer, "atg/web/expreditor/test/BookTargeter.properties");
    // A refused save writes nothing under the layer.
    assertTrue(!saved.exists());

    page = get("action=setRule&id=" + rejectId + "&text="
               + enc("<rule op=startsWith><valueof target=\"title\"><valueof constant=\"Draft\"></rule>"));
    assertTrue(page.contains("<pre id=\"" + rejectId + "\">reject rule 0, content: &lt;rule op=startsWith>"), page);
    page = get("action=save");
    assertTrue(page.contains("<p id=\"message\">saved /atg/web/expreditor/test/BookTargeter</p>"), page);
    // Properties files are read as ISO-8859-1, so the bytes are decoded the same way.
    String text = new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1");
    assertTrue(text.contains("<rejects>"), text);
  }
}
