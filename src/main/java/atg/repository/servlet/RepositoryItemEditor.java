package atg.repository.servlet;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * Checks and edits repository items for a form.
 */
public interface RepositoryItemEditor
{
  /**
   * Records an error in the form's error handler for each required property of the item that
   * has no value.
   */
  public void checkForRequiredProperties(RepositoryItem pItem) throws RepositoryException;
}
