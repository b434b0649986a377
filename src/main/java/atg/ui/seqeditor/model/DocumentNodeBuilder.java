package atg.ui.seqeditor.model;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/****************************************
 * All of the node types within a sequence are responsible for
 * knowing how to serialize their state as a DOM element.
 * This interface is implemented by all of the builders to encapsulate
 * how sequenceable nodes are built into DOM representations.
 */

public interface DocumentNodeBuilder {

  /**
   * Being declared in an interface, this field is implicitly public, static and final even without
   * the keyword; builders see this value unless they declare their own.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/model/DocumentNodeBuilder.java#2 $$Change: 768621 $";
  
  /**
   * Returns a DOM representation of the supplied node.
   *
   * @param pOwner the document that owns the new element
   * @param pParentNode the parent of the new node
   * @param pNode the node to build
   */
  public Node buildDocumentNode( Document pOwner,
                                 Node     pParentNode,
                                 SequenceableNode pNode );

  /**
   * Returns the doctype system id for this builder
   */
  public String getDocTypeSystemId();

} // DocumentNodeBuilder
