/*
 * Checks that an ExpressionDetailEditor whose content panel refuses to commit stays uncommitted
 * after ok and tries the commit again on the next ok.
 */
package atg.ui.seqeditor.view.expression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import atg.ui.expreditor.Expression;
import atg.xcl.XclContext;

import java.awt.Component;

import org.junit.jupiter.api.Test;

class ExpressionDetailEditorTest {

  @Test
  void aFailedCommitLeavesTheEditorOpenToCommit() {
    // A one-element array lets the anonymous subclass count commits, because a local variable it
    // captures must be effectively final.
    int[] commits = { 0 };
    ExpressionDetailEditor editor = new ExpressionDetailEditor() {
        public Component getContentPanel(XclContext pContext) { return null; }
        public Expression getContentPanelExpression() { return null; }
        public void setContentPanelExpression(Expression pExpression) { }
        public void abortContentPanel() { }
        public boolean commitContentPanel() { commits[0]++; return false; }
        public void activateDefaultEditor() { }
      };
    editor.ok();
    assertFalse(editor.getCommitted());
    // Enter pressed again tries the commit again
    editor.ok();
    assertEquals(2, commits[0]);
  }
}
