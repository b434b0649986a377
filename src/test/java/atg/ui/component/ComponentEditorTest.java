/*
 * Drives the component editor window end to end against one tools server started for the whole
 * class. startServer writes a configuration file for Thing into the temporary directory and starts
 * the server. Each test then opens an editor through the inherited model, edits cells of the
 * Properties table on the Swing event thread and clicks OK. The helpers row, type, text and click
 * find a property's row through the table's ConfigSheetModel and pick the configured or the
 * running column. Results are checked by reading the properties files back from disk and the
 * running component from Nucleus. All tests share one server and one Thing file, so an edit saved
 * by one test is still there for the others.
 */
package atg.ui.component;

import static atg.ui.ToolsServer.collect;
import static atg.ui.ToolsServer.find;
import static atg.ui.ToolsServer.okButton;
import static atg.ui.ToolsServer.openEditor;
import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.service.scheduler.Schedule;
import atg.ui.ToolsServer;
import atg.ui.common.propeditor.ConfigSheetModel;
import atg.ui.common.propeditor.PropertyTable;
import atg.ui.component.model.ComponentClient;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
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
class ComponentEditorTest extends ToolsServer.Connection {

  /**
   * Thing's count starts at 1, but the file configures it as 3. Label, names and schedule are also
   * configured, while priority never is. That makes priority the property without a configured
   * value, where the first test types refused text.
   */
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
    /**
     * Introspects Thing with IGNORE_IMMEDIATE_BEANINFO so the lookup does not find this BeanInfo
     * again and recurse. It then adds a short description to label only, which the first test
     * finds as a shown JLabel. Returning null on failure lets the Introspector fall back to its
     * own analysis of Thing.
     */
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
    sPort = ToolsServer.freePort();
    Path test = Files.createDirectories(sDir.resolve("editortest"));
    // The leading comment line must survive a save, which the first test checks with startsWith.
    // $class makes Nucleus create a Thing, and the configured count=3 differs from the field's
    // default of 1.
    Files.writeString(test.resolve("Thing.properties"),
                      "# The thing being edited\n$class=" + Thing.class.getName()
                      + "\ncount=3\nlabel=first\nnames=a,b\nschedule=every 5 minutes\n");
    // The "picked" directory given here is the one that okWritesToThePickedUpdateLayer later names
    // as the update target.
    sNucleus = ToolsServer.start(sDir, sPort, sDir.resolve("picked"));
    // Resolving Thing here makes the class fail early if the server did not pick up the file
    // written above.
    assertNotNull(sNucleus.resolveName("/editortest/Thing"));
  }

  @AfterAll
  static void stopServer() throws Exception {
    // sNucleus stays null if start threw, so stopping is skipped in that case.
    if (sNucleus != null)
      sNucleus.stopService();
  }

  /**
   * Gives the inherited Connection the port of the server started above.
   */
  protected int port() {
    return sPort;
  }

  /** The row of the property pName in pTable */
  static int row(PropertyTable pTable, String pName) {
    // Compares pName with the property name that the model reports for column 1 of each row. fail
    // throws, so its generic return value only satisfies the int return type and is never used.
    ConfigSheetModel model = (ConfigSheetModel) pTable.getModel();
    for (int row = 0; row < model.getRowCount(); row++)
      if (pName.equals(model.getPropertyName(row, 1)))
        return row;
    return fail("no property " + pName);
  }

  /** Types pText into the configured (pLive false) or running value of pName in pTable */
  static void type(PropertyTable pTable, String pName, boolean pLive, String pText) {
    ConfigSheetModel model = (ConfigSheetModel) pTable.getModel();
    int row = row(pTable, pName);
    // The running column is used for live edits and the configured column for file edits.
    int column = pLive ? model.getLiveColumnIndex() : model.getConfigColumnIndex();
    // editCellAt is false for a cell that cannot be edited, so typing into a read-only value fails
    // here.
    assertTrue(pTable.editCellAt(row, column));
    JTextField field = find(pTable.getEditorComponent(), JTextField.class);
    // Requires the editor's text field to be wider than half the cell it edits.
    assertTrue(field.getWidth() > pTable.getCellRect(row, column, false).width / 2, "the text fills the cell");
    // Setting the text only changes the field. Nothing is committed until editing stops, which the
    // tests leave to an action event or to OK.
    field.setText(pText);
  }

  /** The text the configured (pLive false) or running value of pName shows in pTable */
  static String text(PropertyTable pTable, String pName, boolean pLive) {
    ConfigSheetModel model = (ConfigSheetModel) pTable.getModel();
    int row = row(pTable, pName);
    int column = pLive ? model.getLiveColumnIndex() : model.getConfigColumnIndex();
    // Renders the cell through prepareRenderer, the path the table paints with, so the check sees
    // the text the user sees. This assumes the renderer is a JLabel.
    return ((JLabel) pTable.prepareRenderer(pTable.getCellRenderer(row, column), row, column)).getText();
  }

  @Test
  void aValueTypedInThePropertiesTabIsSavedByOk() throws Exception {
    ComponentEditorFrame frame = openEditor(mModel, "/editortest/Thing");
    JTabbedPane tabs = find(frame, JTabbedPane.class);
    // The raw list still compares equal to List.of, because List.equals compares elements only.
    List titles = new ArrayList();
    for (int i = 0; i < tabs.getTabCount(); i++)
      titles.add(tabs.getTitleAt(i));
    assertEquals(List.of("Properties", "Methods", "Events", "Basics", "Configuration"), titles);

    final PropertyTable table = find(tabs.getComponentAt(0), PropertyTable.class);
    final AbstractButton ok = okButton(frame);
    // A one-element array lets the event-thread lambda hand the found label back, because a lambda
    // cannot assign a local variable.
    final JLabel[] description = new JLabel[1];
    // Everything that touches Swing runs on the event thread. An assertion failing inside
    // invokeAndWait comes back as an InvocationTargetException, so the test still fails.
    SwingUtilities.invokeAndWait(() -> {
        // names is configured as "a,b" but shown as "a, b" in both columns.
        assertEquals("a, b", text(table, "names", false));
        assertEquals("a, b", text(table, "names", true));
        assertEquals("every 5 minutes", text(table, "schedule", false));
        // The label row is selected before the labels are collected, so its description can be
        // among them.
        table.setRowSelectionInterval(row(table, "label"), row(table, "label"));
        for (JLabel l : collect(frame, JLabel.class))
          if ("What the thing is called".equals(l.getText()))
            description[0] = l;
        // label gets "second" in the file and "running" in the live component. Both are checked
        // after OK, at 174 and 179.
        type(table, "label", false, "second");
        type(table, "label", true, "running");
        // a double-click: the first click's edit ends unchanged, the second's is refused
        type(table, "priority", false, "");
        // "abc" is not an int. postActionEvent commits it, and OK must still write no priority=
        // line.
        type(table, "priority", false, "abc");
        find(table.getEditorComponent(), JTextField.class).postActionEvent();
        ok.doClick();
      });
    assertNotNull(description[0], "the selected property's description is shown");
    assertFalse(frame.isDisplayable(), "OK closes the editor");
    // invokeAndWait has returned by now, so OK's save is read back from disk.
    String saved = Files.readString(sDir.resolve("editortest/Thing.properties"));
    assertTrue(saved.contains("label=second"), saved);
    assertTrue(saved.contains("count=3"), saved);
    assertTrue(saved.contains("schedule=every 5 minutes"), saved);
    assertFalse(saved.contains("priority="), saved);
    assertTrue(saved.startsWith("# The thing being edited\n"), saved);
    assertEquals("running", ((Thing) sNucleus.resolveName("/editortest/Thing")).getLabel());
  }

  /** Clicks the configured value of pName in pTable the way the mouse does */
  static void click(PropertyTable pTable, String pName) {
    // Aims at the centre of the configured cell, which is where a user's click lands.
    Rectangle cell = pTable.getCellRect(row(pTable, pName), ((ConfigSheetModel) pTable.getModel()).getConfigColumnIndex(), false);
    // Sends pressed, released and clicked in the order a real mouse delivers them, each with click
    // count 1 and button 1.
    for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
      pTable.dispatchEvent(new MouseEvent(pTable, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                                          (int) cell.getCenterX(), (int) cell.getCenterY(), 1, false, MouseEvent.BUTTON1));
  }

  @Test
  void readOnlyRunningValuesShowAndAClickSetsNoBoolean() throws Exception {
    final ComponentEditorFrame frame = openEditor(mModel, "/editortest/Thing");
    JTabbedPane tabs = find(frame, JTabbedPane.class);
    final PropertyTable table = find(tabs.getComponentAt(0), PropertyTable.class);
    SwingUtilities.invokeAndWait(() -> {
        // absoluteName has only a running value, and it must still show.
        assertEquals("/editortest/Thing", text(table, "absoluteName", true));
        // loggingDebug has no configured value, so its cell is empty before the click.
        assertEquals("", text(table, "loggingDebug", false));
        click(table, "loggingDebug");
        // The click starts an edit of the boolean. OK must then close that edit without writing a
        // value.
        assertTrue(table.isEditing());
      });
    // A second invokeAndWait lets anything the click queued on the event thread run before OK.
    SwingUtilities.invokeAndWait(() -> okButton(frame).doClick());
    assertFalse(frame.isDisplayable(), "OK closes the editor");
    String saved = Files.readString(sDir.resolve("editortest/Thing.properties"));
    assertFalse(saved.contains("loggingDebug"), saved);
  }

  @Test
  void okWithNothingChangedWritesNoConfiguration() throws Exception {
    // IndexSaver has no file under sDir, so any file that appears after OK came from this save.
    final ComponentEditorFrame frame = openEditor(mModel, "/atg/devtools/IndexSaver");
    SwingUtilities.invokeAndWait(() -> okButton(frame).doClick());
    assertFalse(frame.isDisplayable(), "OK closes the editor");
    assertFalse(Files.exists(sDir.resolve("atg/devtools/IndexSaver.properties")));
  }

  @Test
  void okWritesToThePickedUpdateLayer() throws Exception {
    ComponentClient client = mModel.getComponentClient();
    // Sets the default update target to the picked directory before the editor opens, and the save
    // is expected to follow it.
    client.setDefaultUpdateDescriptor(client.getConfigFileSystemDescriptor(sDir.resolve("picked").toString()));
    final ComponentEditorFrame frame = openEditor(mModel, "/editortest/Thing");
    final PropertyTable table = find(find(frame, JTabbedPane.class).getComponentAt(0), PropertyTable.class);
    SwingUtilities.invokeAndWait(() -> {
        type(table, "count", false, "7");
        okButton(frame).doClick();
      });
    assertTrue(Files.readString(sDir.resolve("picked/editortest/Thing.properties")).contains("count=7"));
    // The base layer's file must not get the edit, which shows the save went only to the picked
    // layer.
    assertFalse(Files.readString(sDir.resolve("editortest/Thing.properties")).contains("count=7"));
  }
}
