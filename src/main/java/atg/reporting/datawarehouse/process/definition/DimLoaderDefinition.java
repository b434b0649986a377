package atg.reporting.datawarehouse.process.definition;

import java.util.List;

/**
 * This class is representation of the dimension loader definition
 * 
 */
public class DimLoaderDefinition {
	public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/process/definition/DimLoaderDefinition.java#2 $$Change: 768795 $";

	/** List containing DimDWRepository elements */
	List dimDWRepositories;

	public List getDimDWRepositories() {
		return dimDWRepositories;
	}

	/**
	 * The given list is kept as is, so a null argument makes the getter return null rather than an
	 * empty list.
	 */
	public void setDimDWRepositories(List pDimDWRepositories) {
		this.dimDWRepositories = pDimDWRepositories;
	}
}
