package atg.eclipse.repository.figures;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Insets;

/**
 * The property compartment figure.
 * 
 */
public class PropertyCompartmentFigure extends Figure {
  public PropertyCompartmentFigure() {
    // Children stack vertically, each stretched to the full width, with 3 pixels between them.
    ToolbarLayout layout = new ToolbarLayout();
    layout.setStretchMinorAxis(true);
    layout.setSpacing(3);
    setLayoutManager(layout);

    // set the figure layout manager
    setLayoutManager(layout);

    // set the border
    setBorder(new PropertyCompartmentFigureBorder());

    // make the figure visible
    setOpaque(true);

  }

  class PropertyCompartmentFigureBorder extends AbstractBorder {
    public PropertyCompartmentFigureBorder() {
    }

    /**
     * The left margin of 13 indents the compartment's children more than the other sides.
     */
    public Insets getInsets(IFigure figure) {
      // define margins
      return new Insets(2, 13, 2, 3);
    }

    /**
     * This border only provides margins and draws nothing.
     */
    public void paint(IFigure figure, Graphics graphics, Insets insets) {
      // the border only provides margins and draws nothing
    }
  }

}
