/*
 * Stacks an editable name above a compartment of derivation expressions in one vertical column,
 * and outlines the pair when selected. The name is passed in, while the compartment is created
 * with the figure and reached through getExpressionsFigure. Selection swaps between a one-pixel
 * black line and a one-pixel margin, both built in the constructor, so the figure takes the same
 * space in either state.
 */
package atg.eclipse.repository.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;

/**
 * <p>The main figure for a derivation.</p>
 */
public class DerivationFigure 
	extends Label {

  /**
   * Source control version id
   */
  protected static String CLASS_VERSION =
    "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/figures/DerivationFigure.java#1 $$Change: 735822 $"; //$NON-NLS-1$
  
  /**
   * Created once per figure and placed below the name label; its column layout and padding come
   * from DerivationCompartmentFigure.
   */
  private DerivationCompartmentFigure expressionsFigure = new DerivationCompartmentFigure();
  
  private static final Color DERIVATION_BORDER_COLOR = new Color(null, 0, 0, 0);
  private EditableLabel nameLabel;
  
  private LineBorder selectedBorder;
  private MarginBorder unSelectedBorder;

  public DerivationFigure(EditableLabel name) {
    super();
    this.nameLabel = name;
    nameLabel.setLabelAlignment(PositionConstants.LEFT);
    
    ToolbarLayout layout = new ToolbarLayout();
    layout.setVertical(true);
    layout.setStretchMinorAxis(true);
    // Children follow add order, so nameLabel is the first row and the expressions compartment the
    // second. Stretching the minor axis widens both to the figure's width.
    this.setLayoutManager(layout);

    selectedBorder = new DerivationFigureBorder(DERIVATION_BORDER_COLOR, 1);
    unSelectedBorder = new DerivationFigureNoBorder(1);
    
    this.setBorder(unSelectedBorder);
    
    this.add(nameLabel);
    this.add(this.expressionsFigure);
  }
  
  public void setSelected(boolean isSelected){
    if( isSelected )
    setBorder(selectedBorder);
    else
    setBorder(unSelectedBorder);
  }

  class DerivationFigureBorder extends LineBorder{
    
    public DerivationFigureBorder(Color color, int width){
      super(color, width);
    }
    /**
     * One pixel per side, equal to the MarginBorder(1) used when unselected.
     */
    public Insets getInsets(IFigure figure){
      return new Insets( 1, 1, 1, 1 );
    }
  }

  class DerivationFigureNoBorder extends MarginBorder{
    public DerivationFigureNoBorder(int allSides){
      super(allSides);
    }
  }
  
  /**
   * @return Returns the nameLabel.
   */
  public EditableLabel getNameLabel() {
    return nameLabel;
  }
  /**
   * @param nameLabel The nameLabel to set.
   */
  public void setNameLabel(EditableLabel nameLabel) {
    this.nameLabel = nameLabel;
  }
  /**
   * @return Returns the expressionsFigure.
   */
  public DerivationCompartmentFigure getExpressionsFigure() {
  	return this.expressionsFigure;
  }
}
