/*
 * Stores whatever the ElementEditor calls hand it and does nothing more: setElement records the
 * model and the element, and frameClosing is empty. A panel that must redraw or release anything
 * overrides these.
 */
package atg.ui.document.sgmleditor;

import atg.ui.common.model.ProjectModel;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * A panel of the page editor's element panel that edits one kind of
 * element; it keeps the element shown, the project model and the frame.
 */
public class ElementEditorImpl extends JPanel implements ElementEditor
{
  protected SGMLElement mElement;
  protected ProjectModel mProjectModel;
  DynamoPageEditorFrame mPageEditorFrame;

  public ElementEditorImpl()
  {
    // GridBagLayout lets the panels built on this one place their fields in a grid.
    super(new GridBagLayout());
  }

  public void setElement(ProjectModel pModel, SGMLElement pElement, boolean pDocumentChanged)
  {
    // pDocumentChanged is ignored here; the model is replaced on every call, not only the first.
    mProjectModel = pModel;
    mElement = pElement;
  }

  public SGMLElement getElement()
  {
    return mElement;
  }

  public ProjectModel getProjectModel()
  {
    return mProjectModel;
  }

  public void setPageEditorFrame(DynamoPageEditorFrame pFrame)
  {
    mPageEditorFrame = pFrame;
  }

  public DynamoPageEditorFrame getPageEditorFrame()
  {
    return mPageEditorFrame;
  }

  /**
   * Intentionally empty; there is nothing to release at this level.
   */
  public void frameClosing()
  {
  }
}
