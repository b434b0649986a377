/*
 * Starts one Nucleus from src/main/config for the class, registers a listener that records each
 * update and deletion it hears, and adds three entries to the monitor's journal. checkJournal is
 * then expected to announce each entry once, in journal order, and to find nothing on a second
 * call.
 */
package atg.service.configuration;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.ConfigurationEvent;
import atg.nucleus.ConfigurationListener;
import atg.nucleus.Nucleus;
import atg.vfs.VirtualPath;
import atg.vfs.journal.Journal;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The configuration monitor of src/main/config announces the changes recorded in the
 * configuration journal to the Nucleus configuration listeners, each change once: a changed or
 * created file as an update of its component, a deleted one as a deletion, a replaced one as both.
 */
public class PersonalizationConfigurationMonitorTest
{
  /**
   * Shared by every test of the class; started once before them and stopped after.
   */
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  static String name(ConfigurationEvent pEvent) {
    return pEvent.getPath();
  }

  @Test
  public void journalChangesReachTheConfigurationListeners() throws Exception {
    // Entries are kept in the order the listener receives them.
    final List<String> seen = new ArrayList<String>();
    sNucleus.addConfigurationListener(new ConfigurationListener() {
      public void configurationUpdated(ConfigurationEvent pEvent) { seen.add("updated " + name(pEvent)); }
      public void configurationDeleted(ConfigurationEvent pEvent) { seen.add("deleted " + name(pEvent)); }
    });
    PersonalizationConfigurationMonitor monitor = (PersonalizationConfigurationMonitor)
      sNucleus.resolveName("/atg/dynamo/service/configuration/PersonalizationConfigurationMonitor");
    Journal journal = monitor.getJournal();
    journal.addEntry(new VirtualPath("atg/shop/Cart.properties", "/"), Journal.UPDATE);
    journal.addEntry(new VirtualPath("atg/shop/Old.properties", "/"), Journal.DELETE);
    journal.addEntry(new VirtualPath("atg/shop/Tax.properties", "/"), Journal.REPLACE);
    // checkJournal returns the number of entries it handled: three here, and zero on the second
    // call since each entry is announced only once.
    assertEquals(3, monitor.checkJournal());
    assertEquals(0, monitor.checkJournal());
    // A replaced file is announced as a deletion followed by an update of the same component.
    assertEquals("[updated /atg/shop/Cart, deleted /atg/shop/Old, deleted /atg/shop/Tax, updated /atg/shop/Tax]",
                 seen.toString());
    // An operation code other than the journal's own constants is refused when added.
    assertThrows(IllegalArgumentException.class,
                 () -> journal.addEntry(new VirtualPath("atg/shop/X.properties", "/"), 9));
  }
}
