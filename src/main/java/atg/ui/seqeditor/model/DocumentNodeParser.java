package atg.ui.seqeditor.model;

import org.w3c.dom.Element;

/****************************************
 * All of the node types within a sequence are responsible for
 * knowing how to construct sequence node representations from 
 * DOM substructures.
 * This interface is implemented by all of the parsers to encapsulate
 * how sequenceable nodes parse DOM representations.
 */

public interface DocumentNodeParser {

  /**
   * As an interface field this is implicitly static and final, so implementing parsers cannot
   * reassign it.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/model/DocumentNodeParser.java#2 $$Change: 768621 $";
  
  /**
   * Returns the sequenceable node parsed from the supplied DOM element.
   *
   * @param pElement the element to parse
   * @param pParent the parent of the new node
   */
  public SequenceableNode parseDocumentNode( Element pElement,
                                             SequenceableNode pParent );

} // DocumentNodeParser
