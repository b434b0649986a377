/*
 * Reads a repository definition file into the model and shows it in a GEF graphical viewer inside
 * an SWT shell. It can also export the diagram as an image and a relationship dialog as a PNG. The
 * setup order is fixed: shell, then viewer control, root edit part, edit domain and factory, all
 * before setContents hands over the model, then the shell opens. Images are taken only after the
 * event loop has been pumped for a while, so layout and painting have run.
 */
package atg.eclipse.host;

import atg.eclipse.repository.action.ImageExportAction;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.factory.RepositoryEditPartFactory;
import atg.eclipse.repository.xml.RepXmlToModelMapper;

import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Stands in for the workbench, which cannot be assembled from the bundles that the package
 * registry serves: opens the repository editor's diagram of a repository definition file in an
 * SWT shell, with the editor's own edit parts, figures and layout.
 *
 * Usage: RepositoryDiagramHost definition.xml [image.png [dialog.png]]. With an image file the
 * diagram is written to it and the program ends; with a second one the relationship dialog of
 * the diagram's first relationship is opened and drawn into it too. Without one the shell stays
 * open until it is closed.
 */
public class RepositoryDiagramHost {

  public static void main(String[] pArgs) throws Exception {
    Repository rep;
    // pArgs[0] is required; with no arguments the index throws before anything opens.
    InputStream in = new FileInputStream(pArgs[0]);
    try {
      rep = new RepXmlToModelMapper().xmlFileToModel(in, null, false);
    }
    finally {
      in.close();
    }
    // Set to false before the model reaches the viewer, so the edit parts see the value when they
    // are made.
    rep.setLayoutManualDesired(false);

    Display display = new Display();
    Shell shell = new Shell(display);
    shell.setText(rep.getName());
    shell.setLayout(new FillLayout());
    shell.setSize(900, 650);

    ScrollingGraphicalViewer viewer = new ScrollingGraphicalViewer();
    viewer.createControl(shell);
    viewer.getControl().setBackground(ColorConstants.listBackground);
    viewer.setRootEditPart(new ScalableFreeformRootEditPart());
    // The edit domain gets a null editor part, since the diagram is not inside an editor.
    viewer.setEditDomain(new DefaultEditDomain(null));
    viewer.setEditPartFactory(new RepositoryEditPartFactory());
    viewer.setContents(rep);
    shell.open();

    if (pArgs.length > 1) {
      // Pumps pending events 50 times with 20 ms pauses, about one second, so the figures are laid
      // out and painted before the export.
      for (int i = 0; i < 50; i++) {
        while (display.readAndDispatch()) {
        }
        Thread.sleep(20);
      }
      ImageExportAction.exportImage(viewer, pArgs[1]);
      if (pArgs.length > 2)
        showRelationshipDialog(display, shell, viewer, pArgs[2]);
      // Disposing the shell makes the loop below end at once, so the program exits after writing
      // the images.
      shell.dispose();
    }
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch())
        display.sleep();
    }
    display.dispose();
  }

  /** Opens the relationship dialog of the first relationship and draws it into pImageFile */
  static void showRelationshipDialog(Display pDisplay, Shell pShell, ScrollingGraphicalViewer pViewer,
                                     String pImageFile) throws Exception {
    // Takes the first connection part in registry order whose model is a RepConnection; without
    // one, nothing is drawn and pImageFile is not written.
    for (Object part : pViewer.getEditPartRegistry().values()) {
      if (part instanceof org.eclipse.gef.ConnectionEditPart
          && ((org.eclipse.gef.EditPart) part).getModel() instanceof atg.eclipse.repository.model.RepConnection) {
        atg.eclipse.repository.relationship.RelationshipDialog dialog =
          new atg.eclipse.repository.relationship.RelationshipDialog(pShell, (org.eclipse.gef.EditPart) part);
        dialog.setBlockOnOpen(false);
        dialog.open();
        for (int i = 0; i < 50; i++) {
          while (pDisplay.readAndDispatch()) {
          }
          Thread.sleep(20);
        }
        Shell dialogShell = dialog.getShell();
        org.eclipse.swt.graphics.Rectangle area = dialogShell.getClientArea();
        // The image is the size of the dialog's client area, and copyArea fills it from the
        // dialog's on-screen pixels, starting at its top-left corner.
        org.eclipse.swt.graphics.Image image = new org.eclipse.swt.graphics.Image(pDisplay, area.width, area.height);
        org.eclipse.swt.graphics.GC gc = new org.eclipse.swt.graphics.GC(dialogShell);
        gc.copyArea(image, 0, 0);
        gc.dispose();
        org.eclipse.swt.graphics.ImageLoader loader = new org.eclipse.swt.graphics.ImageLoader();
        loader.data = new org.eclipse.swt.graphics.ImageData[] { image.getImageData() };
        loader.save(pImageFile, org.eclipse.swt.SWT.IMAGE_PNG);
        // The image and GC hold native resources, so both are disposed before the dialog closes.
        image.dispose();
        dialog.close();
        return;
      }
    }
  }
}
