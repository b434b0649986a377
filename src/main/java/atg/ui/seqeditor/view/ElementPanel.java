/*
 * Shows an element node as an icon label beside a wrapped text label in a horizontal bar layout,
 * with an opaque background. createComponents builds both labels and graphNodeChanged copies the
 * node's display name, validation state and icon into them, so the labels must exist before
 * graphNodeChanged runs, since it uses them without null checks.
 */
package atg.ui.seqeditor.view;

import atg.ui.common.FontUtilities;
import atg.ui.common.HorizontalBarLayout;
import atg.ui.common.WrappedLabel;
import atg.ui.seqeditor.model.SequenceableNode;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JLabel;

/**
 * ElementPanel provides a simple UI display for Element nodes.
 */

public class ElementPanel
    extends SequenceableNodeViewImpl
{
    //-------------------------------------
    // Members
    //-------------------------------------

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/ElementPanel.java#2 $$Change: 768621 $";

    private JLabel      mIconLabel;
    private WrappedLabel  mTextLabel;

    //-------------------------------------
    // Constructors
    //-------------------------------------

    /**
     * @param pSequenceableNode The model for which this component is the view.
     */

    public ElementPanel(SequenceableNode pSequenceableNode) {
        super(pSequenceableNode);
    }

    //-------------------------------------
    // Methods
    //-------------------------------------

    public void graphNodeChanged() {
        String text = getSequenceableNode().getDisplayName();
        mTextLabel.setText(text);

        // Any non-null validation result, even an empty one, switches the text to the error color.
        if (getSequenceableNode().getValidationExceptions() != null)
            mTextLabel.setForeground(ERROR_COLOR);
        else
            mTextLabel.setForeground(TEXT_COLOR);

        mIconLabel.setIcon(getSequenceableNode().getIcon());
    }

    protected void createComponents () {
        setLayout(new HorizontalBarLayout());
        mIconLabel = new JLabel((String) null);
        add(mIconLabel);

        Font font = FontUtilities.getRegisteredFont("sequenceFont");
        FontMetrics fm = getFontMetrics(font);
        // The wrap width is the pixel width of a fixed 22-letter sample in the sequence font, so
        // wrapping follows that font's size rather than a fixed pixel count.
        int width = fm.stringWidth("abcdefghijklmnopqrstuv");
        mTextLabel = new WrappedLabel(width);

        mTextLabel.setFont(font);
        add(mTextLabel);

        setOpaque(true);
        setBackground(BACKGROUND_COLOR);
    }

} // ElementPanel
