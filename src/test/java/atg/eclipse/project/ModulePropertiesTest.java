/*
 * Opens the module properties page on a proxy project whose persistent properties live in a map.
 * CorePlugin is started on a proxy bundle context, with a preference store holding the
 * installation root. The page's text fields are found in widget order: root, search path and
 * module names. The test checks their first values, edits two of them and presses OK, then opens a
 * new page on the same project to see the stored values come back.
 */
package atg.eclipse.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import atg.eclipse.core.CorePlugin;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * A module project's properties page (Project > Properties > the module page) shows the
 * installation root, the module search path and the module names (the project's name until
 * some are set), and OK keeps the edited path and names as the project's properties. The
 * project, the bundle context and the preference store stand in for the workspace's and the
 * workbench's.
 */
class ModulePropertiesTest {

  /**
   * Methods named in pAnswers answer from the map; others answer false for boolean results and
   * null for everything else.
   */
  static Object proxy(Class<?> pType, Map<String, Object> pAnswers) {
    return Proxy.newProxyInstance(ModulePropertiesTest.class.getClassLoader(), new Class<?>[] { pType },
        (p, m, a) -> {
          if (pAnswers.containsKey(m.getName())) return pAnswers.get(m.getName());
          if (m.getReturnType() == boolean.class) return Boolean.FALSE;
          return null;
        });
  }

  /**
   * Collects Text widgets depth-first, in child order, into pFound; the field indices used below
   * depend on this order.
   */
  static void texts(Composite pParent, List<Text> pFound) {
    for (Control child : pParent.getChildren()) {
      if (child instanceof Text) pFound.add((Text) child);
      else if (child instanceof Composite) texts((Composite) child, pFound);
    }
  }

  @Test
  void editsTheModulePropertiesOfAProject() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "needs a display");
    Map<Object, Object> properties = new HashMap<>();
    IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { IProject.class }, (proxy, method, args) -> {
          switch (method.getName()) {
            case "getName": return "Garden";
            case "getPersistentProperty": return properties.get(args[0]);
            case "setPersistentProperty":
              // A null value removes the key, as Eclipse does for persistent properties, so a
              // cleared field leaves nothing stored.
              if (args[1] == null) properties.remove(args[0]); else properties.put(args[0], args[1]);
              return null;
            default: return null;
          }
        });
    Map<String, Object> contextAnswers = new HashMap<>();
    Map<String, Object> bundleAnswers = new HashMap<>();
    BundleContext context = (BundleContext) proxy(BundleContext.class, contextAnswers);
    bundleAnswers.put("getSymbolicName", CorePlugin.PLUGIN_ID);
    bundleAnswers.put("getBundleContext", context);
    contextAnswers.put("getBundle", proxy(Bundle.class, bundleAnswers));
    PreferenceStore store = new PreferenceStore();
    // The installation root that the page is expected to show in its first field.
    store.setValue(CorePlugin.getDynamoRootIDString(), "/opt/shop-root");
    CorePlugin core = new CorePlugin() {
      public IPreferenceStore getPreferenceStore() {
        return store;
      }
    };
    core.start(context);

    Display display = Display.getDefault();
    Shell shell = new Shell(display);
    try {
      ProjectPropertiesPage page = new ProjectPropertiesPage();
      page.setElement(project);
      page.createControl(shell);
      List<Text> fields = new ArrayList<>();
      texts((Composite) page.getControl(), fields);
      // Relies on the page laying out these three text fields first, in this order.
      Text root = fields.get(0), searchPath = fields.get(1), names = fields.get(2);
      assertEquals("/opt/shop-root", root.getText());
      // Nothing is stored yet, so the search path is empty and the names fall back to the project
      // name Garden.
      assertEquals("", searchPath.getText());
      assertEquals("Garden", names.getText());

      searchPath.setText("/opt/shop-root:/home/ann/modules");
      names.setText("Garden Garden.Admin");
      assertTrue(page.performOk());
      // OK writes the edited fields into the project's persistent properties, which is the map
      // here.
      assertEquals("/opt/shop-root:/home/ann/modules", properties.get(CorePlugin.getModuleSearchPathID()));
      assertEquals("Garden Garden.Admin", properties.get(CorePlugin.getModuleNamesID()));

      // opened again, the page shows what was kept
      ProjectPropertiesPage again = new ProjectPropertiesPage();
      again.setElement(project);
      again.createControl(shell);
      fields.clear();
      texts((Composite) again.getControl(), fields);
      // The new page reads only from the project, so matching values prove they were stored rather
      // than kept in the first page.
      assertEquals("/opt/shop-root:/home/ann/modules", fields.get(1).getText());
      assertEquals("Garden Garden.Admin", fields.get(2).getText());
    }
    finally {
      shell.dispose();
      // Stopped in finally so the plug-in is shut down even when an assertion fails.
      core.stop(context);
    }
  }
}
