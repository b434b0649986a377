/*
 * Starts a throwaway Nucleus server for the desktop tools' tests and supplies the Swing helpers
 * those tests use to drive it. start writes the RMI port into a Configuration.properties in the
 * test's layer. It then builds a semicolon-separated configuration path that ends with that layer,
 * and freePort picks the port beforehand. collect walks a component tree depth-first, and find,
 * findShowing and okButton filter what it returns. onEdt, click and openEditor move work onto the
 * event dispatch thread, and waitForWindow polls for the windows that such work opens. Connection
 * gives each test of a subclass its own ProjectModel and closes it afterwards.
 */
package atg.ui;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.common.propeditor.DynamicBeanTable;
import atg.ui.component.ComponentBrowser;
import atg.ui.component.ComponentEditorFrame;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * The desktop tools' server of a test: Nucleus on src/main/config, src/main/config-devtools and
 * the test's own layer, which gives it its RMI port. Also what the tests of the tools' windows
 * share: a tools window without status line, the lookups of components and windows, and the
 * component editor opened as the component browser opens it.
 */
public class ToolsServer {

  /** The tools' window of the tasks and editors a test opens: it shows no status or progress */
  public static class ToolsWindow extends DevApp
  {
    /**
     * Every status and progress call is dropped, and the progress calls all report true, so a task
     * or editor runs as if the window had accepted them.
     */
    public void setStatusText(String pText) { }
    public boolean activateProgressBar(Object pService) { return true; }
    public boolean activateProgressBar(Object pService, int pMin, int pMax) { return true; }
    public boolean incrementProgressBar(Object pService, int pIncrement) { return true; }
    public boolean updateProgressBar(Object pService, int pProgress) { return true; }
    public boolean releaseProgressBar(Object pService) { return true; }
  }

  /**
   * A test class whose tests each have a connection of the tools to the server on port() as the
   * administrator, closed after the test; without a display the tests are skipped
   */
  public abstract static class Connection
  {
    /**
     * Set by connect before each test and closed by close after it; it stays null when a test is
     * skipped for lack of a display, which is why close checks it.
     */
    protected ProjectModel mModel;

    /** The RMI port of the class's server */
    protected abstract int port();

    @BeforeEach
    protected void connect() throws Exception {
      // The test is skipped, not failed, when no display exists, and this happens before any
      // connection is made.
      assumeFalse(GraphicsEnvironment.isHeadless());
      mModel = new ProjectModel(RemoteDevClientImpl.getClient("localhost", port(), "admin", "admin123"));
    }

    @AfterEach
    protected void close() {
      if (mModel != null)
        mModel.close();
    }
  }

  /** A local port that is free now */
  public static int freePort() throws IOException {
    // Port 0 asks the system for any free port; the socket closes on leaving the block, so the
    // port is free only at that moment, not reserved for the server.
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  /**
   * Starts Nucleus with pLayer as its last configuration root, listening for RMI on pPort;
   * pLowerLayers come between the tools' configuration and pLayer
   */
  public static Nucleus start(Path pLayer, int pPort, Path... pLowerLayers) throws Exception {
    // The test's layer gets atg/dynamo/Configuration.properties holding only the port; for pPort
    // 51234 the file reads rmiPort=51234.
    Path dynamo = Files.createDirectories(pLayer.resolve("atg/dynamo"));
    Files.writeString(dynamo.resolve("Configuration.properties"), "rmiPort=" + pPort + "\n");
    // Both roots resolve against the working directory, and each is followed by a semicolon so
    // that more roots can be appended.
    String roots = new File("src/main/config").getAbsolutePath() + ";"
      + new File("src/main/config-devtools").getAbsolutePath() + ";";
    // Lower layers are created if absent and appended in argument order, after the tools' two
    // roots and before pLayer.
    for (Path lower : pLowerLayers)
      roots += Files.createDirectories(lower) + ";";
    // With no lower layers the path is the absolute
    // src/main/config;src/main/config-devtools;pLayer, with pLayer last.
    return Nucleus.startNucleus(new String[] { "-configPath", roots + pLayer });
  }

  /** The components of pClass in the tree of pComponent, pComponent first, parents before children */
  public static <T> List<T> collect(Component pComponent, Class<T> pClass) {
    // A component that is no Container is tested alone; a Container's children are visited in
    // getComponents order, recursing once per level of the tree.
    List<T> found = new ArrayList<T>();
    if (pClass.isInstance(pComponent))
      found.add(pClass.cast(pComponent));
    if (pComponent instanceof Container)
      for (Component child : ((Container) pComponent).getComponents())
        found.addAll(collect(child, pClass));
    return found;
  }

  /** The first component of pClass in the tree of pComponent, or null */
  public static <T> T find(Component pComponent, Class<T> pClass) {
    List<T> found = collect(pComponent, pClass);
    // An empty tree or no match gives null, not an exception.
    return found.isEmpty() ? null : found.get(0);
  }

  /**
   * The first showing component of pClass in the tree of pComponent that pText names (a button's
   * text; null for any), leaving out text components that can't be edited; or null
   */
  public static <T extends Component> T findShowing(Component pComponent, Class<T> pClass, String pText) {
    // A non-null pText matches only AbstractButtons with exactly that text, so other classes never
    // match when text is given; non-editable text components are passed over even when pText is
    // null.
    for (T found : collect(pComponent, pClass))
      if (found.isShowing() && (pText == null || (found instanceof AbstractButton && pText.equals(((AbstractButton) found).getText())))
          && !(found instanceof JTextComponent && !((JTextComponent) found).isEditable()))
        return found;
    return null;
  }

  /** A showing window of pClass, a dialog titled pTitle if that is given, waited for up to ten seconds */
  public static <T extends Window> T waitForWindow(Class<T> pClass, String pTitle) throws InterruptedException {
    // 200 rounds with a 50 ms sleep make up the ten seconds; the windows are checked on the
    // calling thread.
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows())
        if (pClass.isInstance(w) && w.isShowing() && (pTitle == null || (w instanceof JDialog && pTitle.equals(((JDialog) w).getTitle()))))
          return pClass.cast(w);
      Thread.sleep(50);
    }
    // fail throws, so this return only satisfies the generic return type.
    return fail("no " + pClass.getSimpleName() + " " + pTitle);
  }

  /** Runs pCall on the event dispatch thread and returns what it returns */
  public static <T> T onEdt(Callable<T> pCall) throws Exception {
    // The lambda cannot throw a checked exception itself, so the result and any exception are
    // carried out through these references.
    AtomicReference<T> result = new AtomicReference<T>();
    AtomicReference<Exception> failure = new AtomicReference<Exception>();
    // invokeAndWait blocks until pCall has run, and it throws an Error when called from the event
    // dispatch thread itself, so onEdt must be called from another thread.
    SwingUtilities.invokeAndWait(() -> {
        try { result.set(pCall.call()); } catch (Exception e) { failure.set(e); }
      });
    // A caught exception is rethrown on the caller's thread unwrapped; an Error from pCall is not
    // caught here and reaches the caller wrapped by invokeAndWait.
    if (failure.get() != null)
      throw failure.get();
    return result.get();
  }

  /** Opens the editor of the component pPath the way the component browser does; null if none opens */
  public static ComponentEditorFrame openEditor(final ProjectModel pModel, String pPath) throws Exception {
    // The remote lookup runs on the calling thread; only the browser's work goes to the event
    // dispatch thread.
    final ComponentTreeObject component = pModel.getComponentClient().getComponent(pPath);
    SwingUtilities.invokeAndWait(() -> {
        // Selecting the component in a browser that holds the model is what opens its editor.
        ComponentBrowser browser = new ComponentBrowser(null);
        browser.setProjectModel(pModel);
        browser.select(component);
      });
    // Only frames that exist when invokeAndWait returns are searched; the editor is recognised by
    // being displayable with a title equal to pPath.
    for (Frame f : Frame.getFrames())
      if (f instanceof ComponentEditorFrame && f.isDisplayable() && pPath.equals(f.getTitle()))
        return (ComponentEditorFrame) f;
    return null;
  }

  /** The showing OK button in pComponent's tree, or null */
  public static AbstractButton okButton(Component pComponent) {
    // The label comes from DevApp's resource strings, so the match follows the tools' own OK text.
    return findShowing(pComponent, AbstractButton.class, DevApp.getResourceString("okText"));
  }

  /** Clicks the showing button pText of pDialog, later: the click may show a dialog */
  public static void click(JDialog pDialog, String pText) throws Exception {
    // The search runs on the event dispatch thread, and assertNotNull uses pText as its message,
    // so a failure names the missing button.
    AbstractButton button = onEdt(() -> findShowing(pDialog, AbstractButton.class, pText));
    assertNotNull(button, pText);
    SwingUtilities.invokeLater(button::doClick);
  }

  /** Types pText into the value of the property pName in the property table pTable */
  public static void type(DynamicBeanTable pTable, String pName, String pText) {
    // The first row whose column-0 value, as text, starts with pName is used, so "title" would
    // also match a row "titleX" placed before it; a null cell reads as "null".
    for (int row = 0; row < pTable.getRowCount(); row++)
      if (String.valueOf(pTable.getValueAt(row, 0)).startsWith(pName)) {
        // The edit must start, or the test fails; only once it has started does getEditorComponent
        // return the editor holding the text field.
        assertTrue(pTable.editCellAt(row, 1));
        // If the editor contains no JTextField, find returns null and this line throws
        // NullPointerException.
        find(pTable.getEditorComponent(), JTextField.class).setText(pText);
        return;
      }
    fail("no property " + pName);
  }
}
