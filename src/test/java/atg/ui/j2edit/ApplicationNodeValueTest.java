/*
 * Checks two presentation helpers of the J2EE editor. One is an application node's tool tip, which
 * depends on whether its application is staged and on its archive name. The other is the cache key
 * built from a module's staging directory and an application name.
 */
package atg.ui.j2edit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.ui.j2edit.model.Application;
import atg.ui.j2edit.model.J2eeDirUtils;
import atg.ui.j2edit.model.J2eeModuleInfo;
import atg.ui.j2edit.model.J2eeModuleInfoImpl;

import org.junit.jupiter.api.Test;

public class ApplicationNodeValueTest {

  @Test
  public void toolTipTellsStateAndArchive() {
    J2eeModuleInfoImpl module = new J2eeModuleInfoImpl("Shop", "/apps/Shop", "Shop", "C:\\stage\\shop");
    module.addApplication(new Application("store", "store.ear", true));
    module.addApplication(new Application("admin", null, false));

    ApplicationNodeValue store = new ApplicationNodeValue("store");
    store.setApplication(module.getApplication("store"));
    assertEquals("Staged, archive store.ear", store.getToolTipText());

    ApplicationNodeValue admin = new ApplicationNodeValue("admin");
    admin.setApplication(module.getApplication("admin"));
    assertEquals("Not staged", admin.getToolTipText());
  }

  @Test
  public void cacheKeyUsesForwardSlashesAndOneSeparator() {
    J2eeModuleInfo module = new J2eeModuleInfoImpl("Shop", "/apps/Shop", "Shop", "C:\\stage\\shop");
    // Worked example: the backslashes in C:\stage\shop become forward slashes, one slash is
    // appended, then a colon and the application name follow, giving C:/stage/shop/:store.
    assertEquals("C:/stage/shop/:store", J2eeDirUtils.makeCacheKey(module, "store"));
  }
}
