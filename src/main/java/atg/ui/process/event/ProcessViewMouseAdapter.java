package atg.ui.process.event;

import atg.ui.process.editor.ProcessEditor;
import atg.ui.seqeditor.event.SequenceableViewMouseAdapter;
import atg.ui.seqeditor.view.SequenceableView;
import atg.xcl.XclContext;

import javax.swing.JPopupMenu;

/**
 * This adapter class captures common functionality for mouse events
 * targeted to views in the process editor. It displays an appropriate
 * context menu when the right mouse button is clicked.
 */
public class ProcessViewMouseAdapter extends SequenceableViewMouseAdapter
{
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/process/event/ProcessViewMouseAdapter.java#2 $$Change: 768666 $";

  /**
   * Creates a new ProcessViewMouseAdapter.
   * @param pEditor the process editor
   * @param pView the registration source for mouse events
   */
  public ProcessViewMouseAdapter(ProcessEditor pEditor, SequenceableView pView)
  {
    // No dragger is installed here; subclasses such as ProcessNodeViewMouseAdapter add one when
    // the editor is editable.
    super(pEditor, pView);
  }

  /**
   * Gets the popup menu to display when the user clicks the right mouse button
   * on a view. Override in subclasses to display different menus based on view type.
   *
   * @return the generic element popup menu
   */
  public JPopupMenu getPopupMenu ()
  {
    // Any view whose adapter does not override this method gets the generic "ElementPopup".
    // Subclasses override it to supply type-specific menus.
    XclContext context = ((ProcessEditor)getSequenceEditor()).getTask().getMenuDefinition();
    return (JPopupMenu)context.getElement("ElementPopup");
  }
}
