package atg.ui.seqeditor.view;

import atg.ui.seqeditor.model.SequenceableNode;

/**
 * Factory for creating views for sequenceable model nodes.  A view factory
 * should be sub-classed for each application to allow for easy
 * customization.
 */
public interface ViewFactory
{
  /**
   * Containers cast every view from createNodeView to Component and add it to a view panel, so
   * implementations must return AWT components.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/ViewFactory.java#2 $$Change: 768621 $";
  
  /**
   * Creates a sequenceable node view for the given node.
   *
   * @param pSequenceable node to create a view for.
   * @return  visual sequenceable node component
   */
  public SequenceableNodeView createNodeView(SequenceableNode
                                             pSequenceable);

  
  /**
   * Create a connector to represent a link between two nodes in a graph.
   *
   * @param pSequenceable1 first node to represent in connector.
   * @param pSequenceable2 second node to represent in connector.
   * @param pSequenceableParent parent of both sequencable nodes.
   * @return Connects two graph nodes.
   */
  public Connector createConnector(SequenceableNode pSequenceable1,
                                   SequenceableNode pSequenceable2,
                                   SequenceableNode pSequenceableParent);

}
