package atg.remote.assetmanager.editor.service.collection;

import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.editor.model.CollectionEditorReturnState;
import atg.remote.assetmanager.editor.model.CollectionPropertyColumnState;
import atg.remote.assetmanager.editor.model.CollectionPropertyDescriptorState;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.CollectionPropertyServiceInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetSynthPropertyServiceImpl;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.web.viewmapping.MappedPropertyView;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows a collection property whose rows are the keys of a map from items to per-row data of type
 * T, and fills extra table columns from that data through generators.
 */
public abstract
  class ArbitraryElementDataCollectionPropertyService<T>
  extends RepositoryAssetSynthPropertyServiceImpl
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/service/collection/ArbitraryElementDataCollectionPropertyService.java#2 $$Change: 791340 $" ;

  /**
   * <p>
   * Auxiliary column generators, mapped through Property Name.
   * (Each generator is responsible for genarating data for arbitrary column
   * in the collection table.)
   */
  protected Map<String, AuxiliaryColumnGenerator<T>> mGeneratorsMap = new ConcurrentHashMap<>() ;

  /**
   * Kept in configured order for building column states, while mGeneratorsMap serves lookups by
   * property name.
   */
  private AuxiliaryColumnGenerator<T>[] mAuxColumnsGenerators ;
  protected Map<RepositoryItem, T> mAuxiliaryDataMap ;

  /**
   * @param pColumnsGenerators the array of column generators to set
   */
  public void setAuxColumnGenerators(
    AuxiliaryColumnGenerator<T>[] pColumnsGenerators)
  {
    mAuxColumnsGenerators = pColumnsGenerators ;
    // Old entries are removed before the new array is indexed, and a null array leaves no
    // generators.
    mGeneratorsMap.clear();
    if (pColumnsGenerators == null){
      return;
    }
    for (AuxiliaryColumnGenerator<T> generator: mAuxColumnsGenerators){
      // Keyed by property name, so with two generators of the same name the later one wins here
      // while both still add columns. A null property name makes the ConcurrentHashMap throw
      // NullPointerException.
      mGeneratorsMap.put(generator.getPropertyName(), generator);
    }
  }

  /**
   * @return the array of column generators
   */
  public AuxiliaryColumnGenerator<?>[] getAuxColumnGenerators()
  {
    return mAuxColumnsGenerators;
  }

  /**
   * Retrieves list of all repository items contained in this property.
   * 
   * @param pItem
   *          - repository item
   * @param pPropertyName
   *          - property name for which to retrieve list of items
   * @param pDesc
   *          - DynamicPropertyDescriptor for property at the request
   * @param pDescriptorState
   *          - DynamicPropertyDescriptorState for property at the request
   * @return Object representing property value.
   */
  @Override
  protected Object retrievePropertyValue(
    RepositoryItem pItem, String pPropertyName,
    DynamicPropertyDescriptor pDesc,
    PropertyDescriptorState pDescriptorState)
  {
    // Held in a field because createCollectionPropertyState reads it afterwards, so this must run
    // first for the same property.
    mAuxiliaryDataMap =
      getAuxiliaryDataMap(pItem, pPropertyName, pDesc, pDescriptorState);
    if(mAuxiliaryDataMap == null){
      return null;
    }
    Collection<RepositoryItem> itemsForDisplaying = null;
    // A MultivalueMap lists a key once per value, giving one row per value, while a plain map
    // gives one row per distinct item. E.g. put(A,x), put(A,y), put(B,z) yields rows A, A, B, with
    // the order across keys set by hashing.
    if (mAuxiliaryDataMap instanceof MultivalueMap) {
      itemsForDisplaying = ((MultivalueMap<RepositoryItem, T>)mAuxiliaryDataMap).listOfKeys();
    } else {
      itemsForDisplaying = mAuxiliaryDataMap.keySet();
    }
    
    return postRetrievalProcessing(itemsForDisplaying);
  } // retrievePropertyValue(


  /**
   * Subclasses may override this method to process list of retrieved collection items
   * Implementation does not do any processing
   * @param pItemsForDisplaying - items for displaying
   * @return - processed list of items for displaying
   */
  protected Collection<RepositoryItem>
    postRetrievalProcessing(Collection<RepositoryItem> pItemsForDisplaying)
  {
    return pItemsForDisplaying;
  }
  
  /**
   * Subclasses must implement this method and return a map that contains
   * collection reposotory items mapped against arbitrary container object
   * The container object is the T parameter of this class.
   * @param pItem
   *          - repository item
   * @param pPropertyName
   *          - property name for which to retrieve list of items
   * @param pDesc
   *          - DynamicPropertyDescriptor for property at the request
   * @param pDescriptorState
   *          - DynamicPropertyDescriptorState for property at the request
   * @return - map that contains
   *          collection reposotory items mapped against arbitrary container
   *          object
   */
  abstract protected Map<RepositoryItem, T>
    getAuxiliaryDataMap(
      RepositoryItem pItem, String pPropertyName,
      DynamicPropertyDescriptor pDesc,
      PropertyDescriptorState pDescriptorState);

  /**
   * Creates the CollectionPropertyServiceInfo object that holds the
   * auxiliary column data.
   * 
   * @return - instance of CollectionPropertyServiceInfo to be used to pass
   *         arbitrary collection info object.
   */
  @Override // RepositoryAssetSynthPropertyServiceImpl
  protected CollectionPropertyServiceInfo createCollectionPropertyServiceInfo()
  {
    return new ArbitraryElementDataCollectionPropertyServiceInfo<T>();
  }

  /**
   * Creates the descriptor state by calling the superclass method and then
   * adding a column state for each auxiliary column generator.
   */
  @Override // RepositoryAssetSynthPropertyServiceImpl
  protected CollectionPropertyDescriptorState
    createCollectionPropertyDescriptorState(
      AssetEditorInfo pEditorInfo,
      String pPropertyName,
      RepositoryPropertyDescriptor pRepPropertyDescriptor,
      RepositoryItemDescriptor pComponentRepositoryItemDescriptor,
      MappedPropertyView pPropertyView)
  {
    CollectionPropertyDescriptorState propertyState =
      super.createCollectionPropertyDescriptorState(
              pEditorInfo,
              pPropertyName, pRepPropertyDescriptor,
              pComponentRepositoryItemDescriptor,
              pPropertyView);

    if(getAuxColumnGenerators() == null){
      return propertyState;
    }
    // Columns follow the array order, and a generator returning null adds no column.
    for (AuxiliaryColumnGenerator<?> auxColumnGenerator: getAuxColumnGenerators()){
      CollectionPropertyColumnState state = auxColumnGenerator.createColumnState();
      if(state != null){
        propertyState.getColumns().add(state);
      }
    }
    return propertyState;
  }
  
  /**
   * Checks if data contained in editor info is of correct type. Throws exception if not
   * and returns the object correctly typed otherwise.
   * @param pEditorInfo - assed editor info
   * @param pPropertyName - name of the property for which data is needed
   * @return - correctly typed data object for property
   */
  @SuppressWarnings("unchecked") //"ArbitraryElementDataCollectionPropertyServiceInfo" type is checked in the line before
  protected
    ArbitraryElementDataCollectionPropertyServiceInfo<T>
    getCurrentServiceInfo(AssetEditorInfo pEditorInfo, String pPropertyName)
  {
    Object serviceInfo =
      pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
    // A missing entry is null and also fails this test, so both cases throw.
    if (!(serviceInfo
      instanceof ArbitraryElementDataCollectionPropertyServiceInfo))
    {
      throw new IllegalStateException(
        String.format("Collection service info %s for property %s must"
            + " be a subclass of ArbitraryElementDataCollectionPropertyServiceInfo", 
          serviceInfo, pPropertyName));
    }
    return (ArbitraryElementDataCollectionPropertyServiceInfo<T>) serviceInfo;
  }
  
  
  /**
   * Sets the collection service info data related to the auxiliary columns
   * value list into current service info object
   */
  @Override // RepositoryAssetSynthPropertyServiceImpl
  protected PropertyState
    createCollectionPropertyState(
      AssetEditorInfo pEditorInfo, String pPropertyName, Object pValue)
  {
    // Data is stored only when a value was retrieved; otherwise any map stored earlier for this
    // UID stays.
    if (pValue != null) {
      // The clone gets its own read cursors, so reading rows from the stored copy does not advance
      // those of the field, which the next retrieval replaces.
      Map<RepositoryItem, T> container = mAuxiliaryDataMap instanceof MultivalueMap
        ?  ((MultivalueMap) mAuxiliaryDataMap).clone()
        : mAuxiliaryDataMap;
      getCurrentServiceInfo(pEditorInfo, pPropertyName)
        .setAdditionalData(pEditorInfo.getUID(), container);
    }
    return super.createCollectionPropertyState(pEditorInfo, pPropertyName,
      pValue);
  }

  
  /**
   * Creates element state by calling superclass method and then adding
   * necessary columns to element state from auxiliary data map containing
   * data for auxiliary columns
   * 
   * @param pEditorInfo
   *          - asset editor info object
   * @param pPropertyName
   *          - name of the collection type property
   * @param pColumnData
   *          - list of column property states for columns
   * @param pIndex
   *          - index of element
   * @param pValue
   *          - element value
   * @param pKey
   *          - element key
   * @return Map containing keys that is Property Name of every column loaded
   *         with every cell value. </br> See superclass for details
   */
  @Override
  @SuppressWarnings("unchecked")
  protected Map<String, Object> createElementState(
    AssetEditorInfo pEditorInfo, String pPropertyName,
    List<CollectionPropertyColumnState> pColumnData, int pIndex, Object pValue, Object pKey)
  {
    // Reading from a MultivalueMap consumes one value per call, so this runs once per element: the
    // nth row for an item gets the nth value added for it.
    Map<RepositoryItem, T> container =
      getCurrentServiceInfo(pEditorInfo, pPropertyName)
        .getAdditionalData(pEditorInfo.getUID());
    T auxiliaryData = retrieveAdditionalDataForItem(container, pValue);
    // Set on every generator before the superclass builds the state, so column values answered
    // through getSubPropertyColumnValue belong to this element.
    for (AuxiliaryColumnGenerator<T> generator : mGeneratorsMap.values()) {
      generator.setAuxiliaryData(auxiliaryData);
    }
    Map<String, Object> state =
      super
        .createElementState(pEditorInfo, pPropertyName, pColumnData, pIndex, pValue, pKey);
    // Runs after the superclass, so generator cells overwrite cells of the same name.
    for (AuxiliaryColumnGenerator<T> generator : mGeneratorsMap.values()) {
      generator.updateElementState(state);
    }
    return state;
  }
  
  @Override
  protected Object
    getSubPropertyColumnValue(
      RepositoryItem pItem, CollectionPropertyColumnState pColumnState)
  {
    // Only columns named after a generator are answered from it, using the data set last in
    // createElementState.
    if (!mGeneratorsMap.containsKey(pColumnState.getPropertyName())) {
      return super.getSubPropertyColumnValue(pItem, pColumnState);
    }
    AuxiliaryColumnGenerator<T> generator =
      mGeneratorsMap.get(pColumnState.getPropertyName());
    return generator.getCoumnDataForDisplay();
  }
  
  /**
   * Retrieves data for additional column for a given item 
   * @param pContainer - container with additional data
   * @param pItem - collection item
   * @return - object containing additional data for the item to be displayed.
   * Simply returns the value from container. Subclasses should override this method
   * to process and transform data from the container and return it for displaying.
   */
  protected T retrieveAdditionalDataForItem(Map<RepositoryItem, T> pContainer, Object pItem){
    // A null container, as for a UID with nothing stored, gives null data, and the generator cells
    // are then skipped.
    return pContainer != null ? pContainer.get(pItem) : null;
  }

  /**
   * Retrieves all collections items. Handled together with auxiliary data it can belong to 
   * @param pEditorInfo - Asset Editor Info for current session all loaded asset data.
   * @param pPropertyName - property currently processed full name
   * @return - collection editor return state with all the data to display for this collection
   */
  @Override
  public CollectionEditorReturnState
    getAllCollectionItems(AssetEditorInfo pEditorInfo, String pPropertyName)
  {
    getCurrentServiceInfo(pEditorInfo, pPropertyName);
    Map<RepositoryItem, T> dataForAdditionalColumns =
      getCurrentServiceInfo(pEditorInfo, pPropertyName)
        .getAdditionalData(pEditorInfo.getUID());
    // Cursors go back to zero so that a full re-listing pairs the first row of each item with its
    // first value again.
    if (dataForAdditionalColumns instanceof MultivalueMap) {
      ((MultivalueMap)dataForAdditionalColumns).resetAccessHistory();
    }
    return super.getAllCollectionItems(pEditorInfo, pPropertyName);
  }
}
