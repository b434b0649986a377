/*
 * Renders a left-aligned editable name as the only child of a label whose border reflects
 * selection. The border is a black one-pixel line when selected and a blank one-pixel margin when
 * not. Because both borders inset one pixel on every side, selection changes the outline only, not
 * the name's placement.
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
 * Aclabel has a selected and an unselected border. 
 */

public class DescriptorAclFigure extends Label {

	private static final Color DESC_BORDER_COLOR = new Color(null, 0, 0, 0);
	
	private EditableLabel nameLabel;
		
	private LineBorder selectedBorder;
	private MarginBorder unSelectedBorder;

	
	/**
	 * Maximum character count.
	 */
	public static final int MAXCHARCOUNT = 20;
	
	public DescriptorAclFigure(EditableLabel name) {
		super();
		setLabelAlignment(PositionConstants.LEFT);
		nameLabel = name;
		nameLabel.setLabelAlignment(PositionConstants.LEFT);
		
		add(nameLabel);
		
		// Both borders are built once here and reused by setSelected; the figure starts in the
		// unselected state.
		selectedBorder = new DescFigureBorder(DESC_BORDER_COLOR, 1);
		unSelectedBorder = new DescFigureNoBorder(1);
		
		setBorder(unSelectedBorder);
	}
	
	public void setSelected(boolean isSelected) {
	  if( isSelected )
		setBorder(selectedBorder);
	  else
		setBorder(unSelectedBorder);
	}

	class DescFigureBorder extends LineBorder {
		public DescFigureBorder( Color color, int width ) {
			super( color, width );
		}
		/**
		 * Pinned to one pixel per side to match DescFigureNoBorder(1).
		 */
		public Insets getInsets( IFigure figure ) {
			return new Insets( 1, 1, 1, 1 );
		}
	}

	class DescFigureNoBorder extends MarginBorder {
		public DescFigureNoBorder( int allSides) {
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
