package atg.ui.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * A JustificationTableCellRenderer is a customizable TableCellRenderer
 * for Object values.
 */
public class JustificationTableCellRenderer
    extends JLabel implements TableCellRenderer {
	//-------------------------------------
	//  Class variables
	//-------------------------------------
	
	/**
	 * The class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/ui/common/JustificationTableCellRenderer.java#2 $$Change: 768621 $";

	//-------------------------------------
	//  Class constants
	//-------------------------------------
	
	/**
	 * Left justification for the text in each cell
	 */
	public static final String LEFT_JUSTIFY = "left";

	/**
	 * Right justification for the text in each cell
	 */
	public static final String RIGHT_JUSTIFY = "right";

	/**
	 * Center justification for the text in each cell
	 */
	public static final String CENTER_JUSTIFY = "center";
	//-------------------------------------
	//  Class variables
	//-------------------------------------

	/**
	 * The border for cells with no focus
	 */
	protected static Border sNoFocusBorder = new EmptyBorder(1, 1, 1, 1);

	//-------------------------------------
	//  Instance variables
	//-------------------------------------

	protected Color mUnselectedForeground;
	/**
	 * When these are null, unselected cells use the table's own foreground and background.
	 */
	protected Color mUnselectedBackground;
	protected String mJustify;

	//-------------------------------------
	//  Constructors
	//-------------------------------------

	/**
	 * Constructs a left-justified JustificationTableCellRenderer.
	 */
	public JustificationTableCellRenderer() {
		this(LEFT_JUSTIFY);
	}

	/**
	 * Constructs a JustificationTableCellRenderer with the specified justification.
	 * @param pJustify - LEFT_JUSTIFY, RIGHT_JUSTIFY, CENTER_JUSTIFY
	 */
	public JustificationTableCellRenderer(String pJustify) {
		mJustify = pJustify;
		// The renderer starts opaque, and getTableCellRendererComponent recomputes this for each
		// cell.
		setOpaque(true);
		setBorder(sNoFocusBorder);
		// Alignment is set only here and in setJustify, never per cell.
		doJustification();
	}

	//-------------------------------------
	//  Public methods - TableCellRenderer
	//-------------------------------------

	/**
	 * Returns a TableCellRenderer component for the specified cell.
	 * @param pTable - the table containing the cell
	 * @param pValue - the cell value
	 * @param pIsSelected - true if selected, false otherwise
	 * @param pHasFocus - true if focussed, false otherwise
	 * @param pRow - the table cell row
	 * @param pColumn - the table cell column
	 * @return a TableCellRenderer component for the specified cell.
	 */
	public Component getTableCellRendererComponent(
            JTable pTable, Object pValue,
            boolean pIsSelected, boolean pHasFocus, int pRow, int pColumn) {

		// One instance renders every cell. Colours, font, border, opacity and text must therefore
		// all be set on each call, or the last cell's state leaks into the next.
		if (pIsSelected) {
			setForeground(pTable.getSelectionForeground());
			setBackground(pTable.getSelectionBackground());
		} else {
			setForeground((mUnselectedForeground != null) ? 
				mUnselectedForeground : 
				pTable.getForeground());
			setBackground((mUnselectedBackground != null) ? 
				mUnselectedBackground : 
				pTable.getBackground());
		}

		setFont(pTable.getFont());

		// Focus colours replace the selection or row colours only when the cell is editable.
		// Otherwise only the border changes.
		if (pHasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			if (pTable.isCellEditable(pRow, pColumn)) {
				setForeground(UIManager.getColor("Table.focusCellForeground"));
				setBackground(UIManager.getColor("Table.focusCellBackground"));
			}
		} else {
			setBorder(sNoFocusBorder);
		}

		// See if the background and the background of the table are equal.
		Color back = getBackground();
		// When the cell colour equals an opaque table's background, the label goes transparent and
		// lets the table paint that colour.
		boolean colorMatch = (back != null) && back.equals(pTable.getBackground()) &&
			pTable.isOpaque();
			
		setOpaque(!colorMatch);

		// Set the value for the label
		setText((pValue == null) ? "" : pValue.toString());

		return this;
	}

	//-------------------------------------
	//  Protected methods
	//-------------------------------------

	/**
	 * Handles the justification within the table cell.
	 */
	protected void doJustification() {
		// Matching ignores case, so "RIGHT" works too. Any value other than right or center falls
		// back to left.
		if (mJustify.equalsIgnoreCase(RIGHT_JUSTIFY)) {
			setHorizontalAlignment(RIGHT);
		} else if (mJustify.equalsIgnoreCase(CENTER_JUSTIFY)) {
			setHorizontalAlignment(CENTER);
		} else {
			setHorizontalAlignment(LEFT);
		}
	}

	//-------------------------------------
	//  Public methods
	//-------------------------------------

	/**
	 * Sets the justification of the text within the cell to the 
	 * specified type.
	 * @param pJustify - LEFT_JUSTIFY, RIGHT_JUSTIFY, CENTER_JUSTIFY
	 */
	public void setJustify(String pJustify) {
		mJustify = pJustify;
		doJustification();
	}
	

}
