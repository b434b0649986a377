/*
 * Checks a date against a targeting schedule. When neither child reads the target the result is
 * the same for every item, so createQuery evaluates it once and turns it into a match-all or
 * match-none query.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.targeting.schedule.TargetingSchedule;

import java.util.Date;

/**
 * Accepts when its first value, a date (for example the current date), falls in the targeting
 * schedule that its second, constant value holds. It does not depend on the target, so in a
 * query it becomes "all" or "none".
 */
public class InScheduleRuleTree extends RuleTree
{
  public String getOperationName() {
    return "inSchedule";
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    checkNodes(2);
    Object date = getNode(0).evaluate(pTarget, pNameResolver);
    Object schedule = getNode(1).evaluate(pTarget, pNameResolver);
    // A wrong type on either side is an error rather than FALSE.
    if (!(date instanceof Date))
      throw new RuleException("Not a date: " + date);
    if (!(schedule instanceof TargetingSchedule))
      throw new RuleException("Not a targeting schedule: " + schedule);
    return Boolean.valueOf(((TargetingSchedule)schedule).isInSchedule((Date)date));
  }

  atg.repository.Query createQuery(NameResolver pNameResolver,
                                   atg.repository.RepositoryItemDescriptor pItemDescriptor,
                                   atg.repository.QueryBuilder pQueryBuilder)
    throws RuleException, atg.repository.RepositoryException
  {
    // A child that reads the target cannot be evaluated with the null target used below, so such a
    // rule is refused.
    if (dependsOnTarget())
      throw new RuleException("A schedule of the target cannot be a query: " + toString());
    atg.repository.Query all = pQueryBuilder.createUnconstrainedQuery();
    // TRUE at query time gives the unconstrained query, FALSE its negation, which matches nothing.
    return testTarget(null, pNameResolver) ? all : pQueryBuilder.createNotQuery(all);
  }
}
