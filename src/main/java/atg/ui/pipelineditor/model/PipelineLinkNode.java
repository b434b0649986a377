/*
 * Models one link of a pipeline chain, with a link name and a processor given either as a JNDI
 * path or as a class name. Both values live in the node's expression when there is one, and in its
 * own fields otherwise; the getters go through PipelineExpressionNode.getPropertyValue for that
 * choice. The destination is not stored: it is found from the link's position in the owning
 * chain's list of links. Validation reports a missing name, a name used by more than one link of
 * the chain, and a missing processor.
 */
package atg.ui.pipelineditor.model;

import atg.ui.seqeditor.model.TraversalInfo;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;

//--------------------------------------------------------------------------------
/**
 * A link of a pipeline chain: a named step that runs one processor, given by
 * its class name or by its JNDI (Nucleus) path.
 */
public class PipelineLinkNode extends PipelineExpressionNode
  implements PipelineableNode
{
  public static String CLASS_VERSION = "$Id$";

  /**
   * The link name used while the node has no expression.
   */
  private String mLinkName;
  /**
   * The processor used while the node has no expression, as given to setProcessor.
   */
  private String mProcessor;

  //--------------------------------------------------------------------------------
  public void setLinkName(String pLinkName, boolean pUpdateExpression)
  {
    mLinkName = pLinkName;
    // The field is always updated, but the expression only when the caller asks. This lets a value
    // that was read from the expression be stored without writing it back.
    if (pUpdateExpression)
      setPropertyValue(PIPELINE_LINK_NAME_PROPERTY, pLinkName);
  }

  //--------------------------------------------------------------------------------
  public String getLinkName()
  {
    return getPropertyValue(PIPELINE_LINK_NAME_PROPERTY, mLinkName);
  }

  //--------------------------------------------------------------------------------
  public void setProcessor(String pProcessor)
  {
    mProcessor = pProcessor;
    // A leading slash marks a JNDI path. For example, "/x/Proc" fills the JNDI property and clears
    // the class name, while "x.Proc" does the reverse. A null processor counts as a class name.
    boolean jndi = pProcessor != null && pProcessor.startsWith("/");
    setPropertyValue(PROCESSOR_JNDI_PATH_PROPERTY, jndi ? pProcessor : "");
    setPropertyValue(PROCESSOR_CLASS_NAME_PROPERTY, jndi ? "" : pProcessor);
  }

  //--------------------------------------------------------------------------------
  /**
   * Returns the processor: its JNDI path if one is set, otherwise its class
   * name.
   */
  public String getProcessor()
  {
    if (getExpression() == null)
      return mProcessor;
    String processor = getPropertyValue(PROCESSOR_JNDI_PATH_PROPERTY, null);
    // An empty or missing JNDI path falls back to the class-name property.
    if (processor == null || processor.length() == 0)
      processor = getPropertyValue(PROCESSOR_CLASS_NAME_PROPERTY, null);
    return processor;
  }

  //--------------------------------------------------------------------------------
  /**
   * Returns the name of the link that follows this one in the chain.
   */
  public String getDestination()
  {
    PipelineChainNode chain = getChainNode();
    if (chain == null)
      return null;
    List links = chain.getLinkNodes();
    int index = links.indexOf(this);
    // There is no destination if this link is not in the list or is the last one in it.
    if (index < 0 || index + 1 >= links.size())
      return null;
    return ((PipelineLinkNode)links.get(index + 1)).getLinkName();
  }

  //--------------------------------------------------------------------------------
  public String getDisplayName()
  {
    String display = super.getDisplayName();
    // A rendered expression takes precedence. Otherwise the link name is shown, or the no-name
    // text when the name is empty.
    if (display.length() > 0)
      return display;
    String name = getLinkName();
    return (name == null || name.length() == 0) ? PIPELINE_NO_NAME_SPECIFIED : name;
  }

  //--------------------------------------------------------------------------------
  protected Collection validatePipeline(TraversalInfo pTraversalInfo)
  {
    Collection errors = null;
    String name = getLinkName();
    if (name == null || name.length() == 0)
      errors = addError(errors, PIPELINE_NO_NAME_SPECIFIED);
    else
    {
      PipelineChainNode chain = getChainNode();
      // The count includes this link itself, so anything above one means another link shares the
      // name.
      if (chain != null && chain.countLinksNamed(name) > 1)
        errors = addError(errors, MessageFormat.format(PIPELINE_RESOURCES.getString("duplicateLinkName"), new Object[] { name }));
    }
    String processor = getProcessor();
    if (processor == null || processor.length() == 0)
      errors = addError(errors, VERBOSE_MODE_NOPROCESSOR_SPECIFIED);
    return errors;
  }
}
