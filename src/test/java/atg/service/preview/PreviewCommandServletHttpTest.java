/*
 * Starts one test server with the preview layer for the class and requests a repository property
 * page with different preview parameters. After each request the recording commands are asked,
 * inside the server, which paths they ran for. The cart part adds two shirts, raises the list
 * price, and compares the cart total read with and without the shoppingCart preview command.
 */
package atg.service.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The preview commands of a request, run by PreviewCommandServlet in the REST pipeline of the
 * server started with the preview layer: a previewed request runs the default command and the
 * commands it names (a name whose component is no command is skipped), a request that is not
 * previewed runs none unless it forces preview; the main layer's cart command reprices the
 * session's cart.
 */
public class PreviewCommandServletHttpTest
{
  /**
   * Prefix of the recording command components; runs appends the component's name.
   */
  static final String COMMANDS = "/atg/dynamo/service/preview/test/";
  static final String PAGE = "/rest/bean/atg/repository/test/TestRepository/repositoryName";
  /**
   * One server for the class; stop is skipped if starting it failed.
   */
  static TestServer sServer;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server;src/main/config-versioned;src/test/config;src/test/config-preview");
  }

  @AfterAll
  static void stop() throws Exception {
    if (sServer != null)
      sServer.stop();
  }

  static String runs(String pCommand) throws Exception {
    // The fixture runs inside the server, where the command components live, and its return value
    // comes back here.
    return (String) sServer.run(PreviewCommandFixture.class, "runs", COMMANDS + pCommand);
  }

  static String get(String pCookie, String pPath) throws Exception {
    String[] r = sServer.send(pCookie, "GET", pPath, null, null);
    // Any status but 200 fails the test with the body as the message.
    assertEquals("200", r[0], r[1]);
    return r[1];
  }

  static String get(String pQuery) throws Exception {
    return get(null, PAGE + pQuery);
  }

  @Test
  void previewedRequestsRunTheirCommandsBeforeThePageIsServed() throws Exception {
    // not previewed: no command runs, the page is served
    get("?previewCommands=refresh");
    // Without preview or forcePreview, neither the named refresh command nor the default one runs.
    assertEquals("", runs("DefaultCommand"));
    assertEquals("", runs("RefreshCommand"));

    // previewed: the default command, then the named ones; "wrong" names no command and is skipped
    String page = get("?preview=yes&previewCommands=refresh,wrong,clearCart");
    // Each command records the page path. The records add up over the test, since the server and
    // its components are shared.
    assertEquals(PAGE, runs("DefaultCommand"));
    assertEquals(PAGE, runs("RefreshCommand"));
    assertEquals(PAGE, runs("ClearCartCommand"));
    assertEquals(true, page.contains("TestRepository"), page);

    // a request that forces preview runs its commands too
    get("?forcePreview=true&previewCommands=clearCart");
    // ClearCartCommand now holds two runs, the previewed one and this forced one, while
    // RefreshCommand keeps its single run.
    assertEquals(PAGE + "," + PAGE, runs("ClearCartCommand"));
    assertEquals(PAGE, runs("RefreshCommand"));

    // the main layer's cart command reprices the session's cart: two shirts at 25.00, then a shirt costs 30.00
    String[] r = sServer.send(null, "POST", "/rest/bean/atg/commerce/order/purchase/CartModifierFormHandler/addItemToOrder",
                              "productId=prod10001&catalogRefIds=sku10001&quantity=2", TestServer.FORM);
    // The session cookie from the add-to-cart answer ties the later cart reads to the same cart.
    String cookie = TestServer.cookie(r, null);
    // The price changes in the catalog only; the cart still totals 50.0 below until a command
    // reprices it.
    sServer.send(null, "PUT", "/rest/repository/atg/commerce/catalog/ProductCatalog/sku/sku10001", "{\"listPrice\": 30.0}", TestServer.JSON);
    String cart = "/rest/bean/atg/commerce/ShoppingCart/current/priceInfo";
    assertTrue(get(cookie, cart).contains("Amount:50.0"));
    String previewed = get(cookie, cart + "?preview=yes&previewCommands=shoppingCart");
    // The shoppingCart command reprices with the new price: two shirts at 30.00 make 60.0.
    assertTrue(previewed.contains("Amount:60.0"), previewed);
  }
}
