/*
 * Checks the administration pages through a real server that all tests of the class share. One
 * TestServer is started before the tests and stopped after them. Each test sends a GET with no
 * cookie and no body, then reads the status from element 0 and the body from element 1 of the
 * answer.
 */
package atg.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
  static TestServer sServer;

  @BeforeAll
  static void start() throws Exception {
    // Two configuration layers are joined with ';'.
    sServer = new TestServer("src/main/config;src/main/config-server");
  }

  @AfterAll
  static void stop() throws Exception {
    // The server is null when start failed, so stop skips it instead of adding a second failure.
    if (sServer != null)
      sServer.stop();
  }

  static String[] get(String pPath) throws Exception {
    return sServer.send(null, "GET", pPath, null, null);
  }

  @Test
  void componentIsServedThroughThePipeline() throws Exception {
    String[] r = get("/dyn/admin/atg/commerce/devtest/TestPipelineManager");
    assertEquals("200", r[0]);
    // The body is passed as the failure message, so a failed check shows the page that came back.
    assertTrue(r[1].contains("<h1>/atg/commerce/devtest/TestPipelineManager</h1>"), r[1]);
    assertTrue(r[1].contains("/atg/commerce/devtest/testPipeline.xml"), r[1]);
  }

  @Test
  void unknownComponentIsNotFound() throws Exception {
    assertEquals("404", get("/dyn/admin/atg/no/SuchComponent")[0]);
  }
}
