/*
 * Falls back to the targeting context's item repository and item type when the construct
 * attributes leave them unset. Because getItems calls these getters, it then reads items from the
 * context's repository.
 */
package atg.web.expreditor.targeting;

import atg.ui.expreditor.targeting.TargetingExpressionContext;

/**
 * A repository item set whose repository and item type, when the construct does not name them,
 * are the item repository and item type of the targeting context.
 */
public class MappedRepositoryItemSetExpression
  extends RepositoryItemSetExpression
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id$";

  public String getItemSetRepository() {
    String repository = super.getItemSetRepository();
    // Null or empty attributes count as unset, and a context that is not a targeting context
    // leaves the result null.
    if (repository == null && getContext() instanceof TargetingExpressionContext)
      repository = ((TargetingExpressionContext)getContext()).getItemRepository();
    return repository;
  }

  public String getItemSetItemType() {
    String itemType = super.getItemSetItemType();
    // This fallback is separate from the repository one, so a construct may name the repository
    // yet take the item type from the context.
    if (itemType == null && getContext() instanceof TargetingExpressionContext)
      itemType = ((TargetingExpressionContext)getContext()).getItemType();
    return itemType;
  }
}
