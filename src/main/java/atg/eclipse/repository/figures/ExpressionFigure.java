/*
 * Shows an expression's editable name as the only child of a left-aligned label. When the
 * selection changes it swaps between a one-pixel line border and a one-pixel margin, both with the
 * same insets.
 */
package atg.eclipse.repository.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;

/**
 * The figure of an expression inside a derivation: its editable name, with a thin border while
 * it is selected.
 */
public class ExpressionFigure extends Label {

  /**
   * Black, created once and shared by every expression figure.
   */
  private static final Color EXPRESSION_BORDER_COLOR = new Color(null, 0, 0, 0);

  private EditableLabel nameLabel;

  private LineBorder selectedBorder;

  private MarginBorder unSelectedBorder;

  public ExpressionFigure(EditableLabel name) {
    setLabelAlignment(PositionConstants.LEFT);
    nameLabel = name;
    nameLabel.setLabelAlignment(PositionConstants.LEFT);
    add(nameLabel);
    selectedBorder = new ExpressionFigureBorder(EXPRESSION_BORDER_COLOR, 1);
    // One pixel of margin matches the selected border's insets, so the name does not shift when
    // the selection is toggled.
    unSelectedBorder = new MarginBorder(1);
    setBorder(unSelectedBorder);
  }

  public void setSelected(boolean isSelected) {
    if (isSelected) {
      setBorder(selectedBorder);
    } else {
      setBorder(unSelectedBorder);
    }
  }

  class ExpressionFigureBorder extends LineBorder {
    public ExpressionFigureBorder(Color color, int width) {
      super(color, width);
    }

    /**
     * The insets stay 1 on every side, whatever width the border is given.
     */
    public Insets getInsets(IFigure figure) {
      return new Insets(1, 1, 1, 1);
    }
  }

  public EditableLabel getNameLabel() {
    return nameLabel;
  }

  /**
   * Replaces only the reference that getNameLabel returns; the child added in the constructor
   * stays in the figure.
   */
  public void setNameLabel(EditableLabel nameLabel) {
    this.nameLabel = nameLabel;
  }
}
