/*
 * Builds a serializable registry descriptor for a targeting component from its configuration
 * state. The registry path, component path and description are kept as passed in, while the
 * repository reference and repository view name are read from the configured properties. The
 * repository reference is also resolved through the name resolver to obtain a display name. All
 * values are fixed at construction and exposed only through getters, from which the tree object
 * classes copy them.
 */
package atg.ui.targeting.common.registry;

import atg.naming.NameResolver;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationRef;
import atg.nucleus.ConfigurationState;
import atg.repository.Repository;
import atg.service.registry.Descriptor;
import atg.ui.bizui.dcteditor.ConfigUtils;
import atg.ui.bizui.dcteditor.DCTModelException;

import java.io.Serializable;
import java.util.Iterator;

/**
 * BasicTargetingDescriptor provides the basic attributes for a targeting
 * registry descriptor.  The only supported attributes are the description,
 * repository, and repository view name.  Duplicate these for the attributes
 * right in the treeObject.
 *
 */

public class BasicTargetingDescriptor implements Descriptor, Serializable {

	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/registry/BasicTargetingDescriptor.java#2 $$Change: 768647 $";

	//-------------------------------------
	// member variables

	private String mID;
	private String mComponentPath;

	private String mDescription;
	private String mRepository;
	/**
	 * Name reported by the resolved Repository; it stays null when no resolver is given, the
	 * reference name is null, or the name resolves to something that is not a Repository.
	 */
	private String mRepositoryDisplayName;	  
	private String mRepositoryViewName;

	//-------------------------------------
	// constructor

	public BasicTargetingDescriptor(ConfigurationState pState, 
	                                String pRelativePath,
	                                String pComponentPath,
	                                String pDesc, 
	                                NameResolver pNameResolver ) {
		mID = pRelativePath;
		mDescription = pDesc;
		mComponentPath = pComponentPath;

		// One try block covers both lookups, so if reading the repository reference throws
		// DCTModelException the view name is never read and stays null; the description and paths
		// set above are kept.
		try {
			ConfigurationRef reposConfig = ConfigUtils.getReference(pState, "repository");
			mRepository = reposConfig.getRefName();
			if ( (mRepository != null) && (pNameResolver != null) ) {
				Object obj = pNameResolver.resolveName(mRepository);
				if (obj instanceof Repository) {
					mRepositoryDisplayName = ((Repository) obj).getRepositoryName();
				}
			}
			
			ConfigurationConstant rviewConfig = ConfigUtils.getConstant(pState, "repositoryViewName");
			mRepositoryViewName = (String) rviewConfig.getConstantValue();
		} 
		catch (DCTModelException dcte) {
			// empty
		}
	}

  
	//-------------------------------------
	// getters and setters
	//-------------------------------------

	public Iterator getKeys() {
		return null;
	}

	public String getValue(String pKey) {
		return null;
	}

	public String getID() {
		return mID;
	}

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
