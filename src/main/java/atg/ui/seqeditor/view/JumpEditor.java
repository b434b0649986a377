package atg.ui.seqeditor.view;

import atg.core.util.ArraySorter;
import atg.core.util.SortOrder;
import atg.ui.common.DevComboBox;
import atg.ui.common.DevLabel;
import atg.ui.common.FontUtilities;
import atg.ui.seqeditor.common.SequenceEditorResources;
import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.model.JumpNode;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.xcl.XclContext;
import atg.xcl.XclObject;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoableEdit;

/**
 * The detail editor for a GoTo expression in a TestSequence
 */

public class JumpEditor
  extends SequenceableViewImpl
  implements XclObject, DetailEditor {
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/JumpEditor.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------

  /**
   * keeps reference to context
   */
  private XclContext mContext;

  /**
   * keeps reference to bean node
   */
  private JumpNode mJumpNode;

  /**
   * our view
   */
  private JumpView mJumpView;

  /**
   * keeps reference to the EditorLabel.
   */
  private DevLabel mEditorLabel;

  /**
   * keeps reference to the TargetCombo.
   */
  private DevComboBox mTargetCombo;

  /**
   * keeps track of the parent editor
   */
  private SequenceEditor mEditor;

  /**
   * Set whenever we have already committed the currently selected value.
   */
  private boolean mCommitted;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  /**
   * Creates a new JumpEditor object.
   */
  public JumpEditor() {
    // Enter and Escape are bound with WHEN_IN_FOCUSED_WINDOW, so they reach this editor from any
    // focused component in the window, not only from the combo box.
    setBorder(BorderFactory.createRaisedBevelBorder());
    setFont(FontUtilities.getRegisteredFont("sequenceFont"));

    ActionListener okAction = new ActionListener() {
      public void actionPerformed(ActionEvent pEvent) {
        ok();
      }
    };

    // The third argument makes the stroke fire on key release, not on key press.
    this.registerKeyboardAction(
      okAction,
      KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
      WHEN_IN_FOCUSED_WINDOW);

    ActionListener cancelAction = new ActionListener() {
      public void actionPerformed(ActionEvent pEvent) {
        cancel();
      }
    };

    this.registerKeyboardAction(
      cancelAction,
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
      WHEN_IN_FOCUSED_WINDOW);
  }

  //-------------------------------------
  // Public Methods
  //-------------------------------------

  /**
   * Picks the target that is currently selected.
   */
  public void ok() {
    // Nothing in this class clears mCommitted, so each editor commits at most once and further
    // Enter presses push no duplicate edits.
    if (mCommitted) {
      return;
    }

    // if we do not have a valid combo box entry, we do not commit.
    if (!(mTargetCombo.getSelectedItem() instanceof SequenceableNode)) {
      // When there are no valid targets, the combo holds only the placeholder string, so the
      // commit stops here.
      return;
    }

    SequenceableNode targetNode =
      (SequenceableNode)mTargetCombo.getSelectedItem();

    // The edit is built first, but it is only handed to doEdit in the else branch below.
    UndoableEdit changeEdit = mEditor.changeNode(
      mJumpNode,
      targetNode,
      SequenceEditorResources.getString("editNode.text"));

    if (
      (mJumpNode.getBirth() != null)
        && (mJumpNode.getBirth() == mEditor.getUndoManager().editToBeUndone())) {
      // since our only edit was creation of this node, we just want to set the birth edit to null,
      // so that we don't destroy the creation as the result of an undo.
      mJumpNode.setBirth(null);
    } else {
      // delegate to the Editor otherwise
      mEditor.doEdit(changeEdit);
    }

    // Only reached after a commit path. The early returns leave the flag false, so a valid
    // selection can still be committed later.
    mCommitted = true;
  }

  /**
   * If the creation of this JumpNode is the next edit to be undone, undoes it.  Otherwise closes the
   * editor panel.
   */
  public void cancel() {
    // If the node's creation is the next edit to undo, cancel removes the node entirely. Otherwise
    // it only closes the panel, and any committed change stays.
    if (
      (mJumpNode.getBirth() != null)
        && (mJumpNode.getBirth() == mEditor.getUndoManager().editToBeUndone())) {
      // since our only edit was creation of this node, we just undo it since it means the user
      // canceled from the first editor.
      mEditor.getUndoManager().undo();
    } else {
      mJumpView.closePanel();
    }
  }

  //-------------------------------------
  // Getters & Setters
  //-------------------------------------

  /**
   * set editor context
   *
   * @param pContext
   */
  public void setContext(XclContext pContext) {
    mContext = pContext;
  }

  /**
   * left port height
   *
   * @return int
   */
  @Override
  public int getLeftPortHeight() {
    // Layout is validated first so that the label's position is current before its vertical
    // midpoint is mapped into this editor's coordinates. For example, a label 20 high placed at
    // y=8 gives 18.
    validate();
    return SwingUtilities.convertPoint(
      mEditorLabel,
      new Point(0, mEditorLabel.getPreferredSize().height / 2),
      this).y;
  }

  /**
   * keep track of the parent editor
   *
   * @param pEditor
   */
  public void setSequenceEditor(SequenceEditor pEditor) {
    mEditor = pEditor;
  }

  /**
   * sets the jump view whose node this editor edits
   *
   * @param pJumpView
   */
  public void setJumpView(JumpView pJumpView) {
    mJumpView = pJumpView;
    // Precondition: setContext must already have been called, because the elements below are
    // looked up through mContext. The view's node must be a JumpNode.
    mJumpNode = (JumpNode)mJumpView.getSequenceableNode();
    setSelected(mJumpView.getSelected());

    //----------------------------
    // look up the elements
    //----------------------------
    mEditorLabel = (DevLabel)mContext.getElement("EditorLabel");
    mEditorLabel.setFont("sequenceFont");

    mTargetCombo = (DevComboBox)mContext.getElement("TargetCombo");

    SequenceableNode[] targets = mJumpNode.getValidTargets();

    if (targets != null) {
      // We display each target's label number and the start of its display name, shortened
      // to 16 characters.
      mTargetCombo.setRenderer(new DefaultListCellRenderer() {
        @Override
        public Component getListCellRendererComponent(
          JList pList,
          Object pValue,
          int pIndex,
          boolean pSelected,
          boolean pHasFocus) {
          if (pSelected) {
            setBackground(pList.getSelectionBackground());
            setForeground(pList.getSelectionForeground());
          } else {
            setBackground(pList.getBackground());
            setForeground(pList.getForeground());
          }

          // Items are always nodes here, because this renderer is only installed on the branch
          // that fills the combo with targets.
          SequenceableNode node = (SequenceableNode)pValue;

          String name = node.getDisplayName();
          // Long names are cut to 13 characters, then back to the last space if it is past index
          // 0, then "..." is added. "Check order status" (18) becomes "Check order...". JumpPanel
          // uses the same rule.
          int maxLength = 16;

          if (name.length() > maxLength) {
            name = name.substring(0, maxLength - 3);

            int index = name.lastIndexOf(' ');

            if (index > 0) {
              name = name.substring(0, index);
            }

            name = name + "...";
          }

          setText(node.getLabelString() + ") " + name);

          return this;
        }
      });

      // we sort the targets by label
      ArraySorter.sort(targets, new SortOrder() {
        // Labels are compared as numbers. A label that does not parse counts as 0, so it sorts
        // ahead of positive labels.
        public int order(Object pObject1, Object pObject2) {
          int label1 = 0;
          int label2 = 0;

          try {
            label1 = Integer.parseInt(((SequenceableNode)pObject1).getLabelString());
          } catch (NumberFormatException e) {
          }

          try {
            label2 = Integer.parseInt(((SequenceableNode)pObject2).getLabelString());
          } catch (NumberFormatException e) {
          }

          return label1 - label2;
        }
      });

      // Defaults to the first target by label when the current target is null or not among the
      // valid targets.
      int index = 0;

      for (int i = 0; i < targets.length; i++) {
        mTargetCombo.addItem(targets[i]);

        if (targets[i].equals(mJumpNode.getTargetNode())) {
          index = i;
        }
      }

      mTargetCombo.setSelectedIndex(index);
    } else {
      // This single string item is what makes ok() refuse to commit.
      mTargetCombo.addItem(SequenceEditorResources.getString("noValidTargets"));
    }
  }
}
