/*
 * Looks up the repository item that a message concerns by reading an id property from the message
 * bean by name. It turns that id into a string and fetches the item of the configured type from
 * the configured repository. A missing bean, repository, property or id yields null, while a
 * repository failure becomes a ProcessException. The three properties are plain settable fields
 * with defaults of item type user and property profileId.
 */
package atg.process;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * Finds the subject (a profile, say) that a message is about: the message bean's
 * {@link #getSubjectIdPropertyName subject id property} names the item of the subject type in
 * the subject repository.
 */
public class SubjectFinderImpl extends GenericService
{
  Repository mSubjectRepository;
  String mSubjectType = "user";
  String mSubjectIdPropertyName = "profileId";

  public Repository getSubjectRepository() { return mSubjectRepository; }
  public void setSubjectRepository(Repository pSubjectRepository) { mSubjectRepository = pSubjectRepository; }

  public String getSubjectType() { return mSubjectType; }
  public void setSubjectType(String pSubjectType) { mSubjectType = pSubjectType; }

  public String getSubjectIdPropertyName() { return mSubjectIdPropertyName; }
  public void setSubjectIdPropertyName(String pName) { mSubjectIdPropertyName = pName; }

  /**
   * The subject the message is about, or null when the message names none.
   * @exception ProcessException if the subject cannot be read from the repository
   */
  public RepositoryItem getSubject(String pMessageType, Object pMessageBean)
    throws ProcessException
  {
    // With no repository configured, subject lookup is switched off rather than treated as an
    // error.
    if (pMessageBean == null || mSubjectRepository == null)
      return null;
    Object id;
    try {
      id = DynamicBeans.getPropertyValue(pMessageBean, mSubjectIdPropertyName);
    }
    catch (PropertyNotFoundException e) {
      if (isLoggingDebug())
        logDebug("Message " + pMessageType + " has no " + mSubjectIdPropertyName);
      // A message type without the id property simply has no subject, and this is logged only at
      // debug level.
      return null;
    }
    // A present but null id also means no subject, not a failure.
    if (id == null)
      return null;
    try {
      // The id is turned into a string, so any id type works: a Long 42 looks up item "42" of type
      // "user" with the defaults.
      return mSubjectRepository.getItem(id.toString(), mSubjectType);
    }
    catch (RepositoryException e) {
      // Both the id and the message type go into the message so the failing lookup can be traced.
      throw new ProcessException("Cannot find the subject " + id + " of message " + pMessageType, e);
    }
  }
}
