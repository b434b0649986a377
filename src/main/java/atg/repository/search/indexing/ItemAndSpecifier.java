/*
 * Pairs a repository item with the output item specifier it is being indexed under, so one stack
 * entry carries both through the loader's recursive walk.
 */
package atg.repository.search.indexing;

import atg.repository.RepositoryItem;
import atg.repository.search.indexing.specifier.OutputItemSpecifier;

/** A repository item being indexed, with the specifier it is indexed under. */
public class ItemAndSpecifier
{
  private RepositoryItem mItem;
  private OutputItemSpecifier mSpecifier;

  public ItemAndSpecifier(RepositoryItem pItem, OutputItemSpecifier pSpecifier)
  {
    mItem = pItem;
    mSpecifier = pSpecifier;
  }

  public RepositoryItem getItem() { return mItem; }
  public OutputItemSpecifier getSpecifier() { return mSpecifier; }
}
