/*
 * Wraps one history item of a project. The action is copied into a field at construction and can
 * be changed and saved with writeInstance. Every other property is read live from the wrapped
 * item. Entries are built by ProjectImpl.getHistory from a query, and ProjectImpl.addHistory
 * creates the items.
 */
package atg.epub.project;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Date;

/**
 * An entry of a project's history (a "history" item of the publishing repository): what was
 * done (the action, for example an outcome fired), its kind, a description, who did it and when.
 */
public class History
{
  public static final String ITEM_TYPE = "history";
  public static final String PROJECT_PROPERTY = "project";
  public static final String ACTION_PROPERTY = "action";
  public static final String ACTION_TYPE_PROPERTY = "actionType";
  public static final String DESCRIPTION_PROPERTY = "description";
  public static final String PROFILE_PROPERTY = "profile";
  public static final String TIMESTAMP_PROPERTY = "timestamp";

  /**
   * The item last read or written; writeInstance replaces it with the updated copy.
   */
  RepositoryItem mItem;
  /**
   * The action as this object holds it, which differs from the stored value after setAction until
   * writeInstance runs.
   */
  String mAction;

  /**
   * Package-private: entries are only built from items already found in the repository.
   */
  History(RepositoryItem pItem) {
    mItem = pItem;
    mAction = (String) pItem.getPropertyValue(ACTION_PROPERTY);
  }

  public String getId() { return mItem.getRepositoryId(); }

  public String getAction() { return mAction; }
  /** Changes the action; {@link #writeInstance} stores it. */
  public void setAction(String pAction) { mAction = pAction; }

  public String getActionType() { return (String) mItem.getPropertyValue(ACTION_TYPE_PROPERTY); }

  public String getDescription() { return (String) mItem.getPropertyValue(DESCRIPTION_PROPERTY); }

  /** The id of the user who made the entry, or null */
  public String getProfile() { return (String) mItem.getPropertyValue(PROFILE_PROPERTY); }

  public Date getTimestamp() { return (Date) mItem.getPropertyValue(TIMESTAMP_PROPERTY); }

  /**
   * Stores the entry's changes in the publishing repository.
   *
   * @exception RepositoryException if the repository cannot store them
   */
  public void writeInstance() throws RepositoryException {
    // The cast throws ClassCastException if the item's repository is not mutable.
    MutableRepository repository = (MutableRepository) mItem.getRepository();
    MutableRepositoryItem item = repository.getItemForUpdate(mItem.getRepositoryId(), ITEM_TYPE);
    item.setPropertyValue(ACTION_PROPERTY, mAction);
    repository.updateItem(item);
    // Keeping the updated item makes later getters read the values just stored.
    mItem = item;
  }
}
