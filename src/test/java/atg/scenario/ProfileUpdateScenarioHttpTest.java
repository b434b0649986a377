/*
 * Runs end to end against a TestServer built from the main, server and test configuration layers,
 * and speaks to it only over HTTP. send keeps one session cookie in sCookie and updates it from
 * each response, so successive calls act as one browser session. A test swaps the cookie out to
 * act from another session. Results are checked by matching strings against the status code and
 * the JSON body. The first test runs the profile update scenario and the case where the form
 * refuses the update. The second checks the prices an order gets from the profile's promotions
 * plus the one the scenario grants.
 */
package atg.scenario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the server with the test layer: an administrator logs in over REST and updates another
 * profile with /atg/userprofiling/MultiProfileUpdateFormHandler; its ProfileUpdateTrigger sends an
 * atg.dps.ProfileUpdate message, /atg/dynamo/messaging/MessagingManager delivers it to
 * /atg/scenario/ScenarioManager, and the test scenario profileUpdated.sdl gives the updated profile a
 * random orderPriceLimit and, through the scenario action sendAlert (atg.portal.alert.SendAlertAction)
 * and /atg/portal/alert/AlertRouter, an alert in /atg/portal/alert/AlertRepository. An update refused
 * by the form sends nothing. A shopper whose profile holds an item and a shipping promotion, and
 * who is granted the order promotion by that scenario while her cart is filled, checks out in the
 * same session through the cart form handler at the total discounted by all three.
 */
public class ProfileUpdateScenarioHttpTest
{
  static TestServer sServer;
  /**
   * Session cookie shared by every send call. Setting it to null makes the next request start a
   * session of its own.
   */
  static String sCookie;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config");
  }

  @AfterAll
  static void stop() throws Exception {
    if (sServer != null)
      sServer.stop();
  }

  /**
   * Returns the status code and body joined by a space, such as "201 {...}", so callers can test
   * both with startsWith or contains. pJson picks the content type: JSON for repository posts,
   * form encoding for form handler calls.
   */
  static String send(String pMethod, String pPath, String pBody, boolean pJson) throws Exception {
    String[] r = sServer.send(sCookie, pMethod, pPath, pBody, pJson ? TestServer.JSON : TestServer.FORM);
    sCookie = TestServer.cookie(r, sCookie);
    return r[0] + " " + r[1];
  }

  /**
   * Creates a user through the repository REST endpoint and returns its id. The id is cut from the
   * body starting after the 7-character text "id": " and ending at the next quote.
   */
  static String newUser(String pJson) throws Exception {
    String r = send("POST", "/rest/repository/atg/userprofiling/ProfileAdapterRepository/user", pJson, true);
    assertTrue(r.startsWith("201"), r);
    int i = r.indexOf("\"id\": \"") + 7;
    return r.substring(i, r.indexOf('"', i));
  }

  @Test
  void profileUpdateFiresTheScenario() throws Exception {
    // The administrator gets a password encoded by TestServer.password for its login. The second
    // user gets none.
    newUser("{\"login\":\"chief\",\"password\":\"" + TestServer.password("chief", "s3cret") + "\"}");
    String ann = newUser("{\"login\":\"anna\",\"email\":\"anna@old.example\"}");
    String annPath = "/rest/repository/atg/userprofiling/ProfileAdapterRepository/user/" + ann;

    // A wrong password comes first to check the form's error message, then the right one. The
    // successful login leaves the administrator's session in sCookie.
    String r = send("POST", "/rest/bean/atg/userprofiling/ProfileFormHandler/login",
                    "value.login=chief&value.password=wrong", false);
    assertTrue(r.contains("The login or the password is wrong"), r);
    r = send("POST", "/rest/bean/atg/userprofiling/ProfileFormHandler/login",
             "value.login=chief&value.password=s3cret", false);
    assertTrue(r.contains("\"exceptions\": null"), r);

    // refused by the form: nothing is updated and no scenario runs
    r = send("POST", "/rest/bean/atg/userprofiling/MultiProfileUpdateFormHandler/update",
             "repositoryIds=" + ann + "&value.password=n3w&value.confirmPassword=typo", false);
    assertTrue(r.contains("The password and its confirmation do not match"), r);
    // The refused update must leave no trace: no orderPriceLimit and no alert for the user.
    assertTrue(send("GET", annPath, null, false).contains("\"orderPriceLimit\": null"));
    // RQL query userId = "<id>", URL-encoded.
    String alerts = "/rest/repository/atg/portal/alert/AlertRepository/alert?atg-rest-rql=userId%20%3D%20%22" + ann + "%22";
    assertEquals("200 {\"alert\": null}", send("GET", alerts, null, false));

    r = send("POST", "/rest/bean/atg/userprofiling/MultiProfileUpdateFormHandler/update",
             "repositoryIds=" + ann + "&value.email=anna@new.example", false);
    assertTrue(r.contains("\"exceptions\": null"), r);
    r = send("GET", annPath, null, false);
    assertTrue(r.contains("\"email\": \"anna@new.example\""), r);
    // 19 is the length of "orderPriceLimit": followed by a space. The value runs to the end of its
    // line, minus any trailing comma. The scenario sets it at random in [0, 1).
    int i = r.indexOf("\"orderPriceLimit\": ") + 19;
    double limit = Double.parseDouble(r.substring(i, r.indexOf('\n', i)).trim().replaceAll(",$", ""));
    assertTrue(limit >= 0 && limit < 1, r);
    r = send("GET", alerts, null, false);
    assertTrue(r.contains("/rest/repository/atg/portal/alert/AlertRepository/alert/"), r);
    // The alert's REST path runs from the first repository link to the last quote in the listing,
    // so the listing must hold exactly one alert.
    String alert = r.substring(r.indexOf("/rest/repository/"), r.lastIndexOf('"'));
    r = send("GET", alert, null, false);
    // The alert must come from a ProfileUpdate message about this user. This shows the path ran
    // from the trigger through messaging and the scenario to the alert router.
    assertTrue(r.contains("\"messageType\": \"atg.dps.ProfileUpdate\"") && r.contains("\"userId\": \"" + ann + "\""), r);
  }

  @Test
  void checkoutIsPricedWithTheProfilesPromotions() throws Exception {
    // Prefix of a promotion reference. Each use appends a promotion id and the closing quote.
    String promotions = "\"/atg/commerce/pricing/Promotions:promotion:promo";
    String shopper = newUser("{\"login\":\"shopper\",\"password\":\"" + TestServer.password("shopper", "pw") + "\",\"activePromotions\":["
                             + promotions + "20001\"," + promotions + "10002\"]}");
    send("POST", "/rest/bean/atg/userprofiling/ProfileFormHandler/login", "value.login=shopper&value.password=pw", false);
    String cart = "/rest/bean/atg/commerce/order/purchase/CartModifierFormHandler/";
    send("POST", cart + "addItemToOrder", "catalogRefIds=sku10001&productId=prod10001&quantity=2", false);
    // The shopper's session is set aside so the update below runs in a session of its own. It is
    // restored afterwards for checkout in the same cart.
    String session = sCookie;
    sCookie = null; // updated from another session: the scenario grants the order promotion
    send("POST", "/rest/bean/atg/userprofiling/MultiProfileUpdateFormHandler/update", "repositoryIds=" + shopper + "&value.lastName=Berg", false);
    sCookie = session;
    // Checkout pays by invoice with a PO number and NextDay shipping. commitOrder must then report
    // no exceptions.
    send("POST", cart + "moveToConfirmation",
         "selectedCreditCardName=GENERATE-INVOICE&PONumber=PO-1&shippingGroup.shippingMethod=NextDay", false);
    String r = send("POST", cart + "commitOrder", "", false);
    assertTrue(r.contains("\"exceptions\": null"), r);
    // Finds the shopper's order by an RQL query on profileId, then follows its single REST link in
    // the same way as for the alert.
    r = send("GET", "/rest/repository/atg/commerce/order/OrderRepository/order?atg-rest-rql=profileId%20%3D%20%22" + shopper + "%22", null, false);
    r = send("GET", r.substring(r.indexOf("/rest/repository/"), r.lastIndexOf('"')), null, false);
    // 2 x 25.00 less 10% less 5.00 = 40.00, 8% tax 3.20, NextDay shipping 15.00 at half price
    assertTrue(r.contains("\"amount\": 40,") && r.contains("\"shipping\": 7.5,") && r.contains("\"total\": 50.7,"), r);
  }
}
