/*
 * Holds a chain's name and validates it. The name is read from the node's expression when one is
 * set, falling back to the stored field; the destination shown for this node is the name of the
 * chain's head link, found through the enclosing PipelineChainNode.
 */
package atg.ui.pipelineditor.model;

import atg.ui.seqeditor.model.TraversalInfo;
import java.text.MessageFormat;
import java.util.Collection;

//--------------------------------------------------------------------------------
/**
 * The first node of a pipeline chain: it holds the chain's own properties
 * (name, transaction mode) and leads to the chain's head link.
 */
public class PipelineChainPropertyNode extends PipelineExpressionNode
  implements PipelineableNode
{
  public static String CLASS_VERSION = "$Id$";

  private String mChainName;

  //--------------------------------------------------------------------------------
  /**
   * Sets the chain name. If pUpdateExpression is true the name is also written
   * into the node's expression; the view passes false when the name came from
   * the expression.
   */
  public void setChainName(String pChainName, boolean pUpdateExpression)
  {
    mChainName = pChainName;
    if (pUpdateExpression)
      setPropertyValue(PIPELINE_CHAIN_NAME_PROPERTY, pChainName);
  }

  //--------------------------------------------------------------------------------
  public String getChainName()
  {
    if (getExpression() != null)
      return getPropertyValue(PIPELINE_CHAIN_NAME_PROPERTY, mChainName);
    return mChainName;
  }

  //--------------------------------------------------------------------------------
  /**
   * Returns the head link: the name of the first link of the chain.
   */
  public String getDestination()
  {
    PipelineChainNode chain = getChainNode();
    // A property node not yet under a chain, or a chain without links, has no destination.
    if (chain == null)
      return null;
    PipelineLinkNode head = chain.getHeadLinkNode();
    return head == null ? null : head.getLinkName();
  }

  //--------------------------------------------------------------------------------
  public String getDisplayName()
  {
    String display = super.getDisplayName();
    if (display.length() > 0)
      return display;
    String name = getChainName();
    // An unnamed chain displays the same placeholder that validation reports as its error.
    return (name == null || name.length() == 0) ? PIPELINE_NO_NAME_SPECIFIED : name;
  }

  //--------------------------------------------------------------------------------
  protected Collection validatePipeline(TraversalInfo pTraversalInfo)
  {
    Collection errors = null;
    String name = getChainName();
    // An empty name is reported without the duplicate check.
    if (name == null || name.length() == 0)
      errors = addError(errors, PIPELINE_NO_NAME_SPECIFIED);
    else
    {
      PipelineChainNode chain = getChainNode();
      // countChainsNamed includes this chain, so more than 1 means another chain under the same
      // parent has the same name.
      if (chain != null && chain.countChainsNamed(name) > 1)
        errors = addError(errors, MessageFormat.format(PIPELINE_RESOURCES.getString("duplicateChainName"), new Object[] { name }));
    }
    return errors;
  }
}
