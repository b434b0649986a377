package atg.endeca.assembler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.ServerLauncher;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A page asked for without a format is assembled and forwarded to the renderer page, which
 * renders the content items it holds with the renderContentItem tag.
 */
public class PageRenderHttpTest
{
  static Object sServer;
  static int sPort;

  @BeforeAll
  static void start() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      sPort = s.getLocalPort();
    }
    sServer = ServerLauncher.startServer(sPort, "src/main/webapp");
  }

  @AfterAll
  static void stop() throws Exception {
    if (sServer != null)
      ServerLauncher.stopServer(sServer);
  }

  @Test
  void rendersTheAssembledPage() throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + sPort + "/page/home").openConnection();
    assertEquals(200, c.getResponseCode());
    String body;
    try (InputStream in = c.getInputStream()) {
      body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    assertTrue(body.contains("<title>Home</title>"), body);
    // the banner came in through the content include and was rendered inside the page's main list
    assertTrue(body.matches("(?s).*<div class=\"Page\">.*<div class=\"main\">.*<div class=\"Banner\">.*"
        + "<span class=\"value\">/images/banner.png</span>.*<div class=\"Text\">.*Welcome.*"), body);
  }
}
