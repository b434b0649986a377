/*
 * Opens the collection editor on the comma-separated value "rose,fern" and edits rows through its
 * cell modifier. An overridden enableOk records the OK state after each edit. Committing an
 * unchanged row after a real edit must keep OK enabled and the edited text in the table.
 */
package atg.eclipse.component.editor.detail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import atg.eclipse.component.editor.PropertyData;

import java.beans.PropertyDescriptor;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

/**
 * The list editor of the component editor: a row edited in the table is written to the
 * property with OK.
 */
class CollectionEditorTest {

  /**
   * JavaBean whose getPlants and setPlants let the PropertyDescriptor for "plants" be built; that
   * constructor throws if either accessor is missing.
   */
  public static class Garden {
    private String[] mPlants;
    public String[] getPlants() { return mPlants; }
    public void setPlants(String[] pPlants) { mPlants = pPlants; }
  }

  /**
   * Depth-first search for the first Table below the composite, returning null when there is none;
   * on a hit in a child composite, it runs the recursive search again to return it.
   */
  static Table table(Composite pParent) {
    for (Control child : pParent.getChildren()) {
      if (child instanceof Table) return (Table) child;
      if (child instanceof Composite && table((Composite) child) != null) return table((Composite) child);
    }
    return null;
  }

  @Test
  void keepsOkOnForAnEarlierEditWhenAnotherRowIsCommittedUnchanged() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "needs a display");
    Shell shell = new Shell(Display.getDefault());
    try {
      PropertyData plants = new PropertyData("plants", "rose,fern",
          new PropertyDescriptor("plants", Garden.class));
      // A one-element array lets the anonymous subclass store the last enableOk argument through a
      // captured final variable.
      boolean[] ok = new boolean[1];
      CollectionEditor editor = new CollectionEditor(shell, null) {
        protected void enableOk(boolean pEnable) {
          super.enableOk(pEnable);
          ok[0] = pEnable;
        }
      };
      // Not blocking, so opening the dialog hands control back to the test.
      editor.setBlockOnOpen(false);
      editor.editValue(plants);
      Table table = table(editor.getShell());
      ICellModifier modifier = editor.new CollectionCellModifier();
      modifier.modify(table.getItem(0), "", "tulip");
      assertTrue(ok[0]);
      // the second row is opened and left as it was
      modifier.modify(table.getItem(1), "", "fern");
      assertTrue(ok[0], "the edit of the first row is still to be saved");
      assertEquals("tulip", table.getItem(0).getText());
      editor.close();
    }
    finally {
      // Disposed in finally, so a failed assertion still frees the shell.
      shell.dispose();
    }
  }
}
