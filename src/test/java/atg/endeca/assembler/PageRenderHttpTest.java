/*
 * Starts a test server from the main and server configuration, asks it for /page/home with no
 * format, and checks the status and the HTML body it returns.
 */
package atg.endeca.assembler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A page asked for without a format is assembled and forwarded to the renderer page, which
 * renders the content items it holds with the renderContentItem tag.
 */
public class PageRenderHttpTest
{
  static TestServer sServer;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server");
  }

  @AfterAll
  static void stop() throws Exception {
    // The server is null when construction failed, and stop is skipped in that case.
    if (sServer != null)
      sServer.stop();
  }

  @Test
  void rendersTheAssembledPage() throws Exception {
    // send returns the status as a string in the first element and the body in the second.
    String[] r = sServer.send(null, "GET", "/page/home", null, null);
    assertEquals("200", r[0]);
    String body = r[1];
    assertTrue(body.contains("<title>Home</title>"), body);
    // the banner came in through the content include and was rendered inside the page's main list
    assertTrue(body.matches("(?s).*<div class=\"Page\">.*<div class=\"main\">.*<div class=\"Banner\">.*"
        + "<span class=\"value\">/images/banner.png</span>.*<div class=\"Text\">.*Welcome.*"), body);
  }
}
