/*
 * Holds a rule set's accepts, rejects and includes, together with its sort order, site filter and
 * name resolver, and combines them into one rule tree. Any change to the accepts, rejects,
 * includes or name resolver drops the cached combined rule. getRules rebuilds it on demand,
 * resolving includes recursively and guarding against cycles. toString writes the rule text that
 * RuleSetBuilder reads, and equality and hashing go by that text.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.nucleus.Nucleus;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of rules: a target is accepted when an accept rule (or an included rule set) accepts it
 * and no reject rule does. It may also give a sort order and a site filter. Written as
 * <pre>
 * &lt;ruleset&gt;
 *   &lt;includes&gt; &lt;ruleset src="/path"&gt; &lt;/includes&gt;
 *   &lt;accepts&gt; rules &lt;/accepts&gt;
 *   &lt;rejects&gt; rules &lt;/rejects&gt;
 *   &lt;sortby&gt; &lt;sortbyvalue value="property" dir=ascending&gt; &lt;/sortby&gt;
 *   &lt;siteFilter&gt; &lt;rule op=sites&gt;...&lt;/rule&gt; &lt;/siteFilter&gt;
 * &lt;/ruleset&gt;
 * </pre>
 */
public class RuleSet
{
  /**
   * RuleNodes kept in the order they were added; lookups, removals and replacements match by
   * identity, not equals.
   */
  List mAccepts = new ArrayList();
  List mRejects = new ArrayList();
  /**
   * RuleSetReferences, resolved only when the combined rule is built, so a forced rebuild picks up
   * changes in the sets they point to.
   */
  List mIncludes = new ArrayList();
  Object mSortby;
  SiteRuleTree mSiteFilter;
  NameResolver mNameResolver;

  /** The rule that the accepts, rejects and includes make together; rebuilt by updateRules. */
  RuleNode mRules;

  //-------------------------------------
  // accepts

  public int getNumAccepts() { return mAccepts.size(); }
  public RuleNode getAccept(int pIndex) { return (RuleNode)mAccepts.get(pIndex); }
  public void addAccept(RuleNode pRule) { mAccepts.add(pRule); mRules = null; }
  public boolean containsAccept(RuleNode pRule) { return indexOf(mAccepts, pRule) >= 0; }
  /**
   * Because matching is by identity, an equal but distinct node is not found. The cache is cleared
   * even when nothing was removed.
   */
  public boolean removeAccept(RuleNode pRule) { mRules = null; return remove(mAccepts, pRule); }
  public boolean replaceAccept(RuleNode pOld, RuleNode pNew) { mRules = null; return replace(mAccepts, pOld, pNew); }

  /** The accept rules as one rule that accepts what any of them accepts. */
  public RuleNode getAcceptRules() {
    AnyRuleTree any = new AnyRuleTree();
    for (int i = 0; i < mAccepts.size(); i++)
      any.mNodes.add(mAccepts.get(i));
    // A single accept is returned as itself, unwrapped; with no accepts the empty any tree is
    // returned.
    return (mAccepts.size() == 1) ? getAccept(0) : any;
  }

  //-------------------------------------
  // rejects

  public int getNumRejects() { return mRejects.size(); }
  public RuleNode getReject(int pIndex) { return (RuleNode)mRejects.get(pIndex); }
  public void addReject(RuleNode pRule) { mRejects.add(pRule); mRules = null; }
  public boolean containsReject(RuleNode pRule) { return indexOf(mRejects, pRule) >= 0; }
  public boolean removeReject(RuleNode pRule) { mRules = null; return remove(mRejects, pRule); }
  public boolean replaceReject(RuleNode pOld, RuleNode pNew) { mRules = null; return replace(mRejects, pOld, pNew); }

  //-------------------------------------
  // includes

  public int getNumIncludes() { return mIncludes.size(); }
  public RuleSetReference getInclude(int pIndex) { return (RuleSetReference)mIncludes.get(pIndex); }
  public void addInclude(RuleSetReference pReference) { mIncludes.add(pReference); mRules = null; }
  /**
   * Unlike the accept and reject lists, includes are removed with List.remove, which matches by
   * equals.
   */
  public boolean removeInclude(RuleSetReference pReference) { mRules = null; return mIncludes.remove(pReference); }

  //-------------------------------------
  // sort order and site filter

  /** SortDirectives, a SortDirectivesReference, or null for no order. */
  public Object getSortby() { return mSortby; }
  public void setSortby(Object pSortby) { mSortby = pSortby; }

  public SiteRuleTree getSiteFilter() { return mSiteFilter; }
  public void setSiteFilter(SiteRuleTree pSiteFilter) { mSiteFilter = pSiteFilter; }

  /** Resolves the included rule sets; the global Nucleus when not set. */
  public NameResolver getNameResolver() {
    return (mNameResolver != null) ? mNameResolver : Nucleus.getGlobalNucleus();
  }
  public void setNameResolver(NameResolver pNameResolver) { mNameResolver = pNameResolver; mRules = null; }

  //-------------------------------------
  // the combined rule

  /** The rule that accepts exactly the targets this rule set accepts. */
  public RuleNode getRules() throws RuleSetException {
    // Only a cleared cache triggers a rebuild here; changes inside included rule sets need
    // updateRules(true).
    if (mRules == null)
      updateRules(true);
    return mRules;
  }

  /**
   * Rebuilds the combined rule; with pForce it is rebuilt even when the accepts and rejects did
   * not change, so that changes to included rule sets show.
   */
  public void updateRules(boolean pForce) throws RuleSetException {
    if (mRules != null && !pForce)
      return;
    updateRules(new ArrayList());
  }

  void updateRules(List pVisiting) throws RuleSetException {
    // pVisiting holds the rule sets on the current include path, so meeting one again means a
    // cycle, such as A including B which includes A. A set is removed once its build is done, so
    // one reached again along another path (A includes B and C, both include D) is rebuilt rather
    // than rejected.
    if (pVisiting.contains(this))
      throw new RuleSetException("A rule set includes itself");
    pVisiting.add(this);
    AnyRuleTree accepts = new AnyRuleTree();
    for (int i = 0; i < mAccepts.size(); i++)
      accepts.mNodes.add(mAccepts.get(i));
    for (int i = 0; i < mIncludes.size(); i++) {
      RuleSet included = getInclude(i).resolveReference(getNameResolver());
      // Each included set is rebuilt with the same visiting list before its combined rule is added
      // as one more alternative.
      included.updateRules(pVisiting);
      accepts.mNodes.add(included.mRules);
    }
    // The result has the shape and(any(accepts and includes), not(any(rejects))), and the second
    // part is left out when there are no rejects.
    AndRuleTree rules = new AndRuleTree();
    if (accepts.getNumNodes() == 0) {
      // Nothing to accept: an empty "any" would accept everything, so "not any" accepts nothing.
      NotRuleTree none = new NotRuleTree();
      none.mNodes.add(new AnyRuleTree());
      rules.mNodes.add(none);
    }
    else
      rules.mNodes.add(accepts);
    if (mRejects.size() > 0) {
      AnyRuleTree rejects = new AnyRuleTree();
      for (int i = 0; i < mRejects.size(); i++)
        rejects.mNodes.add(mRejects.get(i));
      NotRuleTree notRejected = new NotRuleTree();
      notRejected.mNodes.add(rejects);
      rules.mNodes.add(notRejected);
    }
    // If an include fails, the exception passes before this point: this set stays in pVisiting and
    // mRules keeps its old value. Each public rebuild starts with a new list, so later rebuilds
    // are unaffected.
    pVisiting.remove(this);
    mRules = rules;
  }

  //-------------------------------------
  // helpers

  static int indexOf(List pList, Object pObject) {
    for (int i = 0; i < pList.size(); i++) {
      if (pList.get(i) == pObject)
        return i;
    }
    return -1;
  }

  static boolean remove(List pList, Object pObject) {
    int index = indexOf(pList, pObject);
    if (index < 0)
      return false;
    pList.remove(index);
    return true;
  }

  static boolean replace(List pList, Object pOld, Object pNew) {
    int index = indexOf(pList, pOld);
    if (index < 0)
      return false;
    pList.set(index, pNew);
    return true;
  }

  /** Escapes a value for a quoted attribute of the rule text format. */
  static String escape(String pValue) {
    // Null escapes to the empty string, so a missing value is written as an empty attribute.
    if (pValue == null)
      return "";
    StringBuffer buf = new StringBuffer(pValue.length());
    for (int i = 0; i < pValue.length(); i++) {
      char c = pValue.charAt(i);
      switch (c) {
        // The string is escaped in one pass, so "<" becomes "&lt;" and never "&amp;lt;";
        // RuleSetBuilder.decode reverses these four entities.
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '"': buf.append("&quot;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }

  /** The rule set in the rule text format that RuleSetBuilder reads. */
  public String toString(String pIndent) {
    // Children are indented two more spaces per level. Empty sections are left out, and
    // RuleSetBuilder accepts that because every section is optional.
    String in = pIndent + "  ";
    StringBuffer buf = new StringBuffer();
    buf.append(pIndent).append("<ruleset>\n");
    if (mIncludes.size() > 0) {
      buf.append(in).append("<includes>\n");
      for (int i = 0; i < mIncludes.size(); i++)
        buf.append(getInclude(i).toString(in + "  "));
      buf.append(in).append("</includes>\n");
    }
    if (mAccepts.size() > 0) {
      buf.append(in).append("<accepts>\n");
      for (int i = 0; i < mAccepts.size(); i++)
        buf.append(getAccept(i).toString(in + "  "));
      buf.append(in).append("</accepts>\n");
    }
    if (mRejects.size() > 0) {
      buf.append(in).append("<rejects>\n");
      for (int i = 0; i < mRejects.size(); i++)
        buf.append(getReject(i).toString(in + "  "));
      buf.append(in).append("</rejects>\n");
    }
    // Inline directives are written one sortbyvalue each. The direction is descending only for
    // DIR_DESCENDING and ascending otherwise. Case sensitivity is not written, so reading the text
    // back makes it true.
    if (mSortby instanceof SortDirectives) {
      buf.append(in).append("<sortby>\n");
      SortDirective[] directives = ((SortDirectives)mSortby).getDirectives();
      for (int i = 0; i < directives.length; i++) {
        buf.append(in).append("  <sortbyvalue value=\"").append(escape(directives[i].getPropertyName()))
          .append("\" dir=")
          .append(directives[i].getDirection() == SortDirective.DIR_DESCENDING ? "descending" : "ascending")
          .append(">\n");
      }
      buf.append(in).append("</sortby>\n");
    }
    else if (mSortby instanceof SortDirectivesReference)
      buf.append(in).append(mSortby).append("</sortby>\n");
    if (mSiteFilter != null)
      buf.append(in).append("<siteFilter>\n").append(mSiteFilter.toString(in + "  "))
        .append(in).append("</siteFilter>\n");
    buf.append(pIndent).append("</ruleset>\n");
    return buf.toString();
  }

  public String toString() {
    return toString("");
  }

  /** Two rule sets are equal when they read the same in the rule text format. */
  public boolean equals(Object pOther) {
    // Because equality compares text, rule sets holding the same rules in a different order are
    // not equal, and neither the name resolver nor the cached rule counts.
    return (pOther instanceof RuleSet) && toString().equals(pOther.toString());
  }

  public int hashCode() {
    return toString().hashCode();
  }
}
