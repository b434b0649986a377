package atg.reporting.datawarehouse.process.definition;

import java.util.List;

/**
 * This is a representation of DimDWRepository element of the dimension loader definition 
 * 
 */

public class DimDWRepository {
	public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/process/definition/DimDWRepository.java#2 $$Change: 768795 $";

	/** List representing DimDWRepositoryItem elements */
	List mDimDWRepositoryItems;

	/** Name of dw repository in which dimension data to be loaded */
	String mRepository;

	public List getDimDWRepositoryItems() {
		return mDimDWRepositoryItems;
	}

	/**
	 * The list is stored by reference without a copy and is null until set, so code iterating the
	 * items must handle a missing list.
	 */
	public void setDimDWRepositoryItems(List pDimDWRepositoryItems) {
		mDimDWRepositoryItems = pDimDWRepositoryItems;
	}

	public String getRepository() {
		return mRepository;
	}

	public void setRepository(String pRepository) {	
		mRepository = pRepository;
	}
}
