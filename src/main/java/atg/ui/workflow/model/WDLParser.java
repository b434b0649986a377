package atg.ui.workflow.model;

import atg.ui.process.model.PDLParser;
import atg.ui.seqeditor.model.SequenceableNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class is responsible for converting from a WDL file into a
 * <code>SequenceableNode</code> hierarchy.
 *
 */
public class WDLParser extends PDLParser
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/model/WDLParser.java#3 $$Change: 788278 $";

  //---------------------------------------------------------------------
  // member variables
  //---------------------------------------------------------------------

  /**
   * Member variable pointing to a task node that has been created but
   * as of yet has not seen its two children. A task node is considered
   * done once its two children node are created.
   */
  private TaskNode mPendingTaskNode;

  //---------------------------------------------------------------------
  // constructor(s)
  //---------------------------------------------------------------------

  /**
   * Creates a new <code>WDLParser</code> object which uses a progress
   * bar as part of the parsing process.
   *
   * @param pFactory The node factory used to create specific nodes for
   * the parsed document.
   * @param pProgressBarOwner Object that owns the progress bar to be
   * created.
   */
  public WDLParser(WorkflowNodeFactory pFactory, Object pProgressBarOwner)
  {
    super(pFactory, pProgressBarOwner);
  }
  
  //---------------------------------------------------------------------
  // method: parseEventElement
  //---------------------------------------------------------------------

  /**
   * Invoked when an event element needs to be parsed from its XML
   * representation. This method delegates parsing depending on the
   * event name, either to the <code>StartWorkflow</code> parser
   * or the <code>TaskOutcome</code> parser.
   *
   * @param pElement   The event element that needs to be parsed into a
   * sequence node.
   * @param pParent    Parent <code>SequenceNode</code> of the
   * sequence node to-be-created and returned.
   *
   * @return The sequence node corresponding to the parsed event; other
   * events are parsed by the super class.
   */
  protected SequenceableNode parseEventElement(Element pElement,
                                               SequenceableNode pParent)
  {
    String name = null;

    // Only the first 'event-name' descendant is read, and only when its first child is a text
    // node. Otherwise name stays null and the super class parses the event.
    NodeList nameNodeList = pElement.getElementsByTagName("event-name");
    if (nameNodeList != null)
    {
      Node nameNode = nameNodeList.item(0);
      if (nameNode != null)
      {
        Node child = nameNode.getFirstChild();
        if (child instanceof Text)
          name = ((Text) child).getData();
      }
    }

    // Compared exactly, so surrounding whitespace in the text makes the event fall through to the
    // super class.
    if (name != null && name.equals("atg.workflow.StartWorkflow"))
      return parseStartElement(pElement);
    else if (name != null && name.equals("atg.workflow.TaskOutcome"))
      return parseOutcomeElement(pElement);
    else
      return super.parseEventElement(pElement, pParent);
  }

  //---------------------------------------------------------------------
  // method: parseForkElement
  //---------------------------------------------------------------------

  /**
   * Invoked when a fork element needs to be parsed from its XML
   * representation. Note that the semantics in WDL are different than
   * in PDL. The fork is a branch of a task and does not appear as a
   * child of the '<task>' label tag.
   *
   * @param pElement The fork element that needs to be parsed into a
   * sequence node.
   * @param pParent Parent <code>SequenceNode</code> of the
   * sequence node to-be-created and returned.
   *
   * @return The sequence node corresponding to the parsed fork element,
   * or <code>null</code> if the fork is a branch of a task.
   */
  protected SequenceableNode parseForkElement(Element pElement,
                                              SequenceableNode pParent)
  {
    // A fork that follows a task label becomes that task's second child instead of a node of its
    // own.
    if (mPendingTaskNode != null)
    {
      TaskNode taskNode = mPendingTaskNode;
      // Cleared before parsing the fork so that labels and forks inside the branch start new tasks
      // rather than attaching to this one.
      mPendingTaskNode  = null;
      parseDocumentNode(pElement, taskNode);
      // The fork's content now sits under the task node, so no separate node is returned.
      return null;
    }
    else
      return super.parseForkElement(pElement, pParent);
  }

  //---------------------------------------------------------------------
  // method: parseLabelElement
  //---------------------------------------------------------------------

  /**
   * Invoked when a label element needs to be parsed from its XML
   * representation. Note that the semantics in WDL are different than
   * in PDL. Label elements do not appear as children of the 'fork'
   * node in the document and appear directly after the action node
   * of a task in PDL.
   *
   * @param pElement The label element that needs to be parsed into a
   * sequence node.
   * @param pParent Parent <code>SequenceNode</code> of the
   * sequence node to-be-created and returned.
   *
   * @return A new <code>TaskAttributesNode</code>, or <code>null</code>
   * if a new task node was created and added to the parent instead.
   */
  protected SequenceableNode parseLabelElement(Element pElement,
                                               SequenceableNode pParent)
  {
    // The first label of a task creates the TaskNode wrapper, adds it to the parent, and then
    // parses the same element with the task as parent.
    if (mPendingTaskNode == null)
    {
      // Set before parsing the label, so that a label reached during that parse yields a
      // TaskAttributesNode instead of a second task.
      mPendingTaskNode = getWorkflowNodeFactory().createTaskNode();
      pParent.add(mPendingTaskNode);
      parseDocumentNode(pElement, mPendingTaskNode);
      return null;
    }
    else
      return getWorkflowNodeFactory().createTaskAttributesNode();
  }

  //---------------------------------------------------------------------
  // method: getWorkflowNodeFactory
  //---------------------------------------------------------------------

  /**
   * Convenience method to get the parent node factory as a
   * WorkflowNodeFactory.
   *
   * @return The parent node factory as a WorkflowNodeFactory.
   */
  public final WorkflowNodeFactory getWorkflowNodeFactory()
  {
    // The constructor only takes a WorkflowNodeFactory, which this cast relies on.
    return (WorkflowNodeFactory) getNodeFactory();
  }

  //---------------------------------------------------------------------
  // method: parseOutcomeElement
  //---------------------------------------------------------------------

  /**
   * Invoked when an outcome event element needs to be parsed from its XML
   * representation. Outcome nodes are actually represented with event
   * tags and only because of the proper attributes are actually outcome
   * node elements.
   *
   * @param pElement The outcome element that needs to be parsed into a
   * sequence node.
   *
   * @return The sequence node corresponding to the parsed outcome element.
   */
  protected SequenceableNode parseOutcomeElement(Element pElement)
  {
    // pElement is not read; the node gets the default outcome name from the factory.
    return getWorkflowNodeFactory().createOutcomeNode();
  }
  
  //---------------------------------------------------------------------
  // method: parseStartElement
  //---------------------------------------------------------------------

  /**
   * Invoked when a start workflow event element needs to be parsed from
   * its XML representation. Start nodes are actually represented with
   * event tags and only because of the proper attributes are actually
   * start workflow elements.
   *
   * @param pElement The start element that needs to be parsed into a
   * sequence node.
   *
   * @return The sequence node corresponding to the parsed start element.
   */
  protected SequenceableNode parseStartElement(Element pElement)
  {
    // pElement is not read; a fresh start node is returned.
    return getWorkflowNodeFactory().createStartNode();
  }
}
