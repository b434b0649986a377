package atg.cim.productconfig.serverinstance;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.dynamicstring.ProductValueReplacer;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.PropertyFile;
import atg.cim.model.PropertyGroup;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.propertyfiles.PropertyFileCreationUtils;
import atg.cim.util.Util;
import atg.cim.worker.IValidator;
import atg.cim.worker.TaskException;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.ValidatorException;
import atg.cim.worker.common.LookupPersisterTask;
import atg.cim.worker.common.LookupProvider;
import atg.cim.worker.common.MapPropertyFileCreatorTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Takes a server instance name and generates the steps and tasks that create
 * the properties files of its configuration directory.
 */
public class ServerInstanceConfigDirTemplate extends Template {
    /**
     * Stores version information
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceConfigDirTemplate.java#3 $$Change: 788278 $";   

    /**
     * Identifies the ${PortBindingsTemplate} step used to customize port mappings
     */
    private static final String PORT_BINDINGS_SELECTION_STEP_ID = "PortBindingsSelectionStep";
    
    /**
     * The name of the server instance being configured.
     */
    private String mServerInstanceName = null;
    
    /**
     * Instance pattern ID used to pick which property files and declared steps apply. It is never
     * checked for null, unlike the server instance name.
     */
    private String mPatternId = null;
    
    /**
     * Constructor
     */
    public ServerInstanceConfigDirTemplate()
    {
        super();
    }

    /**
     * @see atg.cim.worker.Template#generate()
     */
    public void generate() throws TemplateException 
    {       
        mServerInstanceName = (String) getProperty("serverInstanceName");
        mPatternId = (String) getProperty("instancePatternId");
         
        // Only the instance name is required. Every step ID, persist key and property file
        // location is derived from it.
        if (mServerInstanceName == null) 
        {
            throw new TemplateException(Util.getMsgResource("ServerInstanceConfigDirTemplate.instance.cantbe.null"));
        }
  
        // Both calls run before processConfigDir, so the products' worker objects are in place
        // before steps, tasks and validators are generated.
        ProductContext.loadPluginClasspath();
        ProductContext.addProductsWorkerObjects(this);
        
        processConfigDir(); 

        // Added last, so the completion step follows every generated step in mSteps.
        addTemplateCompleteStep("complete"); 
    }

    
    /**
     * @return the serverInstanceName
     */
    public String getServerInstanceName() {
      return mServerInstanceName;
    }

    
    /**
     * @param pServerInstanceName the serverInstanceName
     */
    public void setServerInstanceName(String pServerInstanceName) {
      mServerInstanceName = pServerInstanceName;
    }


    
    /**
     * @return the patternId
     */
    public String getPatternId() {
      return mPatternId;
    }

    
    /**
     * @param patternId the patternId to set
     */
    public void setPatternId(String patternId) {
      mPatternId = patternId;
    }
    
    /**
     * Creates Tasks to generate all of the properties files in /config-dir plus 
     * adds any user declared steps to the Template.
     * @throws TemplateException
     */
    protected void processConfigDir() throws TemplateException 
    {
        ProductSelection productSelection = ProductContext.getProductSelection();

        // Port bindings are skipped for a RAW app server. Otherwise the port step is added first,
        // ahead of all property file steps.
        if(! AppServer.RAW.equals(ProductContext.getAppServerSelection().getType()))
        {
            addPortMappingStepAndTask();
        }
        
        // Property file steps are added before the declared steps, so the order is: port step,
        // property files, declared steps.
        processConfigDir(productSelection.getServerInstanceConfigDirectoryPropertyFiles(mPatternId),
                productSelection.getServerInstanceConfigDirectorySteps(mPatternId));
    }


    /**
     * Creates Tasks to generate all of the properties files in the given list.
     * Will also add any declared Steps to the Template.
     * @param pPropertyFiles - the list of properties files to process
     * @param pSteps - a list of Steps to add to the template
     * @throws TemplateException
     */
    protected void processConfigDir(List<PropertyFile> pPropertyFiles, List<Step> pSteps)
	    throws TemplateException 
    {
        // A null list adds nothing. It is not an error.
        if (pPropertyFiles != null) 
        {
            for (PropertyFile propFile : pPropertyFiles) 
            {
                addGeneratePropertyFileCreation(mServerInstanceName, propFile);
            }          
        }     

        if (pSteps != null) 
        {
            //Add the declared Steps to this Template
            for (Step configStep : pSteps) 
            {
                // Declared steps of type "template" become a generated template step. All other
                // declared steps are copied in with their values substituted.
                if ("template".equals(configStep.getType())) 
                {
                    addGenerateServerInstanceStepUsingDeclaredTemplateStep(mPatternId, configStep);
                } 
                else
                {
                    addDeclaredConfigStep(configStep);
                }
            }
        }
    }

    /**
     * Generates all of the step, tasks and validators required to generate a property file.
     * @param pServerInstanceName the server instance name, used to prefix the step ID
     * @param pPropFile a {@link PropertyFile} object
     * 
     * @throws TemplateException if a failure occurs
     */
    protected void addGeneratePropertyFileCreation(String pServerInstanceName, PropertyFile pPropFile) 
	throws TemplateException 
    {
        addGeneratePropertyFileCreation(pServerInstanceName, pPropFile,
                        MapPropertyFileCreatorTask.class.getCanonicalName(),
                        PropertyFileCreationUtils.getPropertyFileLocation(pServerInstanceName),  null, true);
    }


    /**
     * Generates all of the step, tasks and validators required to generate a property file.
     * @param pServerInstanceName the server instance name, used to prefix the step ID
     * @param pPropFile a {@link PropertyFile} object
     * @param pTaskClassName the task class used to generate the property file.
     * @param pPropFileRoot the base directory used to store the property file
     * @param pServerInstanceTypeId the Product specific ID used to group server instances. 
     *           Used to retrieve properties that will be equal for all server instances of the same type.
     * @param pBatch used to indicate if this task should be added to the tasks batch list.
     * 
     * @throws TemplateException if a failure occurs
     */
    protected void addGeneratePropertyFileCreation(String pServerInstanceName, PropertyFile pPropFile,
                String pTaskClassName, String pPropFileRoot, String pServerInstanceTypeId, boolean pBatch) 
    throws TemplateException 
    {  
        SessionContext.getLogger().logDebug(
                        Util.getMsgResource("ServerInstanceConfigDirTemplate.processing", pPropFile.getFileName()), this);

        // Creates Step(s) to generate all of the properties files.
        Step propertyFileStep = ModelFactory.getBasicStep(pServerInstanceName + "-"
                        + pPropFile.getFileName(), "", "");
        propertyFileStep.setErrorStep(createPropertyFileErrorStep(propertyFileStep.getId() + "ErrorStep",
                        pPropFile.getFileName()));

        // Creates Task(s) to generate a property file.
        Task propFileTask = new Task();
        // Periods become underscores, e.g. "a.properties" gives "a_properties". The instance name
        // is not part of the task ID.
        propFileTask.setId(replacePeriodsFromTaskId(pPropFile.getFileName()));
        propFileTask.setClassName(pTaskClassName);
        propFileTask.setBatch(pBatch);
        propertyFileStep.addTaskId(propFileTask.getId());
        
        // adds a comment property to the task if a comment has been provided
        if(!Util.isNullOrBlank(pPropFile.getComment())){
            Property commentProperty = new Property();
            commentProperty.setName("comment");
            commentProperty.setStringValue(pPropFile.getComment());
            propFileTask.addProperty(commentProperty);
        }
        
        // Insertion order is kept, so properties reach the task in the order of their groups and
        // their declarations.
        HashMap<String, Property> properties = new LinkedHashMap<String, Property>();
        try {
            // loop through the properties groups and perform the following
            //   check the groups required add-ons and validators 
            //   if they pass then:
            //     loop through the props add to task
            groupLoop: for (PropertyGroup propGroup : pPropFile.getPropertyGroups()) {
                //execute validator(s) to make sure the conditions for that property group
                // are true, if the result is false then skip all the properties in that group.
                if (propGroup.getRequiredAddOnIds().size() == 0
                    && propGroup.getValidators().size() == 0) {
                    for (Property prop : propGroup.getProperties()) {
                        saveProperty(properties, prop);
                    }
                    continue;
                } else {
                    // Requires Add-Ons
                    for (String addOnId : propGroup.getRequiredAddOnIds()) {
                        boolean hasId = false;
                        for (String selectedAddOnId : ProductContext
                            .getProductSelection().getSelectedAddOnIdList()) {
                            if (addOnId.equals(selectedAddOnId)) {
                            hasId = true;
                            break;
                            }
                        }
                        if (!hasId) {
                            continue groupLoop;
                        }
                    }
                }

                // Validators run only after all add-ons are found. The first one returning false
                // skips the group, and a validator that cannot validate or throws
                // ValidatorException counts as false.
                for (Validator val : propGroup.getValidators()) {
                    if (!executeValidator(val, pServerInstanceName)) {
                        // skip all properties if one validator fails
                        continue groupLoop;
                    }
                }
                
                for (Property prop : propGroup.getProperties()) {
                    saveProperty(properties, prop);
                }
            }
        } catch (TemplateException e) {
            throw new TemplateException(Util.getMsgResource(
                        "ServerInstanceConfigDirTemplate.error.creating.propfile",
                        pPropFile.getFileName()), e);
        }
        
        // If every group was skipped, or the file has no properties, no task or step is created
        // for the file.
        if(properties.size() > 0){
            SessionContext.getLogger().logInfo(
                            Util.getMsgResource("ServerInstanceConfigDirTemplate.adding.prop.file", pPropFile.getFileName()), 
                            this);
            for(Property prop: properties.values()){
                addPropertyToTask(propFileTask, prop, propertyFileStep);
            }
            
            // add the prop file path
            Property fileProp = new Property();
            fileProp.setName("propertiesFile");
            // The root is joined directly to the file name, so it must already end with a path
            // separator.
            fileProp.setStringValue(pPropFileRoot  + pPropFile.getFileName());
            propFileTask.addProperty(fileProp);
  
            // If the Server Instance Type ID is specified, add it.
            if(pServerInstanceTypeId != null)
            {
                propFileTask.addProperty(new Property("serverInstanceTypeId", pServerInstanceTypeId));
            }

            // Tasks are keyed by ID, so a later file with the same name replaces this task.
            mTasks.put(propFileTask.getId(), propFileTask);
            
            ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(propertyFileStep);
            
            mSteps.add(propertyFileStep);
        }
    }

    /**
     * Merges one property into the map. A repeated name is an error unless it ends with "+". A "+"
     * name appends to the plain name if present, else to its own "+" entry. A plain name arriving
     * after its "+" form is stored as a separate entry.
     */
    private void saveProperty(HashMap<String, Property> pProperties, Property pProp)
        throws TemplateException
    {
        // if the property already exists then if the props name does not end
        //  with a + then error out, otherwise append the value.
        if (pProperties.containsKey(pProp.getName())) {
          
            // A repeated name without a trailing "+" is rejected, e.g. "foo" declared twice in one
            // file.
            if (!pProp.getName().endsWith("+")) {
                throw new TemplateException(Util.getMsgResource(
                    "ServerInstanceConfigDirTemplate.multiple.prop", pProp.getName()));
            } else {
                SessionContext.getLogger().logDebug(
                    Util.getMsgResource("ServerInstanceConfigDirTemplate.appending.prop",
                        pProp.getName()), this);
                Property existingProp = pProperties.get(pProp.getName());
                // The separator is a comma, a backslash, a newline and two spaces, which makes a
                // properties-file continuation line. For example, "a" then "b" gives "a,\"
                // followed by a new line "  b".
                existingProp.setStringValue(existingProp.getStringValue() + ",\\\n" + "  "
                    + pProp.getStringValue());
            }
        } else {
            // Check to see if this new property ends with a "+" sign
            if (pProp.getName().endsWith("+")) {

                // Check to see if the existing properties
                // contains the + less result
                Property existingProperty =
                    pProperties.get(pProp.getName().substring(0,
                        pProp.getName().length() - 1));

                // If it does, append to it, otherwise put in the new
                // one with the +.
                if (existingProperty != null) {
                    // "foo+" after "foo" extends "foo". No separate "foo+" entry is kept.
                    existingProperty.setStringValue(existingProperty.getStringValue() + ",\\\n"
                        + "  " + pProp.getStringValue());
                } else {
                    pProperties.put(pProp.getName(), pProp);
                }
            } else {
                pProperties.put(pProp.getName(), pProp);
            }
        }
    }
    
    /**
     * Creates the Step used to display an error message when a file cannot be written.
     * @param pStepId a {@link String} object
     * @param pFileName the name of the file that cannot be written
     * 
     * @return {@link Step} 
     */
    private Step createPropertyFileErrorStep(String pStepId, String pFileName)
    {      
        // "${error.message}" is appended as-is to the description and is not resolved here.
        Step errorStep =  ModelFactory.getBasicStep(pStepId, 
                Util.getMsgResource("ServerInstanceConfigDirTemplate.prop.file.creation.failed"),
                Util.getMsgResource("ServerInstanceConfigDirTemplate.was.not.created", pFileName) + " ${error.message}");

        // "continue" moves on to the next step after the failure.
        NavigationOption continueNavOpt = new NavigationOption();
        continueNavOpt.setId("continue");
        continueNavOpt.setDisplayLabel( new Label( Util.getMsgResource("common.Continue") )  );
        continueNavOpt.addCommand(new Command("NEXT_STEP"));
        errorStep.addNavigationOption(continueNavOpt);
        
        // "cancel" ends the template instead of continuing.
        NavigationOption cancelNavOpt = new NavigationOption();
        cancelNavOpt.setId("cancel");
        cancelNavOpt.setDisplayLabel( new Label( Util.getMsgResource("common.Cancel") )  );
        cancelNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
        errorStep.addNavigationOption(cancelNavOpt);
        
        return errorStep;
    }

    /**
     * Copies one declared property onto the task. It resolves the value from lookup persistence,
     * the declared value or a persistence reference, and copies any input prompt.
     */
    private void addPropertyToTask(Task pTask, Property pProp, Step pStep){
        Property taskProp = new Property();
        taskProp.setName(pProp.getName());
        
        // The persist key gets the same instance name and product substitution as values, so each
        // instance has its own key.
        String persistKey = replaceValues(pProp.getPersistKey(), mServerInstanceName);
        // needs a persistKey and an input to prompt for the input but user has not input data
        //  add a task to set the value in the lookup persister
        if(!Util.isNullOrBlank(persistKey) && pProp.getInput() != null) { 
            Task savePropTask = new Task();
            savePropTask.setId("LookupPersisterTask-" + persistKey);
            savePropTask.setClassName(LookupPersisterTask.class.getCanonicalName());
            savePropTask.setBatch(false);
            savePropTask.addProperty(new Property("key", persistKey));
            Property valueProp = new Property();
            valueProp.setName("value");
            valueProp.setStringValue("${" + pTask.getId() + "." + pProp.getName() + "}");
            savePropTask.addProperty(valueProp);
        
            mTasks.put(savePropTask.getId(), savePropTask);  
            pStep.addTaskId(savePropTask.getId());
        }
        
        // a prop already exists in lookup persistence using the persistance key so use it
        if(!Util.isNullOrBlank(persistKey) && SessionContext.getLookupPersistence().get(persistKey) != null){
            // The task gets a reference such as "${LookupProvider.k}", not the stored value
            // itself.
            taskProp.setStringValue(getPersistanceString(persistKey));
        } else if(!Util.isNullOrBlank(persistKey) && Util.isNullOrBlank(pProp.getStringValue()) && pProp.getInput() == null) {
            // a persistence key exists and a value is not set and no input is available, so we set the 
            //  prop value to be looked up from the LookupPersister
            taskProp.setStringValue(getPersistanceString(persistKey));
        } else {
            // A blank value is allowed and only logs a warning. The property is still added.
            String propStr = replaceValues(pProp.getStringValue(), mServerInstanceName);
            if(Util.isNullOrBlank(propStr)){
                SessionContext.getLogger().logWarning(
                            Util.getMsgResource("ServerInstanceConfigDirTemplate.prop.set.null", taskProp.getName()), 
                            this);
            }
                
            taskProp.setStringValue(propStr);
        }

        if(pProp.getInput() != null){
            // A fresh Input is built rather than reusing the declared one.
            Input taskInput = new Input(pProp.getInput().getRawType(), 
            pProp.getInput().getDisplayLabel().getValue());
            
            if(pProp.getInput().getValidators() != null && pProp.getInput().getValidators().size() > 0){
                
                // Only each validator's ID and error message are carried over. Each runs after
                // input, and on failure shows its message and asks for the input again.
                for(ValidatorHolder validator: pProp.getInput().getValidators()){
                    ValidatorHolder taskValidator = new ValidatorHolder();
                    taskValidator.setId(validator.getId());
                    taskValidator.setPhase("POSTINPUT");
                    taskValidator.addOnFailCommand(new Command("DISPLAY_TEXT", 
                            validator.getErrorMessage()));
                    taskValidator.addOnFailCommand(new Command("REDO_INPUT"));
                    taskInput.addValidator(taskValidator);
                }
            }
                            
            taskProp.setInput(taskInput);
        }
        
        pTask.addProperty(taskProp);
    }
    
    /**
     * @param taskId is the task name
     * @return the task id with all dots replaced with underscores
     */
    private String replacePeriodsFromTaskId(String taskId)
    {
        return taskId.replace('.', '_');
    }
    
    /**
     * 
     * @param pPersistanceKey the key used to stored the prop
     * @return the persistance string that allows the prop to be used
     */
    private String getPersistanceString(String pPersistanceKey)
    {
        // For key "k" this gives "${LookupProvider.k}".
        return "${" + LookupProvider.class.getSimpleName() + "." +
            pPersistanceKey + "}";
    }

    /**
     * Invokes the ${PortBindingsTemplate} step used to customize port mappings.
     * @throws TemplateException if a failure occurs
     */
    private void addPortMappingStepAndTask() throws TemplateException
    {
        Property serverInstNameProp = new Property( "serverInstanceName", mServerInstanceName );
        PortBindingsManager bind = PortBindingsManager.getInstance();
        // The port bindings template step is always added once the app server is not RAW, even
        // when all ports are already persisted.
        Step portStep = ModelFactory.getTemplateStep(PORT_BINDINGS_SELECTION_STEP_ID,  PortBindingsTemplate.class.getCanonicalName(), new Property[]{serverInstNameProp});
        mSteps.add(portStep);
    
        boolean missingProp = false;
        for(String propName: bind.getPropertyNames()){
            // The key is the app server type, a dash, the instance name, a dot, the property name
            // and "Port", e.g. type T, instance "s1" and property "http" give "T-s1.httpPort".
            String persistKey = ProductContext.getAppServerSelection().getType() + "-";
            persistKey += mServerInstanceName + "." + propName + "Port";
            
            if(Util.isNullOrBlank(SessionContext.getLookupPersistence().get(persistKey))){
                // One missing or blank port is enough to apply the default bindings to all of
                // them.
                missingProp = true;
                break;
            }
        }
        // if any of the port values are missing in the lookup persistence
        //  then execute default port selection.
        if(missingProp){            
            PortBindingsSelectTask portTask = new PortBindingsSelectTask();
            portTask.setPortBindingsName("ports-default");
            portTask.setServerInstanceName(mServerInstanceName);
            try
            {
                // The default bindings are applied immediately during generation, with no progress
                // monitor, rather than as a scheduled task.
                portTask.execute(null);
            }
            catch (TaskException e)
            {
                throw new TemplateException(Util.getMsgResource(
                    "ServerInstanceConfigDirTemplate.error.setting.port"), e);
            }
        }
    }

    /**
     * Adds a template step to generate a server instance.
     * @param pServerInstanceId server instance ID
     * @param pStep the declared template step whose class and properties are used
     */
    protected void addGenerateServerInstanceStepUsingDeclaredTemplateStep(String pServerInstanceId, Step pStep){
        // Each declared property is copied, and both its value and its string value are set to the
        // substituted string. With no properties, a null array is passed.
        Property[] props = null;
        List<Property> templateProps = null;
        if(pStep.getProperties() != null)
        {
            props         = pStep.getProperties().toArray(new Property[0]);
            templateProps = new ArrayList<Property>(props.length);
            for(Property prop: props)
            {
                Property newProp = new Property(prop);
                Object obj = replaceValues(newProp.getStringValue(), mServerInstanceName);
                newProp.setStringValue((String)obj);
                newProp.setValue(obj);
                templateProps.add(newProp);
            }
        }
        
        Property[] propArray = null;
        if(templateProps != null)
        {
            propArray = templateProps.toArray(new Property[templateProps.size()]);
        }
        
        // The ID combines the given ID (the pattern ID at the one call shown) with a fixed suffix.
        Step templateStep = ModelFactory.getTemplateStep(pServerInstanceId + "GenerateServerInstanceFromDeclaredTemplateStep", pStep.getTemplateClassName(), propArray);
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(templateStep);
        
        mSteps.add(templateStep);
    }
    
    /**
     *  Iterates over the tasks in the step and replaces the server instance name and product values in
     *  in the value and string values of the properties with the server instance name and product values.
     * @param pStep the step to be copied
     */
    protected void addDeclaredConfigStep(Step pStep){
        // Only task property values are substituted. A null string value leaves both the value and
        // the string value as they were.
        Step copy = new Step(pStep);
        for(Task task: copy.getTaskHolders()){
            for(Property prop: task.getProperties()){
                Object obj = replaceValues(prop.getStringValue(), mServerInstanceName);
                if(obj != null){
                    prop.setValue(obj);
                    prop.setStringValue(obj.toString());
                }
            }
        }

        mSteps.add(copy);
    }

    /**
     * Substitutes the serverInstanceName and product property names in the input str
     *   with the actual values.
     * @param pInput - the string in which values are substituted
     * @param pServerInstanceName - ${ServerInstanceName} will be replaced with this value
     * @return the input str with serverInstanceName an product values subsituted
     */
    public static String replaceValues(String pInput, String pServerInstanceName)
    {    
        // A null or blank input or name returns the input untouched. No product value replacement
        // happens either.
        if (Util.isNullOrBlank(pInput) || Util.isNullOrBlank(pServerInstanceName)) {
            return pInput;
        }
        
        String srvInstStr = pInput;
        String dynamicPart = "${ServerInstanceName}";
        // Only the first occurrence is replaced, e.g.
        // "${ServerInstanceName}-${ServerInstanceName}" with "s1" gives "s1-${ServerInstanceName}"
        // before product values are applied.
        int startIndex = srvInstStr.indexOf(dynamicPart);
        if (startIndex >= 0)
        {
          srvInstStr = srvInstStr.substring(0, startIndex)
                      + pServerInstanceName
                      + srvInstStr.substring((startIndex + dynamicPart.length()), srvInstStr.length());
        }
        
        // Product values are replaced after the instance name, so they also apply to text produced
        // by that substitution.
        return ProductValueReplacer.replaceValue(srvInstStr);
    }
    
    /**
     * Validation method which invokes a Validator stated in the XML.
     * 
     * @param pValidator the XML validator object.
     * @param pServerInstanceName the name of the server instance.
     * @return true if the validator passes, false if it fails or cannot be run
     */
    private boolean executeValidator(Validator pValidator, String pServerInstanceName)
    {        
      // load the validator via reflection
      IValidator validatorBean = loadValidatorBean(pValidator);

      // Returns false rather than throwing, so the group is skipped and an error is logged.
      if(validatorBean==null)
      {
          SessionContext.getLogger().logError(
                          Util.getMsgResource("ServerInstanceConfigDirTemplate.error.loading.validator", pValidator.getId()), 
                          this );    
          return false;
      }
      
      // set the values on the bean via reflection
      setValuesOnBeanFromProperties( validatorBean, pValidator.getProperties(), pServerInstanceName );
     
      if ( validatorBean.canValidate() )
      {
          try{
              return validatorBean.validate();
          }
          catch(ValidatorException e)
          {
              SessionContext.getLogger().logError(                          
                              Util.getMsgResource("ServerInstanceConfigDirTemplate.error.running", 
                                              pValidator.getId(), validatorBean.getMessage()),
                              e, 
                              this);
          }
      }
      else
      {
          SessionContext.getLogger().logWarning(
                          Util.getMsgResource("ServerInstanceConfigDirTemplate.couldnt.validate", 
                                              pValidator.getId(), validatorBean.getMessage()) , this);
      }
      // Reached when canValidate is false or validate threw. Both count as a failed validator.
      return false;
    }
    
    
    /**
     * Private method to programmatically load the bean in question.
     * @param pValidator the XML validator object.
     * @throws CimRuntimeException if loading fails.
     * @return the object instance of the artifact to validate.
     */
    private IValidator loadValidatorBean(Validator pValidator)
    {
        Object validatorBean = null;
 
        String className = pValidator.getClassName();
        // A blank class name is a configuration error and stops generation with an unchecked
        // exception.
        if(Util.isNullOrBlank(className)){
            throw new CimRuntimeException(
                            Util.getMsgResource("ServerInstanceConfigDirTemplate.class.attrib.cantbe.null",  pValidator.getId()));
        }
        
        // Instantiate an instance of the bean.
        ClassLoader classLoader = SessionContext.getCimClassLoader();
        try
        {
            // newInstance needs an accessible no-argument constructor. Otherwise
            // InstantiationException or IllegalAccessException is raised.
            Class<?> clazz = classLoader.loadClass(className);
            validatorBean = clazz.newInstance();
        }
        catch (ClassNotFoundException e)
        {
            throw new CimRuntimeException(
                            Util.getMsgResource("ServerInstanceConfigDirTemplate.unable.to.load.class", className, pValidator.getId()),
                            e);
        }
        catch (InstantiationException e)
        {
            throw new CimRuntimeException(
                            Util.getMsgResource("ServerInstanceConfigDirTemplate.unable.to.load.class", className, pValidator.getId()),
                            e);
        }
        catch (IllegalAccessException e)
        {
            throw new CimRuntimeException(
                            Util.getMsgResource("ServerInstanceConfigDirTemplate.unable.to.load.class", className, pValidator.getId()),
                            e);
        }
        
        // The type is checked only after instantiation, so the constructor of a class with the
        // wrong type still runs.
        if(!(validatorBean instanceof IValidator))
        {
            throw new CimRuntimeException(
                            Util.getMsgResource("ServerInstanceConfigDirTemplate.must.implement.ivalidator", pValidator.getClassName()));
        }

        return (IValidator) validatorBean;
    }
    
    /**
     * Will set all properties on a bean with prop of the same name and value.
     * Will replace serverInstanceName and product values in the string properties
     * @param pBean object
     * @param pProperties the name and values to be used.
     * @param pServerInstanceName the server instance name used to replace ${ServerInstanceName} values
     * @throws CimRuntimeException if an error occurs
     */
    private void setValuesOnBeanFromProperties(Object pBean, List<Property> pProperties, String pServerInstanceName)
    {
        try
        {
            for(Property property : pProperties)
            {
                // The property object can store values in two ways.
                // 1) As a String, stored in the stringValue attribute.
                // 2) As a primitive or primitive type, stored in the value attribute.
                // Whether this object was loaded from XML or the WebUI, values will be
                // stored in one or the other.
                if(property.getStringValue() != null)
                {
                    String val = replaceValues(property.getStringValue().trim(), pServerInstanceName);
                    DynamicBeans.setPropertyValueFromString(pBean, property.getName(), val);
                }
                else if(property.getValue() != null)
                {
                
                    DynamicBeans.setPropertyValue(pBean, property.getName(), property.getValue());
                }
            }
        }
        catch (PropertyNotFoundException e)
        {
            // One unknown property name aborts the remaining properties and ends validation with
            // an unchecked exception.
            throw new CimRuntimeException(
                Util.getMsgResource("ServerInstanceConfigDirTemplate.dynamic.bean.error"), e);
        }
    }
    

}
