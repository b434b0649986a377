/*
 * Builds a table box with a one-pixel gray outline, a tinted header row holding the given name
 * label, and a compartment below it for property rows. Callers reach the header label through
 * getNameLabel and add rows through getPropertiesFigure. setSelected shows the selection state by
 * thickening the outline.
 */
package atg.eclipse.repository.figures;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.swt.graphics.Color;

public class TableFigure extends Figure {

    protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/figures/TableFigure.java#1 $" +
                                            "$Change: 735822 $";

    public static final Color TABLE_BGCOLOR  = new Color(null,255, 255, 255);
    public static final Color TABLE_NAMELABEL_BGCOLOR  = new Color(null,217, 236, 249);

    private static final Color TABLE_BORDER_COLOR = new Color(null, 102, 102, 102);

    /**
     * Created by the constructor and added below the header; the figure owns it.
     */
    private TableCompartmentFigure childCompartmentFigure;

    private EditableLabel nameLabel;

    public TableFigure(EditableLabel nameLabel) {

        childCompartmentFigure = new TableCompartmentFigure();
        this.nameLabel = nameLabel;
        nameLabel.setLabelAlignment(1);
        // Stacks the header above the compartment in a column, both stretched to the table's
        // width.
        ToolbarLayout layout = new ToolbarLayout();
        layout.setVertical(true);
        layout.setStretchMinorAxis(true);
        this.setLayoutManager(layout);
        // The compartment keeps the layout of its own constructor, with 2-pixel row spacing.
        this.setOpaque(true);
        this.setBackgroundColor(TABLE_BGCOLOR);
        // setSelected casts this border to LineBorder, so replacing it with another border type
        // would make that cast fail.
        this.setBorder(new LineBorder(TABLE_BORDER_COLOR, 1));

        Figure nameLabelWrapper = new Figure();
        // Margins are 1 on top, 0 on the left, 2 at the bottom and 1 on the right.
        nameLabelWrapper.setBorder(new MarginBorder(1,0,2,1));
        BorderLayout borderLayout = new BorderLayout();
        nameLabelWrapper.setLayoutManager(borderLayout);
        nameLabelWrapper.add(nameLabel);
        // The LEFT constraint keeps the label at its preferred width against the header's left
        // edge.
        nameLabelWrapper.setConstraint(nameLabel, BorderLayout.LEFT);
        nameLabelWrapper.setOpaque(true);
        nameLabelWrapper.setBackgroundColor(TABLE_NAMELABEL_BGCOLOR);
        // Add order fixes the vertical order: the header first, then the compartment.
        add(nameLabelWrapper);
        add(childCompartmentFigure);
    }

    public void setSelected(boolean isSelected)
    {
        LineBorder lineBorder = (LineBorder)getBorder();
        if (isSelected){
            // A selected table gets a 2-pixel outline, and any other table goes back to 1 pixel.
            lineBorder.setWidth(2);
        } else {
            lineBorder.setWidth(1);
        }
    }

    public EditableLabel getNameLabel() {
        return this.nameLabel;
    }

    public TableCompartmentFigure getPropertiesFigure() {
    	return this.childCompartmentFigure;
    }
}
