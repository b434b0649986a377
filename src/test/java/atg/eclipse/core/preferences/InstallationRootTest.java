/*
 * Runs the installation root preference page against a real HostLocationService and a CorePlugin,
 * with the bundle context, bundle and service reference as dynamic proxies that answer from maps.
 * The service is started first, so it takes its root file location from the context's getProperty
 * answer, and is then added to the context's answers before the core plug-in starts. The page is
 * driven by typing into its first text field: a missing folder is rejected with the plug-in's
 * error message, and an existing one is accepted. On OK the root is stored in the preference store
 * and in the service's file, and a restart question is asked.
 */
package atg.eclipse.core.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import atg.eclipse.core.CorePlugin;
import atg.eclipse.core.Messages;
import atg.eclipse.host.HostLocationService;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Window > Preferences > Module development: the installation root typed into the page is
 * checked by the host's location service and, on OK, kept as the workspace's root. The bundle
 * context stands in for the one the workbench hands the core plug-in and the host's service.
 */
class InstallationRootTest {

  @TempDir
  Path mDir;

  /**
   * A method named in pAnswers returns that value whatever its arguments; others return false, 0
   * or null by return type, so boolean, int and long results never unbox null. The map is read on
   * every call, so answers put in after the proxy is made still count.
   */
  static Object proxy(Class<?> pType, Map<String, Object> pAnswers) {
    return Proxy.newProxyInstance(InstallationRootTest.class.getClassLoader(), new Class<?>[] { pType },
        (p, m, a) -> {
          if (pAnswers.containsKey(m.getName())) return pAnswers.get(m.getName());
          Class<?> r = m.getReturnType();
          if (r == boolean.class) return Boolean.FALSE;
          if (r == int.class) return Integer.valueOf(0);
          if (r == long.class) return Long.valueOf(0);
          return null;
        });
  }

  /**
   * Depth-first search in child order for the first Text widget; returns null when no descendant
   * is a Text.
   */
  static Text text(Composite pParent) {
    for (Control child : pParent.getChildren()) {
      if (child instanceof Text) return (Text) child;
      if (child instanceof Composite) {
        Text found = text((Composite) child);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** What typing does: the text changes and a key is released. */
  static void type(Text pText, String pValue) {
    pText.setText(pValue);
    Event event = new Event();
    // pValue must not be empty, since its last character becomes the released key.
    event.character = pValue.charAt(pValue.length() - 1);
    pText.notifyListeners(SWT.KeyUp, event);
  }

  @Test
  void keepsTheRootTypedIntoThePreferencePage() throws Exception {
    // Skipped, not failed, where no display is set.
    assumeTrue(System.getenv("DISPLAY") != null, "needs a display");
    Map<String, Object> contextAnswers = new HashMap<>();
    Map<String, Object> bundleAnswers = new HashMap<>();
    BundleContext context = (BundleContext) proxy(BundleContext.class, contextAnswers);
    Bundle bundle = (Bundle) proxy(Bundle.class, bundleAnswers);
    bundleAnswers.put("getSymbolicName", CorePlugin.PLUGIN_ID);
    bundleAnswers.put("getBundleContext", context);
    contextAnswers.put("getBundle", bundle);
    // Every getProperty call answers this folder's file URL, whatever key is asked, so the
    // service's root file ends up inside mDir.
    contextAnswers.put("getProperty", mDir.toUri().toURL().toString());
    HostLocationService service = new HostLocationService();
    service.start(context);
    ServiceReference<?> reference = (ServiceReference<?>) proxy(ServiceReference.class, new HashMap<>());
    contextAnswers.put("getServiceReference", reference);
    contextAnswers.put("getService", service);
    // the workbench's preference store, and the user's answer to "restart now?"
    PreferenceStore store = new PreferenceStore(mDir.resolve("atg.core.prefs").toString());
    String[] asked = new String[1];
    // openQuestion records the message and answers false, as a user declining the restart would.
    CorePlugin core = new CorePlugin() {
      public IPreferenceStore getPreferenceStore() {
        return store;
      }
      public boolean openQuestion(String pMessage) {
        asked[0] = pMessage;
        return false;
      }
    };
    // Started after getServiceReference and getService have answers, so the service is reachable
    // through the context from the start.
    core.start(context);

    Display display = Display.getDefault();
    Shell shell = new Shell(display);
    try {
      PreferencePage page = new PreferencePage();
      page.init(null);
      page.createControl(shell);
      Text root = text((Composite) page.getControl());

      // mDir/missing is never created, so it is not a folder and the page must be invalid.
      type(root, mDir.resolve("missing").toString());
      assertFalse(page.isValid());
      assertEquals(Messages.INVALID_DYNAMO_ROOT, page.getErrorMessage());

      File atgRoot = Files.createDirectories(mDir.resolve("root")).toFile();
      type(root, atgRoot.getPath());
      assertTrue(page.isValid());
      assertTrue(page.performOk());
      assertEquals(atgRoot.getPath(), core.getDynamoRoot(false));
      // the host keeps it for the restart it asks for
      assertEquals(atgRoot.getPath(), service.getDynamoRoot());
      // The question asked during OK is the restart message.
      assertEquals(Messages.CorePlugin_restartEclipsePlatfromRequired, asked[0]);
    }
    finally {
      shell.dispose();
      // Stopped in finally so the plug-in is shut down even when an assertion fails.
      core.stop(context);
    }
  }
}
