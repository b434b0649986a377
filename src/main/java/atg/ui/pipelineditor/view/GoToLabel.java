package atg.ui.pipelineditor.view;

import atg.ui.common.FontUtilities;
import atg.ui.pipelineditor.common.PipelineConstants;
import atg.ui.seqeditor.model.SequenceableNode;

import java.awt.Font;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * A simple label for the "go to element" jump command.  Any time
 * "graphNodeChanged()" is called, it displays its node's name as an HTML
 * MessageFormat message and changes the colors based on validation errors.
 */
public class GoToLabel extends PipelineLabel
  implements PipelineConstants
{
  //-------------------------------------
  /**
   * The class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/pipelineditor/view/GoToLabel.java#2 $$Change: 768647 $";

  private static final Border LABEL_BORDER =
    BorderFactory.createEmptyBorder(5, 2, 5, 2);

  public GoToLabel(SequenceableNode pNode)
  {
    // Set up the node and the components using the superclass' constructor
    super(pNode);

    setBorder(LABEL_BORDER);
    setOpaque(true);
    // Swing only fills the background of an opaque component, so without setOpaque(true) these
    // background colours would never show.
    setBackground(BACKGROUND_COLOR);
  }

  // Change the background color depending on whether we are selected
  public void setSelected(int pSelected)
  {
    super.setSelected(pSelected);
    // Any nonzero selection state, not only 1, uses SELECTED_COLOR.
    setBackground((pSelected == UNSELECTED) ? BACKGROUND_COLOR : SELECTED_COLOR);
  }

  // Called internally when the node changes, and also when the object is first created
  public void graphNodeChanged()
  {
    // Set the color based on whether the expression has errors
    // We need to use an HTML label instead of a plain text label, so that
    // we can constrain the font family; we associate this HTML label with
    // the mLabel component
    String aHTMLFormat =
      (getSequenceableNode().getValidationExceptions() == null ?
        "<html><div style=\"font-size:{2,number,integer}pt;font-family:{1},sans-serif\";><font color=black>{0}</font></div></html>" :
        "<html><div style=\"font-size:{2,number,integer}pt;font-family:{1},sans-serif\";><font color=red>{0}</font></div></html>");

    // We need the registered sequence font
    Font aFont = FontUtilities.getRegisteredFont("sequenceFont");

    // The registered font is used without a null check. Its name and point size fill {1} and {2}
    // of the HTML pattern, so a 12 pt font gives "font-size:12pt".
    String aFontFamily = aFont.getName();
    Integer aFontSize  = new Integer(aFont.getSize());
    // The display name fills {0} and is inserted into the HTML as it stands.
    Object[] aParams = { getSequenceableNode().getDisplayName(),
                         aFontFamily, aFontSize };

    // Use a MessageFormat field to create the label
    String aLabel = MessageFormat.format(aHTMLFormat, aParams);

    // This does not call super, so the error colour comes from the font tag in the HTML rather
    // than from setForeground.
    mLabel.setText(aLabel);
    mLabel.setIcon(getSequenceableNode().getIcon());
  }
  // end of methods

} // end of class


/* TAG SUMMARY:

Class Name:
GoToLabel

Synopsis:
A simple label for the "go to element" jump command.  Any time
"graphNodeChanged()" is called, it displays its node's name as an HTML
MessageFormat message and changes the colors based on validation errors.

*/
