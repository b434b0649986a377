/*
 * Edits a sequence expression by building, in order, the editor that each element creates and
 * linking each one back to this editor as its parent. setExpression must receive a
 * SequenceExpression, and both the expression and the editor context must be set before initialize
 * reads them.
 */
package atg.ui.expreditor;

import java.io.Serializable;

/**
 * The editor of a sequence expression: one child editor for each element of
 * the sequence.
 */

public class SequenceEditor implements ExpressionEditor, Serializable {

	private SequenceExpression mExpression;

	/**
	 * Starts empty, so getChildEditors and dispose work before initialize has run.
	 */
	private ExpressionEditor[] mChildEditors = new ExpressionEditor[0];

	private ExpressionEditor mParentEditor;

	private ExpressionEditorContext mEditorCtx;

	public ExpressionEditor getParentEditor() {
		return mParentEditor;
	}

	public void setParentEditor(ExpressionEditor pEditor) {
		mParentEditor = pEditor;
	}

	public Expression getExpression() {
		return mExpression;
	}

	public void setExpression(Expression pExpression) {
		// The cast throws ClassCastException for any expression that is not a sequence.
		mExpression = (SequenceExpression) pExpression;
	}

	public void setEditorContext(ExpressionEditorContext pEditorCtx) {
		mEditorCtx = pEditorCtx;
	}

	/**
	 * Create the editors of the elements, in sequence order.
	 */

	public void initialize() {
		mChildEditors = new ExpressionEditor[mExpression.getNumElements()];

		for (int i = 0; i < mChildEditors.length; i++) {
			mChildEditors[i] = mExpression.getElement(i).createEditor(mEditorCtx);
			mChildEditors[i].setParentEditor(this);
		}
	}

	public ExpressionEditor[] getChildEditors() {
		return mChildEditors;
	}

	public void dispose() {
		// dispose needs the editor context, which it unregisters from before disposing each child
		// in turn.
		mEditorCtx.removeEditor(this);

		for (int i = 0; i < mChildEditors.length; i++) {
			mChildEditors[i].dispose();
		}
	}
}
