/*
 * Uses absolute coordinates for the owner's bounds, the same space as the reference point, so the
 * choice of side and the vertical midpoint stay correct when the diagram is scrolled or zoomed.
 */
package atg.eclipse.repository.part.connector;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Attaches a connection to the middle of the left or the right side of a figure, whichever
 * side faces the other end of the connection.
 */
public class LeftRightAnchor extends AbstractConnectionAnchor {

	public LeftRightAnchor(IFigure owner) {
		super(owner);
	}

	public Point getLocation(Point reference) {
		// Copied because translateToAbsolute changes the rectangle in place, and getBounds hands
		// back the figure's own bounds object.
		Rectangle r = getOwner().getBounds().getCopy();
		getOwner().translateToAbsolute(r);
		int y = r.y + r.height / 2;
		// A reference exactly on the center goes to the right side: with x=100 and width=60 the
		// center is 130, so x=129 anchors at 100 and x=130 at right() = 160.
		if (reference.x < r.x + r.width / 2) {
			return new Point(r.x, y);
		}
		return new Point(r.right(), y);
	}
}
