package atg.ui.component;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.common.propeditor.ConfigSheetModel;
import atg.ui.common.propeditor.PropertyTable;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The component editor's job: the browser opens a running component in a window with the
 * standard customizer tabs; a value typed into the Properties tab is saved to the server's
 * configuration by OK, and text that is no value of the property is not; a running value typed
 * there is set on the running component.
 */
class ComponentEditorTest {

  public static class Thing {
    int mCount = 1;
    String mLabel;
    String[] mNames;
    public int getCount() { return mCount; }
    public void setCount(int pCount) { mCount = pCount; }
    public String getLabel() { return mLabel; }
    public void setLabel(String pLabel) { mLabel = pLabel; }
    public String[] getNames() { return mNames; }
    public void setNames(String[] pNames) { mNames = pNames; }
  }

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      sPort = s.getLocalPort();
    }
    Path dynamo = Files.createDirectories(sDir.resolve("atg/dynamo"));
    Files.writeString(dynamo.resolve("Configuration.properties"), "rmiPort=" + sPort + "\n");
    Path test = Files.createDirectories(sDir.resolve("editortest"));
    Files.writeString(test.resolve("Thing.properties"),
                      "$class=" + Thing.class.getName() + "\ncount=3\nlabel=first\nnames=a,b\n");
    String roots = new File("src/main/config").getAbsolutePath() + ";"
      + new File("src/main/config-devtools").getAbsolutePath() + ";" + sDir;
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", roots });
    assertNotNull(sNucleus.resolveName("/editortest/Thing"));
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  static void collect(Component pComponent, Class pClass, List pFound) {
    if (pClass.isInstance(pComponent))
      pFound.add(pComponent);
    if (pComponent instanceof Container)
      for (Component child : ((Container) pComponent).getComponents())
        collect(child, pClass, pFound);
  }

  static Object find(Component pComponent, Class pClass) {
    List found = new ArrayList();
    collect(pComponent, pClass, found);
    return found.isEmpty() ? null : found.get(0);
  }

  /** Types pText into the configured (pLive false) or running value of pName in pTable */
  static void type(PropertyTable pTable, String pName, boolean pLive, String pText) {
    ConfigSheetModel model = (ConfigSheetModel) pTable.getModel();
    for (int row = 0; row < model.getRowCount(); row++)
      if (pName.equals(model.getPropertyName(row, 1))) {
        assertTrue(pTable.editCellAt(row, pLive ? model.getLiveColumnIndex() : model.getConfigColumnIndex()));
        ((JTextField) find(pTable.getEditorComponent(), JTextField.class)).setText(pText);
        return;
      }
    fail("no property " + pName);
  }

  /** The text the configured (pLive false) or running value of pName shows in pTable */
  static String text(PropertyTable pTable, String pName, boolean pLive) {
    ConfigSheetModel model = (ConfigSheetModel) pTable.getModel();
    for (int row = 0; row < model.getRowCount(); row++)
      if (pName.equals(model.getPropertyName(row, 1))) {
        int column = pLive ? model.getLiveColumnIndex() : model.getConfigColumnIndex();
        return ((JLabel) pTable.prepareRenderer(pTable.getCellRenderer(row, column), row, column)).getText();
      }
    return null;
  }

  @Test
  void aValueTypedInThePropertiesTabIsSavedByOk() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    final ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    try {
      final ComponentTreeObject thing = model.getComponentClient().getComponent("/editortest/Thing");
      SwingUtilities.invokeAndWait(() -> {
          ComponentBrowser browser = new ComponentBrowser(null);
          browser.setProjectModel(model);
          browser.select(thing);
        });
      ComponentEditorFrame frame = null;
      for (Frame f : Frame.getFrames())
        if (f instanceof ComponentEditorFrame && f.isDisplayable())
          frame = (ComponentEditorFrame) f;
      assertEquals("/editortest/Thing", frame.getTitle());
      JTabbedPane tabs = (JTabbedPane) find(frame, JTabbedPane.class);
      List titles = new ArrayList();
      for (int i = 0; i < tabs.getTabCount(); i++)
        titles.add(tabs.getTitleAt(i));
      assertEquals(List.of("Properties", "Methods", "Events", "Basics", "Configuration"), titles);

      final PropertyTable table = (PropertyTable) find(tabs.getComponentAt(0), PropertyTable.class);
      List buttons = new ArrayList();
      collect(frame, AbstractButton.class, buttons);
      AbstractButton ok = null;
      for (Object b : buttons)
        if (DevApp.getResourceString("okText").equals(((AbstractButton) b).getText()))
          ok = (AbstractButton) b;
      final AbstractButton okButton = ok;
      SwingUtilities.invokeAndWait(() -> {
          assertEquals("a, b", text(table, "names", false));
          assertEquals("a, b", text(table, "names", true));
          type(table, "label", false, "second");
          type(table, "label", true, "running");
          type(table, "count", false, "many");
          okButton.doClick();
        });
      assertFalse(frame.isDisplayable(), "OK closes the editor");
      String saved = Files.readString(sDir.resolve("editortest/Thing.properties"));
      assertTrue(saved.contains("label=second"), saved);
      assertTrue(saved.contains("count=3"), saved);
      assertEquals("running", ((Thing) sNucleus.resolveName("/editortest/Thing")).getLabel());
    }
    finally {
      model.close();
    }
  }
}
