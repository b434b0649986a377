package atg.cim.validator;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorLibrary;
import atg.cim.util.Util;
import atg.cim.worker.IValidator;
import atg.cim.xml.ValidatorDigester;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

/**
 * ValidatorStore
 * <p/>
 * Class holding instances of Validators read in by the ValidatorDigester
 */
public class ValidatorStore {

    /**
     * REVISION
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/validator/ValidatorStore.java#3 $$Change: 788278 $";

    /**
     * Library of validators
     */
    ValidatorLibrary mValidatorLibrary;

    /**
     * The digester used to parse the xml file
     */
    ValidatorDigester mValidatorDigester;


    /**
     * Constructor
     */
    public ValidatorStore() {
        // Starts with an empty library so lookups can run before loadValidators. getValidator
        // treats a null map as no validators.
        mValidatorLibrary = new ValidatorLibrary();
        mValidatorDigester = new ValidatorDigester();
    }


    /**
     * Load the stored validator information from Xml file, replacing the current validator library.
     *
     * @param pValidatorXmlFile
     */
    public void loadValidators(File pValidatorXmlFile) {

        // A null or missing file is not an error: the current library is kept and nothing is
        // logged.
        if (pValidatorXmlFile == null) {
            return;
        }

        if (!pValidatorXmlFile.exists()) {
            return;
        }

        try {

            SessionContext.getLogger().logDebug(Util.getMsgResource("ValidatorStore.loading.validators.from",
                                                                    pValidatorXmlFile.getAbsolutePath()), this);
            // The library is replaced only after parsing succeeds. On any exception the previous
            // library stays in place.
            mValidatorDigester.parseXml(pValidatorXmlFile);
            mValidatorLibrary = mValidatorDigester.getValidatorLibrary();
        } catch (IOException e) {

            // A FileNotFoundException, such as a file removed after the exists check, is only
            // logged at info level. Any other read or parse failure is fatal.
            if (!(e instanceof FileNotFoundException)) {
                throw new CimRuntimeException(Util.getMsgResource("ValidatorStore.error.trying.to.parse",
                                                                  pValidatorXmlFile.getAbsolutePath()), e);
            }
            SessionContext.getLogger().logInfo(Util.getMsgResource("ValidatorStore.validators.xml.not.found",
                                                                   pValidatorXmlFile.getAbsolutePath()), this);
        } catch (IllegalArgumentException e) {
            // Argument errors from parsing are wrapped, so callers only have to handle
            // CimRuntimeException.
            throw new CimRuntimeException(e);
        }
    }

    /**
     * Get the validator with the given id.
     *
     * @param pValidatorId
     * @param pValueReplacer
     *@param pParentValidatorStore   The parent validator store that may contain the Validator to be used.
     * @return Validator
     */
    public Validator getValidator(String pValidatorId, IValueReplacer pValueReplacer,
                                  ValidatorStore pParentValidatorStore) {

        return getValidator(false, pValidatorId, pValueReplacer, pParentValidatorStore);
    }

    /**
     * Get an abstract validator with the given validator id from the abstract class validator store.
     * Abstract class validator is a Validator whose bean reloaded fresh every time.
     *
     * @param pValidatorId The Id of the validator
     * @param pValueReplacer
     *@param pParentValidatorStore  The parent validator store that may contain the Validator to be used.
     * @return Validator
     */
    public Validator getAbstractValidator(String pValidatorId, IValueReplacer pValueReplacer,
                                          ValidatorStore pParentValidatorStore) {

        return getValidator(true, pValidatorId, pValueReplacer, pParentValidatorStore);
    }

    /**
     * Get the validator with the given validator id. When pReLoadBean is true, a copy of the
     * validator is returned whose bean is reloaded fresh.
     *
     * @param pReLoadBean
     * @param pValidatorId    The Id of the validator
     * @param pValueReplacer
     * @param pParentValidatorStore  The parent validator store that may contain the Validator to be used.
     * @return Validator
     */
    private Validator getValidator(boolean pReLoadBean, String pValidatorId,
                                   IValueReplacer pValueReplacer, ValidatorStore pParentValidatorStore) {

        if (pValidatorId == null || "".equals(pValidatorId)) {

            // Blank ids are rejected with CimXmlRuntimeException, unlike the other lookup failures
            // here, which throw CimRuntimeException.
            throw new CimXmlRuntimeException(Util.getMsgResource("ValidatorStore.null.or.blank.validatorid"));
        }

        ValidatorStore parentValidatorStore = null;

        // Only pass the parent validator store if it is not itself.  We don't want infinite recursion.
        if (this != pParentValidatorStore) {

            parentValidatorStore = pParentValidatorStore;
        }

        Validator validator = null;

        // If there are some validators, look up the requested one
        if (mValidatorLibrary.getValidators() != null) {
            // If the map exists but has no entry for the id, the lookup falls through to the
            // parent below. If there is no map at all, the else branch tries the parent or fails.
            validator = mValidatorLibrary.getValidators().get(pValidatorId);
        } else {
            // If the mValidatorLibrary.getValidators() is null, check parent validator store for existence of the validator.
            if (parentValidatorStore != null) {

                // The parent is passed null, so lookup climbs at most one level and a parent never
                // falls back to a further store.
                return parentValidatorStore.getValidator(pReLoadBean, pValidatorId, pValueReplacer, null);
            }

            throw new CimRuntimeException(Util.getMsgResource("ValidatorStore.no.validators.avail.for.runner",
                                                              pValidatorId));
        }

        // If the validator was found, then return it
        if (validator != null) {

            SessionContext.getLogger().logDebug(Util.getMsgResource("ValidatorStore.retrieved.validator",
                                                                    pValidatorId), this);

            // Make a copy of the validator to be returned to avoid concurrency during the abstract class's calling.
            if (pReLoadBean) {

                // Copying before the bean is reloaded leaves the shared library entry and its bean
                // untouched, so each abstract lookup gets its own bean.
                validator = validator.copy();
            }

            // Load the bean if the pReLoadBean is set to true or the validator bean is null
            if (pReLoadBean || validator.getBean() == null) {

                // Without a reload, the bean is created on the first lookup and then kept on the
                // library entry. Later lookups share that one instance and its property values.
                // XML property values are applied only here, when a bean has just been created.
                loadValidator(validator);

                // When the bean is just created, we need to set the property values from
                // the validator xml file onto the bean.
                pValueReplacer.setValuesOnBeanFromXmlFile(validator.getBean(), validator.getProperties());
            }

            return validator;
        } else if (parentValidatorStore != null) {

            // Get the validator from the parent validator store if the passed in parent is not null
            return parentValidatorStore.getValidator(pReLoadBean, pValidatorId, pValueReplacer, null);
        } else {
            // if not, it must not be defined
            throw new CimRuntimeException(Util.getMsgResource("ValidatorStore.validator.not.found",
                                                              pValidatorId));
        }
    }

    /**
     * Get the value of a property from the validator bean
     *
     * @param pValidatorId      - the id of the validator, this maybe null
     * @param pPropertyName     - the name of the property to get from the Validator
     * @param pValueReplacer
     * @param pParentValidatorStore
     * @return Object - the result
     */
    public Object getPropertyValueFromValidator(String pValidatorId, String pPropertyName,
                                                IValueReplacer pValueReplacer, ValidatorStore pParentValidatorStore) {

        // Blank ids and property names return null before any lookup, so no validator bean is
        // created for them.
        if (pValidatorId == null || pValidatorId.equals("")) {

            return null;
        }

        // if the client isn't using this property, then just return null - nothing to worry about
        if (pPropertyName == null || pPropertyName.equals("")) {
            return null;
        }

        Object valueToReturn = null;

        // Get Validator by id
        Validator validator = getValidator(pValidatorId, pValueReplacer, pParentValidatorStore);
        // The lookup never returns null here. A validator that cannot be found throws
        // CimRuntimeException instead.
        Object bean = validator.getBean();

        // Get the property value
        try {
            valueToReturn = DynamicBeans.getPropertyValue(bean, pPropertyName);
        } catch (PropertyNotFoundException e) {

            throw new CimRuntimeException(Util.getMsgResource("ValidatorStore.property.not.found.task",
                                                              pPropertyName, pValidatorId, validator.getClassName()), e);
        }

        // The null branch avoids calling toString on a null value.
        if (valueToReturn != null) {

            SessionContext.getLogger().logDebug(Util.getMsgResource("ValidatorStore.got.value.from.validator",
                                                                    pValidatorId, valueToReturn.toString()), this);
        } else {

            SessionContext.getLogger().logDebug(Util.getMsgResource("ValidatorStore.got.value.from.validator.null",
                                                                    pValidatorId), this);
        }

        return valueToReturn;
    }

    /**
     * Instantiate the bean of the specified validator and set it on the validator
     *
     * @param validator
     */
    private void loadValidator(Validator validator) {

        String className = validator.getClassName();

        if (className == null || className.equals("")) {

            throw new CimRuntimeException(Util.getMsgResource("ValidatorStore.class.attrib.cant.be.null",
                                                              validator.getId()));
        }

        ClassLoader classLoader = SessionContext.getCimClassLoader();

        // instantiate the validator bean itself
        Object validatorBean;
        try {

            // Classes are resolved through the CIM class loader, and newInstance needs an
            // accessible no-argument constructor. All three failures are reported with the same
            // message.
            Class clazz = classLoader.loadClass(className);
            validatorBean = clazz.newInstance();

        } catch (ClassNotFoundException e) {

            throw new CimRuntimeException(Util.getMsgResource("ValidatorStore.unable.to.load.class", className,
                                                              validator.getId()),
                                          e);
        } catch (InstantiationException e) {
            throw new CimRuntimeException(Util.getMsgResource("ValidatorStore.unable.to.load.class", className,
                                                              validator.getId()),
                                          e);
        } catch (IllegalAccessException e) {
            throw new CimRuntimeException(Util.getMsgResource("ValidatorStore.unable.to.load.class", className,
                                                              validator.getId()),
                                          e);
        }

        // The bean is set only if it implements IValidator. Otherwise nothing is stored and the
        // entry keeps its previous bean.
        if (validatorBean instanceof IValidator) {
            validator.setBean((IValidator) validatorBean);
        } else {
            throw new CimRuntimeException(Util.getMsgResource("ValidatorStore.bean.must.implement",
                                                              validator.getClassName()));
        }

    }

    /**
     * set the Validators on the ValidatorLibrary
     *
     * @param pValidators - a hashtable of Validator
     */
    public void setValidators(Hashtable<String, Validator> pValidators) {

        // This replaces the map inside the current library, whereas loadValidators replaces the
        // library object itself.
        mValidatorLibrary.setValidators(pValidators);
    }

    /**
     * return the validators from the ValidatorLibrary
     *
     * @return Hashtable - a hashtable of Validator
     */
    public Hashtable<String, Validator> getValidators() {

        return mValidatorLibrary.getValidators();
    }

    /**
     * @return ValidatorLibrary The 'library' of validators read in from the validator xml file
     */
    public ValidatorLibrary getValidatorLibrary() {
        return mValidatorLibrary;
    }
}
