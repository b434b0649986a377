package atg.eclipse.repository.part;

import atg.eclipse.repository.figures.RepositoryFigure;

import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;

/**
 * Edit part that only shows a message asking to define the Dynamo root
 * in the preferences.
 */
public class NullPart extends RepElementPart {
  protected static final String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/part/NullPart.java#1 $$Change: 735822 $"; //$NON-NLS-1$

  /**
   * createFigure
   * @return (IFigure)
   */
  protected IFigure createFigure() {
    // Opaque so the layer paints its own background behind the message. FlowLayout places the
    // single label.
    FreeformLayer f = new RepositoryFigure();
    f.setOpaque(true);

    Label l = new Label();
    l.setText(Messages.NullPart_defineDynamoRootInPreferences);
    f.add(l);
    f.setLayoutManager(new FlowLayout());
    return f;
  }

  /* (non-Javadoc)
   * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createEditPolicies()
   */
  protected void createEditPolicies() {
  }

  /* (non-Javadoc)
   * @see atg.eclipse.repository.part.RepElementPart#refreshVisuals()
   */
  protected void refreshVisuals() {
    // Only repaints; no model state is read, and the message never changes.
    getContentPane().repaint();
  }

}
