package atg.ui.expreditor;

import java.io.Serializable;

/**
 * A component for editing an expression with choice nodes.
 */

public class ChoiceEditor implements ExpressionEditor, ExpressionChangeListener,
		Serializable {
	/**
	 * The resource version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ChoiceEditor.java#2 $$Change: 768647 $";

	/**
	 * The expression being edited
	 */
	private ChoiceExpression mExpression;

	/**
	 * The editor for the subordinate expression
	 */
	private ExpressionEditor mChildEditor;

	/**
	 * The parent editor
	 */
	private ExpressionEditor mParentEditor;

	/**
	 * The editor context
	 */
	private ExpressionEditorContext mEditorCtx;

	/**
	 * Get the parent editor
	 * 
	 * @return The parent editor
	 */

	public ExpressionEditor getParentEditor() {
		return mParentEditor;
	}

	/**
	 * Set the parent editor
	 * 
	 * @param pEditor
	 *            The parent editor
	 */

	public void setParentEditor(ExpressionEditor pEditor) {
		mParentEditor = pEditor;
	}

	/**
	 * Get the edited expression
	 * 
	 * @return The edited expression
	 */

	public Expression getExpression() {
		return mExpression;
	}

	/**
	 * Set the expression to edit. Subclasses overriding this method should call
	 * super.setExpression to make sure that the registration with the
	 * expression is done.
	 * 
	 * @param pExpression
	 *            The expression being edited.
	 */

	public void setExpression(Expression pExpression) {
		// The cast throws ClassCastException for anything but a ChoiceExpression. Registering as a
		// listener is what lets expressionChanged rebuild the child editor later.
		mExpression = (ChoiceExpression) pExpression;
		mExpression.addExpressionChangeListener(this);
	}

	/**
	 * Set the editor context
	 * 
	 * @param pEditorCtx
	 *            The editor context
	 */

	public void setEditorContext(ExpressionEditorContext pEditorCtx) {
		mEditorCtx = pEditorCtx;
	}

	/**
	 * Initialization method, called during creation
	 */

	public void initialize() {
		// With no current choice (index -1 or past the last element), mChildEditor stays null and
		// getChildEditors returns an empty array.
		Expression choice = mExpression.getCurrentChoice();

		if (choice != null) {
			mChildEditor = choice.createEditor(mEditorCtx);
			mChildEditor.setParentEditor(this);
		}
	}

	/**
	 * Get the subordinate editors for this editor.
	 * 
	 * @return An array of editors
	 */

	public ExpressionEditor[] getChildEditors() {
		if (mChildEditor != null) {
			return new ExpressionEditor[] { mChildEditor };
		} else {
			return new ExpressionEditor[0];
		}
	}

	/**
	 * Dispose of the editor. Since there could be cycles in the expression
	 * graph, the editor cannot in general be garbage collected until all
	 * references have been explicitly removed with this method.
	 */

	public void dispose() {
		// Removing this editor from both the expression and the context drops the references that
		// keep it reachable. The child editor is then disposed recursively.
		mExpression.removeExpressionChangeListener(this);
		mEditorCtx.removeEditor(this);

		if (mChildEditor != null) {
			mChildEditor.dispose();
		}
	}

	/**
	 * Respond to a change in the expression being edited. This method is called
	 * when the expression selects a choice. If this happens, this editor has to
	 * create or dispose of the editor for the subordinate expression.
	 * 
	 * @param pEvent
	 *            The change event
	 */

	public void expressionChanged(ExpressionChangeEvent pEvent) {
		// Events whose source is not this choice node are ignored, so only a choice change on this
		// node rebuilds the child.
		if (pEvent.getSource() != mExpression)
			return;

		if (mChildEditor != null) {
			// The old child's back link is cleared before it is disposed.
			mChildEditor.setParentEditor(null);
			mChildEditor.dispose();
		}

		Expression choice = mExpression.getCurrentChoice();

		if (choice != null) {
			mChildEditor = choice.createEditor(mEditorCtx);
			mChildEditor.setParentEditor(this);
		} else {
			mChildEditor = null;
		}

		// This runs after mChildEditor has been replaced, so the context sees the new child set.
		mEditorCtx.editorsChanged();
	}
}
