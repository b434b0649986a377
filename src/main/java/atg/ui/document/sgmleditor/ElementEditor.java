/*
 * An element editor is given a page editor frame, receives the current element through setElement,
 * reports it back through getElement, and is told through frameClosing when the frame goes away.
 */
package atg.ui.document.sgmleditor;

import atg.ui.common.model.ProjectModel;

/**
 * Something that edits the element of a page at the page editor's caret:
 * it is told which element that is each time it changes.
 */
public interface ElementEditor
{
  /**
   * Shows pElement of the page. pDocumentChanged is true if the page was
   * reparsed since the last call.
   */
  public void setElement(ProjectModel pModel, SGMLElement pElement, boolean pDocumentChanged);

  /**
   * The element last passed to setElement.
   */
  public SGMLElement getElement();

  public void setPageEditorFrame(DynamoPageEditorFrame pFrame);

  /** The page editor frame is closing. */
  public void frameClosing();
}
