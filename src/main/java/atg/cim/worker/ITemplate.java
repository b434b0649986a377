package atg.cim.worker;

import atg.cim.model.Property;
import atg.cim.model.Step;

import java.util.Hashtable;
import java.util.List;

/**
 * ITemplate - This interface defines the basic functionality required by the Action Engine. The Action
 * Engine should call one of these methods to get the information that defines a particular Action.
 *
 */

 
public interface ITemplate {
    
    /**
     * The tables returned below are Hashtables keyed by name. They can hold neither a null name
     * nor a null entry, and a repeated name keeps only the last entry.
     */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/ITemplate.java#2 $$Change: 768683 $";

    /* ************************************************************************* */
    /*                                  Methods                                  */
    /* ************************************************************************* */

    /**
     * Generate - This is the Template entry point called by the Action Engine. This method should
     * call the subclass to generate the Action.
     * 
     * @exception TemplateException This exception is thrown if there is an error in the construction
     *            of the Action.
     */
    public void generate() throws TemplateException;

    /**
     * Get the Steps associated with a template.
     * 
     * @return Step[] containing the Steps.
     */
    public Step[] getSteps();

    /**
     * Get the Tasks associated with a template.
     * 
     * @return Hashtable containing the tasks by name.
     */
    public Hashtable<String, atg.cim.model.Task> getTasks();

    /**
     * Get the Provider associated with a template.
     * 
     * @return Hashtable containing the providers by name.
     */
    public Hashtable<String, atg.cim.model.Provider> getProviders();

    /**
     * Get the SelectProvider associated with a template.
     * 
     * @return Hashtable containing the providers by name.
     */
    public Hashtable<String, atg.cim.model.SelectProvider> getSelectProviders();

    /**
     * get the Validators associated with a script.
     * 
     * @return Hashtable containing the validators by name.
     */
    public Hashtable<String, atg.cim.model.Validator> getValidators();

    /**
     * set the properties required for the template
     * 
     * @param pList
     */
    public void setProperties(List<Property> pList);
}
