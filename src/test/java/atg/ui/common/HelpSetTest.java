/*
 * Loads the DevTools launcher module from src/main/devtools and takes the one help JAR its
 * manifest attribute names. It opens the help set in that JAR and checks that the home topic id is
 * valid. Then every resource value that starts with jar:file: is rewritten from the source-tree
 * JAR path to the JAR that was found, and opened. Each help address must therefore name an entry
 * that exists.
 */
package atg.ui.common;

import static org.junit.jupiter.api.Assertions.*;

import atg.applauncher.AppLauncher;
import atg.applauncher.UnversionedLocalAppModuleManager;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.help.HelpSet;

import org.junit.jupiter.api.Test;

/**
 * The tools' help set, as HelpAction finds it: the launcher's module names the help JAR in its
 * manifest; the set loads with its home topic, and every help address of the tools' resources
 * is a page of that JAR.
 */
class HelpSetTest {

  @Test
  void theLauncherModuleServesTheHelpSetAndEveryTopic() throws Exception {
    // The temporary folder is the second argument to the module manager.
    AppLauncher launcher = AppLauncher.getLauncher(
      new UnversionedLocalAppModuleManager(new File("src/main/devtools").getAbsolutePath(),
                                           new File(System.getProperty("java.io.tmpdir"))),
      "DevTools");
    List<String> paths = launcher.getFileListAttributeValues("ATG-Client-Help-Path");
    // Exactly one help path is expected, and it must be an existing file.
    assertEquals(1, paths.size());
    File jar = new File(paths.get(0));
    assertTrue(jar.isFile(), jar.toString());

    HelpSet set = new HelpSet(getClass().getClassLoader(),
                              new URL("jar:file:" + jar.getPath() + "!/devtools.hs"));
    ResourceBundle resources = ResourceBundle.getBundle(DevApp.RESOURCE_BUNDLE_NAME);
    assertTrue(set.getCombinedMap().isValidID(resources.getString("helpHome"), set));

    int topics = 0;
    for (Enumeration e = resources.getKeys(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      String value = resources.getString(key);
      // Only values that start with jar:file: are help addresses; all other resources are skipped.
      if (!value.startsWith("jar:file:"))
        continue;
      URL page = new URL(value.replace("jar:file:src/main/devtools/DevTools/help/devtools.jar",
                                       "jar:file:" + jar.getPath()));
      // openStream throws when the entry is missing; the stream is closed at once because only its
      // presence is checked.
      page.openStream().close();
      topics++;
    }
    // More than ten pages must be opened, so an empty or wrongly filtered loop cannot pass.
    assertTrue(topics > 10, "help topics: " + topics);
  }
}
