package atg.ui.pipelineditor.view.expression;

import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionValueBuilder;
import atg.ui.pipelineditor.common.PipelineConstants;
import atg.ui.pipelineditor.editor.PipelineEditor;
import atg.ui.seqeditor.common.SequenceEditorResources;
import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.model.expression.ExpressionNode;
import atg.ui.seqeditor.view.expression.DefaultExpressionDetailEditor;

import java.util.Map;

import javax.swing.undo.CompoundEdit;

/**
 *  A PipelineExpressionDetailEditor is used to edit an existing pipeline processor.
 *  This editor overrides the default ok implementation in the processor specific editor 
 *  to allow processor type to be changed dynamically.
 */
public class PipelineExpressionDetailEditor extends DefaultExpressionDetailEditor implements PipelineConstants
{

  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/pipelineditor/view/expression/PipelineExpressionDetailEditor.java#2 $$Change: 768647 $";

  /**
   *  ok implementation overridden to allow processor type to be changed dynamically.
   */
  public void ok() {
    // Pending edits in the content panel are committed first, so the expression read below holds
    // the user's latest input.
    commitContentPanel();
    ExpressionNode node = getExpressionNode();
    SequenceEditor editor = getSequenceEditor();
    Expression oldExpr = node.getExpression();
    Expression newExpr = getContentPanelExpression();
    // If the edit that created this node is the next one to undo, the node is still new, so it is
    // updated in place rather than replaced.
    if(node.getBirth() != null && node.getBirth() == editor.getUndoManager().editToBeUndone())
      super.ok();
    else if(!ExpressionValueBuilder.testEquals(oldExpr, newExpr)) {
      String proc1 = getProcessorValue(oldExpr);
      String proc2 = getProcessorValue(newExpr);
      // Only a processor change leads to replacement. The old value must name a processor, and the
      // new one must differ from it or be absent. If the old value names none, the default ok
      // runs.
      if(proc1 != null && !proc1.equals(proc2))
        handleProcessorChange(node, editor, newExpr);
      else
        super.ok();
    }
    else
      cancel();
  }

  /**
   *  Returns processor class name or jndi path value, whichever is set.
   */
  String getProcessorValue(Expression pExpression) {
    // The result is null only when neither key is present. A key that is present but has no value
    // gives "", so it still counts as set. When both keys exist, the JNDI path wins.
    String processor = null;
    Map values = ExpressionValueBuilder.getValues(pExpression);
    if(values.containsKey("processor-jndi-path")) {
      processor = (String) values.get("processor-jndi-path");
      processor = processor == null ? "" : processor.trim();
    }
    else if(values.containsKey("processor-class-name")) {
      processor = (String) values.get("processor-class-name");
      processor = processor == null ? "" : processor.trim();
    }
    return processor;
  }
  
  /**
   *  Handles processor link type change.  A new pipeline link node corresponding to the
   *  new processor link type replaces the existing node.
   */
  void handleProcessorChange(ExpressionNode pOldNode, SequenceEditor pEditor, 
                             Expression pValue) {
    // This keeps a second ok from replacing the node again.
    if(getCommitted()) return;
    // This editor stops receiving change events from the expression that is being replaced.
    getExpression().removeExpressionChangeListener(this);
    SequenceableNode parent = (SequenceableNode) pOldNode.getParent();
    // The index is taken before removal so the new node goes back into the same position under the
    // same parent.
    int index = parent.getIndex(pOldNode);
    ExpressionNode newNode = ((PipelineEditor) pEditor).createPipelineLinkNode();
    newNode.setExpression(pValue);
    // All steps go into one compound edit, so a single undo restores the old node and the old
    // selection together. The old selection is recorded before removal, and the new one after the
    // new node is selected.
    CompoundEdit edit = new CompoundEdit();
    String command = SequenceEditorResources.getString("editNode.text");
    edit.addEdit(pEditor.recordOldSelection(command));
    edit.addEdit(pEditor.removeNode(pOldNode, command));
    edit.addEdit(pEditor.insertNode(newNode, parent, index, command));
    edit.addEdit(pEditor.changeNode(newNode, pValue, command));    
    pEditor.selectNode(newNode);
    edit.addEdit(pEditor.recordNewSelection(command));
    edit.end();
    pEditor.doEdit(edit);
    setCommitted(true);
  }
}
