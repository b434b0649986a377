package atg.targeting;

/**
 * A content group: the items of a repository view that its rule set ("rules") accepts. The
 * targeting group registry describes it as a content group, which the group editor edits.
 */
public class RuleBasedContentGroup
  extends RuleBasedRepositoryItemGroup
  implements DynamicContentGroup
{
}
