package atg.rest;

import java.util.List;

/**
 *
 * A bean that is exposed via the REST API to return the form exceptions that occurred
 * during form processing.
 * 
 */

public class RestFormExceptions {

	/**
	 * Class version string
	 * 
	 * @beaninfo attribute: defaultValueNotEditable
	 */
	public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/RestFormExceptions.java#2 $$Change: 791340 $"; //$NON-NLS-1$;
	
	/**
	 * Represents list of form exceptions.
	 */ 
	private List<Throwable> mFormExceptions;
	/**
	 * The list is stored as given, so later changes to it show through getFormExceptions.
	 */
	public void setFormExceptions(List<Throwable> pFormExceptions) {
		this.mFormExceptions = pFormExceptions;
	}
	public List<Throwable> getFormExceptions() {
		return this.mFormExceptions;
	}
	
	/**
	 * Represents list of unchecked form exceptions.
	 */ 
	private List<Throwable> mUncheckedFormExceptions;
	public void setUncheckedFormExceptions(List<Throwable> pUncheckedFormExceptions) {
		this.mUncheckedFormExceptions = pUncheckedFormExceptions;
	}
	public List<Throwable> getUncheckedFormExceptions() {
		return this.mUncheckedFormExceptions;
	}
	
	/**
	 * A null list counts as zero, so neither property has to be set. For example, 2 form
	 * exceptions with null unchecked exceptions gives 2.
	 */
	public int size() {
	    int size = 0;
	    
	    size += getFormExceptions() == null ? 0 : getFormExceptions().size();
	    size += getUncheckedFormExceptions() == null ? 0 : getUncheckedFormExceptions().size();
	    
	    return size;
	}
}
