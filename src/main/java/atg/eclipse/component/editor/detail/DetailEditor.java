/*
 * Contract for detail dialogs: editValue edits a TextValue and reports whether it changed.
 */
package atg.eclipse.component.editor.detail;

public interface DetailEditor {
	
	public abstract boolean editValue(TextValue val);

}
