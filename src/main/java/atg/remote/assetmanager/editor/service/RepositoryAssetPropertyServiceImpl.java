/*
 * Work runs along two paths. Describing: createPropertyState builds a descriptor state and reads
 * the item's value through toClientValue. For a multi-valued property it also stores a
 * CollectionPropertyServiceInfo under the property name in the editor's property service data, and
 * the add, remove, page and clear calls then edit that object in place. Updating:
 * validatePropertyUpdate and isModifiedPropertyUpdate convert the client value with convertValue
 * to check or compare it. applyPropertyUpdate fetches the item for update and sets the converted
 * value, falling back to the kept collection values or uploaded file content when an update
 * carries no value. Failures are reported to the editor's asset service instead of being thrown.
 */
package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.CollectionEditorReturnState;
import atg.remote.assetmanager.editor.model.CollectionPropertyColumnState;
import atg.remote.assetmanager.editor.model.CollectionPropertyDescriptorState;
import atg.remote.assetmanager.editor.model.CollectionPropertyState;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.model.ReferencePropertyDescriptorState;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.ServletUtil;
import atg.web.service.IconRegistry;
import atg.web.util.AssetUtil;
import atg.web.viewmapping.MappedPropertyView;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Edits one property of a repository item for the asset editor. A plain
 * property's value is given to the client as it is (an item it references as
 * its asset URI); a multi-valued property (list, set, map or array) is given
 * as a collection whose rows the client pages through, while the editor keeps
 * the values in a CollectionPropertyServiceInfo (in the editor's property
 * service data) until the update is applied. Values sent by the client are
 * converted to the property's type (asset URIs to items) before they are
 * validated and set.
 */
public class RepositoryAssetPropertyServiceImpl extends GenericService implements AssetPropertyService {

  /** The column of a collection row that holds its value. */
  public static final String VALUE_COLUMN = "value";

  /**
   * Copied into each collection's descriptor and service info when the property is described, so a
   * later change affects only properties described afterwards.
   */
  private int mDefaultPageSize = 20;
  private IconRegistry mIconRegistry;

  /** The icons of asset types. */
  public IconRegistry getIconRegistry() { return mIconRegistry; }
  public void setIconRegistry(IconRegistry pIconRegistry) { mIconRegistry = pIconRegistry; }

  /**
   * Returns the name users know a value type by, such as "whole number" for
   * Integer: the message RepositoryAssetPropertyServiceImpl.typeName.SimpleName,
   * or the class's simple name when there is none.
   */
  protected String getUserFriendlyTypeName(Class pClass) {
    if (pClass == null)
      return null;
    // For Integer the key is RepositoryAssetPropertyServiceImpl.typeName.Integer.
    String key = "RepositoryAssetPropertyServiceImpl.typeName." + pClass.getSimpleName();
    String name = AssetManagerResources.format(key, ServletUtil.getCurrentRequest());
    // A lookup that returns the key itself is treated as having no message, so the bare simple
    // name, such as "Integer", is shown.
    return key.equals(name) ? pClass.getSimpleName() : name;
  }

  /** How many rows of a collection the client gets at first. */
  public int getDefaultPageSize() { return mDefaultPageSize; }
  public void setDefaultPageSize(int pPageSize) { mDefaultPageSize = pPageSize; }

  //-------------------------------------
  // Describing a property
  //-------------------------------------

  public PropertyState createPropertyState(AssetEditorInfo pEditorInfo, DynamicPropertyDescriptor pPropertyDescriptor,
                                           MappedPropertyView pPropertyView) {
    String name = pPropertyDescriptor.getName();
    RepositoryItem item = getItem(pEditorInfo);
    // Multi-valued properties take a separate path that also registers per-property state in the
    // editor.
    if (isCollection(pPropertyDescriptor)) {
      // A descriptor that is not a RepositoryPropertyDescriptor is replaced by one built from the
      // name alone; the type, writability and component item type used below then come from that
      // new descriptor.
      RepositoryPropertyDescriptor rpd = (pPropertyDescriptor instanceof RepositoryPropertyDescriptor)
        ? (RepositoryPropertyDescriptor) pPropertyDescriptor : new RepositoryPropertyDescriptor(name);
      CollectionPropertyDescriptorState desc = createCollectionPropertyDescriptorState(pEditorInfo, name, rpd,
        rpd.getComponentItemDescriptor(), pPropertyView);
      // The info copies the descriptor, columns and page size. It is stored under the property
      // name, replacing any info from an earlier describe, and must be in place before
      // createCollectionPropertyState, which looks it up by name.
      CollectionPropertyServiceInfo info = createCollectionPropertyServiceInfo();
      info.collectionDescriptorInfo = desc;
      info.columnInfo = desc.getColumns();
      info.pageSize = desc.getPageSize();
      pEditorInfo.getAssetPropertyServiceData().put(name, info);
      Object value = null;
      try {
        // With no item being edited the value is null, which becomes an empty collection.
        value = (item == null) ? null : retrievePropertyValue(item, name, pPropertyDescriptor, desc);
      }
      catch (RepositoryException e) {
        // A read failure is reported, and the property still gets a state, with no rows.
        addError(pEditorInfo, name, e);
      }
      PropertyState state = createCollectionPropertyState(pEditorInfo, name, value);
      state.setDescriptor(desc);
      return state;
    }
    PropertyDescriptorState desc = createPropertyDescriptorState(pEditorInfo, pPropertyDescriptor, pPropertyView);
    PropertyState state = new PropertyState();
    state.setDescriptor(desc);
    // With no item the state carries only its descriptor and no value.
    if (item != null) {
      try {
        state.setValue(retrievePropertyValue(item, name, pPropertyDescriptor, desc));
      }
      catch (RepositoryException e) {
        addError(pEditorInfo, name, e);
      }
    }
    return state;
  }

  /** Describes a property: its name, display name, type and editing rules, and its view. */
  protected PropertyDescriptorState createPropertyDescriptorState(AssetEditorInfo pEditorInfo,
      DynamicPropertyDescriptor pPropertyDesc, MappedPropertyView pPropertyView) {
    // A non-null property item descriptor means the property references items; only then is the
    // richer reference descriptor built.
    RepositoryItemDescriptor target = (pPropertyDesc instanceof RepositoryPropertyDescriptor)
      ? ((RepositoryPropertyDescriptor) pPropertyDesc).getPropertyItemDescriptor() : null;
    PropertyDescriptorState desc;
    if (target != null) {
      ReferencePropertyDescriptorState ref = new ReferencePropertyDescriptorState();
      ref.setItemType(target.getItemDescriptorName());
      ref.setItemTypeDisplayName(AssetUtils.getRepositoryItemDescriptorDisplayName(target));
      ref.setRepositoryName(target.getRepository().getRepositoryName());
      // The repository path is set only when the repository is a Nucleus GenericService, because
      // the absolute name comes from it.
      if (target.getRepository() instanceof GenericService)
        ref.setRepositoryPath(((GenericService) target.getRepository()).getAbsoluteName());
      if (target.getDisplayNameProperty() != null)
        ref.setDisplayNamePropertyName(target.getDisplayNameProperty().getName());
      desc = ref;
    }
    else
      desc = new PropertyDescriptorState();
    fillDescriptorState(pEditorInfo, desc, pPropertyDesc, pPropertyView);
    return desc;
  }

  /**
   * Shared by the plain and collection descriptor builders so both fill the common fields the same
   * way.
   */
  void fillDescriptorState(AssetEditorInfo pEditorInfo, PropertyDescriptorState pDesc,
                           DynamicPropertyDescriptor pPropertyDesc, MappedPropertyView pPropertyView) {
    String name = pPropertyDesc.getName();
    pDesc.setPropertyName(name);
    pDesc.setDisplayName(ServiceUtils.getPropertyDisplayName(pPropertyDesc));
    Class type = pPropertyDesc.getPropertyType();
    pDesc.setType(type == null ? null : type.getName());
    // Only a writable property is checked against security for the asset, so security can make a
    // property read-only but never writable.
    boolean readOnly = !pPropertyDesc.isWritable();
    AssetWrapper asset = pEditorInfo.getAssetWrapper();
    if (!readOnly && asset != null)
      readOnly = SecurityUtils.isReadonlyPropertyBySecurityOnly(asset, name);
    pDesc.setReadOnly(readOnly);
    pDesc.setRequired(pPropertyDesc.isRequired());
    // Without a mapped view, the attributes, view class and module name stay unset.
    if (pPropertyView != null) {
      pDesc.setAttributes(pPropertyView.getAttributes());
      pDesc.setViewClass(pPropertyView.getViewComponent());
      pDesc.setModuleName(pPropertyView.getUri());
    }
  }

  /**
   * Returns the value the client gets for a property of an item: an item it
   * references as that item's asset URI, the members of a collection as a
   * list (items as asset URIs), others as they are.
   */
  protected Object retrievePropertyValue(RepositoryItem pItem, String pPropertyName,
      DynamicPropertyDescriptor pDesc, PropertyDescriptorState pDescriptorState) throws RepositoryException {
    // Reads the raw value and converts it for the client; the descriptor and descriptor-state
    // arguments let subclasses change how the value is read.
    return toClientValue(pItem.getPropertyValue(pPropertyName));
  }

  /**
   * Recurses through maps, collections and object arrays. For example, a Set of two items becomes
   * a List of their two asset URIs.
   */
  Object toClientValue(Object pValue) {
    if (pValue instanceof RepositoryItem) {
      try {
        // When no asset URI can be made for the item, the bare repository id is sent instead.
        return AssetUtils.createAssetURI(pValue);
      }
      catch (AssetResolverException e) {
        return ((RepositoryItem) pValue).getRepositoryId();
      }
    }
    // Keys are kept as they are and only values are converted; LinkedHashMap keeps the source's
    // iteration order.
    if (pValue instanceof Map) {
      Map<Object, Object> out = new LinkedHashMap<Object, Object>();
      for (Object o : ((Map) pValue).entrySet()) {
        Map.Entry e = (Map.Entry) o;
        out.put(e.getKey(), toClientValue(e.getValue()));
      }
      return out;
    }
    // Primitive arrays are not Object[], so they skip this branch and are returned unchanged.
    if (pValue instanceof Collection || pValue instanceof Object[]) {
      List<Object> out = new ArrayList<Object>();
      for (Object o : asCollection(pValue))
        out.add(toClientValue(o));
      return out;
    }
    return pValue;
  }

  //-------------------------------------
  // Collections
  //-------------------------------------

  /** True when a property holds several values (a list, set, map or array). */
  protected boolean isCollection(DynamicPropertyDescriptor pDesc) {
    // A String[] or List property counts as a collection, a String does not, and a descriptor with
    // no type never does.
    Class type = pDesc.getPropertyType();
    return type != null && (Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)
      || type.isArray());
  }

  /** Creates the holder of a collection's values between the client's calls. */
  protected CollectionPropertyServiceInfo createCollectionPropertyServiceInfo() {
    return new CollectionPropertyServiceInfo();
  }

  /** Describes a collection property and its columns: the index or key, and the value. */
  protected CollectionPropertyDescriptorState createCollectionPropertyDescriptorState(AssetEditorInfo pEditorInfo,
      String pPropertyName, RepositoryPropertyDescriptor pRepPropertyDescriptor,
      RepositoryItemDescriptor pComponentRepositoryItemDescriptor, MappedPropertyView pPropertyView) {
    CollectionPropertyDescriptorState desc = new CollectionPropertyDescriptorState();
    fillDescriptorState(pEditorInfo, desc, pRepPropertyDescriptor, pPropertyView);
    Class type = pRepPropertyDescriptor.getPropertyType();
    // The map test comes first; anything neither a map nor a set, including arrays, is presented
    // as a list.
    boolean isMap = type != null && Map.class.isAssignableFrom(type);
    boolean isSet = type != null && Set.class.isAssignableFrom(type);
    desc.setIsMap(isMap);
    desc.setIsSet(isSet);
    desc.setIsList(!isMap && !isSet);
    desc.setPageSize(getDefaultPageSize());
    // Only sets refuse duplicates; addCollectionPropertyValue enforces this with a warning.
    desc.setProhibitDuplicates(isSet);
    List<CollectionPropertyColumnState> columns = new ArrayList<CollectionPropertyColumnState>();
    CollectionPropertyColumnState first = new CollectionPropertyColumnState();
    // The first column is "key" for maps and "index" otherwise, matching the entries
    // createElementState puts in each row.
    first.setPropertyName(isMap ? "key" : "index");
    first.setType(isMap ? CollectionPropertyColumnState.MAP_KEY : CollectionPropertyColumnState.LIST_INDEX);
    columns.add(first);
    CollectionPropertyColumnState value = new CollectionPropertyColumnState();
    value.setPropertyName(VALUE_COLUMN);
    value.setDisplayName(desc.getDisplayName());
    // The value column is typed ITEM_ID only when the members are items. A display-name
    // sub-property makes createElementState add a cell such as "value.displayName" for each item
    // row.
    if (pComponentRepositoryItemDescriptor != null) {
      value.setType(CollectionPropertyColumnState.ITEM_ID);
      if (pComponentRepositoryItemDescriptor.getDisplayNameProperty() != null)
        value.setSubPropertyName(pComponentRepositoryItemDescriptor.getDisplayNameProperty().getName());
    }
    columns.add(value);
    desc.setColumns(columns);
    return desc;
  }

  /**
   * Keeps the values of a collection property in its service info and
   * returns the property's state: its size and its first page of rows.
   */
  protected PropertyState createCollectionPropertyState(AssetEditorInfo pEditorInfo, String pPropertyName,
                                                        Object pValue) {
    // With no registered info, nothing is kept and this only reports size and rows.
    CollectionPropertyServiceInfo info = getCollectionInfo(pEditorInfo, pPropertyName);
    List<Object> values = new ArrayList<Object>();
    List<Object> keys = null;
    // Maps are split into parallel lists in iteration order. Key i belongs to value i, and the add
    // and remove methods keep that pairing.
    if (pValue instanceof Map) {
      keys = new ArrayList<Object>();
      for (Object o : ((Map) pValue).entrySet()) {
        keys.add(((Map.Entry) o).getKey());
        values.add(((Map.Entry) o).getValue());
      }
    }
    else if (pValue != null)
      values.addAll(asCollection(pValue));
    if (info != null) {
      info.propertyValue = values;
      info.mapKeys = keys;
      // Freshly loaded values count as unchanged until the user edits them.
      info.isModified = false;
    }
    CollectionPropertyState state = new CollectionPropertyState();
    state.setSize(values.size());
    // Without info, createRows finds nothing and returns no rows, even though the size still
    // counts the values.
    state.setValue(createRows(pEditorInfo, pPropertyName, 0, info == null ? values.size() : info.pageSize));
    return state;
  }

  /** Returns the rows of a collection from an index, at most pCount of them. */
  protected List<Map<String, Object>> createRows(AssetEditorInfo pEditorInfo, String pPropertyName,
                                                 int pStart, int pCount) {
    List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    CollectionPropertyServiceInfo info = getCollectionInfo(pEditorInfo, pPropertyName);
    if (info == null || info.propertyValue == null)
      return rows;
    // A count of zero or less means all rows. For example, with 45 values, start 40 and count 20,
    // end is 45 and rows 40 to 44 are returned.
    int end = (pCount <= 0) ? info.propertyValue.size() : Math.min(info.propertyValue.size(), pStart + pCount);
    // A negative start is clamped to 0; a start past the end gives no rows.
    for (int i = Math.max(0, pStart); i < end; i++) {
      // mapKeys is null for non-map properties, so those rows get no key.
      Object key = (info.mapKeys == null) ? null : info.mapKeys.get(i);
      rows.add(createElementState(pEditorInfo, pPropertyName, info.columnInfo, i, info.propertyValue.get(i), key));
    }
    return rows;
  }

  /** Returns the row of one member of a collection: its column values by column name. */
  protected Map<String, Object> createElementState(AssetEditorInfo pEditorInfo, String pPropertyName,
      List<CollectionPropertyColumnState> pColumnData, int pIndex, Object pValue, Object pKey) {
    Map<String, Object> row = new HashMap<String, Object>();
    // Each row always has "index". It has "key" only for a non-null key, and "value" in client
    // form, so item members appear as asset URIs.
    row.put("index", Integer.valueOf(pIndex));
    if (pKey != null)
      row.put("key", pKey);
    row.put(VALUE_COLUMN, toClientValue(pValue));
    // Sub-property cells are added only for item members; plain values carry just index, key and
    // value.
    if (pColumnData != null && pValue instanceof RepositoryItem) {
      for (CollectionPropertyColumnState column : pColumnData) {
        if (column.getSubPropertyName() != null)
          row.put(column.getPropertyName() + "." + column.getSubPropertyName(),
                  getSubPropertyColumnValue((RepositoryItem) pValue, column));
      }
    }
    return row;
  }

  /** Returns the value that a column shows for a member item. */
  protected Object getSubPropertyColumnValue(RepositoryItem pItem, CollectionPropertyColumnState pColumnState) {
    try {
      // Callers in this class pass only columns that have a sub-property name; a column without
      // one yields the item's display name.
      return (pColumnState.getSubPropertyName() == null) ? pItem.getItemDisplayName()
        : ServiceUtils.getPropertyValue(pItem, pColumnState.getSubPropertyName());
    }
    catch (RepositoryException e) {
      // A failed read is logged to the session info, and the cell is left null so the other rows
      // still render.
      ServiceUtils.logErrorInSessionInfo("Can't read the column value", e);
      return null;
    }
  }

  /** Returns every row of a collection property. */
  public CollectionEditorReturnState getAllCollectionItems(AssetEditorInfo pEditorInfo, String pPropertyName) {
    CollectionEditorReturnState state = new CollectionEditorReturnState();
    // A count of -1 asks createRows for every row.
    List<Map<String, Object>> rows = createRows(pEditorInfo, pPropertyName, 0, -1);
    state.setCollectionItems(rows);
    state.setStartIndex(0);
    state.setLength(rows.size());
    return state;
  }

  /**
   * Adds a value (an asset URI for items) to a collection at an index (a
   * negative index appends), under a key for maps, and returns the rows the
   * client shows.
   */
  public CollectionEditorReturnState addCollectionPropertyValue(AssetEditorInfo pEditorInfo, String pPropertyName,
      int pIndex, String pMapKey, Object pValue, boolean pIsCreate, int pFirstVisibleIndex, int pNumVisibleRows) {
    CollectionEditorReturnState state = new CollectionEditorReturnState();
    CollectionPropertyServiceInfo info = getCollectionInfo(pEditorInfo, pPropertyName);
    // No info means the property was not described as a collection in this editor, so an error is
    // reported and an empty state is returned.
    if (info == null) {
      pEditorInfo.getAssetService().addError(pPropertyName,
        AssetManagerResources.format("general.error.nullParameters", ServletUtil.getCurrentRequest()));
      return state;
    }
    if (info.propertyValue == null)
      info.propertyValue = new ArrayList<Object>();
    Object value = pValue;
    // Any String containing ":/" is treated as an asset URI and resolved to its item. A failed
    // resolution reports an error and adds nothing.
    if (value instanceof String && ((String) value).contains(":/")) {
      try {
        value = ServiceUtils.getAsset((String) value).getAsset();
      }
      catch (AssetResolverException e) {
        addError(pEditorInfo, pPropertyName, e);
        return state;
      }
    }
    CollectionPropertyDescriptorState desc = info.collectionDescriptorInfo;
    // Duplicates are found with List.contains, that is by equals. The rejected value leaves the
    // collection unchanged, and the current page is returned with a warning.
    if (desc != null && desc.getProhibitDuplicates() && info.propertyValue.contains(value)) {
      pEditorInfo.getAssetService().addWarning(pPropertyName,
        AssetManagerResources.format("collectionEditor.duplicateValue", ServletUtil.getCurrentRequest()));
      return pageState(pEditorInfo, pPropertyName, pFirstVisibleIndex, pNumVisibleRows);
    }
    // An index that is out of range appends. With 3 values, an index of 7 or -1 becomes 3.
    int index = (pIndex < 0 || pIndex > info.propertyValue.size()) ? info.propertyValue.size() : pIndex;
    info.propertyValue.add(index, value);
    // Keys are inserted at the same index to keep the key and value lists parallel. A null pMapKey
    // is stored as given.
    if (desc != null && desc.getIsMap()) {
      if (info.mapKeys == null)
        info.mapKeys = new ArrayList<Object>();
      info.mapKeys.add(index, pMapKey);
    }
    // This flag makes isModifiedPropertyUpdate report the property as changed.
    info.isModified = true;
    return pageState(pEditorInfo, pPropertyName, pFirstVisibleIndex, pNumVisibleRows);
  }

  /** Removes the member at an index of a collection, when validateItemRemovalFromCollection allows it. */
  public CollectionEditorReturnState removeCollectionPropertyValue(AssetEditorInfo pEditorInfo, String pPropertyName,
      int pIndex, int pFirstVisibleIndex, int pNumVisibleRows) {
    // An index out of range, missing info or a refusal from validateItemRemovalFromCollection all
    // leave the collection untouched, with no error; the page is returned either way.
    CollectionPropertyServiceInfo info = getCollectionInfo(pEditorInfo, pPropertyName);
    if (info != null && info.propertyValue != null && pIndex >= 0 && pIndex < info.propertyValue.size()
        && validateItemRemovalFromCollection(pEditorInfo, info, pIndex)) {
      info.propertyValue.remove(pIndex);
      // The key at the same index is removed so the key and value lists stay parallel.
      if (info.mapKeys != null)
        info.mapKeys.remove(pIndex);
      info.isModified = true;
    }
    return pageState(pEditorInfo, pPropertyName, pFirstVisibleIndex, pNumVisibleRows);
  }

  /**
   * The length is the total number of values, not the number of rows returned. The start is echoed
   * as requested even when createRows clamped it.
   */
  CollectionEditorReturnState pageState(AssetEditorInfo pEditorInfo, String pPropertyName, int pStart, int pCount) {
    CollectionEditorReturnState state = new CollectionEditorReturnState();
    List<Map<String, Object>> rows = createRows(pEditorInfo, pPropertyName, pStart, pCount);
    state.setCollectionItems(rows);
    state.setStartIndex(pStart);
    CollectionPropertyServiceInfo info = getCollectionInfo(pEditorInfo, pPropertyName);
    state.setLength(info == null || info.propertyValue == null ? 0 : info.propertyValue.size());
    return state;
  }

  /** Whether a member of a collection may be removed; any member may. */
  protected boolean validateItemRemovalFromCollection(AssetEditorInfo pEditorInfo,
      CollectionPropertyServiceInfo pCollectionInfo, int pIndex) {
    // A hook for subclasses; returning false makes removeCollectionPropertyValue leave the member
    // in place.
    return true;
  }

  /**
   * Returns the value that a collection update gives the property: the
   * update's own list when it has one, else the values the editor keeps;
   * sets it on the item unless pCheckOnly.
   */
  protected Object setCollectionPropertyUpdateValue(AssetEditorInfo pEditorInfo, RepositoryItem pItem,
                                                    PropertyUpdate pUpdate, boolean pCheckOnly) {
    String name = pUpdate.getPropertyName();
    CollectionPropertyServiceInfo info = getCollectionInfo(pEditorInfo, name);
    // The type comes from the item's own descriptor. With a null type, the value passes through
    // unconverted and kept values stay a plain list.
    Class type = propertyType(pItem, name);
    Object value;
    // A value sent with the update wins over the rows the editor keeps. A conversion failure
    // throws IllegalArgumentException to the caller.
    if (pUpdate.getPropertyValue() != null)
      value = convertValue(pUpdate.getPropertyValue(), type);
    else if (info != null && info.propertyValue != null)
      value = toCollectionType(info.propertyValue, info.mapKeys, type);
    else
      return null;
    // The value is set only when not in check-only mode and the item can be changed.
    if (!pCheckOnly && pItem instanceof MutableRepositoryItem)
      performActualItemPropertyUpdate((MutableRepositoryItem) pItem, name, value);
    return value;
  }

  /** Returns the value that a collection update would give the property, without setting it. */
  public Object getCollectionPropertyUpdateValue(AssetEditorInfo pEditorInfo, RepositoryItem pItem,
                                                 PropertyUpdate pUpdate) {
    return setCollectionPropertyUpdateValue(pEditorInfo, pItem, pUpdate, true);
  }

  /**
   * Empties a collection property: the values the editor keeps, and the
   * property of the asset being edited.
   */
  public void clearCollectionPropertyValues(AssetEditorInfo pEditorInfo, String pPropertyName) {
    CollectionPropertyServiceInfo info = getCollectionInfo(pEditorInfo, pPropertyName);
    // The kept lists are emptied in place, and isModified is left as it was.
    if (info != null && info.propertyValue != null)
      info.propertyValue.clear();
    if (info != null && info.mapKeys != null)
      info.mapKeys.clear();
    Object asset = getAssetForUpdate(pEditorInfo);
    if (asset instanceof MutableRepositoryItem) {
      MutableRepositoryItem item = (MutableRepositoryItem) asset;
      Class type = propertyType(item, pPropertyName);
      // The empty value matches the property's type: an empty LinkedHashMap, LinkedHashSet or
      // sized-0 array, or an empty ArrayList otherwise.
      performActualItemPropertyUpdate(item, pPropertyName,
        toCollectionType(new ArrayList<Object>(), new ArrayList<Object>(), type));
    }
  }

  /** Deletes an item that nothing refers to any more (for example a role taken off its owner). */
  protected void deleteOrphan(RepositoryItem pItem) throws RepositoryException {
    // Transient items and items in repositories that cannot be changed are left alone.
    if (pItem == null || pItem.isTransient() || !(pItem.getRepository() instanceof MutableRepository))
      return;
    // The item is removed only when no references to it are found.
    if (!atg.repository.RepositoryUtils.anyReferencesToItem(pItem))
      ((MutableRepository) pItem.getRepository()).removeItem(pItem.getRepositoryId(),
        pItem.getItemDescriptor().getItemDescriptorName());
  }

  CollectionPropertyServiceInfo getCollectionInfo(AssetEditorInfo pEditorInfo, String pPropertyName) {
    // The data map is shared with other kinds of info keyed by property name, such as file
    // uploads, so anything other than a CollectionPropertyServiceInfo reads as null.
    Object o = pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
    return (o instanceof CollectionPropertyServiceInfo) ? (CollectionPropertyServiceInfo) o : null;
  }

  //-------------------------------------
  // Updates
  //-------------------------------------

  /**
   * Checks an update: the value must convert to the property's type, and a
   * required property must get a value. Errors go to the asset service.
   */
  public void validatePropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate) {
    // The item may be null for a new asset; propertyDescriptor then finds the descriptor from the
    // editor's container path and asset type.
    validateItemPropertyUpdate(pEditorInfo, getItem(pEditorInfo), pUpdate);
  }

  protected void validateItemPropertyUpdate(AssetEditorInfo pEditorInfo, RepositoryItem pItem, PropertyUpdate pUpdate) {
    String name = pUpdate.getPropertyName();
    DynamicPropertyDescriptor pd = propertyDescriptor(pEditorInfo, pItem, name);
    // A property the type does not know, or a lookup that failed, is not checked at all.
    if (pd == null)
      return;
    Object value;
    try {
      value = convertValue(pUpdate.getPropertyValue(), pd.getPropertyType());
    }
    catch (IllegalArgumentException e) {
      // The message names the expected type in user terms. Returning here skips the required check
      // for a value that did not convert.
      pEditorInfo.getAssetService().addError(name, ServiceUtils.getPropertyDisplayName(pd),
        AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.typeConversion",
          getUserFriendlyTypeName(pd.getPropertyType()), ServletUtil.getCurrentRequest()));
      return;
    }
    // An empty string for an Integer converts to null and fails here when the property is
    // required. Collections are exempt. So is an update with no value while an uploaded file waits
    // under the name, because its content supplies the value on apply.
    if (pd.isRequired() && (value == null || "".equals(value)) && !isCollection(pd)
        && !(pUpdate.getPropertyValue() == null
             && pEditorInfo.getAssetPropertyServiceData().get(name) instanceof FileUploadPropertyServiceInfo)) {
      pEditorInfo.getAssetService().addError(name, ServiceUtils.getPropertyDisplayName(pd),
        AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.required",
          ServiceUtils.getPropertyDisplayName(pd), ServletUtil.getCurrentRequest()));
    }
  }

  /** Sets an update's value on the asset being edited. */
  public void applyPropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate) {
    Object asset = getAssetForUpdate(pEditorInfo);
    // Only a mutable item is changed; otherwise the update is dropped without an error.
    if (asset instanceof MutableRepositoryItem)
      applyItemPropertyUpdate(pEditorInfo, (MutableRepositoryItem) asset, pUpdate);
  }

  /**
   * Converts an update's value and sets it on an item. An update without a
   * value of a property a file was uploaded for sets the file's content (as
   * text for a String property).
   */
  protected void applyItemPropertyUpdate(AssetEditorInfo pEditorInfo, MutableRepositoryItem pItem,
                                         PropertyUpdate pUpdate) {
    String name = pUpdate.getPropertyName();
    Class type = propertyType(pItem, name);
    Object data = pEditorInfo.getAssetPropertyServiceData().get(name);
    // A pending upload counts only when the update itself carries no value.
    if (pUpdate.getPropertyValue() == null && data instanceof FileUploadPropertyServiceInfo) {
      byte[] content = ((FileUploadPropertyServiceInfo) data).getContent();
      // A String property gets the bytes decoded as UTF-8 text, and any other property gets the
      // raw bytes.
      performActualItemPropertyUpdate(pItem, name,
        (type == String.class) ? new String(content, java.nio.charset.StandardCharsets.UTF_8) : content);
      // Removing the upload info makes it apply once; a later valueless update goes through normal
      // conversion instead.
      pEditorInfo.getAssetPropertyServiceData().remove(name);
      return;
    }
    try {
      // This is the same multi-valued test as isCollection, but on the type taken from the item's
      // descriptor.
      if (type != null && (Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)
                           || type.isArray()))
        setCollectionPropertyUpdateValue(pEditorInfo, pItem, pUpdate, false);
      else
        performActualItemPropertyUpdate(pItem, name, convertValue(pUpdate.getPropertyValue(), type));
      // The change is recorded only after the value was set without a conversion error, and only
      // when an asset wrapper exists to supply the URI.
      AssetWrapper asset = pEditorInfo.getAssetWrapper();
      if (asset != null)
        pEditorInfo.getAssetService().addPropertyChanged(asset.geturi(), name);
    }
    catch (IllegalArgumentException e) {
      // A conversion failure is reported under the property name and nothing is set.
      addError(pEditorInfo, name, e);
    }
  }

  /** Sets a value on an item. */
  protected void performActualItemPropertyUpdate(MutableRepositoryItem pItem, String pPropertyName, Object pNewValue) {
    // The single point where values reach the item, so subclasses such as the password service
    // route their final values through it.
    pItem.setPropertyValue(pPropertyName, pNewValue);
  }

  /** True when an update would change the property's value. */
  public boolean isModifiedPropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate) {
    RepositoryItem item = getItem(pEditorInfo);
    // With no item, any non-null value counts as a change.
    if (item == null)
      return pUpdate.getPropertyValue() != null;
    String name = pUpdate.getPropertyName();
    CollectionPropertyServiceInfo info = getCollectionInfo(pEditorInfo, name);
    // Edits made through the collection editor count as a change whatever the update holds.
    if (info != null && info.isModified)
      return true;
    if (pUpdate.getPropertyValue() == null
        && pEditorInfo.getAssetPropertyServiceData().get(name) instanceof FileUploadPropertyServiceInfo)
      return true;
    try {
      // The comparison is of converted values. A client "5" for an Integer property holding 5
      // gives Integer 5, which is equal, so the update is not a change.
      Object newValue = convertValue(pUpdate.getPropertyValue(), propertyType(item, name));
      Object oldValue = item.getPropertyValue(name);
      // A null new value changes the property only when the old value is non-null.
      return (newValue == null) ? oldValue != null : !newValue.equals(oldValue);
    }
    catch (IllegalArgumentException e) {
      // A value that does not convert is counted as a change rather than being hidden as
      // unchanged.
      return true;
    }
  }

  //-------------------------------------
  // Values
  //-------------------------------------

  /**
   * Converts a value sent by the client to a type: strings to numbers,
   * booleans and dates (in the user's locale, or as milliseconds), asset URIs
   * to items, lists to the collection or array type.
   *
   * @throws IllegalArgumentException if the value does not convert
   */
  protected Object convertValue(Object pValue, Class pClass) throws IllegalArgumentException {
    // A null value, or an unknown type, passes through unchanged.
    if (pValue == null || pClass == null)
      return pValue;
    // An empty string means no value for any type but String. For example, "" converted to Integer
    // gives null, not an error.
    if (pValue instanceof String && ((String) pValue).length() == 0 && pClass != String.class)
      return null;
    // For item types, a string is resolved as an asset URI. A resolution failure becomes
    // IllegalArgumentException, the only exception callers catch.
    if (RepositoryItem.class.isAssignableFrom(pClass) && pValue instanceof String) {
      try {
        return ServiceUtils.getAsset((String) pValue).getAsset();
      }
      catch (AssetResolverException e) {
        throw new IllegalArgumentException(e.getMessage(), e);
      }
    }
    // A value already of the target type is returned as is, except collections and maps, which are
    // rebuilt so their members get converted and the container matches the property type.
    if (pClass.isInstance(pValue) && !(pValue instanceof Collection) && !(pValue instanceof Map))
      return pValue;
    if (pValue instanceof Collection || pValue instanceof Object[] || pValue instanceof Map) {
      List<Object> values = new ArrayList<Object>();
      for (Object o : asCollection(pValue))
        values.add((pValue instanceof Map && o instanceof String && !AssetUtil.isAssetURI((String) o)) ? o : convertMember(o));
      if (pValue instanceof Map)
        return toCollectionType(values, new ArrayList<Object>(((Map) pValue).keySet()), pClass);
      // For example, a List of two strings converted to String[] becomes a two-element String[].
      return toCollectionType(values, null, pClass);
    }
    // Text is trimmed before parsing, so " 42 " converts to Integer 42; a String target keeps the
    // untrimmed original.
    String s = pValue.toString().trim();
    try {
      if (pClass == String.class)
        return pValue.toString();
      // Numbers are narrowed instead of parsed, so Double 3.9 converts to Integer 3. Short and
      // BigDecimal always parse the text.
      if (pClass == Integer.class || pClass == int.class)
        return (pValue instanceof Number) ? Integer.valueOf(((Number) pValue).intValue()) : Integer.valueOf(s);
      if (pClass == Long.class || pClass == long.class)
        return (pValue instanceof Number) ? Long.valueOf(((Number) pValue).longValue()) : Long.valueOf(s);
      if (pClass == Double.class || pClass == double.class)
        return (pValue instanceof Number) ? Double.valueOf(((Number) pValue).doubleValue()) : Double.valueOf(s);
      if (pClass == Float.class || pClass == float.class)
        return (pValue instanceof Number) ? Float.valueOf(((Number) pValue).floatValue()) : Float.valueOf(s);
      if (pClass == Short.class || pClass == short.class)
        return Short.valueOf(s);
      if (pClass == BigDecimal.class)
        return new BigDecimal(s);
      if (pClass == Boolean.class || pClass == boolean.class) {
        // Only "true" or "false", in any case, is accepted; "yes" or "1" fails.
        if (!"true".equalsIgnoreCase(s) && !"false".equalsIgnoreCase(s))
          throw new IllegalArgumentException("Not a boolean: " + s);
        return Boolean.valueOf(s);
      }
      if (Date.class.isAssignableFrom(pClass)) {
        // A date result is rebuilt as Timestamp or java.sql.Date when the property needs one,
        // keeping the same milliseconds.
        Date date = (pValue instanceof Date) ? (Date) pValue : parseDate(s);
        return (pClass == Timestamp.class) ? new Timestamp(date.getTime())
          : (pClass == java.sql.Date.class) ? new java.sql.Date(date.getTime()) : date;
      }
    }
    catch (NumberFormatException e) {
      // Parse failures are rethrown as IllegalArgumentException so callers need to catch only that
      // one type.
      throw new IllegalArgumentException("Not a number: " + s, e);
    }
    // Any target type not handled above, such as Character, fails here.
    throw new IllegalArgumentException("Cannot convert " + pValue.getClass().getName() + " to " + pClass.getName());
  }

  Object convertMember(Object pValue) {
    // Only strings containing ":/" are resolved as assets; every other member is returned
    // unchanged.
    if (pValue instanceof String && ((String) pValue).contains(":/")) {
      try {
        return ServiceUtils.getAsset((String) pValue).getAsset();
      }
      catch (AssetResolverException e) {
        throw new IllegalArgumentException(e.getMessage(), e);
      }
    }
    return pValue;
  }

  static Date parseDate(String pValue) {
    try {
      // The whole string is tried first as milliseconds, so "0" gives the Date for time 0.
      return new Date(Long.parseLong(pValue));
    }
    catch (NumberFormatException e) {
      // not milliseconds
    }
    // Each style tries date and time first and then date only, SHORT before MEDIUM before LONG, in
    // the user's locale. The first parse that succeeds wins.
    int[] styles = { DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG };
    for (int i = 0; i < styles.length; i++) {
      try {
        return DateFormat.getDateTimeInstance(styles[i], styles[i], ServletUtil.getUserLocale()).parse(pValue);
      }
      catch (ParseException e) {
        // next style
      }
      try {
        return DateFormat.getDateInstance(styles[i], ServletUtil.getUserLocale()).parse(pValue);
      }
      catch (ParseException e) {
        // next style
      }
    }
    // Reached only when no format parsed the text.
    throw new IllegalArgumentException("Not a date: " + pValue);
  }

  static Object toCollectionType(List<Object> pValues, List<Object> pKeys, Class pType) {
    // With no type, the given list itself is returned, not a copy.
    if (pType == null)
      return pValues;
    if (Map.class.isAssignableFrom(pType)) {
      Map<Object, Object> map = new LinkedHashMap<Object, Object>();
      for (int i = 0; i < pValues.size(); i++)
        map.put(pKeys == null ? Integer.valueOf(i) : pKeys.get(i), pValues.get(i));
      return map;
    }
    if (Set.class.isAssignableFrom(pType))
      return new LinkedHashSet<Object>(pValues);
    if (pType.isArray()) {
      Object array = java.lang.reflect.Array.newInstance(pType.getComponentType(), pValues.size());
      for (int i = 0; i < pValues.size(); i++)
        java.lang.reflect.Array.set(array, i, pValues.get(i));
      return array;
    }
    // Any other type, List or Collection included, gets an ArrayList copy.
    return new ArrayList<Object>(pValues);
  }

  static Collection<Object> asCollection(Object pValue) {
    if (pValue instanceof Collection)
      return (Collection<Object>) pValue;
    if (pValue instanceof Map)
      return ((Map<Object, Object>) pValue).values();
    if (pValue instanceof Object[])
      return java.util.Arrays.asList((Object[]) pValue);
    List<Object> list = new ArrayList<Object>();
    // Primitive arrays are copied element by element with boxing. Any other value becomes a
    // one-element list, and null an empty one.
    if (pValue != null && pValue.getClass().isArray()) {
      for (int i = 0; i < java.lang.reflect.Array.getLength(pValue); i++)
        list.add(java.lang.reflect.Array.get(pValue, i));
    }
    else if (pValue != null)
      list.add(pValue);
    return list;
  }

  //-------------------------------------
  // The asset
  //-------------------------------------

  /** The repository item being edited, or null. */
  protected RepositoryItem getItem(AssetEditorInfo pEditorInfo) {
    return ServiceUtils.getAssetRepositoryItem(pEditorInfo.getAssetWrapper());
  }

  /**
   * Returns the asset being edited in a form that can be changed: a new
   * (transient) item as it is, a stored one from its repository for update.
   */
  public Object getAssetForUpdate(AssetEditorInfo pEditorInfo) {
    RepositoryItem item = getItem(pEditorInfo);
    // && binds before ||: a null item, or a transient mutable item that is not yet stored, is
    // returned as it is.
    if (item == null || item instanceof MutableRepositoryItem && item.isTransient())
      return item;
    try {
      // A stored item is fetched again for update so changes go to a mutable copy; an item from a
      // repository that cannot be changed is returned as read.
      if (item.getRepository() instanceof MutableRepository)
        return ((MutableRepository) item.getRepository()).getItemForUpdate(item.getRepositoryId(),
          item.getItemDescriptor().getItemDescriptorName());
    }
    catch (RepositoryException e) {
      // On failure the error is reported and the read-only item is returned, which
      // applyPropertyUpdate then ignores unless it is mutable.
      addError(pEditorInfo, null, e);
    }
    return item;
  }

  /** The descriptor of a property of an item type, or null when the type has no such property */
  protected DynamicPropertyDescriptor getPropertyDescriptor(AssetEditorInfo pEditorInfo,
                                                            RepositoryItemDescriptor pItemDescriptor, String pName)
    throws RepositoryException
  {
    // A null item descriptor gives null instead of throwing.
    return (pItemDescriptor == null) ? null : pItemDescriptor.getPropertyDescriptor(pName);
  }

  DynamicPropertyDescriptor propertyDescriptor(AssetEditorInfo pEditorInfo, RepositoryItem pItem, String pName) {
    try {
      // With no item, as for a new asset, the type is found from the container path and asset type
      // joined by TYPE_DELIMITER.
      RepositoryItemDescriptor desc = (pItem != null) ? pItem.getItemDescriptor()
        : ServiceUtils.getItemDescriptor(pEditorInfo.getAssetContainerPath() + ServiceUtils.TYPE_DELIMITER
                                         + pEditorInfo.getAssetType());
      return (desc == null) ? null : desc.getPropertyDescriptor(pName);
    }
    catch (RepositoryException e) {
      // A repository error yields null, which makes validation skip the property.
      return null;
    }
  }

  /**
   * Returns null when there is no item, no such property or a repository error; convertValue then
   * passes values through unconverted.
   */
  static Class propertyType(RepositoryItem pItem, String pName) {
    if (pItem == null)
      return null;
    try {
      DynamicPropertyDescriptor pd = pItem.getItemDescriptor().getPropertyDescriptor(pName);
      return (pd == null) ? null : pd.getPropertyType();
    }
    catch (RepositoryException e) {
      return null;
    }
  }

  void addError(AssetEditorInfo pEditorInfo, String pPropertyName, Exception pError) {
    // The full exception is logged only when error logging is on, but the user always gets the
    // message.
    if (isLoggingError())
      logError(pError);
    // A blank message falls back to toString, so a NullPointerException with no message shows its
    // class name.
    String message = StringUtils.isBlank(pError.getMessage()) ? pError.toString() : pError.getMessage();
    // A null property name makes the error general instead of tied to a property.
    if (pPropertyName == null)
      pEditorInfo.getAssetService().addError(message);
    else
      pEditorInfo.getAssetService().addError(pPropertyName, message);
  }
}
