package atg.eclipse.repository.figures;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.swt.graphics.Color;

/**
 * Diagram background layer: opaque so its white background is painted, with a light gray
 * foreground.
 */
public class RepositoryFigure extends FreeformLayer {
  /**
   * the foreground color of the repository figure
   */
  protected static final Color REPOSITORY_FGCOLOR = new Color(null, 223, 224, 225);

  /**
   * the background color of the repository figure
   */
  protected static final Color REPOSITORY_BGCOLOR = new Color(null, 255, 255, 255);

  /**
   * Creates a new RepositoryFigure.
   */
  public RepositoryFigure() {
    // set the figure to be opaque (visible)
    setOpaque(true);

    // set the background color to white
    setBackgroundColor(REPOSITORY_BGCOLOR);

    // set the foreground color to gray
    setForegroundColor(REPOSITORY_FGCOLOR);
  }
}
