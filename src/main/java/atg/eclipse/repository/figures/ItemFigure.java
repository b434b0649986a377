/*
 * Renders a repository item as an opaque light blue-gray box with a black border. A header row
 * holds the editable name at left and the comments and collapser toggle labels at right, with a
 * child compartment beneath. This figure's ToolbarLayout stacks the header over the compartment,
 * and BorderLayouts place the name, the toggle group, and the two toggles within that group.
 * setSelected changes only the width of the border set in the constructor. The toggle labels and
 * the two unattached tool-tip labels start empty and are handed out through getters.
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

public class ItemFigure
  extends Figure {
  
  protected final static Color ITEM_BGCOLOR  = new Color(null, 239, 241, 249);
  protected final static Color ITEM_FGCOLOR = new Color(null, 0, 0, 0);
  private static final Color ITEM_BORDER_COLOR = new Color(null, 0, 0, 0);
  private static final Font ITEM_FONT= 
    new Font( null, "", 10, SWT.NORMAL ); //$NON-NLS-1$
  
  /**
   * Created in the constructor and added as the second child, below the header;
   * getPropertiesFigure returns it.
   */
  private ItemCompartmentFigure childCompartmentFigure;
  
  private EditableLabel nameLabel;
  private Label collapserLabel;
  private Label commentsToggleLabel;
  private Label commentsToggleToolTipLabel;
  private Label collapserToolTipLabel;
  
 public ItemFigure(EditableLabel name) {
    super();
    childCompartmentFigure = new ItemCompartmentFigure();
    
    this.nameLabel = name;
    nameLabel.setLabelAlignment(PositionConstants.LEFT);
    // Only the name gets this 10-point font; the other labels keep the font inherited from their
    // parents.
    nameLabel.setFont(ITEM_FONT);
    
    ToolbarLayout layout = new ToolbarLayout();
    layout.setStretchMinorAxis( true );
    this.setLayoutManager( layout );
    this.setBorder( new ItemFigureBorder( ITEM_BORDER_COLOR, 1 ) );
    this.setBackgroundColor(ITEM_BGCOLOR);
    this.setForegroundColor(ITEM_FGCOLOR);
    setOpaque( true );

    // add the toolbar for toggles at top right.
    Figure topRight = new Figure();
    BorderLayout topRightLayout = new BorderLayout();
    topRight.setLayoutManager( topRightLayout );
    commentsToggleLabel = new Label();
    topRight.add( commentsToggleLabel );
    topRight.setConstraint( commentsToggleLabel, BorderLayout.LEFT );
    
    collapserLabel = new Label();
    topRight.add( collapserLabel );
    topRight.setConstraint( collapserLabel, BorderLayout.RIGHT );
    
    
    // add top-level figure for name and toggles
    Figure top = new Figure();
    BorderLayout topLayout = new BorderLayout();
    top.setLayoutManager( topLayout );
    top.add( nameLabel ); // the item name at top, left aligned
    // The name takes the LEFT slot and the toggle group the RIGHT slot, so the toggles stay
    // against the header's right edge.
    top.setConstraint( nameLabel, BorderLayout.LEFT );
    top.add( topRight );
    top.setConstraint( topRight, BorderLayout.RIGHT );
    
    this.add( top );

    this.add(childCompartmentFigure);
    
    // Not added to the figure tree; they exist only to be retrieved through the getters.
    commentsToggleToolTipLabel = new Label();
    collapserToolTipLabel = new Label();
  }
  
  class ItemFigureBorder
  	extends LineBorder {
    
    public ItemFigureBorder(Color color, int width ) {
      super( color, width );
    }
    
    public Insets getInsets( IFigure figure ) {
      // Constant insets (top 5, left 1, bottom 1, right 3) keep the content in place when
      // setSelected changes the line width from 1 to 2.
      return new Insets( 5, 1, 1, 3 );
    }
  }
  
  /**
   * Set the figure to appear selected
   * @param isSelected
   */
  public void setSelected(boolean isSelected) {
    // Relies on the border still being the ItemFigureBorder from the constructor, since a
    // different border type fails this cast. The width change alters only how the outline is
    // drawn.
    LineBorder lineBorder = (LineBorder)getBorder();
    if( isSelected ) { 
      lineBorder.setWidth( 2 );
    } else {
      lineBorder.setWidth( 1 );
    }
  }
  
  @Override
  public void setBounds( Rectangle rect ) {
    // Adds nothing to Figure.setBounds.
    super.setBounds( rect);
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
  public ItemCompartmentFigure getPropertiesFigure() {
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
