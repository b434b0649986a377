/*
 * Label figure for an attribute tag, holding an editable name label as a child. Selection is shown
 * by switching between a one-pixel black line border and a one-pixel margin. Both borders have
 * one-pixel insets on every side, so selecting the figure changes its look but not its layout or
 * size.
 */
package atg.eclipse.repository.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;

public class AttributeTagFigure extends Label {
  /**
   * Static color shared by all instances, created with no device.
   */
  private static final Color ATTRIBUTETAG_BORDER_COLOR = new Color(null, 0, 0, 0);
  
  private EditableLabel nameLabel;
  
  private LineBorder selectedBorder;
  private MarginBorder unSelectedBorder;
    
  /**
   * Swaps between the two borders built in the constructor. No new border is allocated per call.
   */
  public void setSelected(boolean isSelected) {
      if (isSelected)
          setBorder(selectedBorder);
        else
          setBorder(unSelectedBorder);
    }    

  public AttributeTagFigure (EditableLabel name) {
      super();
      this.setLabelAlignment(PositionConstants.LEFT);
      
      nameLabel = name;
      nameLabel.setLabelAlignment(PositionConstants.LEFT);
      // Adds the passed label as a child. setNameLabel later changes only the field.
      add (nameLabel);   
      
      this.selectedBorder = new AttributeTagFigureBorder(ATTRIBUTETAG_BORDER_COLOR, 1);
      this.unSelectedBorder = new AttributeTagFigureNoBorder(1);
      // Unselected is the initial state.
      setBorder(unSelectedBorder);  
  }

  class AttributeTagFigureBorder extends LineBorder {
    public AttributeTagFigureBorder(Color color, int width) {
      super(color, width);
    }

    /** @see Border#getInsets(IFigure) */
    public Insets getInsets(IFigure figure) {
      // Insets forced to one pixel on every side, matching the margin border used when unselected.
      return new Insets(1, 1, 1, 1);
    }

  }


  class AttributeTagFigureNoBorder extends MarginBorder {
    public AttributeTagFigureNoBorder(int allSides) {
      super(allSides);
    }

    // Nothing specific
  }
  /**
   * @return the nameLabel
   */
  public EditableLabel getNameLabel() {
  return nameLabel;
  }

  /**
   * @param nameLabel the nameLabel to set
   */
  public void setNameLabel(EditableLabel nameLabel) {
    this.nameLabel = nameLabel;
  }
}
