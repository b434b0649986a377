/*
 * Reads a two-item definition from a string and shows it in a real SWT shell through a GEF viewer,
 * then checks where the item figures ended up. The first test reads back the positions kept in the
 * trailing state comment. The second scrolls the canvas and drops a new item through a create
 * request on the repository part. Both tests use show, which wires the viewer before setting its
 * contents and then pumps the display so that layout has run before any bounds are read. Each test
 * disposes its shell in finally, so a failed assertion leaves no window open.
 */
package atg.eclipse.repository.part;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.eclipse.repository.dnd.DataElementFactory;
import atg.eclipse.repository.editors.ValidationEnabledGraphicalViewer;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.factory.RepositoryEditPartFactory;
import atg.eclipse.repository.xml.RepXmlToModelMapper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The repository diagram puts each item descriptor where the editor state comment of the
 * definition file says it was when the file was saved.
 */
class DiagramPositionsTest {

  /**
   * Each entry of the state comment after the root element names an item, followed by the x and y
   * that the tests expect: family at 320,30 and plant at 20,140.
   */
  static final String DEFINITION =
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
    + "<gsa-template><header><name>Plants</name></header>\n"
    + "<item-descriptor name=\"family\"><table name=\"family\" type=\"primary\" id-column-names=\"family_id\">"
    + "<property name=\"name\" column-name=\"name\" data-type=\"string\"/></table></item-descriptor>\n"
    + "<item-descriptor name=\"plant\"><table name=\"plant\" type=\"primary\" id-column-names=\"plant_id\">"
    + "<property name=\"name\" column-name=\"name\" data-type=\"string\"/></table></item-descriptor>\n"
    + "</gsa-template>\n"
    + "<!--ECLIPSE REPOSITORY EDITOR STATE INFOI:family:320:30:0:1,I:plant:20:140:0:1,-->\n";

  /** Shows pRep in pViewer in an 800 by 600 shell and lets the diagram lay itself out. */
  static void show(Shell pShell, ScrollingGraphicalViewer pViewer, Repository pRep) throws InterruptedException {
    pShell.setLayout(new FillLayout());
    pShell.setSize(800, 600);
    pViewer.createControl(pShell);
    // The root part, edit domain and part factory are in place before setContents, because setting
    // contents asks the factory to create the parts.
    pViewer.setRootEditPart(new ScalableFreeformRootEditPart());
    pViewer.setEditDomain(new DefaultEditDomain(null));
    pViewer.setEditPartFactory(new RepositoryEditPartFactory());
    pViewer.setContents(pRep);
    pShell.open();
    // Drains the event queue twenty times with a 20 ms pause between rounds, about 400 ms in all,
    // so that deferred layout and painting settle before figure bounds are read.
    for (int i = 0; i < 20; i++) {
      while (pShell.getDisplay().readAndDispatch()) {
      }
      Thread.sleep(20);
    }
  }

  @Test
  void reopenedItemsKeepTheirPositions() throws Exception {
    Repository rep = new RepXmlToModelMapper().xmlFileToModel(
        new ByteArrayInputStream(DEFINITION.getBytes(StandardCharsets.UTF_8)), null, false);
    Shell shell = new Shell(Display.getDefault());
    try {
      ScrollingGraphicalViewer viewer = new ScrollingGraphicalViewer();
      show(shell, viewer, rep);
      int found = 0;
      // The registry also holds the root and repository parts, so only ItemPart entries are
      // checked. The count afterwards makes sure the loop did not pass by finding no items at all.
      for (Object part : viewer.getEditPartRegistry().values()) {
        if (part instanceof ItemPart) {
          ItemPart item = (ItemPart) part;
          Rectangle bounds = item.getFigure().getBounds();
          if ("family".equals(item.getItem().getName())) {
            assertEquals(320, bounds.x);
            assertEquals(30, bounds.y);
          }
          else {
            assertEquals(20, bounds.x);
            assertEquals(140, bounds.y);
          }
          found++;
        }
      }
      assertEquals(2, found);
    }
    finally {
      shell.dispose();
    }
  }

  @Test
  void newItemLandsWhereItIsDroppedOnAScrolledDiagram() throws Exception {
    Repository rep = new RepXmlToModelMapper().xmlFileToModel(new ByteArrayInputStream(
        DEFINITION.replace("I:plant:20:140", "I:plant:1500:1200").getBytes(StandardCharsets.UTF_8)), null, false);
    Shell shell = new Shell(Display.getDefault());
    try {
      ScrollingGraphicalViewer viewer = new ValidationEnabledGraphicalViewer(null);
      show(shell, viewer, rep);
      ((FigureCanvas) viewer.getControl()).scrollTo(300, 200);
      CreateRequest request = new CreateRequest();
      request.setFactory(new DataElementFactory(Item.class));
      // The location is in viewport coordinates. With the view scrolled by 300,200, a drop at
      // 100,50 has to land at 400,250 in the diagram.
      request.setLocation(new Point(100, 50));
      ((RepositoryPart) viewer.getContents()).getCommand(request).execute();
      // The command was executed directly rather than through a command stack, and the new item is
      // taken to be the last one in the list.
      Item created = rep.getItems().get(rep.getItems().size() - 1);
      assertEquals(new Point(400, 250), created.getBounds().getLocation());
    }
    finally {
      shell.dispose();
    }
  }
}
