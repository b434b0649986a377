package atg.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.ServerLauncher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the server with the test configuration layer (src/test/config) and sends REST requests
 * to /rest/bean/...: they go through atg.rest.servlet.RestProxyServlet to the REST pipeline that
 * starts at /atg/rest/servlet/HeadRestServlet, whose BeanProcessor reads and sets component
 * properties and submits form handlers, and whose ActorProcessor runs actor chains (/rest/model).
 */
public class RestPipelineHttpTest
{
  static Object sServer;
  static int sPort;
  static String sOldConfigPath;

  @BeforeAll
  static void start() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      sPort = s.getLocalPort();
    }
    // the server runs in a class loader of its own, whose NucleusServlet starts Nucleus from this
    // configuration path
    sOldConfigPath = System.getProperty("atg.configpath");
    System.setProperty("atg.configpath", "src/main/config;src/main/config-server;src/test/config");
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

  static String[] send(String pMethod, String pPath, String pForm) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + sPort + pPath).openConnection();
    c.setRequestMethod(pMethod);
    if (pForm != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = c.getOutputStream()) {
        out.write(pForm.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status = c.getResponseCode();
    InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    if (in != null)
      in.transferTo(body);
    return new String[] { String.valueOf(status), body.toString("UTF-8") };
  }

  @Test
  void propertyIsReadAndSet() throws Exception {
    String path = "/rest/bean/atg/rest/test/RestTestFormHandler/quantity";
    String[] r = send("POST", path, "value=7");
    assertEquals("200", r[0], r[1]);
    r = send("GET", path, null);
    assertEquals("200", r[0], r[1]);
    assertTrue(r[1].replace(" ", "").contains("\"quantity\":7"), r[1]);

    r = send("GET", path + "?atg-rest-output=xml", null);
    assertTrue(r[1].contains("<quantity>7</quantity>"), r[1]);
  }

  @Test
  void formHandlerIsSubmitted() throws Exception {
    String[] r = send("POST", "/rest/bean/atg/rest/test/RestTestFormHandler/save", "name=Ann&quantity=3");
    assertEquals("200", r[0], r[1]);
    assertTrue(r[1].replace(" ", "").contains("\"result\":true"), r[1]);
    r = send("GET", "/rest/bean/atg/rest/test/RestTestFormHandler/savedName", null);
    assertTrue(r[1].contains("Ann x3"), r[1]);

    r = send("POST", "/rest/bean/atg/rest/test/RestTestFormHandler/save", "name=");
    assertTrue(r[1].contains("formExceptions") && r[1].contains("A name is required"), r[1]);
  }

  @Test
  void actorChainSubmitsTheFormHandler() throws Exception {
    String[] r = send("POST", "/rest/model/atg/rest/test/TestActor/save", "name=Carl&quantity=2");
    assertEquals("200", r[0], r[1]);
    assertTrue(r[1].replace(" ", "").contains("\"result\":true"), r[1]);
    r = send("GET", "/rest/bean/atg/rest/test/RestTestFormHandler/savedName", null);
    assertTrue(r[1].contains("Carl x2"), r[1]);
    // a chain that no REST registry exposes is refused
    assertEquals("500", send("GET", "/rest/model/atg/rest/test/TestActor/other", null)[0]);
  }

  @Test
  void badRequestsAreRefused() throws Exception {
    String[] r = send("GET", "/rest/bean/atg/rest/test/RestTestFormHandler/noSuchProperty", null);
    assertEquals("400", r[0], r[1]);
    r = send("POST", "/rest/bean/atg/rest/test/RestTestFormHandler/quantity", "value=many");
    assertEquals("400", r[0], r[1]);
    r = send("GET", "/rest/bean/atg/no/SuchComponent", null);
    assertEquals("404", r[0], r[1]);
    // the REST security definitions grant components that they do not list to the role admin only
    r = send("GET", "/rest/bean/atg/rest/RestConfiguration/maxDepthAllowed", null);
    assertEquals("401", r[0], r[1]);
  }
}
