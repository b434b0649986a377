/*
 * Represents a composite constraint that nests other constraints under an and, or or not element.
 * toXML writes the element named by the operation around the children's own XML, in list order.
 * Parsing is recursive: createFromParser hands each child element to
 * DocumentSetConstraint.createFromXML and adds the result. Equality and the hash code both depend
 * on the operation and the child list.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Constraints joined by one operation, written as &lt;and&gt;, &lt;or&gt; or &lt;not&gt;
 * around them. The operation is AND unless set.
 */
public class ConstraintsGroup extends BaseConstraint {

  /**
   * The default is AND, so a group built in code with no operation set writes an <and> element.
   */
  private BooleanExpressionType mOperation = BooleanExpressionType.AND;
  private List<DocumentSetConstraint> mConstraints = new ArrayList<DocumentSetConstraint>();

  public BooleanExpressionType getOperation() {
    return mOperation;
  }

  public void setOperation(final BooleanExpressionType pOperation) {
    mOperation = pOperation;
  }

  public List<DocumentSetConstraint> getConstraints() {
    return mConstraints;
  }

  /**
   * Adds a constraint; null is ignored.
   */
  public void add(final DocumentSetConstraint pConstraint) {
    // Skipping null also drops any child element that createFromXML does not recognise, because
    // createFromXML returns null for it.
    if (pConstraint != null)
      mConstraints.add(pConstraint);
  }

  @Override
  public String getRequestTag() {
    // The element name comes from the operation. If setOperation(null) was called, this throws
    // NullPointerException.
    return getOperation().toString();
  }

  @Override
  protected void getBodyXML(final StringBuilder sb) throws IncompleteCommandException {
    for (DocumentSetConstraint c : mConstraints) {
      // Each child writes itself, so nested groups come out recursively.
      c.toXML(sb);
    }
  }

  @Override
  protected DocumentSetConstraint createFromParser(final SearchMessageNode pRoot) {
    // Children are appended to the existing list, so calling this on a group that already has
    // constraints adds to them. An unknown element name leaves the operation null.
    setOperation(BooleanExpressionType.valueOf(pRoot.getName()));
    for (SearchMessageNode child : pRoot.getChildren()) {
      add(DocumentSetConstraint.createFromXML(child));
    }
    return this;
  }

  @Override
  public boolean equals(final Object pObject) {
    if (!(pObject instanceof ConstraintsGroup))
      return false;
    ConstraintsGroup g = (ConstraintsGroup) pObject;
    return Diff.compare(getOperation(), g.getOperation()) && Diff.compare(getConstraints(), g.getConstraints());
  }

  @Override
  public int hashCode() {
    // The sum of the two parts' hashes, matching the two fields that equals compares.
    return HashUtil.hashCode(getOperation()) + HashUtil.hashCode(getConstraints());
  }
}
