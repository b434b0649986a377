package atg.ui.workflow.model;

import atg.ui.process.model.PDLBuilder;
import atg.ui.seqeditor.model.SequenceableNode;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class is responsible for converting a <code>SequenceNode</code>
 * hierarchy into a WDL file.
 *
 */
public class WDLBuilder extends PDLBuilder
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/model/WDLBuilder.java#2 $$Change: 768666 $";

  //---------------------------------------------------------------------
  // method: doBuildDocumentNode
  //---------------------------------------------------------------------

  /**
   * Invoke the correct builder method for the provided node.
   */
  protected Node doBuildDocumentNode(Document        pDocument,
                                     Node            pParent,
                                     SequenceableNode pNode)
  {
    // A TaskNode has no element of its own, so it is handled here before the generic builder sees
    // it.
    if (pNode instanceof TaskNode)
      return buildTaskNode(pDocument, pParent, (TaskNode)pNode);
    return super.doBuildDocumentNode(pDocument, pParent, pNode);
  }

  //---------------------------------------------------------------------
  // method: buildTaskNode
  //---------------------------------------------------------------------

  /**
   * Creates the element tree for a task sequence node.
   *
   * @param pDocument  The document in which the tree is to be created.
   * @param pParent    Parent element for the to-be-created element.
   * @param pNode      Node being translated.
   *
   * @return A <code>null</code> value because for <code>TaskNode</code>
   * elements there is no need to create a new XML element. The "parent"
   * element's children are populated directly instead.
   */
  protected Node buildTaskNode(Document pDocument, Node pParent,
                               TaskNode pNode)
  {
    // Index 0 is the attributes node and index 1 the fork. Both are built against pParent and
    // appended to it, so they become siblings in the document.
    SequenceableNode childNode = (SequenceableNode) pNode.getChildAt(0);
    Node child = buildDocumentNode(pDocument, pParent, childNode);
    if (child != null)
      pParent.appendChild(child);

    childNode = (SequenceableNode) pNode.getChildAt(1);
    child = buildDocumentNode(pDocument, pParent, childNode);
    if (child != null)
      pParent.appendChild(child);

    // As in the checks above, null means nothing more to append, since the children already sit in
    // pParent.
    return null;
  }

  //---------------------------------------------------------------------
  // method: generateIds
  //---------------------------------------------------------------------

  /**
   * Goes over the nodes in the specified node hierarchy
   * and generates new ids for each node encountered. This in turn produces
   * xml documents with new natural id numbering that is consistent with
   * the traversal session they are extracted in.
   *
   * <p>This method is overridden here because in WDL documents,
   * <code>TaskNode</code> elements are rendered with their children
   * directly under the parent element. The traditional natural id
   * assignment algorithm would assign ids to each child of parent
   * elements, but the component of the <code>TaskNode</code> class
   * would be assigned some id number that doesn't actually have a
   * corresponding element in the document.
   *
   * @param pNode The root node of the hierarchy to process.
   * @param pPrefix The starting prefix for the first id numbers computed
   * in this hierarchy traversal. This is used when an existing node's id
   * does not need to be changed. For instance, if generating new ids for
   * a sequence hierarchy, nodes with existing ids may be in the same
   * traversal. Specifiying a prefix not only includes the parent id but
   * also a trailing period to add the new index number at the end.
   */
  protected void generateIds(SequenceableNode pNode, String pPrefix)
  {
    // A null prefix gives top-level ids "1", "2" and so on. Otherwise the prefix is the parent id
    // plus a period, so "3" becomes "3.".
    pPrefix = (pPrefix == null) ? "" : (pPrefix + ".");
    int index = 0;

    for (int i = 0; i < pNode.getChildCount(); i++)
    {
      SequenceableNode childNode = (SequenceableNode) pNode.getChildAt(i);
      // index counts document elements, not tree children, so it can run ahead of i.
      index++;
      String childId  = pPrefix + Integer.toString(index);

      // A task takes two consecutive ids, one for each element it becomes. Under prefix "2." with
      // children A, task, B: A is 2.1, the attributes node 2.2, the fork 2.3 and B 2.4. The
      // TaskNode itself gets no id, and the attributes node's children are not renumbered.
      if (childNode instanceof TaskNode)
      {
        SequenceableNode attNode = (SequenceableNode) childNode.getChildAt(0);
        attNode.setId(childId);

        index++;
        childId  = pPrefix + Integer.toString(index);
        SequenceableNode forkNode = (SequenceableNode) childNode.getChildAt(1);
        forkNode.setId(childId);
        generateIds(forkNode, childId);
      }
      else
      {
        childNode.setId(childId);
        generateIds(childNode, childId);
      }
    }
  }
}
