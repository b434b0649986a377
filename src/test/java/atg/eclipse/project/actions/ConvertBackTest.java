/*
 * Adds the module nature to a proxy project, sets three module properties, then converts the
 * project back and checks that only the Java nature remains and the properties are gone. The
 * project and its description are dynamic proxies over an array and a map, so whatever the plug-in
 * writes through setNatureIds and setPersistentProperty can be read straight afterwards. The
 * description proxy answers null to everything else.
 */
package atg.eclipse.project.actions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import atg.eclipse.core.CorePlugin;
import atg.eclipse.project.ProjectPlugin;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.junit.jupiter.api.Test;

/**
 * A module project converted back to a Java project loses the module nature and its module
 * properties and keeps its other natures. The project stands in for the workspace's: it keeps
 * its description and persistent properties.
 */
class ConvertBackTest {

  @Test
  void convertsAModuleBackToAJavaProject() throws Exception {
    String[][] natures = { { "org.eclipse.jdt.core.javanature" } };
    Map<Object, Object> properties = new HashMap<>();
    IProjectDescription description = (IProjectDescription) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { IProjectDescription.class }, (proxy, method, args) -> {
          // A copy is handed out, so changes reach natures only through setNatureIds, just as with
          // a real description.
          if (method.getName().equals("getNatureIds")) return natures[0].clone();
          if (method.getName().equals("setNatureIds")) natures[0] = (String[]) args[0];
          return null;
        });
    IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { IProject.class }, (proxy, method, args) -> {
          switch (method.getName()) {
            case "getDescription": return description;
            case "getName": return "Garden";
            case "getPersistentProperty": return properties.get(args[0]);
            case "setPersistentProperty":
              // Setting null deletes the key, so a property removed by the conversion reads as
              // null from the map.
              if (args[1] == null) properties.remove(args[0]); else properties.put(args[0], args[1]);
              return null;
            default: return null;
          }
        });

    ProjectPlugin plugin = new ProjectPlugin();
    plugin.addATGNature(project);
    // The module nature is placed in front of the existing Java nature.
    assertArrayEquals(new String[] { ProjectPlugin.ATG_NATURE, "org.eclipse.jdt.core.javanature" }, natures[0]);
    project.setPersistentProperty(CorePlugin.getConfigDirID(), "config");
    project.setPersistentProperty(CorePlugin.getModuleNamesID(), "Garden");
    project.setPersistentProperty(CorePlugin.getModuleSearchPathID(), "/opt/root");

    ConvertToAtgProjectAction.convertFromAtgProject(project, null);
    // Only the Java nature is left, so the other natures survive the conversion in place.
    assertArrayEquals(new String[] { "org.eclipse.jdt.core.javanature" }, natures[0]);
    assertNull(properties.get(CorePlugin.getConfigDirID()));
    assertNull(properties.get(CorePlugin.getModuleNamesID()));
    assertNull(properties.get(CorePlugin.getModuleSearchPathID()));
  }
}
