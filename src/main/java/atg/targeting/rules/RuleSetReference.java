/*
 * Stores an included rule set's component name and resolves it only when asked, through the
 * caller's NameResolver. A RuleSet is taken as it is, and a RuleSetContainer is asked for its own.
 * Equality and hashing use only the name, so two references to one path are duplicates, and two
 * null names compare equal through String.valueOf.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;

/**
 * A rule set included by name in another, written &lt;ruleset src="/component/path"&gt; inside
 * &lt;includes&gt;. The name resolves to a RuleSet, or to a component holding one (a
 * RuleSetContainer such as a rule set service or a rule-based targeter).
 */
public class RuleSetReference
{
  String mReferenceName;

  public RuleSetReference(String pReferenceName) {
    mReferenceName = pReferenceName;
  }

  public String getReferenceName() {
    return mReferenceName;
  }

  /** The rule set the name stands for. */
  public RuleSet resolveReference(NameResolver pNameResolver) throws RuleSetException {
    if (pNameResolver == null)
      throw new RuleSetException("No name resolver for the included rule set " + mReferenceName);
    Object value = pNameResolver.resolveName(mReferenceName);
    if (value instanceof RuleSet)
      return (RuleSet)value;
    if (value instanceof RuleSetContainer)
      return ((RuleSetContainer)value).getRuleSet();
    // A null result or any other object ends here, since it matches neither type.
    throw new RuleSetException("The included rule set " + mReferenceName + " is not a rule set: " + value);
  }

  public boolean equals(Object pOther) {
    return (pOther instanceof RuleSetReference)
      && String.valueOf(mReferenceName).equals(String.valueOf(((RuleSetReference)pOther).mReferenceName));
  }

  public int hashCode() {
    return String.valueOf(mReferenceName).hashCode();
  }

  public String toString(String pIndent) {
    // Writes one indented line with the name escaped, as an entry of an includes block.
    return pIndent + "<ruleset src=\"" + RuleSet.escape(mReferenceName) + "\">\n";
  }

  public String toString() {
    return toString("");
  }
}
