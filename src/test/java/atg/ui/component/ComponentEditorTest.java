package atg.ui.component;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.service.scheduler.Schedule;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.common.propeditor.ConfigSheetModel;
import atg.ui.common.propeditor.PropertyTable;
import atg.ui.component.model.ComponentClient;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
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
 * configuration by OK, and text that is no value of the property is not, nor an empty edit of a
 * property without a value; a running value typed there is set on the running component; the other
 * configured values and the file's comment stay as they were. Selecting a property shows its
 * description; OK with nothing changed writes nothing. The running values of read-only properties
 * show; a click into a boolean without a value followed by OK sets nothing. OK writes to the
 * update layer the user picked.
 */
class ComponentEditorTest {

  public static class Thing extends GenericService {
    int mCount = 1;
    String mLabel;
    String[] mNames;
    Schedule mSchedule;
    int mPriority;
    public int getCount() { return mCount; }
    public void setCount(int pCount) { mCount = pCount; }
    public String getLabel() { return mLabel; }
    public void setLabel(String pLabel) { mLabel = pLabel; }
    public String[] getNames() { return mNames; }
    public void setNames(String[] pNames) { mNames = pNames; }
    public Schedule getSchedule() { return mSchedule; }
    public void setSchedule(Schedule pSchedule) { mSchedule = pSchedule; }
    public int getPriority() { return mPriority; }
    public void setPriority(int pPriority) { mPriority = pPriority; }
  }

  /** Thing's properties, the label with a description */
  public static class ThingBeanInfo extends SimpleBeanInfo {
    public BeanDescriptor getBeanDescriptor() { return new BeanDescriptor(Thing.class); }
    public PropertyDescriptor[] getPropertyDescriptors() {
      try {
        PropertyDescriptor[] all =
          Introspector.getBeanInfo(Thing.class, Introspector.IGNORE_IMMEDIATE_BEANINFO).getPropertyDescriptors();
        for (PropertyDescriptor pd : all)
          if (pd.getName().equals("label"))
            pd.setShortDescription("What the thing is called");
        return all;
      }
      catch (IntrospectionException exc) {
        return null;
      }
    }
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
                      "# The thing being edited\n$class=" + Thing.class.getName()
                      + "\ncount=3\nlabel=first\nnames=a,b\nschedule=every 5 minutes\n");
    String roots = new File("src/main/config").getAbsolutePath() + ";"
      + new File("src/main/config-devtools").getAbsolutePath() + ";" + Files.createDirectories(sDir.resolve("picked"))
      + ";" + sDir;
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

  /** Opens the editor of pPath the way the component browser does */
  static ComponentEditorFrame open(final ProjectModel pModel, String pPath) throws Exception {
    final ComponentTreeObject component = pModel.getComponentClient().getComponent(pPath);
    SwingUtilities.invokeAndWait(() -> {
        ComponentBrowser browser = new ComponentBrowser(null);
        browser.setProjectModel(pModel);
        browser.select(component);
      });
    for (Frame f : Frame.getFrames())
      if (f instanceof ComponentEditorFrame && f.isDisplayable() && pPath.equals(f.getTitle()))
        return (ComponentEditorFrame) f;
    return null;
  }

  /** The OK button of pFrame */
  static AbstractButton ok(ComponentEditorFrame pFrame) {
    List buttons = new ArrayList();
    collect(pFrame, AbstractButton.class, buttons);
    for (Object b : buttons)
      if (DevApp.getResourceString("okText").equals(((AbstractButton) b).getText()))
        return (AbstractButton) b;
    return null;
  }

  /** Types pText into the configured (pLive false) or running value of pName in pTable */
  static void type(PropertyTable pTable, String pName, boolean pLive, String pText) {
    ConfigSheetModel model = (ConfigSheetModel) pTable.getModel();
    for (int row = 0; row < model.getRowCount(); row++)
      if (pName.equals(model.getPropertyName(row, 1))) {
        int column = pLive ? model.getLiveColumnIndex() : model.getConfigColumnIndex();
        assertTrue(pTable.editCellAt(row, column));
        JTextField field = (JTextField) find(pTable.getEditorComponent(), JTextField.class);
        assertTrue(field.getWidth() > pTable.getCellRect(row, column, false).width / 2, "the text fills the cell");
        field.setText(pText);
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
      ComponentEditorFrame frame = open(model, "/editortest/Thing");
      JTabbedPane tabs = (JTabbedPane) find(frame, JTabbedPane.class);
      List titles = new ArrayList();
      for (int i = 0; i < tabs.getTabCount(); i++)
        titles.add(tabs.getTitleAt(i));
      assertEquals(List.of("Properties", "Methods", "Events", "Basics", "Configuration"), titles);

      final PropertyTable table = (PropertyTable) find(tabs.getComponentAt(0), PropertyTable.class);
      final AbstractButton okButton = ok(frame);
      final JLabel[] description = new JLabel[1];
      SwingUtilities.invokeAndWait(() -> {
          assertEquals("a, b", text(table, "names", false));
          assertEquals("a, b", text(table, "names", true));
          assertEquals("every 5 minutes", text(table, "schedule", false));
          ConfigSheetModel sheet = (ConfigSheetModel) table.getModel();
          for (int row = 0; row < sheet.getRowCount(); row++)
            if ("label".equals(sheet.getPropertyName(row, 1)))
              table.setRowSelectionInterval(row, row);
          List labels = new ArrayList();
          collect(frame, JLabel.class, labels);
          for (Object l : labels)
            if ("What the thing is called".equals(((JLabel) l).getText()))
              description[0] = (JLabel) l;
          type(table, "label", false, "second");
          type(table, "label", true, "running");
          // a double-click: the first click's edit ends unchanged, the second's is refused
          type(table, "priority", false, "");
          type(table, "priority", false, "abc");
          ((JTextField) find(table.getEditorComponent(), JTextField.class)).postActionEvent();
          okButton.doClick();
        });
      assertNotNull(description[0], "the selected property's description is shown");
      assertFalse(frame.isDisplayable(), "OK closes the editor");
      String saved = Files.readString(sDir.resolve("editortest/Thing.properties"));
      assertTrue(saved.contains("label=second"), saved);
      assertTrue(saved.contains("count=3"), saved);
      assertTrue(saved.contains("schedule=every 5 minutes"), saved);
      assertFalse(saved.contains("priority="), saved);
      assertTrue(saved.startsWith("# The thing being edited\n"), saved);
      assertEquals("running", ((Thing) sNucleus.resolveName("/editortest/Thing")).getLabel());
    }
    finally {
      model.close();
    }
  }

  /** Clicks the configured value of pName in pTable the way the mouse does */
  static void click(PropertyTable pTable, String pName) {
    ConfigSheetModel model = (ConfigSheetModel) pTable.getModel();
    for (int row = 0; row < model.getRowCount(); row++)
      if (pName.equals(model.getPropertyName(row, 1))) {
        Rectangle cell = pTable.getCellRect(row, model.getConfigColumnIndex(), false);
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
          pTable.dispatchEvent(new MouseEvent(pTable, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                                              (int) cell.getCenterX(), (int) cell.getCenterY(), 1, false, MouseEvent.BUTTON1));
        return;
      }
    fail("no property " + pName);
  }

  @Test
  void readOnlyRunningValuesShowAndAClickSetsNoBoolean() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    final ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    try {
      final ComponentEditorFrame frame = open(model, "/editortest/Thing");
      JTabbedPane tabs = (JTabbedPane) find(frame, JTabbedPane.class);
      final PropertyTable table = (PropertyTable) find(tabs.getComponentAt(0), PropertyTable.class);
      SwingUtilities.invokeAndWait(() -> {
          assertEquals("/editortest/Thing", text(table, "absoluteName", true));
          assertEquals("", text(table, "loggingDebug", false));
          click(table, "loggingDebug");
          assertTrue(table.isEditing());
        });
      SwingUtilities.invokeAndWait(() -> ok(frame).doClick());
      assertFalse(frame.isDisplayable(), "OK closes the editor");
      String saved = Files.readString(sDir.resolve("editortest/Thing.properties"));
      assertFalse(saved.contains("loggingDebug"), saved);
    }
    finally {
      model.close();
    }
  }

  @Test
  void okWithNothingChangedWritesNoConfiguration() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    final ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    try {
      final ComponentEditorFrame frame = open(model, "/atg/devtools/IndexSaver");
      SwingUtilities.invokeAndWait(() -> ok(frame).doClick());
      assertFalse(frame.isDisplayable(), "OK closes the editor");
      assertFalse(Files.exists(sDir.resolve("atg/devtools/IndexSaver.properties")));
    }
    finally {
      model.close();
    }
  }

  @Test
  void okWritesToThePickedUpdateLayer() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    final ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    try {
      ComponentClient client = model.getComponentClient();
      client.setDefaultUpdateDescriptor(client.getConfigFileSystemDescriptor(sDir.resolve("picked").toString()));
      final ComponentEditorFrame frame = open(model, "/editortest/Thing");
      final PropertyTable table = (PropertyTable) find(((JTabbedPane) find(frame, JTabbedPane.class)).getComponentAt(0), PropertyTable.class);
      SwingUtilities.invokeAndWait(() -> {
          type(table, "count", false, "7");
          ok(frame).doClick();
        });
      assertTrue(Files.readString(sDir.resolve("picked/editortest/Thing.properties")).contains("count=7"));
      assertFalse(Files.readString(sDir.resolve("editortest/Thing.properties")).contains("count=7"));
    }
    finally {
      model.close();
    }
  }
}
