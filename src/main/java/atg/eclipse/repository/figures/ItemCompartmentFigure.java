/*
 * Lays out its children top to bottom with four pixels between them, inside a border that only
 * reserves five pixels all round.
 */
package atg.eclipse.repository.figures;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Insets;

/**
 * The compartment that stacks the tables, attribute tags and acl elements of an item descriptor, one below the other at full width.
 */
public class ItemCompartmentFigure extends Figure {

    public ItemCompartmentFigure() {
        // A vertical toolbar layout, so the children's order in the figure is their order on
        // screen.
        ToolbarLayout toolBarLayout = new ToolbarLayout();
        toolBarLayout.setStretchMinorAxis(true);
        toolBarLayout.setSpacing(4);
        setLayoutManager(toolBarLayout);
        setOpaque(true);
        setBorder(new CompartmentFigureBorder());
    }

    class CompartmentFigureBorder extends AbstractBorder {
        public Insets getInsets(IFigure f) {
            return new Insets(5, 5, 5, 5);
        }

        /**
         * Empty on purpose: only the insets above matter, leaving space between the children and
         * the item's outline.
         */
        public void paint(IFigure f, Graphics g, Insets i) {}
    }
}
