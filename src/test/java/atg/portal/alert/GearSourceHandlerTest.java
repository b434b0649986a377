/*
 * One Nucleus on src/main/config serves the class. One helper creates a gear with an alert default
 * for a single message type. Another stores an alertSetting item in AlertRepository keyed by
 * source id, source type gear and message type. The test reads each gear's setting through the
 * handler before and after storing.
 */
package atg.portal.alert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The alert setting of a gear of /atg/portal/framework/PortalRepository for a message type, as
 * /atg/portal/alert/GearSourceHandler reads it: the gear's default, unless a setting stored in
 * AlertRepository replaces it; a default of "no" or "yes_locked" cannot be replaced, and a gear
 * without a default for the message type, or no such gear, has no setting.
 */
public class GearSourceHandlerTest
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
   * Creates a gear whose alertDefaults map holds only pMessageType mapped to pDefault, and returns
   * the id the repository generated for it.
   */
  static String gear(String pName, String pMessageType, String pDefault) throws Exception {
    MutableRepository portal = (MutableRepository) sNucleus.resolveName("/atg/portal/framework/PortalRepository");
    MutableRepositoryItem gear = portal.createItem("gear");
    gear.setPropertyValue("name", pName);
    Map<String, String> defaults = new HashMap<String, String>();
    defaults.put(pMessageType, pDefault);
    gear.setPropertyValue("alertDefaults", defaults);
    return portal.addItem(gear).getRepositoryId();
  }

  /**
   * Stores one alertSetting item for the gear and message type, with pValue as its value.
   */
  static void store(String pGearId, String pMessageType, String pValue) throws Exception {
    MutableRepository alerts = (MutableRepository) sNucleus.resolveName("/atg/portal/alert/AlertRepository");
    MutableRepositoryItem setting = alerts.createItem("alertSetting");
    setting.setPropertyValue("sourceId", pGearId);
    setting.setPropertyValue("sourceType", "gear");
    setting.setPropertyValue("messageType", pMessageType);
    setting.setPropertyValue("value", pValue);
    alerts.addItem(setting);
  }

  @Test
  void storedSettingReplacesAnOpenDefaultOnly() throws Exception {
    GearSourceHandler handler = (GearSourceHandler) sNucleus.resolveName("/atg/portal/alert/GearSourceHandler");
    String open = gear("News", "atg.portal.NewsAdded", "yes");
    String locked = gear("Board", "atg.portal.NewsAdded", "yes_locked");
    // Before anything is stored, the open gear's default yes is returned.
    assertEquals("yes", handler.getAlertSetting(open, "gear", "atg.portal.NewsAdded"));
    store(open, "atg.portal.NewsAdded", "no");
    // Both gears get a stored no, but only the open gear's result changes below.
    store(locked, "atg.portal.NewsAdded", "no");
    assertEquals("no", handler.getAlertSetting(open, "gear", "atg.portal.NewsAdded"));
    assertEquals("yes_locked", handler.getAlertSetting(locked, "gear", "atg.portal.NewsAdded"));
    // The open gear has no default for OtherMessage, and no-such-gear is no gear id, so both give
    // null.
    assertNull(handler.getAlertSetting(open, "gear", "atg.portal.OtherMessage"));
    assertNull(handler.getAlertSetting("no-such-gear", "gear", "atg.portal.NewsAdded"));
  }
}
