/*
 * All tests share one TestServer, built with the server config layer before them and stopped after
 * them. The send helper forwards each request either with the session cookie kept in a static
 * field or with none. In the first case it refreshes that cookie from the reply. Each reply is an
 * array whose first element is the status code and whose second is the body. Sites are created
 * through REST, and their generated ids are cut out of the JSON body.
 */
package atg.multisite.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.TestServer;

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
  static TestServer sServer;
  /**
   * The one session shared by a test's in-session requests; it starts null, and the first
   * in-session reply fills it.
   */
  static String sCookie;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config");
  }

  @AfterAll
  static void stop() throws Exception {
    // Stops only a server that was actually created, so teardown after a failed start does not add
    // a NullPointerException.
    if (sServer != null)
      sServer.stop();
  }

  static String[] send(String pMethod, String pPath, String pBody, String pType, boolean pSession) throws Exception {
    // With pSession false no cookie is sent and sCookie is left untouched, so that request runs in
    // a fresh session without replacing the test's own.
    String[] r = sServer.send(pSession ? sCookie : null, pMethod, pPath, pBody, pType);
    if (pSession)
      sCookie = TestServer.cookie(r, sCookie);
    return r;
  }

  static String newSite(String pName) throws Exception {
    String[] r = send("POST", "/rest/repository/atg/multisite/SiteRepository/siteConfiguration",
                      "{\"name\":\"" + pName + "\"}", "application/json", false);
    // The response body is passed as the assertion message, so a failed creation shows the
    // server's answer.
    assertEquals("201", r[0], r[1]);
    // 7 is the length of the text "id": " including the quotes, colon and space. For a body {"id":
    // "s10", ...}, i lands on s and the substring up to the next quote is s10. This relies on
    // exactly one space after the colon.
    int i = r[1].indexOf("\"id\": \"") + 7;
    return r[1].substring(i, r[1].indexOf('"', i));
  }

  @Test
  void eachSiteHasItsOwnSessionComponent() throws Exception {
    String a = newSite("Site A");
    String b = newSite("Site B");
    String cart = "/rest/bean/atg/multisite/sessiontest/SiteCart/quantity";
    // Sets quantity 3 under site a, 5 under site b and 9 with no site parameter, all in the same
    // session. The GETs that follow show that three separate instances keep these values.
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
    // An unknown site id ends the request with 404 and a message naming that id, instead of
    // falling back to the instance of no site.
    assertEquals("404", r[0]);
    assertTrue(r[1].contains("Failed to find site with site id of nosuch"), r[1]);
  }
}
