/*
 * Label figure for a creation owner ACL template, containing an editable name label as its child.
 * Selection is shown by switching to a one-pixel black line border, and the unselected state uses
 * a one-pixel empty margin. Both borders report one-pixel insets on every side, so switching them
 * changes only what is drawn, never the layout.
 */
package atg.eclipse.repository.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;

public class CreationOwnerAclTemplateFigure extends Label {

  /**
   * One static color for all instances, created without a device.
   */
  private static final Color DESC_BORDER_COLOR = new Color(null, 0, 0, 0);

  public static final int MAXCHARCOUNT = 20;
  private EditableLabel nameLabel;
  private LineBorder selectedBorder;
  private MarginBorder unSelectedBorder;

  public CreationOwnerAclTemplateFigure(EditableLabel name) {
    super();
    this.setLabelAlignment(PositionConstants.LEFT);

    nameLabel = name;    
    nameLabel.setLabelAlignment(PositionConstants.LEFT);
    // Adds the given label as a child. setNameLabel afterward replaces only the field reference.
    add(nameLabel);

    this.selectedBorder = new CreationOwnerAclTemplateFigureBorder(DESC_BORDER_COLOR, 1);
    this.unSelectedBorder = new CreationOwnerAclTemplateFigureNoBorder(1);
    // Initial state is unselected.
    setBorder(unSelectedBorder);
  }

  /**
   * Picks between the two borders created once in the constructor.
   */
  public void setSelected(boolean isSelected) {
    if (isSelected)
      setBorder(selectedBorder);
    else
      setBorder(unSelectedBorder);
  }

  class CreationOwnerAclTemplateFigureBorder extends LineBorder {

    public CreationOwnerAclTemplateFigureBorder(Color color, int width) {
      super(color, width);
    }

    /** @see Border#getInsets(IFigure) */
    public Insets getInsets(IFigure figure) {
      // One pixel on every side, the same as the margin border, so selection does not shift the
      // content.
      return new Insets(1, 1, 1, 1);
    }

  }

  class CreationOwnerAclTemplateFigureNoBorder extends MarginBorder {

    public CreationOwnerAclTemplateFigureNoBorder(int allSides) {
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
