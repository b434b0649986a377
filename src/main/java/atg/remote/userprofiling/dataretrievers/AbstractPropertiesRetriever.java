package atg.remote.userprofiling.dataretrievers;

import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A AbstractPropertiesRetriever.java performs all common operations for PlainPropertiesRetriever/PropertiesWithSourcesRetriver subclasses. This implementation
 * checks the type of passed repository items and extracts values of specified (see {@link #getPropertyNames()}) properties from them.
 * 
 */

public abstract class AbstractPropertiesRetriever<T> extends AccessControlDataRetriever {

    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/dataretrievers/AbstractPropertiesRetriever.java#2 $$Change: 791340 $";

    /**
     * When this is null, no properties are configured and executeRetrieveOperation returns the
     * empty result storage without looking at any item.
     */
    private String[] mPropertyNames;

    /**
     * Returns names of the properties which values should extracted.
     */
    public String[] getPropertyNames() {
        return mPropertyNames;
    }

    /**
     * Sets names of the properties which values should extracted.
     */
    public void setPropertyNames(String[] pPropertyNames) {
        this.mPropertyNames = pPropertyNames;
    }

    /**
     * Extract values for the properties specified in {@link #getPropertyNames()}. The way how the extracted data will processed depends on the
     * subclass.
     */
    @Override
    protected T executeRetrieveOperation(Collection<RepositoryItem> pInputData) {
        // The first item's descriptor is used for every item, so the input should hold items of
        // one type. An empty input or a failed lookup gives null and an empty result.
        RepositoryItemDescriptor descriptor = getItemDescriptor(pInputData);
        if (null != descriptor && null != getPropertyNames()) {
            T resultItems = createResultStorage(true);
            // One buffer is reused and cleared for each input item, so processRetrievedData must
            // take what it needs before the next item is handled.
            Collection<RepositoryItem> retrievedItemsContainer = new ArrayList<RepositoryItem>();
            for (RepositoryItem item : pInputData) {
                retrievedItemsContainer.clear();
                for (String propertyName : getPropertyNames()) {
                    // Names that the descriptor does not define are skipped silently.
                    if (descriptor.hasProperty(propertyName)) {
                        Object value = item.getPropertyValue(propertyName);
                        Class<?> componentType = descriptor.getPropertyDescriptor(propertyName).getComponentPropertyType();
                        // Only collections whose component type accepts RepositoryItem are
                        // flattened. Other collections, null values and scalar values that are not
                        // items are ignored.
                        boolean valueIsCollectionOfRepositoryItems = value instanceof Collection && null != componentType
                                && componentType.isAssignableFrom(RepositoryItem.class);
                        if (valueIsCollectionOfRepositoryItems) {
                            @SuppressWarnings("unchecked")
                            Collection<RepositoryItem> items = (Collection<RepositoryItem>) value;
                            retrievedItemsContainer.addAll(items);
                        } else if (value instanceof RepositoryItem) {
                            retrievedItemsContainer.add((RepositoryItem) value);
                        }
                    }
                }
                // This is called for every input item, even when nothing was found, so the buffer
                // may be empty.
                processRetrievedData(resultItems, retrievedItemsContainer, item);
            }
            return resultItems;
        } else {
            return createResultStorage(false);
        }
    }

    /**
     * Returns repository item descriptor of the first item from passed collection of items.
     */
    protected RepositoryItemDescriptor getItemDescriptor(Collection<RepositoryItem> pItemsCollection) {
        RepositoryItemDescriptor descriptor = null;
        if (pItemsCollection.isEmpty()) {
            return descriptor;
        }
        try {
            // The first item in the collection's iteration order decides the descriptor.
            RepositoryItem sampleItem = (RepositoryItem) pItemsCollection.toArray()[0];
            // getting items descriptor
            descriptor = sampleItem.getItemDescriptor();
        } catch (RepositoryException re) {
            ServiceUtils.logErrorInSessionInfo("Can't determine items type. Retrieval will return empty data", re);
        }
        return descriptor;
    }

    /**
     * Creates appropriate result storage container depending on subclass and if the result storage should contain some retrieved data. This method is
     * invoked only once for each {@link #executeRetrieveOperation(Collection)} call.
     * 
     * @param pWillBeFilled pass true if the result storage will contain some data and false otherwise
     * @return created result storage
     */
    protected abstract T createResultStorage(boolean pWillBeFilled);

    /**
     * Puts values of specified properties into result storage. This method is invoked for each repository item from input collection during
     * {@link #executeRetrieveOperation(Collection)} method execution.
     * 
     * @param pResult result storage
     * @param pRetrievedData properties values
     * @param pSource the processed repository item
     */
    protected abstract void processRetrievedData(T pResult, Collection<RepositoryItem> pRetrievedData, RepositoryItem pSource);

    /**
     * This unchecked cast holds only while cached values stored under this retriever's id were
     * produced by this retriever.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T retrieveData(Collection<RepositoryItem> pArg) {
        return (T) super.retrieveData(pArg);
    }
}
