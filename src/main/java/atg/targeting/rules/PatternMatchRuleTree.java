/*
 * Compares the text of two child values by containment, prefix or suffix, optionally ignoring
 * case. The operation code picks both the name written in the rule text (from NAMES) and the kind
 * passed to a PatternMatchQueryBuilder, and getOperation turns a name back into a code. In memory
 * both values become strings; in a query the first child becomes an operand and the second a
 * String expression.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.rql.PatternMatchQueryBuilder;

/** Matches the text of its first value with the second: contains (1), starts with (2), ends with (3). */
public class PatternMatchRuleTree extends ValueRuleTree
{
  public static final int CONTAINS = 1;
  public static final int STARTS_WITH = 2;
  public static final int ENDS_WITH = 3;

  /**
   * Indexed by operation code, and slot 0 is null because codes start at 1, which is why
   * getOperation starts its loop at 1.
   */
  static final String[] NAMES = { null, "contains", "startsWith", "endsWith" };

  int mOperation;
  boolean mIgnoreCase;

  public PatternMatchRuleTree(int pOperation) {
    this(pOperation, false);
  }

  public PatternMatchRuleTree(int pOperation, boolean pIgnoreCase) {
    if (pOperation < CONTAINS || pOperation > ENDS_WITH)
      throw new IllegalArgumentException("Unknown pattern match " + pOperation);
    mOperation = pOperation;
    mIgnoreCase = pIgnoreCase;
  }

  /**
   * Returns -1 for an unknown name, which callers read as "not a pattern match"; for example
   * "STARTSWITH" gives 2 because the match ignores case.
   */
  static int getOperation(String pName) {
    for (int i = 1; i < NAMES.length; i++) {
      if (NAMES[i].equalsIgnoreCase(pName))
        return i;
    }
    return -1;
  }

  public int getOperation() {
    return mOperation;
  }

  public boolean isIgnoreCase() {
    return mIgnoreCase;
  }

  public String getOperationName() {
    return NAMES[mOperation];
  }

  String getAttributes() {
    return mIgnoreCase ? " ignoreCase=true" : "";
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    checkNodes(2);
    Object string = getNode(0).evaluate(pTarget, pNameResolver);
    Object pattern = getNode(1).evaluate(pTarget, pNameResolver);
    // A missing value on either side makes the rule false instead of throwing.
    if (string == null || pattern == null)
      return Boolean.FALSE;
    String s = string.toString();
    String p = pattern.toString();
    if (mIgnoreCase) {
      s = s.toLowerCase();
      p = p.toLowerCase();
    }
    // The constructor limits codes to 1..3, so the default branch is always ENDS_WITH.
    switch (mOperation) {
      case CONTAINS: return Boolean.valueOf(s.indexOf(p) >= 0);
      case STARTS_WITH: return Boolean.valueOf(s.startsWith(p));
      default: return Boolean.valueOf(s.endsWith(p));
    }
  }

  Query createQuery(NameResolver pNameResolver, RepositoryItemDescriptor pItemDescriptor,
                    QueryBuilder pQueryBuilder)
    throws RuleException, RepositoryException
  {
    checkNodes(2);
    if (!(pQueryBuilder instanceof PatternMatchQueryBuilder))
      throw new RuleException("The query builder cannot match patterns: " + toString());
    int kind = (mOperation == CONTAINS) ? PatternMatchQueryBuilder.CONTAINS
      : (mOperation == STARTS_WITH) ? PatternMatchQueryBuilder.STARTS_WITH
      : PatternMatchQueryBuilder.ENDS_WITH;
    return ((PatternMatchQueryBuilder)pQueryBuilder).createPatternMatchQuery(
      operand(0, 1, pNameResolver, pItemDescriptor, pQueryBuilder),
      getNode(1).createQueryExpression(pNameResolver, pItemDescriptor, pQueryBuilder, String.class),
      kind, mIgnoreCase);
  }
}
