package atg.eclipse.component.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import atg.nucleus.Configuration;
import atg.nucleus.PropertyConfiguration;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Dictionary;
import java.util.Enumeration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ComponentConfigManager lists the component configurations under a path of a configuration
 * path, a later layer overriding an earlier one.
 */
class ComponentConfigManagerTest {

  @TempDir
  Path mDir;

  static void write(Path pFile, String pText) throws Exception {
    Files.createDirectories(pFile.getParent());
    Files.write(pFile, pText.getBytes("ISO-8859-1"));
  }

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
    write(local.resolve("shop/Catalog.properties"), "size=20\n");
    write(base.resolve("other/Unrelated.properties"), "$class=java.lang.Object\n");

    ComponentConfigManager manager = new ComponentConfigManager(base + ";" + local);
    Dictionary configs = manager.getConfigurations("/shop");

    PropertyConfiguration catalog = find(configs, "/shop/Catalog");
    assertNotNull(catalog);
    assertEquals("20", catalog.getProperties().getProperty("size"));
    assertEquals("java.util.HashMap", catalog.getProperties().getProperty("$class"));
    assertNull(find(configs, "/other/Unrelated"));
  }
}
