/*
 * Shows the closed view of a jump node: a boxed label number for the jump's target, followed by
 * the target's shortened display name. createComponents builds the two labels and graphNodeChanged
 * refreshes their text from the node's current target, so createComponents must have run before
 * updateLabelStrings touches the labels.
 */
package atg.ui.seqeditor.view;

import atg.ui.common.DevLabel;
import atg.ui.common.FontUtilities;
import atg.ui.common.VerticalBarLayout;
import atg.ui.seqeditor.model.JumpNode;
import atg.ui.seqeditor.model.SequenceableNode;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The class view for a GoToJump expression in a TestSequence
 */

public class JumpPanel
  extends ElementPanel {
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/JumpPanel.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------

  private JPanel mTargetLabelPanel;

  private DevLabel mTargetLabel;

  private DevLabel mTargetNameLabel;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  /**
   * Creates a new JumpPanel object.
   *
   * @param pNode
   */
  public JumpPanel(SequenceableNode pNode) {
    super(pNode);
  }

  //-------------------------------------
  // Public Methods
  //-------------------------------------

  /**
   * invoked whenever the JumpNode's state changes
   */
  @Override
  public void graphNodeChanged() {
    // The superclass update runs first, then the target labels are refreshed.
    super.graphNodeChanged();
    updateLabelStrings();
  }

  /**
   * creates the components of this view
   */
  @Override
  protected void createComponents() {
    super.createComponents();

    Color foreground = FOREGROUND_COLOR;

    mTargetLabelPanel = new JPanel();
    mTargetLabelPanel.setLayout(new VerticalBarLayout(SwingConstants.CENTER));
    mTargetLabelPanel.setOpaque(false);

    Font font = FontUtilities.getRegisteredFont("sequenceFont");

    mTargetLabel = new DevLabel((String)null);
    mTargetLabel.setBackground(foreground);
    // Opaque is needed for the background to be painted, which gives the number inverted colours:
    // foreground-coloured fill with background-coloured text.
    mTargetLabel.setOpaque(true);
    mTargetLabel.setForeground(BACKGROUND_COLOR);
    mTargetLabel.setFont(font);
    mTargetLabelPanel.add(mTargetLabel);
    add(mTargetLabelPanel);

    mTargetNameLabel = new DevLabel((String)null);
    mTargetNameLabel.setFont(font);
    this.add(mTargetNameLabel);
  }

  /**
   * updates the target Label strings
   */
  protected void updateLabelStrings() {
    // Update target label strings
    SequenceableNode target = ((JumpNode)getSequenceableNode()).getTargetNode();

    // A target lacking a label number or a display name is treated like no target, and both labels
    // are cleared.
    if ((target != null) && (target.getLabelString() != null) && (target.getDisplayName() != null)) {
      mTargetLabel.setText(" " + target.getLabelString() + " ");

      String name = target.getDisplayName();
      int maxLength = 16;

      // Long names are cut to 13 characters, trimmed back to the last space after position 0, and
      // given "..."; for example "Send welcome email" (18 chars) becomes "Send welcome " and then
      // "Send welcome...".
      if (name.length() > maxLength) {
        name = name.substring(0, maxLength - 3);

        int index = name.lastIndexOf(' ');

        if (index > 0) {
          name = name.substring(0, index);
        }

        name = name + "...";
      }

      mTargetNameLabel.setText(" " + name);
    } else {
      mTargetLabel.setText((String)null);
      mTargetNameLabel.setText((String)null);
    }
  }
}
