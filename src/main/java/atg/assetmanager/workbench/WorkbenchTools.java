/*
 * Nucleus service that makes ids for, loads, stores and checks workbench tile items in a mutable
 * repository. The names of the tile properties are configurable and default to repositoryName,
 * descriptorName, repositoryId and projectId. generateNextId supplies ids for new items;
 * getRepositoryItemForUpdate and saveRepositoryItem form a load-or-create then add-or-update pair;
 * getObsoleteWorkbenchItems looks up each tile's asset through the repository named on the tile.
 */
package atg.assetmanager.workbench;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSARepository;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.idgen.IdGenerator;
import atg.service.idgen.IdGeneratorException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the tiles of the users' workbenches in the workbench repository: a
 * single asset tile is an item (workbenchSingleAssetTileItemDescriptorName)
 * that names the repository, item type and id of its asset (and, when
 * versioned, the project it was made in).
 */
public class WorkbenchTools extends GenericService {

  /**
   * Must be set before any method is used; every lookup, creation and save goes through it.
   */
  private MutableRepository mRepository;
  /** The workbench repository. */
  public MutableRepository getRepository() { return mRepository; }
  public void setRepository(MutableRepository pRepository) { mRepository = pRepository; }

  private String mWorkbenchSingleAssetTileItemDescriptorName = "singleAssetTile";
  public String getWorkbenchSingleAssetTileItemDescriptorName() { return mWorkbenchSingleAssetTileItemDescriptorName; }
  public void setWorkbenchSingleAssetTileItemDescriptorName(String pName) { mWorkbenchSingleAssetTileItemDescriptorName = pName; }

  /**
   * This name and the next two are the tile properties from which getObsoleteWorkbenchItems reads
   * the asset's repository name or path, item type and id.
   */
  private String mRepositoryNamePropertyName = "repositoryName";
  public String getRepositoryNamePropertyName() { return mRepositoryNamePropertyName; }
  public void setRepositoryNamePropertyName(String pName) { mRepositoryNamePropertyName = pName; }

  private String mDescriptorNamePropertyName = "descriptorName";
  public String getDescriptorNamePropertyName() { return mDescriptorNamePropertyName; }
  public void setDescriptorNamePropertyName(String pName) { mDescriptorNamePropertyName = pName; }

  private String mRepositoryIdPropertyName = "repositoryId";
  public String getRepositoryIdPropertyName() { return mRepositoryIdPropertyName; }
  public void setRepositoryIdPropertyName(String pName) { mRepositoryIdPropertyName = pName; }

  private String mProjectIdPropertyName = "projectId";
  public String getProjectIdPropertyName() { return mProjectIdPropertyName; }
  public void setProjectIdPropertyName(String pName) { mProjectIdPropertyName = pName; }

  /**
   * When null, generateNextId falls back to the repository's own generator, but only for a
   * GSARepository.
   */
  private IdGenerator mIdGenerator;
  /** The id generator of new tile ids (id space: the item type); by default the repository's. */
  public IdGenerator getIdGenerator() { return mIdGenerator; }
  public void setIdGenerator(IdGenerator pIdGenerator) { mIdGenerator = pIdGenerator; }

  //-------------------------------------
  /** A new id for an item of the type. */
  public String generateNextId(String pItemDescriptorName) throws RepositoryException {
    IdGenerator generator = getIdGenerator();
    // With a configured generator, the item type name itself is the id space.
    String space = pItemDescriptorName;
    // The fallback is used only when no generator is configured: the GSA repository's generator,
    // with the descriptor's own id space name, which can differ from the type name.
    if (generator == null && getRepository() instanceof GSARepository) {
      generator = ((GSARepository) getRepository()).getIdGenerator();
      RepositoryItemDescriptor desc = getRepository().getItemDescriptor(pItemDescriptorName);
      // A descriptor that isn't a GSAItemDescriptor leaves the type name as the id space.
      if (desc instanceof GSAItemDescriptor)
        space = ((GSAItemDescriptor) desc).getIdSpaceName();
    }
    // A repository that isn't a GSARepository, with no configured generator, ends up here.
    if (generator == null)
      throw new RepositoryException("No id generator for new " + pItemDescriptorName + " items");
    try {
      return generator.generateStringId(space);
    }
    catch (IdGeneratorException e) {
      // Wrapped so callers only handle RepositoryException.
      throw new RepositoryException("Cannot make an id for a new " + pItemDescriptorName + " item", e);
    }
  }

  /** The stored item of the id for an update, or a new item with that id when none is stored yet. */
  public MutableRepositoryItem getRepositoryItemForUpdate(String pId, String pItemDescriptorName) throws RepositoryException {
    // getItemForUpdate returns null when no item has the id; the item created in its place is not
    // stored until saveRepositoryItem adds it.
    MutableRepositoryItem item = getRepository().getItemForUpdate(pId, pItemDescriptorName);
    return (item != null) ? item : getRepository().createItem(pId, pItemDescriptorName);
  }

  /** Stores an item got from getRepositoryItemForUpdate: adds a new one, updates a stored one. */
  public void saveRepositoryItem(MutableRepositoryItem pItem) throws RepositoryException {
    // A transient item was created but never added, so it is added; any other item is written back
    // with updateItem.
    if (pItem.isTransient())
      getRepository().addItem(pItem);
    else
      getRepository().updateItem(pItem);
  }

  /**
   * The workbench items among pItems whose asset no longer exists: its
   * repository, item type or item is gone.
   */
  protected List<RepositoryItem> getObsoleteWorkbenchItems(RepositoryItem[] pItems) {
    List<RepositoryItem> obsolete = new ArrayList<RepositoryItem>();
    // A null array gives an empty list.
    for (int i = 0; pItems != null && i < pItems.length; i++) {
      RepositoryItem item = pItems[i];
      // These properties must hold Strings, or the casts throw ClassCastException.
      String repositoryName = (String) item.getPropertyValue(getRepositoryNamePropertyName());
      String type = (String) item.getPropertyValue(getDescriptorNamePropertyName());
      String id = (String) item.getPropertyValue(getRepositoryIdPropertyName());
      // The repository is found by name or path through ServiceUtils; a missing name counts as a
      // missing repository.
      Repository repository = (repositoryName == null) ? null : ServiceUtils.getRepositoryFromNameOrPath(repositoryName);
      RepositoryItem asset = null;
      try {
        // Any missing piece, or no item with that id and type, leaves asset null and marks the
        // tile obsolete.
        asset = (repository == null || type == null || id == null) ? null : repository.getItem(id, type);
      }
      catch (RepositoryException e) {
        // A failed lookup also leaves asset null, so the tile counts as obsolete; the error is
        // only logged at debug level.
        if (isLoggingDebug())
          logDebug("Cannot look up the asset of workbench item " + item + ": " + e);
      }
      if (asset == null)
        obsolete.add(item);
    }
    return obsolete;
  }
}
