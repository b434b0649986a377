package atg.ui.expreditor.targeting;

/**
 * A token whose value is a set of repository items, for the expression
 * editors of the desktop tools. It reads its repository, item type and
 * separator from the construct attributes just as
 * atg.web.expreditor.targeting.RepositoryItemSetExpression does.
 */
public class RepositoryItemSetExpression
  extends atg.web.expreditor.targeting.RepositoryItemSetExpression
{
}
