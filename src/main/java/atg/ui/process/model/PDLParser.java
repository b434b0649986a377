/*
 * Rebuilds a process node tree from DOM elements, creating every node through a
 * ProcessNodeFactory. parseDocumentNode dispatches on the element name, applies the common id and
 * enabled attributes, attaches the node to its parent and then recurses into container children.
 * Once the call for the document element returns from its children, every node exists, so the
 * jumps can look up targets by id anywhere in the tree. Absent attributes read as empty strings
 * under the DOM, which is why presence is tested by length.
 */
package atg.ui.process.model;

import atg.ui.process.common.ProcessConstants;
import atg.ui.seqeditor.model.DocumentNodeParser;
import atg.ui.seqeditor.model.JumpNode;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.model.expression.ExpressionNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses a process definition document into a tree of process nodes made by the node factory.
 * Containers (process, segment, fork, branch) get their child elements as child nodes;
 * the element of an expression node (event, condition, action, time, label) is parsed into
 * its expression when the node is first validated. Jumps are resolved once the whole tree is parsed.
 */
public class PDLParser
  implements DocumentNodeParser
{
  private ProcessNodeFactory mNodeFactory;
  /**
   * Stored and returned by its getter; nothing else in this class reads it.
   */
  private Object mProgressBarOwner;

  public PDLParser(ProcessNodeFactory pFactory, Object pProgressBarOwner)
  {
    mNodeFactory = pFactory;
    mProgressBarOwner = pProgressBarOwner;
  }

  public ProcessNodeFactory getNodeFactory()
  {
    return mNodeFactory;
  }

  public Object getProgressBarOwner()
  {
    return mProgressBarOwner;
  }

  /**
   * Parses the element into a node, adds it to the parent (if any) and returns it; null if
   * the element made no node of its own. For the document element (no parent) the jumps of the
   * tree are resolved.
   */
  public SequenceableNode parseDocumentNode(Element pElement, SequenceableNode pParent)
  {
    SequenceableNode node = doParseDocumentNode(pElement, pParent);
    // An unrecognized element yields null, and its children are not parsed either.
    if (node == null)
      return null;
    String id = pElement.getAttribute("id");
    if (id.length() > 0)
      node.setId(id);
    if ("true".equals(pElement.getAttribute("enabled")))
      node.setEnabled(true);
    if (node instanceof ExpressionNode)
      ((ExpressionNode)node).parseWhenValidated(pElement);
    if (pParent != null)
      pParent.add(node);
    if (isContainer(pElement))
      parseChildren(pElement, node);
    // Only the top call has no parent, so jumps are resolved once, after the whole tree exists; a
    // jump to a later node therefore still finds it.
    if (pParent == null)
      resolveJumps(node);
    return node;
  }

  /**
   * Whether the child elements of the element are nodes of its own.
   */
  protected boolean isContainer(Element pElement)
  {
    String type = pElement.getNodeName();
    return type.equals("segment") || type.equals("fork") || type.equals("branch") ||
      pElement.getParentNode() == pElement.getOwnerDocument();
  }

  protected void parseChildren(Element pElement, SequenceableNode pNode)
  {
    NodeList children = pElement.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      // Text and comment nodes between elements are skipped.
      if (child instanceof Element)
        parseDocumentNode((Element)child, pNode);
    }
  }

  protected SequenceableNode doParseDocumentNode(Element pElement, SequenceableNode pParent)
  {
    String type = pElement.getNodeName();
    if (type.equals("process"))
      return parseProcessElement(pElement, pParent);
    if (type.equals("segment"))
      return parseSegmentElement(pElement, pParent);
    if (type.equals("event"))
      return parseEventElement(pElement, pParent);
    if (type.equals("condition"))
      return parseConditionElement(pElement, pParent);
    if (type.equals("action"))
      return parseActionElement(pElement, pParent);
    if (type.equals("time"))
      return parseTimeElement(pElement, pParent);
    if (type.equals("fork"))
      return parseForkElement(pElement, pParent);
    if (type.equals("branch"))
      return getNodeFactory().createBranchNode();
    if (type.equals("label"))
      return parseLabelElement(pElement, pParent);
    if (type.equals("jump"))
      return getNodeFactory().createJumpNode(pElement.getAttribute("target"));
    if (type.equals("stop"))
      return getNodeFactory().createStopNode();
    return null;
  }

  protected SequenceableNode parseProcessElement(Element pElement, SequenceableNode pParent)
  {
    ProcessRootNode root = getNodeFactory().createRootNode();
    String name = pElement.getAttribute("name");
    if (name.length() > 0)
      root.setProcessName(name);
    String author = pElement.getAttribute("author");
    if (author.length() > 0)
      root.setAuthor(author);
    String time = pElement.getAttribute("creation-time");
    // The value is trimmed and parsed as a long; text that is not a number makes parseLong throw
    // NumberFormatException out of the parse.
    if (time.length() > 0)
      root.setCreationTime(Long.parseLong(time.trim()));
    time = pElement.getAttribute("modification-time");
    if (time.length() > 0)
      root.setModificationTime(Long.parseLong(time.trim()));
    return root;
  }

  protected SequenceableNode parseSegmentElement(Element pElement, SequenceableNode pParent)
  {
    List migrateFrom = null;
    String from = pElement.getAttribute("migrate-from");
    if (from.length() > 0) {
      migrateFrom = new ArrayList();
      // Example: "a, b" gives the list "a" and "b"; an absent attribute leaves the list null.
      String[] names = from.split(",");
      for (int i = 0; i < names.length; i++)
        migrateFrom.add(names[i].trim());
    }
    // Used when the attribute is absent; a non-numeric value makes parseInt throw.
    int priority = ProcessConstants.DEFAULT_SEGMENT_PRIORITY;
    String value = pElement.getAttribute("priority");
    if (value.length() > 0)
      priority = Integer.parseInt(value.trim());
    // An absent name is passed as an empty string, not null.
    return getNodeFactory().createSegmentNode(pElement.getAttribute("name"),
                                              "true".equals(pElement.getAttribute("retain-after-stop")),
                                              "true".equals(pElement.getAttribute("migrate-subjects")),
                                              migrateFrom, priority);
  }

  protected SequenceableNode parseEventElement(Element pElement, SequenceableNode pParent)
  {
    ProcessExpressionNode node = parseExpressionElement("event", pElement);
    // Only the exact string "true" makes the event recurring.
    node.setRecurring("true".equals(pElement.getAttribute("recurring")));
    return node;
  }

  protected SequenceableNode parseConditionElement(Element pElement, SequenceableNode pParent)
  {
    return parseExpressionElement("condition", pElement);
  }

  protected SequenceableNode parseActionElement(Element pElement, SequenceableNode pParent)
  {
    return parseExpressionElement("action", pElement);
  }

  protected SequenceableNode parseTimeElement(Element pElement, SequenceableNode pParent)
  {
    return parseExpressionElement("time", pElement);
  }

  protected SequenceableNode parseLabelElement(Element pElement, SequenceableNode pParent)
  {
    return parseExpressionElement("label", pElement);
  }

  protected SequenceableNode parseForkElement(Element pElement, SequenceableNode pParent)
  {
    ProcessForkNode fork = getNodeFactory().createForkNode();
    fork.setExclusive("true".equals(pElement.getAttribute("exclusive")));
    fork.setSynchronized("true".equals(pElement.getAttribute("synchronized")));
    fork.setRandomized("true".equals(pElement.getAttribute("randomized")));
    return fork;
  }

  /**
   * An element node of the given type for the construct the element names (attribute
   * construct, else the type's default construct).
   */
  protected ProcessExpressionNode parseExpressionElement(String pType, Element pElement)
  {
    String construct = pElement.getAttribute("construct");
    if (construct.length() == 0)
      construct = pType + "-element";
    return getNodeFactory().createExpressionNode(pType, construct);
  }

  /**
   * Points every jump of the tree at the node of its target id.
   */
  protected void resolveJumps(SequenceableNode pRoot)
  {
    Map ids = new HashMap();
    List jumps = new ArrayList();
    // One depth-first pass gathers both the id map and the jumps, so targets are found wherever
    // they sit in the tree.
    collect(pRoot, ids, jumps);
    for (int i = 0; i < jumps.size(); i++) {
      JumpNode jump = (JumpNode)jumps.get(i);
      if (jump.getTargetID() != null)
        jump.setTargetNode((SequenceableNode)ids.get(jump.getTargetID()));
    }
  }

  private void collect(SequenceableNode pNode, Map pIds, List pJumps)
  {
    if (pNode instanceof JumpNode)
      pJumps.add(pNode);
    else if (pNode.getId() != null)
      pIds.put(pNode.getId(), pNode);
    for (int i = 0; i < pNode.getChildCount(); i++)
      collect((SequenceableNode)pNode.getChildAt(i), pIds, pJumps);
  }
}
