package atg.ui.component.model;

import atg.nucleus.ConfigurationSource;
import atg.nucleus.ConfigurationState;

import java.io.Serializable;

/**
 * The ComponentConfigInfo class holds configuration information about a component
 * so that it can be passed remotely
 */
public class ComponentConfigInfo implements Serializable {

  //-------------------------------------
  // class members
  //-------------------------------------
    
  static final long serialVersionUID = 4097001684919007384L;
  /** Class version string **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/component/model/ComponentConfigInfo.java#2 $$Change: 768621 $";

  // Member Variables
  ConfigurationSource[] mSources;
  /**
   * Sources describing the component's subdirectories in the configuration.
   */
  ConfigurationSource[] mDirectories;
  ConfigurationState    mState;
  String                mFileSystemName;

  //-------------------------------------
  // constructors
  //-------------------------------------

  /**
   * Constructs a ComponentConfigInfo object
   * @param pState the ConfigurationState of this object
   * @param pSources an array of ConfigurationSources for this object
   * @param pDirectories an array of ConfigurationSources describing the
   * subdirectories of this component in the configuration. 
   * @param pFileSystemName the name of the file system
   */
    public ComponentConfigInfo (ConfigurationState pState, 
 		 	       ConfigurationSource[] pSources,
			       ConfigurationSource[] pDirectories,
			       String pFileSystemName) {
	// The arrays are stored as passed, not copied, so later changes by the caller show through the
	// getters.
	mState = pState;
	mSources = pSources;
	mDirectories = pDirectories;
        mFileSystemName = pFileSystemName;
    }

  //-------------------------------------
  // methods
  //-------------------------------------

	public ConfigurationSource[] getSources() {
		return mSources;
	}

	public ConfigurationSource[] getDirectories() {
		return mDirectories;
	}

	public ConfigurationState getState() {
		return mState;
	}

        public String getFileSystemName() {
		return mFileSystemName;
	}

        /**
         * False as soon as any specific source or directory lies on a read-only file system;
         * non-specific ones are ignored. Empty arrays give true, and null arrays raise
         * NullPointerException. For example, with three sources where only the second is specific
         * and read-only, the result is false.
         */
        public boolean areSourcesWritable () {
	    for (int i = 0; i < mSources.length; i++) {
		if (mSources[i].isSpecific() && mSources[i].getFileSystemDescriptor().isReadOnly())
		    return false;
	    }
	    for (int i = 0; i < mDirectories.length; i++) {
		if (mDirectories[i].isSpecific() && mDirectories[i].getFileSystemDescriptor().isReadOnly())
		    return false;
	    }
	    return true;
	}
		
} // End of class ComponentConfigInfo
