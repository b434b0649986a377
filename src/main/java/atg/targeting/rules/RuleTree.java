/*
 * Gives operator nodes an ordered child list and keeps each child's parent set to the tree that
 * holds it through adds, removals and replacements. Copying, target dependence and rule text are
 * derived by recursing over the children. Subclasses supply the operation name, any extra tag
 * attributes, and arity checks through checkNodes.
 */
package atg.targeting.rules;

import java.util.ArrayList;
import java.util.List;

/** A rule node that applies an operation to its child nodes. */
public abstract class RuleTree extends RuleNode
{
  List mNodes = new ArrayList();

  /** The name of the operation in the rule text format, as in &lt;rule op=name&gt;. */
  public abstract String getOperationName();

  public int getNumNodes() {
    return mNodes.size();
  }

  public RuleNode getNode(int pIndex) {
    return (RuleNode)mNodes.get(pIndex);
  }

  public void addNode(RuleNode pNode) {
    mNodes.add(pNode);
    // A null child is stored but has no parent to set.
    if (pNode != null)
      pNode.setParent(this);
  }

  public void addNode(int pIndex, RuleNode pNode) {
    mNodes.add(pIndex, pNode);
    if (pNode != null)
      pNode.setParent(this);
  }

  /** Removes pNode; true if it was a child of this tree. */
  public boolean removeNode(RuleNode pNode) {
    int index = indexOf(pNode);
    if (index < 0)
      return false;
    mNodes.remove(index);
    // The parent is cleared only if it still points here, so a node already attached elsewhere
    // keeps its new parent.
    if (pNode.getParent() == this)
      pNode.setParent(null);
    return true;
  }

  /** Puts pNew where pOld was; true if pOld was a child of this tree. */
  public boolean replaceNode(RuleNode pOld, RuleNode pNew) {
    int index = indexOf(pOld);
    if (index < 0)
      return false;
    mNodes.set(index, pNew);
    if (pOld != null && pOld.getParent() == this)
      pOld.setParent(null);
    if (pNew != null)
      pNew.setParent(this);
    return true;
  }

  public RuleNode copy() {
    RuleTree copy = (RuleTree)super.copy();
    // A new list is filled through addNode with a copy of each child, so the copied children have
    // the copy as parent and the list is not shared with this tree.
    copy.mNodes = new ArrayList();
    for (int i = 0; i < mNodes.size(); i++)
      copy.addNode(getNode(i).copy());
    return copy;
  }

  int indexOf(RuleNode pNode) {
    for (int i = 0; i < mNodes.size(); i++) {
      // Matches by identity, so among equal children the exact node given is found.
      if (mNodes.get(i) == pNode)
        return i;
    }
    return -1;
  }

  boolean dependsOnTarget() {
    for (int i = 0; i < mNodes.size(); i++) {
      if (getNode(i).dependsOnTarget())
        return true;
    }
    return false;
  }

  /** Checks that the tree has pCount children. */
  void checkNodes(int pCount) throws RuleException {
    if (getNumNodes() != pCount)
      throw new RuleException("Operation " + getOperationName() + " takes " + pCount
                              + " values, not " + getNumNodes());
  }

  /** Extra attributes of the rule tag, written after op=. */
  String getAttributes() {
    return "";
  }

  public String toString(String pIndent) {
    StringBuffer buf = new StringBuffer();
    // getAttributes text is appended right after the operation name with no separator, so an
    // override must start with a space.
    buf.append(pIndent).append("<rule op=").append(getOperationName()).append(getAttributes());
    if (getTag() != null)
      buf.append(" tag=\"").append(RuleSet.escape(getTag())).append('"');
    buf.append(">\n");
    for (int i = 0; i < mNodes.size(); i++)
      buf.append(getNode(i).toString(pIndent + "  "));
    buf.append(pIndent).append("</rule>\n");
    return buf.toString();
  }
}
