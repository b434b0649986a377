package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds configuration files by file name: property files and raw text files in separate maps.
 */
public class ConfigDirectory implements Serializable {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/ConfigDirectory.java#2 $$Change: 768683 $";

	private final Map<String, PropertyFile> mConfigPropertyFiles = new HashMap<String, PropertyFile>();
	
	public void addConfigPropertyFiles(PropertyFile pPropertyFile) {
		// Keyed by file name, so adding a file with the same name replaces the earlier one.
		mConfigPropertyFiles.put(pPropertyFile.getFileName(), pPropertyFile);
	}
	
	/**
	 * @return list of property files in the session. Note, the list is a copy, but changes to the files in it effect the session object's files. 
	 */
	public List<PropertyFile> getConfigPropertyFiles() {
		// Each call builds a new list. Its order follows the HashMap and is not stable.
		return new ArrayList<PropertyFile>(mConfigPropertyFiles.values());
	}
	
	private final Map<String, String> mConfigFiles = new HashMap<String, String>();
	
	public void addConfigFile(String pFileName, String pFileContents) {
		// Later contents for the same file name overwrite earlier ones.
		mConfigFiles.put(pFileName, pFileContents);
	}
	
	/**
	 * @return map of non-property files in the session. Note, changes to this object effect the session object's files. 
	 */
	public Map<String, String> getConfigFiles() {
		return mConfigFiles;
	}
	
	/**
	 * @return the contents of pFileName 
	 * Returns the contents as they were last added via {@link #addConfigFile(String, String)} 
	 */
	public String getFileContents(String pFileName) {
		return mConfigFiles.get(pFileName);
	}
}
