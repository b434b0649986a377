/*
 * Shows a left-aligned editable name inside a label figure, with a border that marks selection.
 * When selected the border is a one-pixel black line, and otherwise it is a one-pixel blank
 * margin. Both borders reserve one pixel on each side, so toggling selection redraws the outline
 * without moving the name.
 */
package atg.eclipse.repository.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;

public class DefaultAclFigure extends Label {

	/**
	 * Black, built with no device and shared by every instance through the static field.
	 */
	private static final Color DESC_BORDER_COLOR = new Color(null, 0, 0, 0);
	
	private EditableLabel nameLabel;
		
	private LineBorder selectedBorder;
	private MarginBorder unSelectedBorder;

	
	/**
	 * Maximum character count.
	 */
	public static final int MAXCHARCOUNT = 20;
	
	public DefaultAclFigure(EditableLabel name) {
		super();
		setLabelAlignment(PositionConstants.LEFT);
		nameLabel = name;
		nameLabel.setLabelAlignment(PositionConstants.LEFT);
		
		add(nameLabel);
		
		selectedBorder = new DefaultAclFigureBorder(DESC_BORDER_COLOR, 1);
		unSelectedBorder = new DefaultAclFigureNoBorder(1);
		
		setBorder(unSelectedBorder);
	}
	
	/**
	 * Swaps between the two borders built once in the constructor, so no border objects are
	 * created per call.
	 */
	public void setSelected(boolean isSelected) {
	  if( isSelected )
		setBorder(selectedBorder);
	  else
		setBorder(unSelectedBorder);
	}

	class DefaultAclFigureBorder extends LineBorder {
		public DefaultAclFigureBorder( Color color, int width ) {
			super( color, width );
		}
		/**
		 * Fixed one-pixel insets match the unselected margin, so the child sits in the same place
		 * in both states.
		 */
		public Insets getInsets( IFigure figure ) {
			return new Insets( 1, 1, 1, 1 );
		}
	}

	class DefaultAclFigureNoBorder extends MarginBorder {
		public DefaultAclFigureNoBorder( int allSides) {
			super( allSides );
		}
	}
	
	public EditableLabel getNameLabel() {
		return nameLabel;
	}

	public void setNameLabel(EditableLabel nameLabel) {
		this.nameLabel = nameLabel;
	}
}
