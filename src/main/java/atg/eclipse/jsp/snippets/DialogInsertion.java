/*
 * Base for editor actions that insert text chosen in a dialog. Eclipse passes the active editor to
 * setActiveEditor, and run calls insert. insert asks the subclass for text through getInsertString
 * and writes it over the current selection. getFile, getProject and getPath read from the
 * remembered editor, so subclasses may call them from within getInsertString.
 */
package atg.eclipse.jsp.snippets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Base of the JSP snippet insertions: each asks the user in a dialog for what to insert
 * (getInsertString) and the text it returns replaces the selection of the JSP editor. The
 * dialogs look up components and tag libraries in the project of the edited file (getProject,
 * getPath). The insertions are contributed to text editors as editor actions.
 */
public abstract class DialogInsertion implements IEditorActionDelegate {

  /**
   * Set by setActiveEditor or insert. It is null until one of them runs, and then the file,
   * project and path getters return null.
   */
  private IEditorPart mEditor;

  /**
   * Asks the user, in a dialog over pHost, for the text to insert. Returns "" when the user
   * cancels.
   */
  protected abstract String getInsertString(Shell pHost);

  public void setActiveEditor(IAction pAction, IEditorPart pEditor) {
    mEditor = pEditor;
  }

  /**
   * The action ignores selection changes.
   */
  public void selectionChanged(IAction pAction, ISelection pSelection) {
  }

  public void run(IAction pAction) {
    insert(mEditor);
  }

  /**
   * Inserts the text that the dialog returns at the selection of pEditor, replacing the
   * selected text. Nothing is inserted when the user cancels.
   */
  public void insert(IEditorPart pEditor) {
    // Stored before the dialog opens, so getProject and getPath called inside getInsertString see
    // this editor.
    mEditor = pEditor;
    // Editors that are not text editors are ignored, with no message.
    if (!(pEditor instanceof ITextEditor)) {
      return;
    }
    ITextEditor editor = (ITextEditor) pEditor;
    String text = getInsertString(editor.getSite().getShell());
    // Null or empty text means the user cancelled, and the document is left untouched.
    if (text == null || text.length() == 0) {
      return;
    }
    IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
    // Read after the dialog closes, so it is the selection at the moment of insertion.
    ITextSelection selection = (ITextSelection) editor.getSelectionProvider().getSelection();
    try {
      // For example, a selection at offset 10 with length 4 and a 20-character text replaces those
      // 4 characters and puts the caret at 30, just after the new text.
      document.replace(selection.getOffset(), selection.getLength(), text);
      editor.selectAndReveal(selection.getOffset() + text.length(), 0);
    }
    catch (BadLocationException e) {
      // A selection that no longer fits the document goes to the plug-in log, not to the user.
      atg.eclipse.jsp.Activator.handleException(e);
    }
  }

  /** Returns the file edited by the current editor, or null */
  protected IFile getFile() {
    if (mEditor == null) {
      return null;
    }
    IEditorInput input = mEditor.getEditorInput();
    // Only file-backed editor inputs give a file, and every other input gives null.
    if (input instanceof IFileEditorInput) {
      return ((IFileEditorInput) input).getFile();
    }
    return null;
  }

  /** Returns the project of the edited file, or null */
  protected IProject getProject() {
    IFile file = getFile();
    return (file == null) ? null : file.getProject();
  }

  /** Returns the workspace path of the edited file, or null */
  protected IPath getPath() {
    IFile file = getFile();
    return (file == null) ? null : file.getFullPath();
  }
}
