/*
 * Represents one operand of a query, either a property path built from a chain of parent
 * expressions or a constant value, in a single class told apart by mConstant. Each factory method
 * fills only the fields of its kind, and getQueryRepresentation renders either kind as query text,
 * which toString reuses.
 */
package atg.adapter.gsa;

import atg.repository.QueryExpression;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An operand of a GSA query: a property path (parent.name) or a constant.
 */
class GSAQueryExpression implements QueryExpression
{
  GSAQueryExpression mParent;
  String mName;
  Object mValue;
  /**
   * Kept apart from mValue because a constant may hold null, which getQueryRepresentation renders
   * through String.valueOf.
   */
  boolean mConstant;

  static GSAQueryExpression property(GSAQueryExpression pParent, String pName) {
    GSAQueryExpression e = new GSAQueryExpression();
    e.mParent = pParent;
    e.mName = pName;
    return e;
  }

  static GSAQueryExpression constant(Object pValue) {
    GSAQueryExpression e = new GSAQueryExpression();
    e.mValue = pValue;
    e.mConstant = true;
    return e;
  }

  boolean isConstant() {
    return mConstant;
  }

  /** The property names from the items of the view down to this property. */
  List<String> getPath() {
    // Recurses up to the expression without a parent, so names come out outermost first:
    // property(property(null, "address"), "city") gives [address, city], rendered as address.city;
    // each call builds a new list.
    List<String> path = mParent == null ? new ArrayList<String>() : mParent.getPath();
    path.add(mName);
    return path;
  }

  public String getQueryRepresentation() {
    if (!mConstant)
      return String.join(".", getPath());
    if (mValue instanceof String)
      return "\"" + mValue + "\"";
    if (mValue instanceof RepositoryItem)
      return "\"" + ((RepositoryItem)mValue).getRepositoryId() + "\"";
    return String.valueOf(mValue);
  }

  public String toString() {
    return getQueryRepresentation();
  }
}
