/*
 * Models a step that sends control to another link of the same chain by name. The name is read
 * from the node's expression when one is set and from a field otherwise; the pipeline definition
 * reads it to write a transition's link attribute, and validation checks it against the chain's
 * links.
 */
package atg.ui.pipelineditor.model;

import atg.ui.seqeditor.model.TraversalInfo;
import java.text.MessageFormat;
import java.util.Collection;

//--------------------------------------------------------------------------------
/**
 * A "go to processor" step: control passes to the named link of the same
 * chain, so nothing after it in its sequence is reached.
 */
public class GoToNode extends PipelineExpressionNode
  implements PipelineableNode
{
  public static String CLASS_VERSION = "$Id$";

  private String mDestinationProcessor;

  //--------------------------------------------------------------------------------
  /**
   * Sets the link to go to. If pUpdateExpression is true the name is also
   * written into the node's expression.
   */
  public void setDestinationProcessor(String pDestination, boolean pUpdateExpression)
  {
    mDestinationProcessor = pDestination;
    if (pUpdateExpression)
      setPropertyValue(GOTO_PROCESSOR_PROPERTY, pDestination);
  }

  //--------------------------------------------------------------------------------
  public String getDestinationProcessor()
  {
    if (getExpression() != null)
      return getPropertyValue(GOTO_PROCESSOR_PROPERTY, mDestinationProcessor);
    return mDestinationProcessor;
  }

  //--------------------------------------------------------------------------------
  public String getDestination()
  {
    return getDestinationProcessor();
  }

  //--------------------------------------------------------------------------------
  public String getDisplayName()
  {
    String display = super.getDisplayName();
    // A non-empty display name from the base class wins over the formatted destination.
    if (display.length() > 0)
      return display;
    return MessageFormat.format(GO_TO_FORMAT_STRING, new Object[] { getDestinationProcessor() });
  }

  //--------------------------------------------------------------------------------
  protected Collection validatePipeline(TraversalInfo pTraversalInfo)
  {
    // Set before any check, so the traversal halts here even when an error is returned.
    pTraversalInfo.setStatus(TraversalInfo.STATUS_HALTED);
    String destination = getDestinationProcessor();
    PipelineChainNode chain = getChainNode();
    // Outside a chain only an empty name is reported; inside one, so is a name matching no link at
    // any depth, e.g. a go-to naming B in a chain whose links are A and C.
    if (destination == null || destination.length() == 0 ||
        (chain != null && chain.findLinkNode(destination) == null))
      return addError(null, MessageFormat.format(PIPELINE_RESOURCES.getString("invalidGoToDestination"),
                                                 new Object[] { destination }));
    // A valid destination gives null rather than an empty collection.
    return null;
  }
}
