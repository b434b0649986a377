/*
 * Marks chain nodes that pass control on to a named link and lets callers ask for that link's
 * name. PipelineLinkNode answers with the name of the next link in its chain.
 */
package atg.ui.pipelineditor.model;

//--------------------------------------------------------------------------------
/**
 * A node of a pipeline chain that hands control on to a link: the chain's
 * head link for the chain node's first (property) node, the next link for a
 * link node, the destination processor for a go-to node.
 */
public interface PipelineableNode
{
  public static String CLASS_VERSION = "$Id$";

  //--------------------------------------------------------------------------------
  /**
   * Returns the name of the link that control passes to, or null if none.
   */
  public String getDestination();
}
