package atg.cim.worker;

import atg.cim.SessionContext;
import atg.cim.logging.CIMFileLogger;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Template - This class provides the basic functionality of a Template.
 *
 */

 
public abstract class Template implements ITemplate {

    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/Template.java#2 $$Change: 768683 $";

    /* ************************************************************************* */
    /*                            Instance Variables                             */
    /* ************************************************************************* */
    /**
     * Provider container
     */
    protected Hashtable<String, atg.cim.model.Provider> mProviders;

    /**
     * SelectProvider container
     */
    protected Hashtable<String, atg.cim.model.SelectProvider> mSelectProviders;

    /**
     * Step container.
     */
    protected List<Step> mSteps;

    /**
     * Task container
     */
    protected Hashtable<String, atg.cim.model.Task> mTasks;

    /**
     * Validator container
     */
    protected Hashtable<String, atg.cim.model.Validator> mValidators;

    /**
     * Properties hashtable
     */
    protected Hashtable<String, Object> mProperties;

    /**
     * Default Constructor - instantiates the Action Containers
     */
    public Template() {
        // The containers are created here so that every getter returns a live, non-null table
        // before generate() adds anything.
        mProviders = new Hashtable<String, atg.cim.model.Provider>();
        mSelectProviders = new Hashtable<String, atg.cim.model.SelectProvider>();
        mSteps = new ArrayList<Step>();
        mTasks = new Hashtable<String, atg.cim.model.Task>();
        mValidators = new Hashtable<String, atg.cim.model.Validator>();
        // Null means no properties yet. getProperty answers null in this state, and addProperty
        // creates the table on first use.
        mProperties = null;
    }

    /**
     * Add the Template Complete to the end of the Template.
     * 
     */
    public void addTemplateCompleteStep(String pStepId) {
        // The step is appended, so it ends the template only if every other step is added first.
        // Calling this twice appends two such steps.
        Step exitTemplate = ModelFactory.getBasicStep(pStepId, "", "");
        // This validator is attached before the step is added, so the step never enters the list
        // without it.
        ModelFactory.addPreStepTemplateCompleteAlwaysTrueValidator(exitTemplate);
        mSteps.add(exitTemplate);
    }

    /**
     * Get the Logger
     */
    protected CIMFileLogger getLogger() {
        return SessionContext.getLogger();
    }

    /**
     * Get the collection of Providers for this template.
     * 
     * @return Hashtable containing the Providers.
     */
    public Hashtable<String, atg.cim.model.Provider> getProviders() {
        // The getters return the live tables, so changes made by callers alter this template
        // directly.
        return mProviders;
    }

    /**
     * Get the collection of SelectProviders for this template.
     * 
     * @return Hashtable containing the SelectProviders.
     */
    public Hashtable<String, atg.cim.model.SelectProvider> getSelectProviders() {
        return mSelectProviders;
    }

    /**
     * Get the Steps contained in the template.
     * 
     * @return Step[] containing the Steps.
     */
    public Step[] getSteps() {
        // The array is a fresh copy of the list. Reordering it leaves mSteps untouched, but the
        // Step objects are shared.
        return mSteps.toArray(new Step[mSteps.size()]);
    }

    /**
     * Get the collection of Tasks for this action.
     * 
     * @return Hashtable containing the Tasks.
     */
    public Hashtable<String, atg.cim.model.Task> getTasks() {
        return mTasks;
    }

    /**
     * Get the collection of Validators for this Action.
     * 
     * @return Hashtable containing the Validators.
     */
    public Hashtable<String, atg.cim.model.Validator> getValidators() {
        return mValidators;
    }

    /**
     * set the properties required for the template
     * 
     * @param pList
     */
    public void setProperties(List<Property> pList) {

        // The whole table is replaced, dropping any properties added earlier through addProperty.
        // A null list throws after the old table is already gone.
        mProperties = new Hashtable<String, Object>();

        for (Property prop : pList) {
            // Hashtable rejects null names and values with NullPointerException. For duplicate
            // names, the last value wins.
            mProperties.put(prop.getName(), prop.getValue());
        }
    }

    /**
     * Get Property given a key.
     * 
     * @param pPropName
     * @return the property value, or null if no properties are set
     */
    public Object getProperty(String pPropName) {

        // This guard makes lookups safe before any properties exist; they return null rather than
        // throwing.
        if (mProperties != null) {
            return mProperties.get(pPropName);
        }
        return null;
    }

    /**
     * Add Property given a Property.
     * 
     */
    public void addProperty(Property pProperty) {

        if (mProperties == null) {
            mProperties = new Hashtable<String, Object>();
        }
        // Overwrites any earlier value with the same name. Null names or values throw, as in
        // setProperties.
        mProperties.put(pProperty.getName(), pProperty.getValue());
    }
}
