/*
 * Compares two child values, in memory or as a repository comparison query, with the operation
 * held as an integer code that indexes both the rule text names and the QueryBuilder operator
 * codes. evaluate computes both sides, then compare applies the operation; equality goes through
 * RuleValues.equal and ordering through RuleValues.compare.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.Collection;
import java.util.Iterator;

/**
 * Compares its two values: equals (1), not equals (2), less than (3), greater than (4), less or
 * equal (5), greater or equal (6). A multi-valued left value matches when any of its values
 * does.
 */
public class ComparisonRuleTree extends ValueRuleTree
{
  public static final int EQUALS = 1;
  public static final int NOT_EQUALS = 2;
  public static final int LESS_THAN = 3;
  public static final int GREATER_THAN = 4;
  public static final int LESS_THAN_OR_EQUALS = 5;
  public static final int GREATER_THAN_OR_EQUALS = 6;

  /**
   * Index 0 is unused so that an operation code indexes this array directly; getOperation starts
   * at 1 to skip the null.
   */
  static final String[] NAMES = { null, "eq", "neq", "lt", "gt", "lteq", "gteq" };
  /**
   * Parallel to NAMES: entry i is the QueryBuilder operator for operation code i, which
   * createQuery looks up.
   */
  static final int[] QUERY_OPERATORS = { 0, QueryBuilder.EQUALS, QueryBuilder.NOT_EQUALS,
                                         QueryBuilder.LESS_THAN, QueryBuilder.GREATER_THAN,
                                         QueryBuilder.LESS_THAN_OR_EQUALS,
                                         QueryBuilder.GREATER_THAN_OR_EQUALS };

  int mOperation;

  public ComparisonRuleTree(int pOperation) {
    // Codes outside 1 to 6 are rejected here, so NAMES and QUERY_OPERATORS lookups by mOperation
    // stay in range.
    if (pOperation < EQUALS || pOperation > GREATER_THAN_OR_EQUALS)
      throw new IllegalArgumentException("Unknown comparison " + pOperation);
    mOperation = pOperation;
  }

  public int getOperation() {
    return mOperation;
  }

  /** The operation code for a name of the rule text format, or -1. */
  static int getOperation(String pName) {
    for (int i = 1; i < NAMES.length; i++) {
      // Case is ignored, so "EQ" and "eq" both give 1; an unknown name gives -1.
      if (NAMES[i].equalsIgnoreCase(pName))
        return i;
    }
    return -1;
  }

  public String getOperationName() {
    return NAMES[mOperation];
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    checkNodes(2);
    Object left = getNode(0).evaluate(pTarget, pNameResolver);
    Object right = getNode(1).evaluate(pTarget, pNameResolver);
    // Only a multi-valued left side against a single right side is spread: for left [red, blue],
    // right blue and EQUALS, the second value matches and the result is TRUE. Two multi-valued
    // sides are compared as whole values.
    if (RuleValues.isMultiValued(left) && !RuleValues.isMultiValued(right)) {
      Collection values = RuleValues.toCollection(left);
      for (Iterator it = values.iterator(); it.hasNext();) {
        if (compare(it.next(), right))
          return Boolean.TRUE;
      }
      return Boolean.FALSE;
    }
    return compare(left, right) ? Boolean.TRUE : Boolean.FALSE;
  }

  boolean compare(Object pLeft, Object pRight) throws RuleException {
    // Equality and inequality are decided first and accept null sides, leaving only the ordering
    // cases below.
    switch (mOperation) {
      case EQUALS:
        return RuleValues.equal(pLeft, pRight);
      case NOT_EQUALS:
        return !RuleValues.equal(pLeft, pRight);
    }
    // An ordering of a missing value is false, as in a repository query.
    if (pLeft == null || pRight == null)
      return false;
    // A negative order means the left sorts first; the default branch covers
    // GREATER_THAN_OR_EQUALS, the only code left.
    int order = RuleValues.compare(pLeft, pRight);
    switch (mOperation) {
      case LESS_THAN: return order < 0;
      case GREATER_THAN: return order > 0;
      case LESS_THAN_OR_EQUALS: return order <= 0;
      default: return order >= 0;
    }
  }

  Query createQuery(NameResolver pNameResolver, RepositoryItemDescriptor pItemDescriptor,
                    QueryBuilder pQueryBuilder)
    throws RuleException, RepositoryException
  {
    checkNodes(2);
    // operand builds each side of the query, given the index of that side and the index of the
    // opposite one.
    return pQueryBuilder.createComparisonQuery(operand(0, 1, pNameResolver, pItemDescriptor, pQueryBuilder),
                                               operand(1, 0, pNameResolver, pItemDescriptor, pQueryBuilder),
                                               QUERY_OPERATORS[mOperation]);
  }
}
