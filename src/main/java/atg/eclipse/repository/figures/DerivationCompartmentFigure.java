/*
 * Lays out derivation expression children in one top-to-bottom column, each stretched to the
 * compartment's width. Padding indents them 13 pixels from the left, and the figure paints its own
 * background.
 */
package atg.eclipse.repository.figures;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;

/**
 * <p>Figure for the derivation expressions compartment.</p>
 */
public class DerivationCompartmentFigure 
	extends Figure {
  
  /**
   * Source control version id
   */
  protected static String CLASS_VERSION =
    "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/figures/DerivationCompartmentFigure.java#1 $$Change: 735822 $"; //$NON-NLS-1$

  /**
   * Construct the figure
   */
  public DerivationCompartmentFigure() {
    FlowLayout layout = new FlowLayout(); 
    layout.setMinorAlignment(FlowLayout.ALIGN_CENTER);
    // With setHorizontal(false) the minor axis is horizontal, so each child is widened to the
    // available width.
    layout.setStretchMinorAxis( true );
    layout.setHorizontal( false );
    setLayoutManager( layout );
    
    setBorder(new DerivationCompartmentFigureBorder());
    
    setOpaque( true );
  }
  
  class DerivationCompartmentFigureBorder
  	extends AbstractBorder {

    public Insets getInsets( IFigure figure ) {
      // Insets run top, left, bottom, right: 2, 13, 2, 3 pixels. paint draws nothing, so this
      // border only adds space around the children.
      return new Insets( 2, 13, 2, 3 );
    }
    public void paint( IFigure figure, Graphics graphics, Insets insets ) {
    }
  }
}
