package atg.ui.process.event;

import atg.ui.process.editor.ProcessEditor;
import atg.ui.process.view.ProcessNodeConnector;
import atg.ui.seqeditor.event.ConnectorDragger;
import atg.ui.seqeditor.event.SequenceableViewMouseAdapter;
import atg.xcl.XclContext;

import javax.swing.JPopupMenu;

/**
 * Mouse event handler for the connectors in a process editor.
 **/
public class ProcessNodeConnectorMouseAdapter extends SequenceableViewMouseAdapter
{
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/process/event/ProcessNodeConnectorMouseAdapter.java#2 $$Change: 768666 $";

  /**
   * Creates a new ProcessNodeConnectorMouseAdapter.
   * @param pEditor the process editor
   * @param pConnector the connector event target
   **/
  public ProcessNodeConnectorMouseAdapter(ProcessEditor pEditor, ProcessNodeConnector pConnector)
  {
    super(pEditor, pConnector);
    // Connectors turn on the left-button popup option, unlike the other views.
    setLeftButtonPopup(true);
    // Read-only editors get no ConnectorDragger, so their connectors cannot be dragged.
    if (pEditor.isEditable())
      setDragger(new ConnectorDragger());
  }

  /**
   * Gets the popup menu to display when the user clicks on a connector.
   *
   * @return the popup menu for connectors
   */
  public JPopupMenu getPopupMenu ()
  {
    XclContext context = ((ProcessEditor)getSequenceEditor()).getTask().getMenuDefinition();
    // Every connector shares the "ConnectorPopup" element from the task's menu definition.
    return (JPopupMenu)context.getElement("ConnectorPopup");
  }
}
