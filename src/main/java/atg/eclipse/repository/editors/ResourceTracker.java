/*
 * Keeps an open repository editor in step with its definition file in the workspace. Each resource
 * change delta is walked with this object as the visitor. When the visited node is the editor's
 * current repository file, the editor reacts to the change. A delete closes the editor if it has
 * no unsaved edits, and a move points the editor input at the new path. A content change made
 * outside the editor reloads the input, clears the undo history and resets the viewer contents.
 * Every editor update is posted with asyncExec, so it runs on the UI thread whatever thread
 * delivered the event.
 */
package atg.eclipse.repository.editors;

import atg.eclipse.repository.util.Util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.FileEditorInput;

public class ResourceTracker
  implements IResourceChangeListener, IResourceDeltaVisitor {

  /**
   * Editor being tracked. Each visit reads its repository, its saving state and its site.
   */
  RepositoryEditor mRepEditor;

  public ResourceTracker(RepositoryEditor pRepEditor) {
    mRepEditor = pRepEditor;
  }

  /* (non-Javadoc)
   * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
   */
  public void resourceChanged(IResourceChangeEvent event) {
    // Some event types carry no delta, hence the null check before walking the tree.
    IResourceDelta delta = event.getDelta();
    try {
      if (delta != null) {
        delta.accept(this);
      }
    }
    catch (CoreException exception) {
      // A failure while visiting goes to Util.handleException instead of propagating out of the
      // listener.
      Util.handleException(exception);
    }
  }

  /* (non-Javadoc)
   * @see org.eclipse.core.resources.IResourceDeltaVisitor#visit(org.eclipse.core.resources.IResourceDelta)
   */
  public boolean visit(IResourceDelta pDelta) {
    // Matches the node by equality with the repository's current file. When no repository is
    // loaded, nothing matches and the walk just continues through the tree.
    if (pDelta != null
      && mRepEditor.getRepository() != null
      && pDelta.getResource().equals(mRepEditor.getRepository().getCurrentRepFile())) {
      //No action
      if (mRepEditor.isEditorSaving())
        return true;

      // Reached only when the editor is not saving, so the editor's own writes never trigger a
      // close or a reload.
      if (pDelta.getKind() == IResourceDelta.REMOVED) {
        // The resource has been removed (deleted or moved)
        final Display display = mRepEditor.getSite().getShell().getDisplay();
        // With the MOVED_TO flag clear, the file was deleted rather than moved. The editor closes
        // only if it is not dirty, so unsaved edits stay open.
        if ((IResourceDelta.MOVED_TO & pDelta.getFlags()) == 0) {

          display.asyncExec(new Runnable() {
            public void run() {
              if (!mRepEditor.isDirty()) {
                mRepEditor.closeEditor(false);
              }
            }
          });
        }
        else {
          // The definition file has been moved to a new resource
          final IFile newFile =
            ResourcesPlugin.getWorkspace().getRoot().getFile(
              pDelta.getMovedToPath());
          // For a move, the new file is resolved from the moved-to path and becomes the editor's
          // input.
          display.asyncExec(new Runnable() {
            public void run() {
              mRepEditor.superSetInput(new FileEditorInput(newFile));
            }
          });
        }
      }
      else if (pDelta.getKind() == IResourceDelta.CHANGED) {
        if (!mRepEditor.isEditorSaving()) {
          final IFile newFile = mRepEditor.getRepository().getCurrentRepFile();
          Display display = mRepEditor.getSite().getShell().getDisplay();
          // Reload order: set the input to the current file, flush the command stack so undo
          // cannot replay commands against the old model, then hand the repository to the viewer.
          display.asyncExec(new Runnable() {
            public void run() {
              mRepEditor.setInput(new FileEditorInput(newFile));
              mRepEditor.getCommandStack().flush();
              mRepEditor.getGraphicalViewer().setContents(
                mRepEditor.getRepository());
            }
          });
        }
      }
      // Returning false stops the walk below the matched file. Returning true for every other node
      // keeps descending into children.
      return false;
    }
    return true;
  }
}
