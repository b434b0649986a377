package atg.repository.servlet;

import atg.repository.RepositoryItem;

import java.util.Hashtable;

/**
 * The form values of one repository item (property name to value), with the item they edit.
 */
public class RepositoryFormHashtable extends Hashtable<Object, Object>
{
  RepositoryItem mRepositoryItem;
  RepositoryFormData mFormData;

  public RepositoryFormHashtable() {
  }

  public RepositoryFormHashtable(RepositoryFormData pFormData, RepositoryItem pRepositoryItem) {
    mFormData = pFormData;
    mRepositoryItem = pRepositoryItem;
  }

  /** The item the values belong to, or null for a new one. */
  public RepositoryItem getRepositoryItem() {
    return mRepositoryItem;
  }

  public void setRepositoryItem(RepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
  }

  public RepositoryFormData getFormData() {
    return mFormData;
  }

  public void setFormData(RepositoryFormData pFormData) {
    mFormData = pFormData;
  }
}
