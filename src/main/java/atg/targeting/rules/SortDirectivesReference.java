/*
 * Keeps a sort order component's name and turns it into SortDirectives through the caller's
 * NameResolver, raising TargetingException for any other kind of value.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.SortDirectives;
import atg.targeting.TargetingException;

/**
 * The sort order of a rule set given by the name of a component that holds SortDirectives,
 * written &lt;sortby src="/component/path"&gt;; resolved at each targeting call.
 */
public class SortDirectivesReference
{
  String mReferenceName;

  public SortDirectivesReference(String pReferenceName) {
    mReferenceName = pReferenceName;
  }

  public String getReferenceName() {
    return mReferenceName;
  }

  public SortDirectives resolveReference(NameResolver pNameResolver) throws TargetingException {
    // Without a resolver, or for a name that resolves to nothing, the result is null rather than
    // an error.
    Object value = (pNameResolver == null) ? null : pNameResolver.resolveName(mReferenceName);
    if (value == null || value instanceof SortDirectives)
      return (SortDirectives)value;
    throw new TargetingException("The sort order " + mReferenceName + " is not SortDirectives: " + value);
  }

  public String toString() {
    // Unlike an included rule set, no indent or newline is written.
    return "<sortby src=\"" + RuleSet.escape(mReferenceName) + "\">";
  }
}
