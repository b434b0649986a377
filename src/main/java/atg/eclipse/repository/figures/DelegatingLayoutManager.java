/*
 * Picks one of two layouts on every layout pass, based on the repository's manual-layout flag: the
 * user's XY positions or the automatic graph layout. Size and constraint queries go to whichever
 * layout is active. Constraints set from outside always land in the XY layout, so positions set
 * during the graph layout are kept for a later return to manual layout. On a switch from graph to
 * XY, the positions the graph produced are copied in as XY constraints before the XY layout runs.
 */
package atg.eclipse.repository.figures;

import atg.eclipse.repository.layout.GraphLayoutManager;
import atg.eclipse.repository.layout.GraphXYLayout;
import atg.eclipse.repository.part.RepositoryPart;

import java.util.List;

import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The layout of the repository diagram: the user's own positions (an XY layout) while the
 * repository asks for manual layout, the automatic directed graph layout otherwise. The XY
 * constraints are kept either way, so switching back to manual layout finds them again. It is an
 * XY layout to the diagram's move policy, whose origin is the free-form origin.
 */
public class DelegatingLayoutManager extends FreeformLayout implements LayoutManager {

    /**
     * Supplies the manual-layout flag read on every pass, and receives the one call that takes
     * child figure bounds from the model.
     */
    private RepositoryPart diagram;

    private GraphXYLayout xyLayoutManager;

    private GraphLayoutManager graphLayoutManager;

    /**
     * Starts as the XY layout, so a first pass that wants the graph layout counts as a switch.
     * Positions are copied only when switching towards XY.
     */
    private LayoutManager activeLayoutManager;

    /**
     * Set once and never cleared, so the bounds are taken from the model at most once per
     * instance.
     */
    private boolean modelBoundsTaken;

    public DelegatingLayoutManager(RepositoryPart diagram) {
        this.diagram = diagram;
        this.xyLayoutManager = new GraphXYLayout(diagram);
        this.graphLayoutManager = new GraphLayoutManager(diagram);
        this.activeLayoutManager = xyLayoutManager;
    }

    public void layout(IFigure container) {
        // Decided again on every pass, so changing the repository's flag takes effect at the next
        // layout without any other call.
        LayoutManager wanted = diagram.getRepository().isLayoutManualDesired()
                ? (LayoutManager) xyLayoutManager : graphLayoutManager;
        // the first time the diagram has its figures, the positions read from the definition file
        // become their constraints
        if (!modelBoundsTaken && wanted == xyLayoutManager && !container.getChildren().isEmpty()) {
            modelBoundsTaken = true;
            diagram.setChildFigureBounds(true);
        }
        // Switching to the graph layout copies nothing, and the XY constraints stay in place for a
        // later switch back.
        if (wanted != activeLayoutManager) {
            activeLayoutManager = wanted;
            if (wanted == xyLayoutManager) {
                // take the positions that the graph layout gave as the user's starting point
                List children = container.getChildren();
                for (int i = 0; i < children.size(); i++) {
                    IFigure child = (IFigure) children.get(i);
                    Rectangle bounds = child.getBounds();
                    // Only the location is carried over; width and height are passed as -1 rather
                    // than the sizes the graph layout gave.
                    xyLayoutManager.setConstraint(child, new Rectangle(bounds.x, bounds.y, -1, -1));
                }
            }
        }
        activeLayoutManager.layout(container);
    }

    public LayoutManager getActiveLayoutManager() {
        return activeLayoutManager;
    }

    public void setXYLayoutConstraint(IFigure child, Rectangle constraint) {
        xyLayoutManager.setConstraint(child, constraint);
    }

    /**
     * Asks the active layout, so while the graph layout is active this does not report the XY
     * constraints stored here.
     */
    public Object getConstraint(IFigure child) {
        return activeLayoutManager.getConstraint(child);
    }

    public Dimension getMinimumSize(IFigure container, int wHint, int hHint) {
        return activeLayoutManager.getMinimumSize(container, wHint, hHint);
    }

    public Dimension getPreferredSize(IFigure container, int wHint, int hHint) {
        return activeLayoutManager.getPreferredSize(container, wHint, hHint);
    }

    /**
     * Both layouts are invalidated, not just the active one, so a layout switched to later does
     * not start from stale state.
     */
    public void invalidate() {
        xyLayoutManager.invalidate();
        graphLayoutManager.invalidate();
    }

    public void remove(IFigure child) {
        xyLayoutManager.remove(child);
        graphLayoutManager.remove(child);
    }

    /**
     * Goes to the XY layout even while the graph layout is active, the same as
     * setXYLayoutConstraint.
     */
    public void setConstraint(IFigure child, Object constraint) {
        xyLayoutManager.setConstraint(child, constraint);
    }
}
