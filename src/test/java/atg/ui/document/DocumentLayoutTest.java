/*
 * Lays out three components with DocumentLayout in two rows and checks the preferred size and the
 * bounds it produces. It then adds a component without constraints and checks that the component
 * gets a row of its own and that the filling area shrinks to make room.
 */
package atg.ui.document;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

public class DocumentLayoutTest implements DocumentConstraintConstants
{
  /**
   * The preferred size is w by h and the minimum size half of each.
   */
  static JComponent box(int w, int h)
  {
    JPanel p = new JPanel();
    p.setPreferredSize(new Dimension(w, h));
    p.setMinimumSize(new Dimension(w / 2, h / 2));
    return p;
  }

  @Test
  public void rowsFillAndSpace()
  {
    JPanel page = new JPanel();
    DocumentLayout layout = new DocumentLayout();
    page.setLayout(layout);
    DefaultDocumentConstraints defcon = layout.getDefaultDocumentConstraints();

    // Opens the page with 10 pixels of vertical space, which is why the first row starts at y =
    // 10.
    defcon.getConstraintsForVerticalSpace(10);
    JComponent label = box(50, 20);
    // A natural size keeps the label at its preferred 50 by 20.
    page.add(label, defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0), 0));
    JComponent button = box(30, 20);
    // The fixed size of 25 by 20 overrides the button's preferred 30, and a gap of 5 separates it
    // from the label.
    page.add(button, defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_FIXED, 25, SIZE_FIXED, 20), 5));
    defcon.nextRow();
    JComponent area = box(40, 40);
    page.add(area, defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_FILL, 0, SIZE_FILL, 0)));

    // Width is the larger row: 50 + 5 + 25 = 80 against the area's 40. Height is 10 + 20 + 40 =
    // 70.
    assertEquals(new Dimension(80, 70), page.getPreferredSize());

    page.setSize(200, 150);
    page.doLayout();
    assertEquals(new java.awt.Rectangle(0, 10, 50, 20), label.getBounds());
    // x = 55 is the label's 50 plus the gap of 5.
    assertEquals(new java.awt.Rectangle(55, 10, 25, 20), button.getBounds());
    // the filling area takes the rest of its row and of the page
    assertEquals(new java.awt.Rectangle(0, 30, 200, 120), area.getBounds());

    // a component added without constraints gets a row of its own
    JComponent footer = box(10, 10);
    page.add(footer);
    page.doLayout();
    // The footer gets its preferred height of 10 at the bottom, 150 − 10 = 140, and spans the full
    // width of 200.
    assertEquals(new java.awt.Rectangle(0, 140, 200, 10), footer.getBounds());
    // The area gives up the footer's 10 pixels: 120 − 10 = 110.
    assertEquals(new java.awt.Rectangle(0, 30, 200, 110), area.getBounds());
  }
}
