package atg.multisite.session;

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
 * Starts the server with the test layer, makes two sites through the REST repository API, then
 * sets and reads the session-scoped /atg/multisite/sessiontest/SiteCart (named by a
 * NucleusComponentShareableType) under each site in one session: MultisiteSessionComponentProxyFactory
 * keeps one instance per site, and the instance of no site apart.
 */
public class MultisiteSessionHttpTest
{
  static Object sServer;
  static int sPort;
  static String sOldConfigPath;
  static String sCookie;

  @BeforeAll
  static void start() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      sPort = s.getLocalPort();
    }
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

  static String[] send(String pMethod, String pPath, String pBody, String pType, boolean pSession) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + sPort + pPath).openConnection();
    c.setRequestMethod(pMethod);
    if (pSession && sCookie != null)
      c.setRequestProperty("Cookie", sCookie);
    if (pBody != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", pType);
      try (OutputStream out = c.getOutputStream()) {
        out.write(pBody.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status = c.getResponseCode();
    String setCookie = c.getHeaderField("Set-Cookie");
    if (pSession && setCookie != null)
      sCookie = setCookie.split(";")[0];
    InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    if (in != null)
      in.transferTo(body);
    return new String[] { String.valueOf(status), body.toString("UTF-8") };
  }

  static String newSite(String pName) throws Exception {
    String[] r = send("POST", "/rest/repository/atg/multisite/SiteRepository/siteConfiguration",
                      "{\"name\":\"" + pName + "\"}", "application/json", false);
    assertEquals("201", r[0], r[1]);
    int i = r[1].indexOf("\"id\": \"") + 7;
    return r[1].substring(i, r[1].indexOf('"', i));
  }

  @Test
  void eachSiteHasItsOwnSessionComponent() throws Exception {
    String a = newSite("Site A");
    String b = newSite("Site B");
    String cart = "/rest/bean/atg/multisite/sessiontest/SiteCart/quantity";
    assertEquals("200", send("POST", cart + "?atg-rest-site=" + a, "value=3", "application/x-www-form-urlencoded", true)[0]);
    assertEquals("200", send("POST", cart + "?atg-rest-site=" + b, "value=5", "application/x-www-form-urlencoded", true)[0]);
    assertEquals("200", send("POST", cart, "value=9", "application/x-www-form-urlencoded", true)[0]);
    assertTrue(send("GET", cart + "?atg-rest-site=" + a, null, null, true)[1].contains("\"quantity\": 3"));
    assertTrue(send("GET", cart + "?atg-rest-site=" + b, null, null, true)[1].contains("\"quantity\": 5"));
    assertTrue(send("GET", cart, null, null, true)[1].contains("\"quantity\": 9"));
    // another session starts with its own instances
    assertTrue(send("GET", cart + "?atg-rest-site=" + a, null, null, false)[1].contains("\"quantity\": 0"));
    // a site that does not exist
    String[] r = send("GET", cart + "?atg-rest-site=nosuch", null, null, true);
    assertEquals("404", r[0]);
    assertTrue(r[1].contains("Failed to find site with site id of nosuch"), r[1]);
  }
}
