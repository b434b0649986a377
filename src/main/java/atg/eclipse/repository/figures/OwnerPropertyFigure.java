package atg.eclipse.repository.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;

/**
 * The owner property figure.
 * 
 */
public class OwnerPropertyFigure extends Label {
  private static final Color DESC_BORDER_COLOR = new Color(null, 0, 0, 0);

  public static final int MAXCHARCOUNT = 20;

  private EditableLabel nameLabel;

  private LineBorder selectedBorder;

  private MarginBorder unSelectedBorder;

  /**
   * The given label becomes a child of this figure. Both borders are created once and swapped by
   * setSelected.
   */
  public OwnerPropertyFigure(EditableLabel name) {
    // set the label alignment
    setLabelAlignment(PositionConstants.LEFT);

    // get the name label
    nameLabel = name;

    nameLabel.setLabelAlignment(PositionConstants.LEFT);

    // add the name label to the figure
    add(nameLabel);

    // create the border.
    selectedBorder = new OwnerPropertyFigureBorder(DESC_BORDER_COLOR, 1);

    // The 1-pixel margin matches the 1-pixel inset of the selected line border, so toggling
    // selection keeps the content in place.
    unSelectedBorder = new OwnerPropertyFigureNoBorder(1);

    // set the figure border to unselected.
    setBorder(unSelectedBorder);
  }

  /**
   * This method sets the selected status of the owner property figure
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

  class OwnerPropertyFigureBorder extends LineBorder {
    public OwnerPropertyFigureBorder(Color color, int width) {
      super(color, width);
    }

    /**
     * Fixed at 1 on every side to equal the margin of the unselected border.
     */
    public Insets getInsets(IFigure figure) {
      return new Insets(1, 1, 1, 1);
    }
  }

  class OwnerPropertyFigureNoBorder extends MarginBorder {
    public OwnerPropertyFigureNoBorder(int allSides) {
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
    // Only replaces the stored reference; the label added as a child in the constructor stays in
    // the figure.
    this.nameLabel = nameLabel;
  }
}
