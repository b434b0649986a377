package atg.ui.targeting.common.registry;

import atg.naming.NameResolver;
import atg.nucleus.ConfigurationState;
import atg.service.registry.Descriptor;

/**
 * ComponentDescriptorFactory creates a descriptor for the given
 * recipe.  This is used by the registry manager to fill in attributes in
 * the attributes tree.
 * <P>
 * We pass in a path to the component and the description's config state as
 * well as the path information for the component.
 *
 **/
public interface ComponentDescriptorFactory {

	/**
	 * Implementations should return a descriptor the paired tree object checks for, such as
	 * BasicTargetingDescriptor. Other types yield tree objects whose targeting fields are null.
	 */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/registry/ComponentDescriptorFactory.java#2 $$Change: 768647 $";

	/**
	 * Create the registry descriptor for a recipe done with this editor.
	 *
	 * @param pState the component's configuration state
	 * @param pRelativePath the registry relative path for the adapter.
	 * @param pComponentPath the full path of the component 
	 * @param pDescription the description to store for the component
	 * @param pNameResolver NameResolver instance for resolving component names
	 * @return the constructed descriptor
	 */
	public Descriptor createDescriptor(ConfigurationState pState, 
	                                   String pRelativePath,
	                                   String pComponentPath,
	                                   String pDescription, 
	                                   NameResolver pNameResolver );

}
