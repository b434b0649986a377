/*
 * Builds a fresh item mapper for each call from a list of configured prototype mappers, then uses
 * that mapper to map an item to its views. createItemMapper walks the prototypes in order and asks
 * each one whether it can map the given item, or, when there is no item, the given repository path
 * and item type. For the first prototype that can, it makes a new instance of the same class,
 * copies in the prototype's configured properties, sets the values for this call and initializes
 * it. createMappedItem then asks that mapper for the mapped item. The repository homes are kept
 * here for the mappers to read.
 */
package atg.web.viewmapping;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.web.viewmapping.r2j.RepositoryHomes;

import java.util.ArrayList;

/**
 * Makes the item mappers that map items to their views: the first of the
 * configured mappers that maps the item (or the type) is the prototype of a
 * new mapper for it.
 */
public class ViewMappingFactory extends GenericService
{
  /**
   * Starts empty and is never set to null, so createItemMapper loops without a null check and
   * returns null when no mapper is configured.
   */
  private ItemMapper[] mItemMappers = new ItemMapper[0];
  private RepositoryHomes mRepositoryHomes;

  /** The homes of the view mapping repository that the repository item mappers read. */
  public RepositoryHomes getRepositoryHomes() {
    return mRepositoryHomes;
  }

  public void setRepositoryHomes(RepositoryHomes pRepositoryHomes) {
    mRepositoryHomes = pRepositoryHomes;
  }

  /** The prototype mappers, tried in order. */
  public ItemMapper[] getItemMappers() {
    return mItemMappers;
  }

  public void setItemMappers(ItemMapper[] pItemMappers) {
    // A null array is replaced with an empty one so the field is never null.
    mItemMappers = (pItemMappers == null) ? new ItemMapper[0] : pItemMappers;
  }

  /**
   * @param pRequest the current request
   * @param pItemPath the Nucleus path of the container of the type mapped when pItem is null
   * @param pItem the item mapped, or null to map the type pItemType
   * @param pMode the view mapping mode
   * @param pFallbackMode the mode used when the item has no mapping in pMode, or null
   * @param pReadOnlyMode the mode for items that cannot be changed, or null
   * @param pItemMappingName the name of the item mapping
   * @param pPropertyList the only properties to map, or null for all
   * @param pItemType the type mapped when pItem is null
   * @return a new, initialized mapper for the item, or null when no mapper maps it
   */
  public ItemMapper createItemMapper(DynamoHttpServletRequest pRequest, String pItemPath, Object pItem,
                                     String pMode, String pFallbackMode, String pReadOnlyMode,
                                     String pItemMappingName, ArrayList pPropertyList, String pItemType)
    throws ItemMappingException
  {
    // Falls back to the global Nucleus when this service has none of its own, so the prototypes
    // always get a Nucleus to resolve paths against.
    Nucleus nucleus = (getNucleus() != null) ? getNucleus() : Nucleus.getGlobalNucleus();
    for (ItemMapper prototype : mItemMappers) {
      // With no item, both the path and the type must be given; if either is null, no prototype is
      // asked and the method returns null.
      boolean maps = (pItem != null) ? prototype.canMap(nucleus, pItem)
        : (pItemPath != null && pItemType != null && prototype.canMap(nucleus, pItemPath, pItemType));
      if (!maps)
        continue;
      ItemMapper mapper;
      try {
        // The prototype itself is never handed out; each call gets its own instance of the
        // prototype's class, which needs a no-argument constructor.
        mapper = prototype.getClass().getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new ItemMappingException("Cannot make a mapper like " + prototype, e);
      }
      // Configured properties are copied first, the values for this call are set next, and
      // initialize runs last, so initialization sees both.
      mapper.cloneConfiguredProperties(prototype);
      mapper.setRequest(pRequest);
      mapper.setItem(pItem);
      mapper.setItemPath(pItemPath);
      mapper.setItemType(pItemType);
      mapper.setMode(pMode);
      mapper.setFallbackMode(pFallbackMode);
      mapper.setReadOnlyMode(pReadOnlyMode);
      mapper.setItemMappingName(pItemMappingName);
      mapper.setPropertyList(pPropertyList);
      mapper.initialize();
      return mapper;
    }
    if (isLoggingDebug())
      logDebug("No item mapper maps " + (pItem != null ? pItem : pItemPath + ":" + pItemType));
    return null;
  }

  /** @return the views of the item the mapper maps */
  public MappedItem createMappedItem(ItemMapper pMapper) throws ItemMappingException {
    return pMapper.mapItem();
  }
}
