/*
 * Drives a running test server over HTTP and checks one community page end to end. Static helpers
 * create repository items through the REST repository API, create users and log them in. A single
 * test then walks the page through an anonymous visitor, a non-member, a member, a preference
 * stored in an action and read back in a render, an unknown display mode and an unknown page.
 * Every request shares the static server and the static session cookie, so a login must come
 * before any request that needs a member's session, and each login replaces the session that came
 * before it.
 */
package atg.portal.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.TestServer;

import java.net.URLEncoder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the server, makes a layout, a gear definition, a gear, a page and a community in
 * PortalRepository through the REST repository API, then requests the community page
 * /portal/page.jsp: its community barrier sends an anonymous visitor to the portal's login page and
 * a logged-in user who is not a member to its access-denied page; for a member the page's layout
 * renders with the gear's output (PrepareGearRenderersDroplet,
 * PrepareGearRendererDroplet, RenderLayoutDroplet, GetGearsDroplet, RenderPreparedGearDroplet, the
 * gear page's context tag); the gear's userConfig mode stores its preference through the portlet
 * container's preferences in an action (POST), which the content mode then reads back, and a
 * render request (GET) may not store; a display mode the layout lacks renders no layout.
 */
public class PortalRenderingHttpTest
{
  /**
   * Created once in start and shared by every request; stop only stops it if the constructor got
   * that far.
   */
  static TestServer sServer;
  static final String REPOSITORY = "/rest/repository/atg/portal/framework/PortalRepository/";
  static final String PATH = "/atg/portal/framework/PortalRepository:";
  /**
   * Session cookie sent with every request; null makes the request anonymous, and login both
   * clears and sets it.
   */
  static String sCookie;

  @BeforeAll
  static void start() throws Exception {
    // The semicolon-separated config path layers the test configuration over the main and server
    // configurations.
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config");
  }

  @AfterAll
  static void stop() throws Exception {
    // The null check keeps a failed start from being followed by a NullPointerException here.
    if (sServer != null)
      sServer.stop();
  }

  /**
   * From its use below, the answer is read as index 0 the status code, 1 the body, 2 the redirect
   * target and 3 the cookie header.
   */
  static String[] send(String pMethod, String pPath, String pBody, String pType) throws Exception {
    return sServer.send(sCookie, pMethod, pPath, pBody, pType);
  }

  /** Makes a user with the login (and the password "pw") over REST; returns its id */
  static String user(String pLogin) throws Exception {
    // The stored password is what TestServer.password derives from the login and "pw"; login then
    // posts the plain "pw".
    String[] r = send("POST", "/rest/repository/atg/userprofiling/ProfileAdapterRepository/user",
                      "{\"login\":\"" + pLogin + "\",\"password\":\"" + TestServer.password(pLogin, "pw") + "\"}",
                      "application/json");
    // Finds the id by text search: +7 skips the seven characters of "id": " and the id runs to the
    // next quote; a body without an id gives indexOf -1, so i becomes 6 and the substring is
    // wrong.
    int i = r[1].indexOf("\"id\": \"") + 7;
    return r[1].substring(i, r[1].indexOf('"', i));
  }

  /** Logs the user in through the portal's login page, in a session of its own */
  static void login(String pLogin) throws Exception {
    // Clearing the cookie first makes the login post anonymous, so each login starts its own
    // session instead of reusing the previous user's.
    sCookie = null;
    String[] r = send("POST", "/portal/login.jsp", "login=" + pLogin + "&password=pw", "application/x-www-form-urlencoded");
    assertTrue(r[1].contains("Logged in as " + pLogin), r[1]);
    // Keeps only the name=value part before the first ';', dropping cookie attributes such as the
    // path.
    sCookie = r[3].split(";")[0];
  }

  static String create(String pType, String pJson) throws Exception {
    String[] r = send("POST", REPOSITORY + pType, pJson, "application/json");
    // Asserting 201 before parsing makes a failed creation show the response body instead of a
    // garbled id.
    assertEquals("201", r[0], r[1]);
    int i = r[1].indexOf("\"id\": \"") + 7;
    return r[1].substring(i, r[1].indexOf('"', i));
  }

  @Test
  public void communityPageRendersItsLayoutWithItsGears() throws Exception {
    // Items refer to earlier ones by PATH + type + ":" + id, so the order matters: layout and
    // definition first, then gear, page, and the community last.
    String layout = create("layout", "{\"name\":\"One column\",\"urls\":[\"shared.htmlURL=/portal/layouts/oneColumn.jsp\"]}");
    String definition = create("gearDefinition", "{\"name\":\"Note\",\"urls\":["
      + "\"content.shared.htmlURL=/portal/gears/note/content.jsp\","
      + "\"userConfig.shared.htmlURL=/portal/gears/note/userConfig.jsp\"]}");
    String gear = create("gear", "{\"name\":\"Team note\",\"gearDefinition\":\"" + PATH + "gearDefinition:" + definition + "\"}");
    String page = create("page", "{\"name\":\"Board\",\"layout\":\"" + PATH + "layout:" + layout
                         + "\",\"gears\":[\"" + PATH + "gear:" + gear + "\"]}");
    // mia becomes the community's only member; ned exists but is left out, so that he reaches the
    // access-denied branch.
    String member = user("mia");
    user("ned");
    // guestAccess false is what makes the barrier turn anonymous visitors away.
    String community = create("community", "{\"name\":\"Team\",\"guestAccess\":false,\"members\":[\"" + member
                              + "\"],\"pages\":[\"" + PATH + "page:" + page + "\"]}");
    String url = "/portal/page.jsp?paf_community_id=" + community + "&paf_page_id=" + page;

    // sCookie is still null here, so this is the anonymous request that the barrier redirects to
    // login.
    String[] r = send("GET", url, null, null);
    assertEquals("302", r[0]);
    assertTrue(r[2].contains("/portal/login.jsp"), r[2]);
    login("ned");
    r = send("GET", url, null, null);
    assertEquals("302", r[0]);
    assertTrue(r[2].endsWith("/portal/accessDenied.jsp"), r[2]);
    // The access-denied page itself answers with status 403.
    assertEquals("403", send("GET", "/portal/accessDenied.jsp", null, null)[0]);
    login("mia");
    r = send("GET", url, null, null);
    assertEquals("200", r[0], r[1]);
    assertTrue(r[1].contains("<title>Team - Board</title>"), r[1]);
    assertTrue(r[1].contains("<table class=\"layout oneColumn\">"), r[1]);
    // The gear's id appears in its wrapper's element id, and with no paf_gm given the gear renders
    // in content mode.
    assertTrue(r[1].contains("<div class=\"gear\" id=\"gear_" + gear + "\"><h2>Team note</h2>"
                             + "<div class=\"note\" data-community=\"" + community + "\" data-mode=\"content\">"), r[1]);

    // POST makes this an action request in userConfig mode for this gear; the text field is the
    // preference value, URL-encoded so the newline survives.
    r = send("POST", url + "&paf_gearId=" + gear + "&paf_gm=userConfig",
             "text=" + URLEncoder.encode("Stand-up at 9\nRetro on Friday", "UTF-8"), "application/x-www-form-urlencoded");
    assertEquals("200", r[0], r[1]);
    assertTrue(r[1].contains("<textarea name=\"text\">Stand-up at 9\nRetro on Friday</textarea>"), r[1]);
    // A plain GET renders content mode, which shows each stored line as its own paragraph.
    r = send("GET", url, null, null);
    assertTrue(r[1].contains("<p>Stand-up at 9</p>\n<p>Retro on Friday</p>"), r[1]);
    // the stored preference reads back over REST as the gear's map property
    r = send("GET", REPOSITORY + "gear/" + gear + "/userParameterValues", null, null);
    assertTrue(r[1].contains("Stand-up at 9"), r[1]);
    // a render request may not store preferences
    r = send("GET", url + "&paf_gearId=" + gear + "&paf_gm=userConfig&text=Other", null, null);
    assertTrue(r[1].contains("<p class=\"error\">store is only allowed inside a processAction call</p>"), r[1]);
    assertTrue(send("GET", url, null, null)[1].contains("<p>Stand-up at 9</p>\n<p>Retro on Friday</p>"));

    // The layout was given only shared.htmlURL, so the full display mode has no layout to render,
    // yet the page still answers 200.
    r = send("GET", url + "&paf_dm=full", null, null);
    assertEquals("200", r[0], r[1]);
    assertFalse(r[1].contains("layout oneColumn"), r[1]);
    // An unknown page id answers 404.
    assertEquals("404", send("GET", "/portal/page.jsp?paf_community_id=" + community + "&paf_page_id=nopage", null, null)[0]);
  }
}
