package atg.rest.filtering;

import atg.core.util.StringUtils;
import atg.rest.RestInitializationException;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines the ComponentConfiguration class.
 * 
 * Instances of this class write the filtered components more explicitly 
 * than the filtered components held in FilteringManager. This class also contains
 * convenience methods for adding and retrieving properties.
 */
public class ComponentConfiguration {
	/**
	 * CLASS_VERSION contains the version information for this class.
	 */
	public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/filtering/ComponentConfiguration.java#2 $$Change: 791340 $"; //$NON-NLS-1$
	
	/**
	 * Keyed by property name, so adding a second property with the same name replaces the first.
	 * The getter returns this map itself, so changes made by callers show up here.
	 */
	private Map<String,PropertyConfiguration> mFilteredProperties = new HashMap<String, PropertyConfiguration>();
	
	/**
	 * Map of PropertyConfiguration object instances keyed by property name.
	 * 
	 * @return the map of PropertyConfiguration object instances keyed by property name.
	 */
	public Map<String, PropertyConfiguration> getFilteredProperties() {
		return mFilteredProperties;
	}

	private String mName = null;

	/**
	 * Name of this component.
	 * 
	 * @return the name of this component.
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Sets the name of this component.
	 * 
	 * @param pName an <code>String</code> naming this component 
	 */
	public void setName(String pName) {
		mName = pName;
	}

	/**
	 * Defaults to true, but both constructors overwrite it with the value they are given.
	 */
	private boolean mDefaultIncludes = true;

	/**
	 *  Whether properties are included or not.
	 * 
	 * @return <code>true</code> if properties are included otherwise <code>false</code>.
	 */
	public boolean isDefaultIncludes() {
		return mDefaultIncludes;
	}

	/**
	 * Sets whether to include properties or not.
	 * 
	 * @param pDefaultIncludes a <code>boolean</code>. Whether to include properties or not.
	 */
	public void setDefaultIncludes(boolean pDefaultIncludes) {
		mDefaultIncludes = pDefaultIncludes;
	}

	private boolean mRepository = false;

	/**
	 * Indicates if the component configuration is for a repository.
	 * 
	 * @return <code>true</code> if the component configuration is for a repository otherwise <code>false</code>.
	 */
	public boolean isRepository() {
		return mRepository;
	}

	/**
	 * Sets whether this configuration is for a repository or not.
	 * @param pRepository a <code>boolean</code>. Whether this configuration is for a repository.
	 */
	public void setRepository(boolean pRepository) {
		this.mRepository = pRepository;
	}

	private String mItemDescriptorName = null;
    /**
     * Stays 0 until setDepth is called. Use isDepthSet to tell an explicit depth of 0 from no
     * depth at all.
     */
    private int mDepth;
    private boolean mDepthSet;

	/**
	 * Retrieves the repository item descriptor name.
	 * 
	 * @return a valid item descriptor name or <code>null</code> if this component configuration is not a repository.
	 */
	public String getItemDescriptorName() {
		return mItemDescriptorName;
	}

	/**
	 * Sets the repository item descriptor name.
	 * 
	 * @param pItemDescriptorName a <code>String</code> identifying the repository item descriptor name that if non-null means this configuration is for a repository.
	 */
	public void setItemDescriptorName(String pItemDescriptorName) {
		mItemDescriptorName = pItemDescriptorName;
	}

	/**
	 * Sets the depth to expand this item
	 * @param pDepth int for depth allowed
	 */
	public void setDepth(int pDepth) {
		mDepth = pDepth;
		// Marks the depth as explicit, so a configured depth of 0 can be told apart from the unset
		// default.
		setDepthSet(true);
	}

	/**
	 * Gets the depth that a template will allow for this item
	 * @return int for depth allowed
	 */
	public int getDepth() {
		return mDepth;
	}
	
	/**
	 * Sets whether depth has been explicitly set specific to this configuration
	 * @param pDepthSet
	 */
	public void setDepthSet(boolean pDepthSet) {
		mDepthSet = pDepthSet;
	}
	
	/**
	 * Gets whether depth has been explicitly set specific to this configuration
	 * @return boolean for whether depth has been set
	 */
	public boolean isDepthSet() {
		return mDepthSet;
	}
	
	/**
	 * Instances are built only through these factories, because the constructors are protected.
	 */
	public static ComponentConfiguration create (String pName, boolean pDefaultIncludes) {
		return new ComponentConfiguration (pName, pDefaultIncludes);
	}
	
	public static ComponentConfiguration create (String pName, String pItemDescriptorName, boolean pDefaultIncludes) {
		return new ComponentConfiguration (pName, pItemDescriptorName, pDefaultIncludes);
	}
	
	protected ComponentConfiguration (String pName, boolean pDefaultIncludes) {
		setName (pName);
		setDefaultIncludes (pDefaultIncludes);
	}
	
	/**
	 * This form always marks the configuration as a repository, even when the item descriptor name
	 * is null.
	 */
	protected ComponentConfiguration (String pName, String pItemDescriptorName, boolean pDefaultIncludes) {
		setName (pName);
		setItemDescriptorName (pItemDescriptorName);
		setDefaultIncludes (pDefaultIncludes);
		setRepository (true);
	}
	
	/**
	 * Adds a property configuration.
	 * 
	 * @param pName <code>String</code> identifying the property name.
	 * @param pHidden <code>boolean</code> indicating if the property is hidden or not.
	 * @param pWritable <code>boolean</code> indicating if the property is writable or not.
	 * @param pTarget <code>String</code> indicating a target to apply to the property or <code>null</code>.
	 * @param pComponentName <code>String</code> indicating the component associated with this property or <code>null</code>.
	 * @param pPropertyCustomizer <code>String</code> used to load a special support class to modify the property or <code>null</code>.  
	 * @throws RestInitializationException
	 */
	public void addFilteredProperty (String pName, boolean pHidden, boolean pWritable, String pTarget, String pComponentName, String pPropertyCustomizer) throws RestInitializationException {
		// Properties added through this overload are always expandable.
		addFilteredProperty (pName, pHidden, pWritable, true, pTarget, pComponentName, pPropertyCustomizer);
	}
	
	/**
	 *  Adds a property configuration.
	 * @param pName - property name
	 * @param pHidden - <code>boolean</code>, hidden flag
	 * @param pWritable - <code>boolean</code>, writable flag
	 * @param pExpand - <code>boolean</code>, expand flag
	 * @param pTarget - property target
	 * @param pComponentName
	 * @param pPropertyCustomizer - property customizer
	 * @throws RestInitializationException
	 */
	public void addFilteredProperty (String pName, boolean pHidden, boolean pWritable, boolean pExpand, String pTarget, String pComponentName, String pPropertyCustomizer) throws RestInitializationException {
		// A blank target, component name or customizer is stored as null, so a blank value and a
		// missing one behave the same. An existing entry with the same name is replaced.
		mFilteredProperties.put (pName, new PropertyConfiguration (pName, pHidden, pWritable, pExpand, StringUtils.isBlank (pTarget) ? null : pTarget, StringUtils.isBlank (pComponentName) ? null : pComponentName, StringUtils.isBlank(pPropertyCustomizer) ? null : pPropertyCustomizer));
	}
	
	/**
	 * Retrieves a property configuration.
	 * 
	 * @param pName name of the property.
	 * @return the property configuration with the given name or <code>null</code> if the configuration does not exist.
	 */
	public PropertyConfiguration getFilteredProperty (String pName) {
		return getFilteredProperties().get (pName);
	}
}
