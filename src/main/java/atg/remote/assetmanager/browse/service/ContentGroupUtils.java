package atg.remote.assetmanager.browse.service;

import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.TypeDescriptor;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.content.ContentRepositoryItem;
import atg.vfs.VirtualFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Static helpers that decide which content groups a list of filter type names admits, by reading
 * each group's properties.
 */
public class ContentGroupUtils {

	/**
	   * Version of this class.
	   */
	  public static String CLASS_VERSION =
	    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/browse/service/ContentGroupUtils.java#4 $$Change: 791340 $";
	
	  ///////////////////////////////////////////////////////////////////////////
	  // ---- Constants
	  ///////////////////////////////////////////////////////////////////////////
	  /**
	   * Empty string used for comparisons
	   */
	  private static String EMPTY_STRING = "";
	  
	/**
	 * These keys are read from each content group's properties content: the view name and the
	 * repository path.
	 */
	private static final String REPOSITORY_VIEW_NAME_KEY = "repositoryViewName";
	  private static final String REPOSITORY_KEY = "repository";

	  /**
	   * Filter a list of RepositoryItems (check on item descriptor if is a content group)
	   * @param pList List of RepositoryItem (can be any item type)
	   * @param pFilterTypes List of strings (item descriptor names)
	   * @throws   RepositoryException 
	   * @throws   IOException 
	   * @return filtered list of Repository Items
	   */
public static List<RepositoryItem> filterContentGroupList(List<RepositoryItem> pList,
			List<String> pFilterTypes) throws RepositoryException, IOException {

		// A null filter means no filtering, and the same list instance is returned. An empty,
		// non-null filter keeps only non-content items.
		if (pFilterTypes == null) {
			return pList;
		}

		List<RepositoryItem> returnList = new ArrayList<RepositoryItem>();

		// Items that are not ContentRepositoryItem are always kept. Content items are kept only
		// when some filter type matches.
		for (RepositoryItem item : pList) {
			// If it is not a ContentRepositoryItem, keep it...
			if (item instanceof ContentRepositoryItem) {
				// The "default" content is parsed as java.util.Properties text.
				InputStream inputStream = ((ContentRepositoryItem) item)
						.getContentByKey("default");
				Properties properties = new Properties();
				properties.load(inputStream);
				String repositoryViewName = properties.getProperty(REPOSITORY_VIEW_NAME_KEY);
				String repositoryPath = properties.getProperty(REPOSITORY_KEY);

				// The first matching filter type adds the item and breaks, so an item is never
				// added twice.
				for (int i = 0; i < pFilterTypes.size(); i++) {
					// First check for exact view name match
					if (repositoryViewName != null && repositoryViewName.equalsIgnoreCase(pFilterTypes.get(i))) {
						returnList.add(item);
						break;
					} else {
						// Next check for sub type content...
						if (isSubTypeContentGroup(repositoryPath, pFilterTypes
								.get(i), repositoryViewName)) {
							returnList.add(item);
							break;
						}
					}
				}

				inputStream.close();		
			} else {
				returnList.add(item);
			}
		}

		return returnList;
	}
	
	  /**
	   * Filter a file list (by the content group type in each file's properties)
	   * 
	   * @param pList List of VirtualFile
	   * @param pFilterTypes List of strings (item descriptor names)
	   * @throws   IOException 
	   * @return filtered list of virtual files
	   */
	public static List<VirtualFile> filterContentGroupVirtualFileList(
			List<VirtualFile> pList, List<String> pFilterTypes) throws IOException {

		// A null filter returns the same list instance. An empty filter keeps only directories.
		if (pFilterTypes == null) {
			return pList;
		}

		String name = EMPTY_STRING;
		InputStream inputStream = null;
		List<VirtualFile> returnList = new ArrayList<VirtualFile>();
		
		// Check the "repositoryViewName" property in the properties file to determine the content group type
		for (VirtualFile file : pList) {
			name = file.getName();

			// Directories are kept whatever the filter.
			if (file.isDirectory()) {
				// If a directory, keep it in the list
				returnList.add(file);
			} else {
				// Not a directory, check view property name to filter files
				try {
					// A file that cannot be opened or parsed throws IOException out of this
					// method. The finally block below still closes the stream.
					inputStream = file.getInputStream();
					Properties properties = new Properties();
					properties.load(inputStream);
					String repositoryViewName = properties.getProperty(REPOSITORY_VIEW_NAME_KEY);
					String repositoryPath = properties.getProperty(REPOSITORY_KEY);

					for (int i = 0; i < pFilterTypes.size(); i++) {
						// Only an exact, case-insensitive view name match counts. A file without
						// the property is dropped.
						if (repositoryViewName != null && repositoryViewName.equalsIgnoreCase(pFilterTypes.get(i))) {
							returnList.add(file);
							break;
						}
					}
					
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
				}
			}
		}

		return returnList;
	}
	
	/**
	 * Given two types names.
	 * get information for first type (sub types) and check the names to see if the second type is 
	 * there. return true if found, false otherwise.
	 * 
	 * @param pRepositoryPath pathname to repository where these type are to be found
	 * @param pBaseAssetType The type of asset to search
	 * @param pContentGroupType The type name to search for in the sub types list.
	 * @return whether or not the content group is in the sub type list
	 * @throws RepositoryException If the sub types can't be looked up
	 */
	public static boolean isSubTypeContentGroup(String pRepositoryPath, String pBaseAssetType, String pContentGroupType) 
		throws RepositoryException {
		
		// A null or blank argument returns false without any type lookup.
		if (null == pRepositoryPath || EMPTY_STRING.equals(pRepositoryPath.trim())
				|| null == pBaseAssetType || EMPTY_STRING.equals(pBaseAssetType.trim())
				|| null == pContentGroupType || EMPTY_STRING.equals(pContentGroupType.trim())) {
			return false;
		} else {
			// For example, path "/x/Repo" and type "product" give "/x/Repo:product".
			String assetPath = pRepositoryPath + ":" + pBaseAssetType;
			List<TypeDescriptor> assetSubTypes = ServiceUtils.getSubTypeNamesForFullType(assetPath, true);
			
			for (TypeDescriptor assetTypeDescriptor : assetSubTypes) {
				String assetType = assetTypeDescriptor.getItemType();
				
				// The comparison is exact and case-sensitive, and null item types are skipped.
				if ((null != assetType) && assetType.equals(pContentGroupType)) {
					return true;
				}
			}
			
			// Did not find it, so return false
			return false;
		}
	}	
	
}
