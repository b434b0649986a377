/*
 * Writes preferences through one Preferences object whose file lies in a folder that does not
 * exist yet. It reads them through a second object on the same path, as the next start would. A
 * value that is no number, or one never set, reads as 0.
 */
package atg.ui.common;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A preference the user sets is saved at once, in a folder made for it, and read again by the
 * next start of the tools; a value that is no number reads as 0.
 */
class PreferencesTest {

  @TempDir
  Path mDir;

  @Test
  void aSetPreferenceIsThereAtTheNextStart() throws Exception {
    String file = mDir.resolve("data/DCC.properties").toString();
    // The data folder is not made beforehand, so the check below shows that putProperty makes it.
    Preferences prefs = new Preferences(file);
    prefs.putProperty("expert", true);
    prefs.putProperty("document.editor.tab.width", "four");
    // The file exists right after putProperty, with no separate save call.
    assertTrue(Files.exists(mDir.resolve("data/DCC.properties")));

    Preferences next = new Preferences(file);
    assertTrue(next.getBooleanProperty("expert"));
    assertEquals(0, next.getIntProperty("document.editor.tab.width"));
    assertEquals(0, next.getIntProperty("unset"));
  }
}
