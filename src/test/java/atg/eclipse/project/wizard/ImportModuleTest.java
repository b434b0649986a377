/*
 * Lays out three modules under a temporary installation root, each with a manifest, and points
 * CorePlugin's preference store at that root. The wizard is made through the reflection factory's
 * serialization constructor, which runs only Object's constructor, so its fields start at their
 * defaults and no page is built. setManifestConfigPath and setJavaConfig are then called in the
 * order the first page calls them, and the results are read through getConfigDir and
 * getModuleList.
 */
package atg.eclipse.project.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.eclipse.core.CorePlugin;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Importing an existing module (New > Existing module): for a project folder that holds a module
 * manifest, the wizard's first page has the wizard read the module's configuration folder and the
 * modules it requires from the installation root, and skips the pages that would make a new
 * module. The wizard's Java project pages read the running workspace already when they are
 * made, so the wizard is made here without its constructor; the bundle context and the
 * preference store stand in for the workbench's.
 */
class ImportModuleTest {

  @TempDir
  Path mRoot;

  /**
   * Methods named in pAnswers answer from the map; others answer false for boolean results and
   * null for everything else.
   */
  static Object proxy(Class<?> pType, Map<String, Object> pAnswers) {
    return Proxy.newProxyInstance(ImportModuleTest.class.getClassLoader(), new Class<?>[] { pType },
        (p, m, a) -> {
          if (pAnswers.containsKey(m.getName())) return pAnswers.get(m.getName());
          if (m.getReturnType() == boolean.class) return Boolean.FALSE;
          return null;
        });
  }

  void module(String pName, String pManifest) throws Exception {
    Path manifest = mRoot.resolve(pName).resolve("META-INF/MANIFEST.MF");
    Files.createDirectories(manifest.getParent());
    // Prepends the Manifest-Version line that a manifest needs; each attribute in pManifest must
    // end with a newline.
    Files.write(manifest, ("Manifest-Version: 1.0\n" + pManifest).getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void readsTheModuleOfTheImportedFolder() throws Exception {
    module("DAS", "ATG-Config-Path: config/\n");
    module("Garden", "ATG-Required: DAS\nATG-Config-Path: config/\nATG-Class-Path: classes\n");
    // Garden's config folder exists, so its configuration path is used as it stands.
    Files.createDirectories(mRoot.resolve("Garden/config"));
    // Herbs' configuration path is a jar, not a folder, which is the case that gets config
    // appended.
    module("Herbs", "ATG-Required: Garden\nATG-Config-Path: config.jar\n");

    Map<String, Object> contextAnswers = new HashMap<>();
    Map<String, Object> bundleAnswers = new HashMap<>();
    BundleContext context = (BundleContext) proxy(BundleContext.class, contextAnswers);
    bundleAnswers.put("getSymbolicName", CorePlugin.PLUGIN_ID);
    bundleAnswers.put("getBundleContext", context);
    contextAnswers.put("getBundle", proxy(Bundle.class, bundleAnswers));
    PreferenceStore store = new PreferenceStore();
    store.setValue(CorePlugin.getDynamoRootIDString(), mRoot.toString());
    CorePlugin core = new CorePlugin() {
      public IPreferenceStore getPreferenceStore() {
        return store;
      }
    };
    core.start(context);
    try {
      Constructor<?> make = sun.reflect.ReflectionFactory.getReflectionFactory()
          .newConstructorForSerialization(ExistingATGModuleWizard.class, Object.class.getDeclaredConstructor());
      ExistingATGModuleWizard wizard = (ExistingATGModuleWizard) make.newInstance();

      // what the first page runs for a folder with META-INF/MANIFEST.MF, named as the module
      wizard.setManifestConfigPath("Garden");
      wizard.setJavaConfig("Garden");
      // The trailing slash of config/ is dropped.
      assertEquals("config", wizard.getConfigDir());
      // its manifest is left as it is
      String garden = new String(Files.readAllBytes(mRoot.resolve("Garden/META-INF/MANIFEST.MF")), StandardCharsets.UTF_8);
      // The line must be unchanged, and either line ending is accepted.
      assertTrue(garden.contains("ATG-Config-Path: config/\r\n") || garden.contains("ATG-Config-Path: config/\n"), garden);
      // the modules the project's class path is made from: the module and what it requires
      assertEquals("DAS" + File.pathSeparator + "Garden", wizard.getModuleList());

      // a module without a configuration folder it can write to gets config added to its manifest
      wizard.setManifestConfigPath("Herbs");
      assertEquals("config", wizard.getConfigDir());
      String manifest = new String(Files.readAllBytes(mRoot.resolve("Herbs/META-INF/MANIFEST.MF")), StandardCharsets.UTF_8);
      // config is appended after the existing entry, separated by a space.
      assertTrue(manifest.contains("ATG-Config-Path: config.jar config"), manifest);
    }
    finally {
      // Stopped in finally so the plug-in is shut down even when an assertion fails.
      core.stop(context);
    }
  }
}
