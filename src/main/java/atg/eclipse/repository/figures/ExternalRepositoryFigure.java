/*
 * Builds a box for an external repository on an opaque light blue-gray background with a black
 * border. A header row holds the editable name on the left and two toggle labels on the right,
 * above a child compartment. Layout nests three figures: this figure's vertical ToolbarLayout
 * stacks the header and the compartment, and the header's BorderLayout splits the name from the
 * toggles. A second BorderLayout puts the comments toggle before the collapser. Selection thickens
 * the existing border rather than replacing it, and the toggle and tool-tip labels start empty and
 * are reached through getters.
 */
package atg.eclipse.repository.figures;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class ExternalRepositoryFigure
  extends Figure {
  
  protected final static Color EXTERNALREPOSITORY_BGCOLOR  = new Color(null, 239, 241, 249);
  protected final static Color EXTERNALREPOSITORY_FGCOLOR = new Color(null, 0, 0, 0);
  private static final Color EXTERNALREPOSITORY_BORDER_COLOR = new Color(null, 0, 0, 0);
  /**
   * 10-point normal font, applied to the name label only.
   */
  private static final Font EXTERNALREPOSITORY_FONT= 
    new Font( null, "", 10, SWT.NORMAL ); //$NON-NLS-1$
  
  private ExternalRepositoryCompartmentFigure childCompartmentFigure;
  
  private EditableLabel nameLabel;
  private Label collapserLabel;
  private Label commentsToggleLabel;
  private Label commentsToggleToolTipLabel;
  private Label collapserToolTipLabel;
  
 public ExternalRepositoryFigure(EditableLabel name) {
    super();
    childCompartmentFigure = new ExternalRepositoryCompartmentFigure();
    
    this.nameLabel = name;
    nameLabel.setLabelAlignment(PositionConstants.LEFT);
    nameLabel.setFont(EXTERNALREPOSITORY_FONT);
    
    ToolbarLayout layout = new ToolbarLayout();
    // ToolbarLayout stacks children vertically by default, and stretching the minor axis widens
    // the header and the compartment to the full box width.
    layout.setStretchMinorAxis( true );
    this.setLayoutManager( layout );
    this.setBorder( new ExternalRepositoryFigureBorder( EXTERNALREPOSITORY_BORDER_COLOR, 1 ) );
    this.setBackgroundColor(EXTERNALREPOSITORY_BGCOLOR);
    this.setForegroundColor(EXTERNALREPOSITORY_FGCOLOR);
    setOpaque( true );

    // add the toolbar for toggles at top right.
    Figure topRight = new Figure();
    BorderLayout topRightLayout = new BorderLayout();
    topRight.setLayoutManager( topRightLayout );
    commentsToggleLabel = new Label();
    topRight.add( commentsToggleLabel );
    // The comments toggle takes the left slot and the collapser the right, so the comments toggle
    // sits just left of the collapser at the far right of the header.
    topRight.setConstraint( commentsToggleLabel, BorderLayout.LEFT );
    
    collapserLabel = new Label();
    topRight.add( collapserLabel );
    topRight.setConstraint( collapserLabel, BorderLayout.RIGHT );
    
    
    // add top-level figure for name and toggles
    Figure top = new Figure();
    BorderLayout topLayout = new BorderLayout();
    top.setLayoutManager( topLayout );
    top.add( nameLabel ); // the repository name at top, left aligned
    top.setConstraint( nameLabel, BorderLayout.LEFT );
    top.add( topRight );
    top.setConstraint( topRight, BorderLayout.RIGHT );
    
    this.add( top );

    this.add(childCompartmentFigure);
    
    // These two labels are created but not added to any figure.
    commentsToggleToolTipLabel = new Label();
    collapserToolTipLabel = new Label();
  }
  
  class ExternalRepositoryFigureBorder
  	extends LineBorder {
    
    public ExternalRepositoryFigureBorder( Color color, int width ) {
      super( color, width );
    }
    
    public Insets getInsets( IFigure figure ) {
      // Insets are fixed at top 5, left 1, bottom 1, right 3 whatever the line width, so selecting
      // the figure redraws a thicker line without shifting content.
      return new Insets( 5, 1, 1, 3 );
    }
  }
  
  /**
   * Set the figure to appear selected
   * @param isSelected
   */
  public void setSelected(boolean isSelected) {
    // Assumes the border is still the LineBorder set in the constructor; any other border type
    // makes this cast throw ClassCastException. Width goes to 2 when selected and back to 1
    // otherwise.
    LineBorder lineBorder = (LineBorder)getBorder();
    if( isSelected ) { 
      lineBorder.setWidth( 2 );
    } else {
      lineBorder.setWidth( 1 );
    }
  }
  
  @Override
  public void setBounds( Rectangle rect ) {
    // Passes straight to Figure.setBounds with no extra work.
    super.setBounds( rect );
  }
  
  /**
   * @return Returns the nameLabel.
   */
  public EditableLabel getNameLabel() {
    return nameLabel;
  }
  public Label getCollapserLabel() {
    return collapserLabel;
  }

  /**
   * @return Returns the child compartment figure.
   */
  public ExternalRepositoryCompartmentFigure getPropertiesFigure() {
    return this.childCompartmentFigure;
  }

  public Label getCommentsToggleLabel() {
    return commentsToggleLabel;
  }
  public Label getCommentsToggleToolTipLabel() {
    return commentsToggleToolTipLabel;
  }
  public Label getCollapserToolTipLabel() {
    return collapserToolTipLabel;
  }
  
}
