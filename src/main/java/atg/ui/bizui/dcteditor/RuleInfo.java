/*
 * Splits one show or hide rule, an AND of tagged clauses, into the parts the editor displays. The
 * constructor walks the rule's children and sends content and people clauses to
 * compileContentClause and compilePeopleClause. Those methods dig one more level into the tagged
 * sources and conditions. Any child with an unknown tag or the wrong node type is reported through
 * DCTNotEditableException.throwException with a message key and the offending node. Parts the rule
 * lacks stay null, and the getters return them as is.
 */
package atg.ui.bizui.dcteditor;

import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.InFoldersRuleTree;
import atg.targeting.rules.MatchIdRuleTree;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleTree;

/**
 * The parts of one show or hide rule, found from the tags that the rules
 * editor puts on its clauses: the content clause (its sources and
 * conditions), the people clause (its groups and conditions), the calendar
 * clause and the environment clause. A rule whose parts cannot be told
 * apart cannot be edited.
 */
public class RuleInfo implements RuleTags
{
  //-------------------------------------
  protected AndRuleTree mRule;

  /**
   * Every part field is null when the rule has no such part.
   */
  protected RuleTree mContentClause;
  protected AnyRuleTree mContentSources;
  protected MatchIdRuleTree mContentIds;
  protected InFoldersRuleTree mContentFolders;
  protected RuleTree mContentGroups;
  protected RuleTree mContentRoles;
  protected RuleTree mContentConditions;

  protected RuleTree mPeopleClause;
  protected AnyRuleTree mPeopleSources;
  protected RuleTree mPeopleGroups;
  protected RuleTree mPeopleConditions;

  protected RuleTree mCalendarClause;
  protected RuleTree mEnvironmentClause;

  //-------------------------------------
  /**
   * Compile the rule into its parts.
   * @exception DCTNotEditableException if the rule is no AND of tagged clauses
   */
  public RuleInfo(RuleNode pRule)
    throws DCTNotEditableException
  {
    // A rule that is not an AndRuleTree is reported under "badRuleType" with its class name, or
    // with null for a null rule.
    if (!(pRule instanceof AndRuleTree))
      DCTNotEditableException.throwException("badRuleType",
        (pRule == null) ? null : pRule.getClass().getName(), pRule);
    mRule = (AndRuleTree) pRule;

    // Each clause tag is accepted once. The null checks send a second clause with the same tag to
    // "unknownClause"; for example, two people clauses fail on the second.
    for (int i = 0; i < mRule.getNumNodes(); i++) {
      RuleNode clause = mRule.getNode(i);
      String tag = clause.getTag();
      if (!(clause instanceof RuleTree))
        DCTNotEditableException.throwException("unknownClause", String.valueOf(tag), clause);
      if (TAG_CONTENT.equals(tag) && mContentClause == null)
        compileContentClause((RuleTree) clause);
      else if (TAG_PEOPLE.equals(tag) && mPeopleClause == null)
        compilePeopleClause((RuleTree) clause);
      else if (TAG_CALENDAR.equals(tag) && mCalendarClause == null)
        mCalendarClause = (RuleTree) clause;
      else if (TAG_ENVIRONMENT.equals(tag) && mEnvironmentClause == null)
        mEnvironmentClause = (RuleTree) clause;
      else
        DCTNotEditableException.throwException("unknownClause", String.valueOf(tag), clause);
    }
  }

  //-------------------------------------
  protected void compileContentClause(RuleTree pClause)
    throws DCTNotEditableException
  {
    // Set before its children are walked, so the constructor treats a later content clause as a
    // duplicate.
    mContentClause = pClause;
    for (int i = 0; i < pClause.getNumNodes(); i++) {
      RuleNode node = pClause.getNode(i);
      String tag = node.getTag();
      // Content sources must be an AnyRuleTree under the sources tag; each of its children is
      // sorted by its own tag and node type.
      if (TAG_CONTENT_SOURCES.equals(tag) && node instanceof AnyRuleTree) {
        mContentSources = (AnyRuleTree) node;
        for (int j = 0; j < mContentSources.getNumNodes(); j++) {
          RuleNode source = mContentSources.getNode(j);
          String stag = source.getTag();
          // Within the sources, a later child with the same tag replaces an earlier one instead of
          // being reported.
          if (TAG_SOURCE_IDS.equals(stag) && source instanceof MatchIdRuleTree)
            mContentIds = (MatchIdRuleTree) source;
          else if (TAG_SOURCE_FOLDERS.equals(stag) && source instanceof InFoldersRuleTree)
            mContentFolders = (InFoldersRuleTree) source;
          else if (TAG_SOURCE_GROUPS.equals(stag) && source instanceof RuleTree)
            mContentGroups = (RuleTree) source;
          else if (TAG_SOURCE_ROLES.equals(stag) && source instanceof RuleTree)
            mContentRoles = (RuleTree) source;
          else
            DCTNotEditableException.throwException("unknownContentSource",
                                                   String.valueOf(stag), source);
        }
      }
      else if (TAG_CONTENT_CONDITIONS.equals(tag) && node instanceof RuleTree)
        mContentConditions = (RuleTree) node;
      else
        DCTNotEditableException.throwException("unknownClause", String.valueOf(tag), node);
    }
  }

  protected void compilePeopleClause(RuleTree pClause)
    throws DCTNotEditableException
  {
    // Recorded first, in the same way as the content clause.
    mPeopleClause = pClause;
    for (int i = 0; i < pClause.getNumNodes(); i++) {
      RuleNode node = pClause.getNode(i);
      String tag = node.getTag();
      if (TAG_PEOPLE_SOURCES.equals(tag) && node instanceof AnyRuleTree) {
        mPeopleSources = (AnyRuleTree) node;
        for (int j = 0; j < mPeopleSources.getNumNodes(); j++) {
          RuleNode source = mPeopleSources.getNode(j);
          // Only group sources are allowed under people sources; anything else is reported as
          // "unknownPeopleSource".
          if (TAG_SOURCE_GROUPS.equals(source.getTag()) && source instanceof RuleTree)
            mPeopleGroups = (RuleTree) source;
          else
            DCTNotEditableException.throwException("unknownPeopleSource",
                                                   String.valueOf(source.getTag()), source);
        }
      }
      else if (TAG_PEOPLE_CONDITIONS.equals(tag) && node instanceof RuleTree)
        mPeopleConditions = (RuleTree) node;
      else
        DCTNotEditableException.throwException("unknownClause", String.valueOf(tag), node);
    }
  }

  //-------------------------------------
  public AndRuleTree getRule() { return mRule; }

  public RuleTree getContentClause() { return mContentClause; }
  public AnyRuleTree getContentSources() { return mContentSources; }
  public MatchIdRuleTree getContentIds() { return mContentIds; }
  public InFoldersRuleTree getContentFolders() { return mContentFolders; }
  public RuleTree getContentGroups() { return mContentGroups; }
  public RuleTree getContentRoles() { return mContentRoles; }
  public RuleTree getContentConditions() { return mContentConditions; }

  public RuleTree getPeopleClause() { return mPeopleClause; }
  public AnyRuleTree getPeopleSources() { return mPeopleSources; }
  public RuleTree getPeopleGroups() { return mPeopleGroups; }
  public RuleTree getPeopleConditions() { return mPeopleConditions; }

  public RuleTree getCalendarClause() { return mCalendarClause; }
  public RuleTree getEnvironmentClause() { return mEnvironmentClause; }

  //-------------------------------------
  /** True if the constant node holds no value (a null constant) */
  public static boolean isNullValue(ConstantRuleNode pNode)
  {
    // Counts a missing node, a missing value and a value that reports isNull all as null.
    return (pNode == null || pNode.getValue() == null || pNode.getValue().isNull());
  }
}
