/*
 * Label figure for a creation base ACL element, holding an editable name label as its child.
 * Selection toggles between a one-pixel black line border and a one-pixel margin. Both report
 * one-pixel insets on every side, so the figure keeps the same size and content position whether
 * or not it is selected.
 */
package atg.eclipse.repository.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;

public class CreationBaseAclFigure extends Label {

  /**
   * Static color shared by every instance and created without a device.
   */
  private static final Color DESC_BORDER_COLOR = new Color(null, 0, 0, 0);

  public static final int MAXCHARCOUNT = 20;
  private EditableLabel nameLabel;
  private LineBorder selectedBorder;
  private MarginBorder unSelectedBorder;

  public CreationBaseAclFigure(EditableLabel name) {
    super();
    this.setLabelAlignment(PositionConstants.LEFT);

    nameLabel = name;    
    nameLabel.setLabelAlignment(PositionConstants.LEFT);
    // The passed label is added as a child. setNameLabel changes only the field afterward.
    add(nameLabel);

    this.selectedBorder = new CreationBaseAclFigureBorder(DESC_BORDER_COLOR, 1);
    this.unSelectedBorder = new CreationBaseAclFigureNoBorder(1);
    setBorder(unSelectedBorder);
  }

  /**
   * Chooses one of the two border instances made in the constructor.
   */
  public void setSelected(boolean isSelected) {
    if (isSelected)
      setBorder(selectedBorder);
    else
      setBorder(unSelectedBorder);
  }

  class CreationBaseAclFigureBorder extends LineBorder {

    public CreationBaseAclFigureBorder(Color color, int width) {
      super(color, width);
    }

    /** @see Border#getInsets(IFigure) */
    public Insets getInsets(IFigure figure) {
      // One-pixel insets on all sides, the same as the unselected margin.
      return new Insets(1, 1, 1, 1);
    }

  }

  class CreationBaseAclFigureNoBorder extends MarginBorder {

    public CreationBaseAclFigureNoBorder(int allSides) {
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
