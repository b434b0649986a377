/*
 * Drives /messages.jsp on a TestServer that is started once for the class from two config
 * directories, and reads the listed messages out of the returned HTML with a regular expression.
 * One session cookie is carried across the session calls so that messages accumulate in that
 * session. The calls therefore depend on their order: a success message, a warning, a message of
 * an unknown type, a call without the session, and finally a clear.
 */
package atg.web.messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.servlet.TestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * User messages on /messages.jsp of the started server: MessageTools puts them into the
 * session's slot, highest priority first; a type it does not know is an error.
 */
public class MessagesPageTest
{
  /**
   * Shared by the whole class.
   */
  static TestServer sServer;
  /**
   * Holds the cookie from the last session call; it starts null, so the first session call opens a
   * new session.
   */
  static String sCookie;

  @BeforeAll
  static void start() throws Exception {
    // The config path lists two directories separated by a semicolon.
    sServer = new TestServer("src/main/config;src/main/config-server");
  }

  @AfterAll
  static void stop() throws Exception {
    // The server may be null if start failed, so it is checked before stopping.
    if (sServer != null)
      sServer.stop();
  }

  /** @return the messages the page lists, as "type priority summary" */
  static List<String> page(String pQuery, boolean pSession) throws Exception {
    // The cookie is sent only for session calls; with pSession false no cookie is sent or
    // recorded, so that call sees a fresh session. r[1] holds the body.
    String[] r = sServer.send(pSession ? sCookie : null, "GET", "/messages.jsp?" + pQuery, null, null);
    if (pSession)
      sCookie = TestServer.cookie(r, sCookie);
    String body = r[1];
    List<String> messages = new ArrayList<String>();
    // An item is captured only if its class, data-priority and text appear in exactly this form;
    // an item with markup inside its text is not captured.
    Matcher m = Pattern.compile("<li class=\"([^\"]*)\" data-priority=\"([^\"]*)\">([^<]*)</li>").matcher(body);
    while (m.find())
      messages.add(m.group(1) + " " + m.group(2) + " " + m.group(3));
    return messages;
  }

  @Test
  void listsTheSessionsMessagesByPriority() throws Exception {
    assertEquals(List.of("confirmation 0 Saved the book"), page("atg.successMessage=Saved+the+book", true));
    // The result is ignored; this call only adds a warning to the session.
    page("summary=Stock+is+low&type=warning", true);
    // Fatal is not a known type and is listed as error with priority 0; the warning's priority of
    // -5 puts it last.
    assertEquals(List.of("confirmation 0 Saved the book", "error 0 Disk full", "warning -5 Stock is low"),
                 page("summary=Disk+full&type=Fatal", true));
    // another session has none, and clearing empties the slot
    assertEquals(List.of(), page("", false));
    assertEquals(List.of(), page("action=clear", true));
  }
}
