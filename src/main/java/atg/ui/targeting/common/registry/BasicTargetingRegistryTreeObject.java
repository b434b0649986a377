/*
 * Registry tree node that carries the targeting attributes of its descriptor (description,
 * repository reference, repository display name, view name and component path) so tables and
 * editors can read them from the node. The values are copied once from a BasicTargetingDescriptor
 * at construction.
 */
package atg.ui.targeting.common.registry;

import atg.service.registry.Descriptor;
import atg.service.registry.RegistryTreeObject;

public class BasicTargetingRegistryTreeObject extends RegistryTreeObject  {
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/registry/BasicTargetingRegistryTreeObject.java#2 $$Change: 768647 $";

	//-------------------------------------
	// member variables
	//-------------------------------------
	private String mDescription;
	private String mRepository;
	private String mRepositoryViewName;
	private String mRepositoryDisplayName;
	private String mComponentPath;


	//-------------------------------------
	// constructor
	//-------------------------------------
	public BasicTargetingRegistryTreeObject(Descriptor pDescriptor) {
		// The superclass is given the descriptor first, whatever its type.
		super(pDescriptor);

		// custom descriptors must be of type BasicTargetingDescriptor
		if (pDescriptor instanceof BasicTargetingDescriptor) {
			BasicTargetingDescriptor desc = (BasicTargetingDescriptor)pDescriptor;
			mDescription = desc.getDescription();
			mRepository = desc.getRepository();
			mRepositoryDisplayName = desc.getRepositoryDisplayName();
			mRepositoryViewName = desc.getRepositoryViewName();
			mComponentPath = desc.getComponentPath();
		}
	}


	//-------------------------------------
	// getters and setters
	//-------------------------------------

	public String getDescription() {
		return mDescription;
	}

	public String getRepository() {
		return mRepository;
	}

	public String getRepositoryDisplayName() {
		return mRepositoryDisplayName;
	}

	public String getRepositoryViewName() {
		return mRepositoryViewName;
	}

	public String getComponentPath() {
		return mComponentPath;
	}

}
