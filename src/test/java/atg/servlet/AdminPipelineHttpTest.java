package atg.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the server (src/main/webapp, Nucleus from src/main/config) on a
 * free port of localhost and sends HTTP requests to the administration pages:
 * web.xml's proxy servlet (atg.rest.servlet.RestProxyServlet) passes them to
 * the pipeline that starts at the component
 * /atg/dynamo/servlet/adminpipeline/AdminHandler.
 */
public class AdminPipelineHttpTest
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

  static String[] get(String pPath) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + sPort + pPath).openConnection();
    int status = c.getResponseCode();
    InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    if (in != null)
      in.transferTo(body);
    return new String[] { String.valueOf(status), body.toString("UTF-8") };
  }

  @Test
  void componentIsServedThroughThePipeline() throws Exception {
    String[] r = get("/dyn/admin/atg/commerce/devtest/TestPipelineManager");
    assertEquals("200", r[0]);
    assertTrue(r[1].contains("<h1>/atg/commerce/devtest/TestPipelineManager</h1>"), r[1]);
    assertTrue(r[1].contains("/atg/commerce/devtest/testPipeline.xml"), r[1]);
  }

  @Test
  void unknownComponentIsNotFound() throws Exception {
    assertEquals("404", get("/dyn/admin/atg/no/SuchComponent")[0]);
  }
}
