/*
 * An immutable pair, set only by the constructor, of a refine element item and the display name of
 * the catalog or category it was inherited from. Utils builds these while collecting inherited
 * elements.
 */
package atg.commerce.search.refinement;

import atg.repository.RepositoryItem;

/**
 * A refine element (facet) that a catalog or category inherits, with the display name of the
 * catalog or category it is inherited from.
 */
public class InheritedRefineElement {

  private RepositoryItem mRefineElement;
  private String mInheritedFrom;

  public InheritedRefineElement(RepositoryItem pRefineElement, String pInheritedFrom) {
    mRefineElement = pRefineElement;
    mInheritedFrom = pInheritedFrom;
  }

  /** The refineElement item. */
  public RepositoryItem getRefineElement() {
    return mRefineElement;
  }

  /** The display name of the catalog or category the element is inherited from. */
  public String getInheritedFrom() {
    return mInheritedFrom;
  }
}
