/*
 * Parses the shipped scenarioManager.xml with the tag processor's SINGLETON2 and checks values in
 * the configuration beans it builds. It then feeds the same processor a small inline event
 * registry. The processor returns the bean for whatever the root element is, so callers cast:
 * ScenarioManagerConfiguration for the file and EventRegistry for the inline document. An unknown
 * message-scope value makes processing fail with a SAXException.
 */
package atg.scenario.configuration;

import static org.junit.jupiter.api.Assertions.*;

import atg.process.configuration.EventDescriptor;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

/**
 * The shipped scenario manager configuration is read into its beans: editor and global servers,
 * actions and conditions; an event registry gives each event its context and scope, and an event
 * of an unknown scope is refused.
 */
public class ScenarioManagerConfigurationTest
{
  @Test
  public void shippedConfigurationIsRead() throws Exception {
    ScenarioManagerConfiguration config;
    try (InputStream in = new FileInputStream("src/main/config/atg/scenario/scenarioManager.xml")) {
      config = (ScenarioManagerConfiguration)
        ScenarioManagerConfigurationTagProcessor.SINGLETON2.process(in);
    }
    assertEquals("localhost:8860",
                 config.getProcessEditorServerConfiguration().getProcessEditorServerName());
    assertArrayEquals(new String[] { "localhost:8860" },
                      config.getGlobalServerConfiguration().getGlobalServerNames());
    assertEquals(2, config.getActionRegistry().getActions().length);
    // Actions keep the file's order, and this is the second of the two.
    assertEquals("disableProcess", config.getActionRegistry().getActions()[1].getName());
    assertEquals("Time of day", config.getConditionRegistry().getConditions()[0].getDisplayName());

    String events = "<event-registry><event name=\"login\" jms-type=\"atg.dps.Login\""
      + " message-context=\"request\" message-scope=\"individual\"/></event-registry>";
    EventDescriptor login = ((atg.process.configuration.EventRegistry)
      ScenarioManagerConfigurationTagProcessor.SINGLETON2.process(
        new ByteArrayInputStream(events.getBytes(StandardCharsets.UTF_8)))).getEvents()[0];
    assertEquals("atg.dps.Login", login.getJMSType());
    // The message-context text "request" is held as the int 1.
    assertEquals(1, login.getMessageContext());
    // The same document with only the scope changed, so the failure can come from that value
    // alone.
    String bad = events.replace("individual", "everyone");
    assertThrows(SAXException.class, () -> ScenarioManagerConfigurationTagProcessor.SINGLETON2.process(
      new ByteArrayInputStream(bad.getBytes(StandardCharsets.UTF_8))));
  }
}
