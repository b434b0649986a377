package atg.eclipse.repository.figures;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;

/**
 * The property figure. This figure displays the property name, a collapser label and the attribute tags.
 * 
 */
public class PropertyFigure extends Label {
  protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/figures/PropertyFigure.java#1 $$Change: 735822 $";

  // attribute list figure
  private PropertyCompartmentFigure attributeTagsFigure;

  // the color of the property border.
  private static final Color PROPERTY_BORDER_COLOR = new Color(null, 0, 0, 0);

  // the text label in a figure
  private EditableLabel nameLabel;

  // the collapser part of the figure
  private Label collapserLabel;
  
  private Label top;

  /**
   * border
   */
  private LineBorder selectedBorder;

  /**
   * border
   */
  private MarginBorder unSelectedBorder;

  /**
   * the tool tip label
   */
  private Label collapserToolTipLabel;

  /**
   * Lays out the figure as a top row, with the name on the left and the collapser on the right,
   * above the attribute compartment.
   */
  public PropertyFigure(EditableLabel name) {
	// Created first because the layout built below is also assigned to it.
	attributeTagsFigure = new PropertyCompartmentFigure();
	
    // align the label to the left
    setLabelAlignment(PositionConstants.LEFT);

    // A single vertical ToolbarLayout is used both for this figure and for the attribute
    // compartment. It replaces the compartment's own layout, so that compartment's 3-pixel spacing
    // does not apply.
    ToolbarLayout layout = new ToolbarLayout();
    layout.setVertical(true);
    layout.setStretchMinorAxis(true);
    setLayoutManager(layout);

    // set the layout manager to be of type tool bar layout.
    attributeTagsFigure.setLayoutManager(layout);

    // create the border.
    selectedBorder = new PropertyFigureBorder(PROPERTY_BORDER_COLOR, 1);

    // The 1-pixel margin matches the 1-pixel inset of the selected line border, so toggling
    // selection keeps the content in place.
    unSelectedBorder = new PropertyFigureNoBorder(1);

    // set the border of the figure to unselected
    setBorder(unSelectedBorder);

    // create the top part of the figure.
    top = new Label();

    // create the layout for the top of the figure.
    BorderLayout topLayout = new BorderLayout();
    // Keeps at least 20 pixels between the name and the collapser.
    topLayout.setHorizontalSpacing(20);
    top.setLayoutManager(topLayout);

    // set the text label
    nameLabel = name;
    nameLabel.setLabelAlignment(PositionConstants.LEFT);
    top.add(nameLabel);
    top.setConstraint(nameLabel, BorderLayout.LEFT);

    // create the collapser part of the figure.
    collapserLabel = new Label();

    // add the collapser part to the figure
    top.add(collapserLabel);
    top.setConstraint(collapserLabel, BorderLayout.RIGHT);

    // add the top and the attribute list figure to this
    add(top);
    // Order of adding sets the vertical order: the top row first, the attribute tags below it.
    add(attributeTagsFigure);
    
    // Not added as a child; it is only reachable through getCollapserToolTipLabel.
    collapserToolTipLabel = new Label();
    
  }

  /**
   * This method sets the selected status of the property figure
   * @param isSelected
   */
  public void setSelected(boolean isSelected) {
    if (isSelected) {
      // if the figure is selected highlight the border
      setBorder(selectedBorder);
    } else {
      // make the figure border invisible
      setBorder(unSelectedBorder);
    }
  }

  /**
   * @return Returns the nameLabel.
   */
  public EditableLabel getNameLabel() {
    return nameLabel;
  }

  /**
   * @return Returns the collapserLabel.
   */
  public Label getCollapserLabel() {
    return collapserLabel;
  }

  /**
   * @param nameLabel The nameLabel to set.
   */
  public void setNameLabel(EditableLabel nameLabel) {
    // Only replaces the stored reference; the label already placed in the top row stays there.
    this.nameLabel = nameLabel;
  }

  class PropertyFigureBorder extends LineBorder {
    public PropertyFigureBorder(Color color, int width) {
      super(color, width);
    }

    public Insets getInsets(IFigure figure) {
      return new Insets(1, 1, 1, 1);
    }
  }

  class PropertyFigureNoBorder extends MarginBorder {
    public PropertyFigureNoBorder(int allSides) {
      super(allSides);
    }
  }

  /**
   * @return Returns the attributeTagsFigure.
   */
  public PropertyCompartmentFigure getAttributeTagsFigure() {
    return attributeTagsFigure;
  }

  /**
   * @return Returns the top.
   */
  public Label getTop() {
    return top;
  }

  /**
   * @param top The top to set.
   */
  public void setTop(Label top) {
    // Only replaces the stored reference; the top row added as a child in the constructor stays in
    // the figure.
    this.top = top;
  }

  /**
   * @return Returns the collapserToolTipLabel.
   */
  public Label getCollapserToolTipLabel() {
    return collapserToolTipLabel;
  }

}
