package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.editor.model.CollectionPropertyColumnState;
import atg.remote.assetmanager.editor.model.CollectionPropertyDescriptorState;

import java.util.List;

/**
 * Used to temporarily hold values for the update of a collection property.
 */
public class CollectionPropertyServiceInfo {
	
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/service/CollectionPropertyServiceInfo.java#2 $$Change: 768697 $";

	/**
	 * The descriptor state object for this collection property
	 */
	public CollectionPropertyDescriptorState collectionDescriptorInfo;
	
	/**
	 * The column state objects for this collection property
	 */
	public List<CollectionPropertyColumnState> columnInfo;
	
	/**
	 * The list that represents the value of this collection property
	 */
	public List propertyValue;
	
	/**
	 * Like propertyValue, this is a raw List, so element types are not checked at compile time.
	 * All fields are public with no accessors; isModified starts false and pageSize starts at 0
	 * until other code sets them.
	 */
	public List mapKeys;

    /**
     * The current page size used for the collection property.
     */
	public int pageSize;
	
	/**
     * Keeps track of whether or not the collection property has been modified.
     */
    public boolean isModified = false; 
	
}
