/*
 * Binds a DynamicBeanTableModel to a small bean and drives the table's cell editor by hand. type
 * opens the editor on the value column, sets its text field and stops editing, and its result says
 * whether the text was accepted. Accepted text is converted, passed to the bean's setter, and
 * editing ends. Text that cannot become an int is refused, the bean keeps its value and the editor
 * stays open.
 */
package atg.ui.common.propeditor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Edits the properties of a bean in a property sheet (DynamicBeanTable) the way a user does: type
 * into the value cell and end the edit. Works without a display.
 */
class PropertySheetTest {

  /**
   * Public, with public getters and setters, so that count and label appear as rows of the model.
   */
  public static class Counter {
    int mCount = 3;
    String mLabel = "first";
    public int getCount() { return mCount; }
    public void setCount(int pCount) { mCount = pCount; }
    public String getLabel() { return mLabel; }
    public void setLabel(String pLabel) { mLabel = pLabel; }
  }

  /**
   * Scans the rows for the one whose property name is pName; throwing AssertionError makes a
   * missing property fail the test with its name.
   */
  static int rowOf(DynamicBeanTableModel pModel, String pName) {
    for (int row = 0; row < pModel.getRowCount(); row++)
      if (pName.equals(pModel.getPropertyName(row, 1)))
        return row;
    throw new AssertionError("no row " + pName);
  }

  /** Starts editing the value of pName, types pText and ends the edit */
  static boolean type(DynamicBeanTable pTable, DynamicBeanTableModel pModel, String pName, String pText) {
    int row = rowOf(pModel, pName);
    assertTrue(pTable.editCellAt(row, 1));
    ObjectCellEditor editor = (ObjectCellEditor) pTable.getCellEditor();
    // The test shares the editor's package, so it can set the editor's text field directly instead
    // of sending key events.
    editor.mTextField.setText(pText);
    return editor.stopCellEditing();
  }

  @Test
  void aTypedValueIsConvertedAndWrittenToTheBean() {
    Counter bean = new Counter();
    DynamicBeanTable table = new DynamicBeanTable();
    DynamicBeanTableModel model = new DynamicBeanTableModel(bean, null);
    table.setModel(model);

    // The value column shows the bean's initial count of 3 before any edit.
    assertEquals(3, model.getValueAt(rowOf(model, "count"), 1));
    assertTrue(type(table, model, "count", "42"));
    // The text "42" reached setCount as the int 42, so the editor converted it to the property's
    // type.
    assertEquals(42, bean.getCount());
    assertFalse(table.isEditing());

    assertTrue(type(table, model, "label", "second"));
    assertEquals("second", bean.getLabel());
  }

  @Test
  void textThatIsNoNumberKeepsTheEditGoing() {
    Counter bean = new Counter();
    DynamicBeanTable table = new DynamicBeanTable();
    DynamicBeanTableModel model = new DynamicBeanTableModel(bean, null);
    table.setModel(model);

    assertFalse(type(table, model, "count", "many"));
    assertEquals(3, bean.getCount());
    // The failed stop leaves the editor open, so the user can correct the text.
    assertTrue(table.isEditing());
  }
}
