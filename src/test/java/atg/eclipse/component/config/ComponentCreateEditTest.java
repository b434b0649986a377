/*
 * Drives ComponentConfigManager through a create-then-edit cycle in a temporary configuration
 * folder. A defaulted configuration state of GSARepository gets two constant properties and a
 * scope, and is written as /shop/Orders.properties. Lines are then added to that file by hand, and
 * it is read back through getConfigurations and getConfigInfo, edited with BeanConfigurator and
 * written again. The order matters: the hand-written lines must be on disk before the state is
 * read back, since the second write is checked for carrying them over.
 */
package atg.eclipse.component.config;

import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.BeanConfigurator;
import atg.nucleus.Configuration;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.DefaultedConfigurationState;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A component is created the way the new-repository wizard does it (a configuration state of
 * the class with the wizard's values, written to the configuration folder) and then edited the
 * way the component editor does it (edited values applied to the state, which is written again):
 * the lines it does not edit stay.
 */
class ComponentCreateEditTest {

  @Test
  void createsARepositoryComponentAndEditsIt(@TempDir Path pDir) throws Exception {
    ComponentConfigManager manager = new ComponentConfigManager(pDir.toString());
    DefaultedConfigurationState state = manager.createDefaultedConfigurationState(atg.adapter.gsa.GSARepository.class);
    state.setProperty("definitionFiles", new ConfigurationConstant("/shop/Orders.xml"));
    state.setProperty("repositoryName", new ConfigurationConstant("Orders"));
    state.setScope("global");
    // The component name /shop/Orders is expected to land as shop/Orders.properties below the
    // folder given to the manager, which the next lines read.
    assertTrue(manager.setConfigurationState("/shop/Orders", state, null));
    Path file = pDir.resolve("shop/Orders.properties");
    String created = Files.readString(file);
    assertTrue(created.contains("$class=atg.adapter.gsa.GSARepository"), created);
    assertTrue(created.contains("definitionFiles=/shop/Orders.xml"), created);
    assertTrue(created.contains("repositoryName=Orders"), created);
    // a line that is no property of the class, and a comment, which the editor does not show
    Files.writeString(file, created + "# kept\ngreeting=Hello garden\n");

    // find picks the configuration named /shop/Orders out of those listed for /shop, and the state
    // is taken from the file as it now is, not from the first state object, so the edit starts
    // from what is on disk.
    Configuration config = ComponentConfigManagerTest.find(manager.getConfigurations("/shop"), "/shop/Orders");
    DefaultedConfigurationState edited = (DefaultedConfigurationState) manager.getConfigInfo("/shop/Orders", config).getState();
    Properties values = new Properties();
    values.put("repositoryName", "Sales");
    // Only repositoryName is in the values, so definitionFiles and the hand-added lines must come
    // through the write untouched.
    new BeanConfigurator().configureState(edited.getName(), edited, values, null, null);
    manager.updateConfiguration(edited, null);
    String saved = Files.readString(file);
    assertTrue(saved.contains("repositoryName=Sales"), saved);
    assertTrue(saved.contains("definitionFiles=/shop/Orders.xml"), saved);
    assertTrue(saved.contains("# kept\ngreeting=Hello garden\n"), saved);
    // only what changed is written
    assertTrue(!saved.contains("$description") && !saved.contains("repositoryName=Orders"), saved);
  }
}
