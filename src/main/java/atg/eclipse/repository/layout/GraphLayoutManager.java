/*
 * The automatic layout pass. It hands the whole diagram to the directed graph visitor, then writes
 * the resulting bounds back to the model. During an animation it records the state before layout,
 * or blends bounds and skips the layout.
 */
package atg.eclipse.repository.layout;

import atg.eclipse.repository.part.RepositoryPart;

import java.util.List;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Lays out the item descriptors of the repository diagram automatically as a directed graph,
 * relationships pointing downwards, and keeps the model's bounds in step with the result.
 */
public class GraphLayoutManager extends AbstractLayout {

    private RepositoryPart diagram;

    public GraphLayoutManager(RepositoryPart diagram) {
        this.diagram = diagram;
    }

    protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
        // Validating first brings the children's bounds up to date before they are measured.
        container.validate();
        List children = container.getChildren();
        // The union starts at the client area's top-left corner, so the space from there to the
        // nearest child counts toward the size. The insets are then added around the union.
        Rectangle result = new Rectangle().setLocation(container.getClientArea().getLocation());
        for (int i = 0; i < children.size(); i++) {
            result.union(((IFigure) children.get(i)).getBounds());
        }
        result.resize(container.getInsets().getWidth(), container.getInsets().getHeight());
        return result.getSize();
    }

    public void layout(IFigure container) {
        // Recording comes before the playback check, so the bounds from before the graph layout
        // are kept while a layout is captured.
        GraphAnimation.recordInitialState(container);
        if (GraphAnimation.playbackState(container)) {
            return;
        }
        new DirectedGraphLayoutVisitor().layoutDiagram(diagram);
        // Runs only after a real layout, never during playback, so the model gets the final bounds
        // and not in-between ones.
        diagram.setChildModelBounds();
    }
}
