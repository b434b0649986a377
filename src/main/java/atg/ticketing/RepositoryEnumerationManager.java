/*
 * Reads one repository item per call and returns localized text from it, trying finer locale keys
 * before coarser ones.
 */
package atg.ticketing;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Locale;
import java.util.Map;

/**
 * Gives the description of an enumerated ticketing value (for example "priority.high") in a
 * locale: the value's repository item holds a map of descriptions by locale name, looked up
 * from the most specific locale to the default description.
 */
public class RepositoryEnumerationManager extends GenericService
{
  private Repository mRepository;
  public Repository getRepository() { return mRepository; }
  public void setRepository(Repository pRepository) { mRepository = pRepository; }

  private String mItemDescriptorName = "enumeration";
  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pName) { mItemDescriptorName = pName; }

  public String getLocalizedDescription(String pDescriptionId, Locale pLocale) throws RepositoryException {
    // The id is looked up under the configurable descriptor, "enumeration" by default; the
    // repository must be set first.
    RepositoryItem item = getRepository().getItem(pDescriptionId, getItemDescriptorName());
    // An unknown id gives null rather than an exception.
    if (item == null)
      return null;
    Map descriptions = (Map) item.getPropertyValue("localizedDescriptions");
    if (descriptions != null && pLocale != null) {
      // Keys are locale strings: for French in Canada it tries "fr_CA", then "fr".
      Object d = descriptions.get(pLocale.toString());
      if (d == null)
        d = descriptions.get(pLocale.getLanguage());
      if (d != null)
        return d.toString();
    }
    // Also reached when the map or locale is null or neither key matches; the cast expects a
    // String value.
    return (String) item.getPropertyValue("description");
  }
}
