package atg.ui.common.menu;

/**
 * Leaves items out of a menu being built.
 */
public interface ItemFilter
{
  /** @return true to leave pItem (and what is under it) out */
  public boolean filterItem(Item pItem);
}
