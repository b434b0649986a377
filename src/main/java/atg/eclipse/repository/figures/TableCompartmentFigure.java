/*
 * Stacks its children in one column, each stretched to the compartment's full width with 2 pixels
 * between them. It uses an opaque border that only reserves padding.
 */
package atg.eclipse.repository.figures;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Insets;

public class TableCompartmentFigure extends Figure {

    public TableCompartmentFigure() {
        ToolbarLayout toolBarLayout = new ToolbarLayout();
        toolBarLayout.setStretchMinorAxis(true);
        toolBarLayout.setSpacing(2);
        setLayoutManager(toolBarLayout);
        setOpaque(true);
        setBorder(new TableCompartmentFigureBorder());
    }

    class TableCompartmentFigureBorder extends AbstractBorder {
        public Insets getInsets(IFigure f) {
            // Padding is 5 on top, 3 on the left, 3 at the bottom and 4 on the right.
            return new Insets(5, 3, 3, 4);
        }

        /**
         * Painting nothing makes the border add space without drawing any line.
         */
        public void paint(IFigure f, Graphics g, Insets i) {}
    }
}
