/*
 * Loads one property view mapping from the repository by its id and wraps it in a
 * PropertyViewMapping, reporting failures as EJB finder exceptions.
 */
package atg.web.viewmapping.r2j;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

/** Finds the property view mappings of the view mapping repository. */
public class PropertyViewMappingHome
{
  public static final String ITEM_TYPE = "propertyViewMapping";

  private Repository mRepository;

  public PropertyViewMappingHome(Repository pRepository) {
    mRepository = pRepository;
  }

  /** @return the property view mapping with the id */
  public PropertyViewMapping findByPrimaryKey(String pId) throws FinderException {
    try {
      // A null id skips the repository and is reported the same way as an id with no item: as
      // ObjectNotFoundException, a subclass of FinderException.
      RepositoryItem item = (pId == null) ? null : mRepository.getItem(pId, ITEM_TYPE);
      if (item == null)
        throw new ObjectNotFoundException("No property view mapping " + pId);
      return new PropertyViewMapping(item);
    }
    catch (RepositoryException e) {
      throw new FinderException(e.getMessage());
    }
  }
}
