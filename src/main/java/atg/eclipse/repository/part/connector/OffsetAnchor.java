/*
 * Gives a connection either the chopbox point or a side point whose height comes from a chosen
 * inner figure. Changing that figure notifies the anchor's listeners, so attached connections
 * recompute their routes at once.
 */
package atg.eclipse.repository.part.connector;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Attaches a connection to a figure, by default where the line to its center crosses its
 * border. With an offset figure set (a property row inside an item descriptor), the connection
 * meets the left or right side of the owner at the height of that row, so that it points at the
 * property it belongs to.
 */
public class OffsetAnchor extends ChopboxAnchor {

	private IFigure offsetFigure;

	public OffsetAnchor(IFigure owner) {
		super(owner);
	}

	public void setOffsetFigure(IFigure figure) {
		offsetFigure = figure;
		// Fired after the field is set, so listeners that call getLocation already see the new
		// row.
		fireAnchorMoved();
	}

	public IFigure getOffsetFigure() {
		return offsetFigure;
	}

	public Point getLocation(Point reference) {
		// Falls back to the chopbox point when no row is set, when the row is the owner itself, or
		// when the row is not showing.
		if (offsetFigure == null || offsetFigure == getOwner() || !offsetFigure.isShowing()) {
			return super.getLocation(reference);
		}
		Rectangle owner = getOwner().getBounds().getCopy();
		getOwner().translateToAbsolute(owner);
		Rectangle row = offsetFigure.getBounds().getCopy();
		offsetFigure.translateToAbsolute(row);
		// Only the height comes from the row and x stays on the owner's edge: owner x=10,
		// width=200 and row y=50, height=20 give (10,60) or (210,60).
		int y = row.y + row.height / 2;
		if (reference.x < owner.x + owner.width / 2) {
			return new Point(owner.x, y);
		}
		return new Point(owner.right(), y);
	}
}
