package atg.ui.seqeditor.view;

import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.model.JumpNode;
import atg.xcl.Xcl;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

/**
 * The class view for a GoToJump expression in a TestSequence
 */

public class JumpView
  extends OpenablePanel {
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/JumpView.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Static variables
  //-------------------------------------

  /**
   * template to generate editors from
   */
  private static XclTemplate sEditorTemplate;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  /**
   * Creates a new JumpView object.
   *
   * @param pEditor
   * @param pNode
   */
  public JumpView(SequenceEditor pEditor, JumpNode pNode) {
    super(pEditor, pNode);
  }

  //-------------------------------------
  // Public Methods
  //-------------------------------------

  /**
   * @see OpenablePanel#createClosedView
   */
  @Override
  public SequenceableView createClosedView() {
    return new JumpPanel(getSequenceableNode());
  }

  /**
   * @see OpenablePanel#createOpenedView
   */
  @Override
  public DetailEditor createOpenedView() {
    // The template is loaded on the first opened view and then shared by every JumpView.
    if (sEditorTemplate == null) {
      sEditorTemplate = Xcl.getTemplate("atg.ui.seqeditor.view.JumpEditorTemplate");
    }

    // A fresh context is created on each call, so every opened view gets its own JumpEditor
    // instance.
    XclContext context = sEditorTemplate.createContext();

    // first, we grab the editor itself.
    JumpEditor editor = (JumpEditor)context.getElement("Editor");

    // setJumpView reads the combo and label through the editor's own context, so the template must
    // already have given the editor that context.
    editor.setJumpView(this);
    editor.setSequenceEditor(getSequenceEditor());

    return editor;
  }
}
