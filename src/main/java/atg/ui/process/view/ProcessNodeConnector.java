/*
 * A LineConnector between two nodes of a process, with no behaviour of its own; ProcessViewFactory
 * creates one for each pair of adjacent nodes and attaches a ProcessNodeConnectorMouseAdapter to
 * it.
 */
package atg.ui.process.view;

import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.view.LineConnector;

/**
 * The line between two nodes of a process; its mouse adapter offers the connector menu.
 */
public class ProcessNodeConnector
  extends LineConnector
{
  public ProcessNodeConnector(SequenceableNode pParentNode,
                              SequenceableNode pLeftNode,
                              SequenceableNode pRightNode)
  {
    super(pParentNode, pLeftNode, pRightNode);
  }
}
