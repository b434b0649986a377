/*
 * Base of the mappers that turn an item, or a repository path and type when there is no item, into
 * a MappedItem of views. The two canMap methods pick a mapper for an object or for a path and
 * type. The setters then load the per-mapping state: the item or path and type, the mode, fallback
 * mode and mapping name, and the property filters. initialize must run after that state is set,
 * and mapItem reads it to build the result. None of this state is synchronized, so one mapper
 * instance serves one mapping at a time.
 */
package atg.web.viewmapping;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.logging.ApplicationLogging;
import atg.servlet.DynamoHttpServletRequest;

import java.util.List;

/**
 * Maps an item to the views that show it in a mode. The mappers configured
 * in a {@link ViewMappingFactory} are prototypes: for each item the factory
 * makes a new mapper of the same class, copies the prototype's configured
 * properties into it with cloneConfiguredProperties, sets what is to be
 * mapped and calls initialize.
 */
public abstract class ItemMapper extends GenericService
{
  private ApplicationLogging mLogger;
  private DynamoHttpServletRequest mRequest;
  private Object mItem;
  private String mItemPath;
  private String mItemType;
  private String mMode;
  /**
   * Read by RepositoryItemMapper only when no mapping exists in mode; a null fallback mode means
   * no second lookup.
   */
  private String mFallbackMode;
  private String mReadOnlyMode;
  private String mItemMappingName;
  /**
   * A null list puts no restriction on the properties, while an empty list keeps no property at
   * all.
   */
  private List<String> mPropertyList;
  /**
   * Non-expert properties are shown by default; expert properties, the id and the transient flag
   * start off.
   */
  private boolean mShowDefault = true;
  private boolean mShowExpert;
  private boolean mTransient;
  private boolean mDisplayId;

  /** @return true if this mapper maps the item */
  public abstract boolean canMap(Nucleus pNucleus, Object pObject);

  /** @return true if this mapper maps items of the type in the container at the path */
  public abstract boolean canMap(Nucleus pNucleus, String pPath, String pType);

  /** Maps the item (or type) set on this mapper. */
  public abstract MappedItem mapItem() throws ItemMappingException;

  /** Prepares the mapping once the item, mode and mapping name are set. */
  public void initialize() throws ItemMappingException {
  }

  /** Copies the configured properties of a prototype into this mapper. */
  public void cloneConfiguredProperties(ItemMapper pItemMapper) {
    // Only the logger is carried over here; the item, mode and other per-mapping state come
    // through the setters instead.
    mLogger = pItemMapper.getLogger();
  }

  /** The logger: the prototype's for a mapper made by the factory. */
  public ApplicationLogging getLogger() {
    // Without a prototype logger the mapper logs as itself, since GenericService is an
    // ApplicationLogging, so this never returns null.
    return (mLogger == null) ? this : mLogger;
  }

  public DynamoHttpServletRequest getRequest() { return mRequest; }
  public void setRequest(DynamoHttpServletRequest pRequest) { mRequest = pRequest; }

  /** The item mapped, or null when a type is mapped. */
  public Object getItem() { return mItem; }
  public void setItem(Object pItem) { mItem = pItem; }

  /** The Nucleus path of the container of the type mapped without an item. */
  public String getItemPath() { return mItemPath; }
  public void setItemPath(String pItemPath) { mItemPath = pItemPath; }

  /** The type mapped without an item. */
  public String getItemType() { return mItemType; }
  public void setItemType(String pItemType) { mItemType = pItemType; }

  public String getMode() { return mMode; }
  public void setMode(String pMode) { mMode = pMode; }

  /** The mode used when the item has no mapping in the mode. */
  public String getFallbackMode() { return mFallbackMode; }
  public void setFallbackMode(String pFallbackMode) { mFallbackMode = pFallbackMode; }

  public String getReadOnlyMode() { return mReadOnlyMode; }
  public void setReadOnlyMode(String pReadOnlyMode) { mReadOnlyMode = pReadOnlyMode; }

  public String getItemMappingName() { return mItemMappingName; }
  public void setItemMappingName(String pItemMappingName) { mItemMappingName = pItemMappingName; }

  /** The only properties mapped, or null for all. */
  public List<String> getPropertyList() { return mPropertyList; }
  public void setPropertyList(List<String> pPropertyList) { mPropertyList = pPropertyList; }

  /** Whether properties that are not expert properties are mapped. */
  public boolean isShowDefault() { return mShowDefault; }
  public void setShowDefault(boolean pShowDefault) { mShowDefault = pShowDefault; }

  /** Whether expert properties are mapped. */
  public boolean isShowExpert() { return mShowExpert; }
  public void setShowExpert(boolean pShowExpert) { mShowExpert = pShowExpert; }

  /** Whether the item is a new one that is not stored yet. */
  public boolean isTransient() { return mTransient; }
  public void setTransient(boolean pTransient) { mTransient = pTransient; }

  /** Whether the id property is mapped. */
  public boolean isDisplayId() { return mDisplayId; }
  public void setDisplayId(boolean pDisplayId) { mDisplayId = pDisplayId; }
}
