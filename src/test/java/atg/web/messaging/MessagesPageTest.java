package atg.web.messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.servlet.ServerLauncher;

import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
  static Object sServer;
  static int sPort;
  static String sCookie;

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

  /** @return the messages the page lists, as "type priority summary" */
  static List<String> page(String pQuery, boolean pSession) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + sPort + "/messages.jsp?" + pQuery).openConnection();
    if (pSession && sCookie != null)
      c.setRequestProperty("Cookie", sCookie);
    String body;
    try (InputStream in = c.getInputStream()) {
      body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    if (pSession && c.getHeaderField("Set-Cookie") != null)
      sCookie = c.getHeaderField("Set-Cookie").split(";")[0];
    List<String> messages = new ArrayList<String>();
    Matcher m = Pattern.compile("<li class=\"([^\"]*)\" data-priority=\"([^\"]*)\">([^<]*)</li>").matcher(body);
    while (m.find())
      messages.add(m.group(1) + " " + m.group(2) + " " + m.group(3));
    return messages;
  }

  @Test
  void listsTheSessionsMessagesByPriority() throws Exception {
    assertEquals(List.of("confirmation 0 Saved the book"), page("atg.successMessage=Saved+the+book", true));
    page("summary=Stock+is+low&type=warning", true);
    assertEquals(List.of("confirmation 0 Saved the book", "error 0 Disk full", "warning -5 Stock is low"),
                 page("summary=Disk+full&type=Fatal", true));
    // another session has none, and clearing empties the slot
    assertEquals(List.of(), page("", false));
    assertEquals(List.of(), page("action=clear", true));
  }
}
