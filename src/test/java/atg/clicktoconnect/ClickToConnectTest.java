/*
 * Starts a Nucleus from src/main/config once for the class and asks the ADC data servlet for the
 * page data of requests in one session. It checks the script tag, call address, site and account
 * id, and that each page gets a fresh call token that the session's token generator remembers.
 * With the ADC configuration disabled the servlet must return null. The configuration is enabled
 * again in a finally block, because the Nucleus is shared by the whole class.
 */
package atg.clicktoconnect;

import static org.junit.jupiter.api.Assertions.*;

import atg.adc.ADCConfiguration;
import atg.adc.ADCDataServlet;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.sessiontracking.GenericHttpSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each page of a session gets the click-to-connect data from the ADC chain: the call service's
 * script, a new call token, the account's call address, the locale and the site (none here); with
 * the ADC configuration disabled nothing is written.
 */
public class ClickToConnectTest
{
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * The anonymous request hands back the given session as its default, so every request built here
   * belongs to that one session and resolves names within it.
   */
  static DynamoHttpServletRequest request(final GenericHttpSession pSession) {
    return new DynamoHttpServletRequest(new GenericHttpServletRequest() {
        protected GenericHttpSession createDefaultGenericHttpSession() { return pSession; }
      });
  }

  static String token(String pData) {
    // The token must be exactly 16 digits or lower-case letters inside the quoted assignment; if
    // there is no match, the test fails with the whole data as its message.
    Matcher m = Pattern.compile("var atgC2CToken = '([0-9a-z]{16})';").matcher(pData);
    assertTrue(m.find(), pData);
    return m.group(1);
  }

  @Test
  public void pagesGetClickToConnectData() throws Exception {
    ADCDataServlet servlet = (ADCDataServlet) sNucleus.resolveName("/atg/adc/ADCDataServlet");
    GenericHttpSession session = new GenericHttpSession(null);
    String first = servlet.generateADCData(request(session));
    assertTrue(first.startsWith("<script type=\"text/javascript\" src=\"/clicktoconnect/c2c.js\"></script>\n"), first);
    assertTrue(first.contains("var atgC2CInitiateCallUrl = '/clicktoconnect/initiateCall.js?account=10001';"), first);
    assertTrue(first.contains("var atgC2CSite = 'atg.noSite';"), first);
    assertTrue(first.contains("ATGSvcs.setUOID(10001);"), first);
    String second = servlet.generateADCData(request(session));
    assertNotEquals(token(first), token(second));
    // Resolving through a new request of the same session reaches the generator that produced the
    // second token.
    assertEquals(token(second), ((C2CTokenGenerator) request(session).resolveName("/atg/clicktoconnect/C2CTokenGenerator")).getLastToken());

    ADCConfiguration config = (ADCConfiguration) sNucleus.resolveName("/atg/adc/ADCConfiguration");
    config.setEnabled(false);
    try {
      assertNull(servlet.generateADCData(request(session)));
    }
    finally {
      config.setEnabled(true);
    }
  }
}
