/*
 * Writes a tree of process nodes as DOM elements for PDLParser to read back. The top-level call
 * numbers every node below the root, then doBuildDocumentNode makes an element per node type and
 * recurses through buildDocumentNode for the children of containers. Ids are assigned before any
 * element is made because a jump writes its target's id, and that target may appear later in the
 * tree. getRootElementName and buildSegmentElement are hooks for subclasses.
 */
package atg.ui.process.model;

import atg.ui.expreditor.dom.DocumentBuilder;
import atg.ui.seqeditor.model.BranchNode;
import atg.ui.seqeditor.model.DocumentNodeBuilder;
import atg.ui.seqeditor.model.ForkNode;
import atg.ui.seqeditor.model.JumpNode;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.model.StopNode;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds the process definition document of a tree of process nodes; the inverse of
 * PDLParser. Ids are given to the nodes first (1, 1.1, 1.2 ...) so that jumps can name their
 * targets.
 */
public class PDLBuilder
  implements DocumentNodeBuilder
{
  public static final String DOCTYPE_SYSTEM_ID = "dynamosystemresource:/atg/dtds/process/pdl_1.0.dtd";

  public String getDocTypeSystemId()
  {
    return DOCTYPE_SYSTEM_ID;
  }

  /**
   * Builds the element of the node; children of containers are appended to it. For the root
   * (no parent) ids are generated first.
   * @return the element, or null if the node made no element of its own
   */
  public Node buildDocumentNode(Document pOwner, Node pParentNode, SequenceableNode pNode)
  {
    // Only the top call passes the document or null as parent; recursive calls pass the parent
    // element, so ids are generated once per build. Ids a node already had, such as ones read by
    // the parser, are overwritten.
    if (pParentNode == null || pParentNode == pOwner)
      generateIds(pNode, null);
    return doBuildDocumentNode(pOwner, pParentNode, pNode);
  }

  protected Node doBuildDocumentNode(Document pDocument, Node pParent, SequenceableNode pNode)
  {
    Element element;
    if (pNode instanceof ProcessRootNode) {
      element = pDocument.createElement(getRootElementName());
      String name = ((ProcessRootNode)pNode).getProcessName();
      if (name != null)
        element.setAttribute("name", name);
      // Only true is written; the parser treats a missing attribute as not enabled.
      if (pNode.isEnabled())
        element.setAttribute("enabled", "true");
      ProcessRootNode root = (ProcessRootNode)pNode;
      if (root.getAuthor() != null)
        element.setAttribute("author", root.getAuthor());
      // A zero time counts as unset and is left out, matching the parser, which sets no time when
      // the attribute is absent.
      if (root.getCreationTime() != 0)
        element.setAttribute("creation-time", Long.toString(root.getCreationTime()));
      if (root.getModificationTime() != 0)
        element.setAttribute("modification-time", Long.toString(root.getModificationTime()));
    }
    else if (pNode instanceof SegmentNode) {
      element = buildSegmentElement(pDocument, (SegmentNode)pNode);
    }
    else if (pNode instanceof ProcessExpressionNode) {
      ProcessExpressionNode node = (ProcessExpressionNode)pNode;
      element = pDocument.createElement(node.getElementType());
      if (node.getConstructName() != null)
        element.setAttribute("construct", node.getConstructName());
      if (node.isRecurring())
        element.setAttribute("recurring", "true");
      // The expression is written inside the element; the child loop below skips expression nodes,
      // so those child elements belong to the expression only.
      DocumentBuilder.buildElements(node.getExpression(), element);
    }
    else if (pNode instanceof ForkNode) {
      element = pDocument.createElement("fork");
      if (pNode instanceof ProcessForkNode) {
        ProcessForkNode fork = (ProcessForkNode)pNode;
        if (fork.isExclusive())
          element.setAttribute("exclusive", "true");
        if (fork.isSynchronized())
          element.setAttribute("synchronized", "true");
        if (fork.isRandomized())
          element.setAttribute("randomized", "true");
      }
    }
    else if (pNode instanceof BranchNode) {
      element = pDocument.createElement("branch");
    }
    else if (pNode instanceof JumpNode) {
      element = pDocument.createElement("jump");
      SequenceableNode target = ((JumpNode)pNode).getTargetNode();
      // A resolved target's current id is preferred; an unresolved jump keeps the target id it was
      // created with, and with neither no target attribute is written.
      String targetId = (target != null) ? target.getId() : ((JumpNode)pNode).getTargetID();
      if (targetId != null)
        element.setAttribute("target", targetId);
    }
    else if (pNode instanceof StopNode) {
      element = pDocument.createElement("stop");
    }
    else
      return null;
    // The root gets no id attribute because generateIds never numbers it.
    if (pNode.getId() != null && !(pNode instanceof ProcessRootNode))
      element.setAttribute("id", pNode.getId());
    if (!(pNode instanceof ProcessExpressionNode) && !(pNode instanceof JumpNode)) {
      for (int i = 0; i < pNode.getChildCount(); i++) {
        Node child = buildDocumentNode(pDocument, element, (SequenceableNode)pNode.getChildAt(i));
        // Children that produce no element are skipped, and their own children are lost with them.
        if (child != null)
          element.appendChild(child);
      }
    }
    return element;
  }

  /** The name of the document element. */
  protected String getRootElementName()
  {
    return "process";
  }

  protected Element buildSegmentElement(Document pDocument, SegmentNode pNode)
  {
    Element element = pDocument.createElement("segment");
    if (pNode.getSegmentName() != null)
      element.setAttribute("name", pNode.getSegmentName());
    // Flags are written only when true; the parser reads anything but "true" as false.
    if (pNode.getRetainAfterStop())
      element.setAttribute("retain-after-stop", "true");
    if (pNode.isMigrateSubjects())
      element.setAttribute("migrate-subjects", "true");
    List from = pNode.getMigrateFrom();
    if (from != null && !from.isEmpty()) {
      // Joins the names with bare commas: a list of "a" and "b" becomes "a,b", which the parser
      // splits on commas and trims.
      StringBuffer names = new StringBuffer();
      for (int i = 0; i < from.size(); i++) {
        if (i > 0)
          names.append(',');
        names.append(from.get(i));
      }
      element.setAttribute("migrate-from", names.toString());
    }
    // The priority is always written, even when it equals the default the parser would use.
    element.setAttribute("priority", Integer.toString(pNode.getPriority()));
    return element;
  }

  /**
   * Numbers the children of the node: 1, 2 ... under the prefix, their children 1.1, 1.2 ...
   */
  protected void generateIds(SequenceableNode pNode, String pPrefix)
  {
    pPrefix = (pPrefix == null) ? "" : (pPrefix + ".");
    for (int i = 0; i < pNode.getChildCount(); i++) {
      SequenceableNode child = (SequenceableNode)pNode.getChildAt(i);
      // Example: the root's second child gets "2", and that child's first child gets "2.1",
      // because the child's id is passed as the prefix.
      String id = pPrefix + Integer.toString(i + 1);
      child.setId(id);
      generateIds(child, id);
    }
  }
}
