package atg.repository.tojava.runtime;

import atg.repository.RepositoryItem;

/**
 * A Java bean that wraps a repository item and gives access to the item it
 * wraps.
 */
public interface RepositoryItemWrapper {

  /**
   * @return the wrapped repository item
   */
  public RepositoryItem _getRepositoryItem();
}
