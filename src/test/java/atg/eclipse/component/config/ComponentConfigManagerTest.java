/*
 * Checks two lookups of the component tooling against files in a temporary folder. The first
 * builds a two-layer configuration path and reads back the merged configurations under /shop. The
 * second starts CorePlugin with JDK dynamic proxies for the project, bundle and bundle context and
 * an in-memory preference store. It then asks ComponentUtil for the project's config folder. The
 * plugin is stopped in a finally block, so it is stopped even when the assertion fails.
 */
package atg.eclipse.component.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import atg.eclipse.component.ComponentUtil;
import atg.eclipse.core.CorePlugin;
import atg.nucleus.Configuration;
import atg.nucleus.PropertyConfiguration;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Dictionary;
import java.util.Enumeration;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * ComponentConfigManager lists the component configurations under a path of a configuration
 * path, a later layer overriding an earlier one.
 */
class ComponentConfigManagerTest {

  @TempDir
  Path mDir;

  static void write(Path pFile, String pText) throws Exception {
    Files.createDirectories(pFile.getParent());
    // Properties files are read as ISO-8859-1 by java.util.Properties, so the files are written in
    // that encoding.
    Files.write(pFile, pText.getBytes("ISO-8859-1"));
  }

  /**
   * Scans the dictionary's values linearly by service name; returns null when no
   * PropertyConfiguration has that name.
   */
  static PropertyConfiguration find(Dictionary pConfigs, String pName) {
    for (Enumeration e = pConfigs.elements(); e.hasMoreElements();) {
      Configuration c = (Configuration) e.nextElement();
      if (pName.equals(c.getServiceName()) && c instanceof PropertyConfiguration)
        return (PropertyConfiguration) c;
    }
    return null;
  }

  @Test
  void listsTheConfigurationsOfAPathAcrossLayers() throws Exception {
    Path base = mDir.resolve("base");
    Path local = mDir.resolve("local");
    write(base.resolve("shop/Catalog.properties"), "$class=java.util.HashMap\nsize=10\n");
    // The local layer sets only size. The merged result keeps $class from base and takes size 20
    // from local.
    write(local.resolve("shop/Catalog.properties"), "size=20\n");
    write(base.resolve("other/Unrelated.properties"), "$class=java.lang.Object\n");

    // Layers are separated by ';', and a later layer overrides an earlier one.
    ComponentConfigManager manager = new ComponentConfigManager(base + ";" + local);
    Dictionary configs = manager.getConfigurations("/shop");

    PropertyConfiguration catalog = find(configs, "/shop/Catalog");
    assertNotNull(catalog);
    assertEquals("20", catalog.getProperties().getProperty("size"));
    assertEquals("java.util.HashMap", catalog.getProperties().getProperty("$class"));
    // Configurations outside the requested path are not listed.
    assertNull(find(configs, "/other/Unrelated"));
  }

  @Test
  void findsTheConfigFolderOfAProjectBesideTheInstallationRoot() throws Exception {
    // a project without a module search path, in a workspace folder that is not the root
    IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { IProject.class }, (proxy, method, args) -> {
          // Only these three methods answer; every other call on the project returns null.
          switch (method.getName()) {
            case "getName": return "Garden";
            case "getLocation": return new org.eclipse.core.runtime.Path(mDir.resolve("ws/Garden").toString());
            // Only the config-folder property is set, to the relative name config.
            case "getPersistentProperty": return CorePlugin.getConfigDirID().equals(args[0]) ? "config" : null;
            default: return null;
          }
        });
    // getBundle on the context returns this bundle, whose symbolic name is the core plugin's id.
    Bundle bundle = (Bundle) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Bundle.class },
        (proxy, method, args) -> method.getName().equals("getSymbolicName") ? CorePlugin.PLUGIN_ID : null);
    BundleContext context = (BundleContext) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { BundleContext.class }, (proxy, method, args) -> method.getName().equals("getBundle") ? bundle : null);
    PreferenceStore store = new PreferenceStore();
    // The installation root mDir/root differs from the project's location, yet the config folder
    // is expected under the project's own location.
    store.setValue(CorePlugin.getDynamoRootIDString(), mDir.resolve("root").toString());
    CorePlugin core = new CorePlugin() {
      // Overridden so that the plugin reads the in-memory store set above.
      public IPreferenceStore getPreferenceStore() {
        return store;
      }
    };
    // The plugin is started with the proxy context before the lookup below runs.
    core.start(context);
    try {
      assertEquals(mDir.resolve("ws/Garden/config").toString(), ComponentUtil.getProjectConfigPath(project));
    }
    finally {
      core.stop(context);
    }
  }
}
