/*
 * Base of all rule nodes: it holds the parent link and tag and defines two evaluation paths.
 * evaluate and testTarget work on one target in memory, while createQuery and
 * createQueryExpression build repository queries. Condition subclasses override createQuery and
 * value subclasses override createQueryExpression; the defaults throw, so a node used in the wrong
 * role fails with its rule text. createQueryWithConversion is the public entry to the query path.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

/**
 * A node of a rule: an operation over other nodes (a RuleTree) or a value (a constant, a
 * property of the target, a property of a named component). A rule can be evaluated on one
 * target object, or turned into a repository query that selects the targets it accepts.
 */
public abstract class RuleNode implements Cloneable
{
  /** The tree this node belongs to, or null for a top rule. */
  RuleTree mParent;

  /** A free name for the node, for example the kind of clause that an editor made of it. */
  String mTag;

  public RuleTree getParent() {
    return mParent;
  }

  void setParent(RuleTree pParent) {
    mParent = pParent;
  }

  public String getTag() {
    return mTag;
  }

  public void setTag(String pTag) {
    mTag = pTag;
  }

  /**
   * Evaluates the node for the target pTarget; symbolic names (components, the current date...)
   * resolve through pNameResolver.
   */
  public abstract Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException;

  /** True when the rule accepts pTarget. */
  public boolean testTarget(Object pTarget, NameResolver pNameResolver) throws RuleException {
    // Any non-Boolean result, null included, is an error rather than false, so a value node used
    // as a whole rule fails here.
    Object value = evaluate(pTarget, pNameResolver);
    if (value instanceof Boolean)
      return ((Boolean)value).booleanValue();
    throw new RuleException("The rule does not give a true or false value: " + toString());
  }

  /**
   * Turns the rule into a query over the items of pItemDescriptor, built by pQueryBuilder. The
   * values that do not depend on the item (constants, component properties) are evaluated now.
   */
  public Query createQueryWithConversion(NameResolver pNameResolver,
                                         RepositoryItemDescriptor pItemDescriptor,
                                         QueryBuilder pQueryBuilder)
    throws RuleException
  {
    try {
      return createQuery(pNameResolver, pItemDescriptor, pQueryBuilder);
    }
    catch (RepositoryException exc) {
      // The RepositoryException becomes a RuleException, so callers handle one exception type; the
      // message carries the rule text and the cause is kept.
      throw new RuleException("Cannot turn the rule into a query: " + toString(), exc);
    }
  }

  /** The query of a rule node that is a condition; a value node has none. */
  Query createQuery(NameResolver pNameResolver, RepositoryItemDescriptor pItemDescriptor,
                    QueryBuilder pQueryBuilder)
    throws RuleException, RepositoryException
  {
    throw new RuleException("Not a condition, cannot be a query: " + toString());
  }

  /** The query expression of a value node; pType is the type the value is compared with. */
  QueryExpression createQueryExpression(NameResolver pNameResolver,
                                        RepositoryItemDescriptor pItemDescriptor,
                                        QueryBuilder pQueryBuilder, Class pType)
    throws RuleException, RepositoryException
  {
    throw new RuleException("Not a value, cannot be a query expression: " + toString());
  }

  /** The type of the values of this node for items of pItemDescriptor, or null if unknown. */
  Class getValueType(RepositoryItemDescriptor pItemDescriptor) {
    // These defaults suit constants: no known type and no dependence on the target. Subclasses may
    // override them.
    return null;
  }

  /** True when the node depends on the target, and so cannot be evaluated once for a query. */
  boolean dependsOnTarget() {
    return false;
  }

  /** A deep copy of the node, without its parent; constants are shared. */
  public RuleNode copy() {
    try {
      // clone copies the fields. Clearing the parent lets the copy join another tree without still
      // pointing at this node's tree.
      RuleNode copy = (RuleNode)clone();
      copy.mParent = null;
      return copy;
    }
    catch (CloneNotSupportedException exc) {
      // RuleNode implements Cloneable, so this exception is not expected; it is turned into an
      // unchecked one.
      throw new IllegalStateException(exc.toString());
    }
  }

  /** Writes the node in the rule text format, indented by pIndent. */
  public abstract String toString(String pIndent);

  public String toString() {
    // This text form also appears in the error messages of RuleException.
    return toString("");
  }
}
