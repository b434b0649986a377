/*
 * Starts the component plugin against proxy stubs of the OSGi bundle context, the bundle and the
 * workbench. It then builds the tree panel on a shell, adds and removes a population listener, and
 * expects the root to have no children.
 */
package atg.eclipse.jsp.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import atg.eclipse.component.ComponentPlugin;
import atg.eclipse.component.browser.ITreePopulationListener;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.IWorkbench;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The component tree of the page editor's pickers, for a page that is in no module project:
 * it has no components, and a population listener can still be added and removed.
 */
class ComponentTreePanelTest {

  /**
   * Dynamic proxy that answers each call by method name from the map, which is read at call time.
   * An unmatched boolean method returns false, since a null result for a primitive return type
   * would throw. Every other unmatched call returns null, and overloads of one name share an
   * answer.
   */
  static Object proxy(Class<?> pType, Map<String, Object> pAnswers) {
    return Proxy.newProxyInstance(ComponentTreePanelTest.class.getClassLoader(), new Class<?>[] { pType },
        (p, m, a) -> {
          if (pAnswers.containsKey(m.getName())) return pAnswers.get(m.getName());
          if (m.getReturnType() == boolean.class) return Boolean.FALSE;
          return null;
        });
  }

  @Test
  void showsNoComponentsWithoutAProject() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "needs a display");
    Map<String, Object> contextAnswers = new HashMap<>();
    Map<String, Object> bundleAnswers = new HashMap<>();
    BundleContext context = (BundleContext) proxy(BundleContext.class, contextAnswers);
    bundleAnswers.put("getSymbolicName", ComponentPlugin.PLUGIN_ID);
    bundleAnswers.put("getBundleContext", context);
    // The context and the bundle proxies refer to each other: getBundle yields the bundle, and its
    // getBundleContext yields the context. This works only because the maps are filled after both
    // proxies exist.
    contextAnswers.put("getBundle", proxy(Bundle.class, bundleAnswers));
    IWorkbench workbench = (IWorkbench) proxy(IWorkbench.class, new HashMap<>());
    // Overrides getWorkbench so that any call to it returns the stub instead of a running
    // workbench.
    ComponentPlugin plugin = new ComponentPlugin() {
      public IWorkbench getWorkbench() {
        return workbench;
      }
    };
    plugin.start(context);
    Shell shell = new Shell(Display.getDefault());
    try {
      ComponentTreePanel panel = new ComponentTreePanel(shell, null);
      // A listener stub with no answers; it is only added and removed.
      ITreePopulationListener listener = (ITreePopulationListener) proxy(ITreePopulationListener.class, new HashMap<>());
      panel.addComponentTreeListener(listener);
      panel.removeComponentTreeListener(listener);
      assertEquals(0, panel.rootChildCount());
    }
    finally {
      // The shell is disposed before the plugin stops with the same context it was started with.
      shell.dispose();
      plugin.stop(context);
    }
  }
}
