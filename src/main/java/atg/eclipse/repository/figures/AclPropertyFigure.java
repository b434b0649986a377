/*
 * Draw2d label figure that holds an editable name label and shows selection by swapping borders.
 * Selected, it gets a one-pixel black line; unselected, a one-pixel empty margin. Both borders
 * report one-pixel insets on every side, so toggling selection neither resizes the figure nor
 * shifts its content.
 */
package atg.eclipse.repository.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;

public class AclPropertyFigure extends Label {

  /**
   * One static color shared by every instance, created without a device.
   */
  private static final Color DESC_BORDER_COLOR = new Color(null, 0, 0, 0);

  public static final int MAXCHARCOUNT = 20;
  private EditableLabel nameLabel;
  private LineBorder selectedBorder;
  private MarginBorder unSelectedBorder;

  public AclPropertyFigure(EditableLabel name) {
    super();
    this.setLabelAlignment(PositionConstants.LEFT);

    nameLabel = name;    
    nameLabel.setLabelAlignment(PositionConstants.LEFT);
    // The name label becomes a child figure. The setter further down only replaces the field, not
    // this child.
    add(nameLabel);

    this.selectedBorder = new AclPropertyFigureBorder(DESC_BORDER_COLOR, 1);
    this.unSelectedBorder = new AclPropertyFigureNoBorder(1);
    setBorder(unSelectedBorder);
  }

  /**
   * Both borders are built once in the constructor, so selection only swaps references.
   */
  public void setSelected(boolean isSelected) {
    if (isSelected)
      setBorder(selectedBorder);
    else
      setBorder(unSelectedBorder);
  }

  class AclPropertyFigureBorder extends LineBorder {

    public AclPropertyFigureBorder(Color color, int width) {
      super(color, width);
    }

    /** @see Border#getInsets(IFigure) */
    public Insets getInsets(IFigure figure) {
      // Fixed one-pixel insets, equal to the margin border's, so the two borders occupy the same
      // space.
      return new Insets(1, 1, 1, 1);
    }

  }

  class AclPropertyFigureNoBorder extends MarginBorder {

    public AclPropertyFigureNoBorder(int allSides) {
      super(allSides);
    }
    //Nothing specific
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
