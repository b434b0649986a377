/*
 * Maps repository items, or an item type of a repository named by path, to views defined in the
 * view mapping repository. getRepositoryItemMapping finds the ItemMapping for the repository path,
 * item type, mapping name and mode, tries the fallback mode next, and caches the result until
 * initialize runs again. mapItem then turns each view mapping into a MappedItemView of
 * MappedPropertyViews and drops the views a BooleanPropertyItemViewMappingFilter rejects.
 * getRepositoryPath and getItemDescriptor let the same code serve a real item or a bare path and
 * type.
 */
package atg.web.viewmapping;

import atg.beans.DynamicPropertyDescriptor;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.web.viewmapping.r2j.ItemMapping;
import atg.web.viewmapping.r2j.ItemViewMapping;
import atg.web.viewmapping.r2j.PropertyViewMapping;
import atg.web.viewmapping.r2j.RepositoryHomes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.ejb.FinderException;

/**
 * Maps repository items (or item types) with the item mappings of the view
 * mapping repository: the mapping with the mapper's item mapping name and
 * mode (else the fallback mode) for the item's repository and type.
 */
public class RepositoryItemMapper extends ItemMapper
{
  private ItemMapping mItemMapping;

  /** @return the homes of the view mapping repository, or null when none is started */
  public static RepositoryHomes getRepositoryHomes() {
    return RepositoryHomes.getInstance();
  }

  public boolean canMap(Nucleus pNucleus, Object pObject) {
    return pObject instanceof RepositoryItem;
  }

  public boolean canMap(Nucleus pNucleus, String pPath, String pType) {
    // Only the path is checked to resolve to a Repository component; the type is not checked here.
    return pNucleus != null && pNucleus.resolveName(pPath, true) instanceof Repository;
  }

  public void initialize() throws ItemMappingException {
    super.initialize();
    // Clearing the cache makes the next lookup use the item, mode and mapping name now set.
    // Without it, a reused mapper would return the previous item's mapping.
    mItemMapping = null;
  }

  /** @return the Nucleus path of the repository of the item, else the item path set */
  protected String getRepositoryPath() {
    if (getItem() instanceof RepositoryItem) {
      Repository repository = ((RepositoryItem) getItem()).getRepository();
      // Only a repository that is a Nucleus component has an absolute name; otherwise the item
      // path set on the mapper is used.
      if (repository instanceof GenericService)
        return ((GenericService) repository).getAbsoluteName();
    }
    return getItemPath();
  }

  /** @return the item descriptor of the item, else of the type set */
  protected RepositoryItemDescriptor getItemDescriptor() throws ItemMappingException {
    try {
      if (getItem() instanceof RepositoryItem)
        return ((RepositoryItem) getItem()).getItemDescriptor();
      // With no item, the repository is resolved from the item path through the global Nucleus. A
      // missing path, a component that is no repository or a missing type yields null, and then
      // mapItem returns a result without views.
      Object repository = (getItemPath() == null) ? null : Nucleus.getGlobalNucleus().resolveName(getItemPath(), true);
      if (repository instanceof Repository && getItemType() != null)
        return ((Repository) repository).getItemDescriptor(getItemType());
      return null;
    }
    catch (RepositoryException e) {
      throw new ItemMappingException(e.getMessage(), e);
    }
  }

  /**
   * @return the item mapping of the view mapping repository for the item in
   * the mode, else in the fallback mode; null if there is none. The same
   * mapping is returned until the mapper is initialized again.
   */
  public ItemMapping getRepositoryItemMapping() throws ItemMappingException {
    // Only a found mapping is cached, so a null result is looked up again on every call.
    if (mItemMapping != null)
      return mItemMapping;
    RepositoryHomes homes = getRepositoryHomes();
    if (homes == null)
      throw new ItemMappingException("No view mapping repository is started");
    RepositoryItemDescriptor desc = getItemDescriptor();
    if (desc == null)
      return null;
    String type = desc.getItemDescriptorName();
    try {
      mItemMapping = homes.getItemMappingHome().findByItemType(getItemMappingName(), getMode(), getRepositoryPath(), type);
      // The fallback is tried only when the mode itself has no mapping, so a mapping in the mode
      // always wins.
      if (mItemMapping == null && getFallbackMode() != null)
        mItemMapping = homes.getItemMappingHome().findByItemType(getItemMappingName(), getFallbackMode(), getRepositoryPath(), type);
    }
    catch (FinderException e) {
      throw new ItemMappingException(e.getMessage(), e);
    }
    if (getLogger().isLoggingDebug())
      getLogger().logDebug("Item mapping of " + type + " for " + getItemMappingName() + " in " + getMode() + ": "
                           + (mItemMapping == null ? "none" : mItemMapping.getId()));
    return mItemMapping;
  }

  /**
   * Maps the item with its item mapping: one view per view mapping, holding
   * the properties the view mapping lists, or every property of the item
   * when it lists none (hidden ones left out, expert and default ones as the
   * mapper shows them, the id only when it is displayed). A property list
   * set on the mapper keeps only those properties; a view whose filter does not
   * accept it is left out. Without an item mapping
   * the item is not mapped (it has no views).
   */
  public MappedItem mapItem() throws ItemMappingException {
    ItemMapping im = getRepositoryItemMapping();
    RepositoryItemDescriptor desc = getItemDescriptor();
    MappedItem mi = new MappedItem(getItemMappingName(), getMode(), getItem());
    if (im == null || desc == null)
      return mi;
    // The found mapping's name and mode replace the requested ones, so after a fallback the result
    // carries the fallback mode.
    mi.setName(im.getName());
    mi.setMode(im.getMode());
    if (im.getFormHandler() != null)
      mi.setFormHandler(new MappedItem.FormHandler(im.getFormHandler()));
    mi.getAttributes().putAll(im.getAttributes());
    List<String> only = getPropertyList();
    for (ItemViewMapping ivm : im.getViewMappings()) {
      MappedItemView view = new MappedItemView(ivm.getName(), getItem());
      // When properties are listed, the listing decides order and membership and the hidden,
      // expert, default and id rules below are skipped. When none are listed, every descriptor
      // property is a candidate.
      boolean listed = !ivm.getPropertyMappings().isEmpty();
      Collection<String> names = listed ? new ArrayList<String>(ivm.getPropertyMappings().keySet())
        : Arrays.asList(desc.getPropertyNames());
      for (String name : names) {
        DynamicPropertyDescriptor pd = desc.getPropertyDescriptor(name);
        // Names that the item type lacks are dropped even when the view mapping lists them.
        if (pd == null || (only != null && !only.contains(name)))
          continue;
        if (!listed) {
          // Example with nothing listed, showExpert false, showDefault true and displayId false:
          // of an id property, a plain property and an expert property, only the plain one is
          // kept.
          if (pd.isHidden() || (pd.isExpert() ? !isShowExpert() : !isShowDefault())
              || (desc.isIdProperty(name) && !isDisplayId()))
            continue;
        }
        MappedPropertyView pv = new MappedPropertyView(view, name, pd, getItem());
        PropertyViewMapping pvm = ivm.getPropertyMappings().get(name);
        if (pvm != null)
          pv.setViewComponent(pvm.getViewComponent());
        view.addPropertyMapping(pv);
      }
      // The filter path is resolved anew for each view, and a component that is no
      // BooleanPropertyItemViewMappingFilter leaves the view in. The view is built before the
      // check because the filter judges it by its item.
      Object filter = (ivm.getFilter() == null) ? null : Nucleus.getGlobalNucleus().resolveName(ivm.getFilter(), true);
      if (filter instanceof BooleanPropertyItemViewMappingFilter
          && !((BooleanPropertyItemViewMappingFilter) filter).acceptItemViewMapping(view))
        continue;
      mi.getViewMappings().add(view);
    }
    return mi;
  }
}
