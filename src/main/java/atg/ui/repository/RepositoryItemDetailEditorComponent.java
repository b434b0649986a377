/*
 * Lets a component that shows repository items take listeners, which it tells when the detail
 * editor of an item should be opened.
 */
package atg.ui.repository;

import atg.ui.repository.event.RepositoryItemDetailEditorListener;

/**
 * A display that can ask for the detail editor of a repository item: it
 * tells its RepositoryItemDetailEditorListeners when that editor should be
 * shown.
 */
public interface RepositoryItemDetailEditorComponent
{
  public void addRepositoryItemDetailEditorListener(RepositoryItemDetailEditorListener l);

  public void removeRepositoryItemDetailEditorListener(RepositoryItemDetailEditorListener l);
}
