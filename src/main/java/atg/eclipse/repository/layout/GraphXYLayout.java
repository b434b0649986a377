/*
 * Freeform layout that, after placing the children, has the diagram part store their bounds into
 * its model. Children without a constraint keep their current location at their preferred size.
 */
package atg.eclipse.repository.layout;

import atg.eclipse.repository.part.RepositoryPart;

import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

public class GraphXYLayout extends FreeformLayout {

    private RepositoryPart diagram;

    public GraphXYLayout(RepositoryPart diagram) {
        super();
        this.diagram = diagram;
    }

    @Override
    public void layout(IFigure container) {
        super.layout(container);
        diagram.setChildModelBounds();
    }

    @Override
    public Object getConstraint(IFigure child) {
        Object constraint = constraints.get(child);
        if (constraint == null
                && !(constraint instanceof Rectangle)) {
            // Without a constraint, keep the current location and use the preferred size.
            Rectangle currentBounds = child.getBounds();
            // A width and height of -1 make the XY layout use the child's preferred size.
            return new Rectangle(currentBounds.x, currentBounds.y, -1, -1);
        }
        // Any constraint that is not a Rectangle throws ClassCastException here.
        return (Rectangle) constraint;
    }
}
