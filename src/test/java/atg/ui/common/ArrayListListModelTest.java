package atg.ui.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

/**
 * Removing an element from the list model tells a list that shows it, which moves its selection.
 */
class ArrayListListModelTest {

  @Test
  void aRemovalMovesTheSelectionOfTheList() {
    ArrayListListModel model = new ArrayListListModel(new ArrayList(Arrays.asList("a", "b", "c")));
    JList list = new JList(model);
    list.setSelectedIndex(2);
    model.removeElement("a");
    assertEquals(1, list.getSelectedIndex());
    model.removeElementAt(1);
    assertEquals(-1, list.getSelectedIndex());
  }
}
