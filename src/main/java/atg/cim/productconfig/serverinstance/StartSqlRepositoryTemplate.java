/*
 * Builds the wizard steps, validators and tasks that import data for the datasource held in the
 * "datasource" property. When the job manager reports pending import tasks, generate appends a
 * validator step, then a pass step, then the replace-value input step, the import step and the
 * cleanup step. The validator step checks each required named datasource's connection details,
 * schema and import state, and each check has a failure step that offers fix-up templates and
 * loops back. When nothing is pending, a single informational step is added instead. Every result
 * goes into the inherited mSteps, mTasks and mValidators collections, and every path finishes with
 * the template complete step.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.AccountPasswordTask;
import atg.cim.database.ConnectionDetailsTemplate;
import atg.cim.database.CreateSchemaTemplate;
import atg.cim.database.DropSchemaTemplate;
import atg.cim.database.ImportDataTask;
import atg.cim.database.ImportDataTemplate;
import atg.cim.database.ReplacePasswordCleanupTask;
import atg.cim.database.ReplacePasswordTask;
import atg.cim.database.ReuseConnectionDetailsTemplate;
import atg.cim.database.dbsetup.CimDBJobManager;
import atg.cim.database.dbsetup.RequiredDatasourceConnectionDetailValidator;
import atg.cim.database.dbsetup.RequiredDatasourceImportValidator;
import atg.cim.database.dbsetup.RequiredDatasourceSchemaValidator;
import atg.cim.model.CIMDatasource;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.NamedDatasource;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.PropertyGroup;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.database.DataImport;
import atg.cim.model.database.DatabaseInitializerXML;
import atg.cim.model.database.Schema;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.core.util.StringUtils;
import atg.dbsetup.job.DatabaseTask;
import atg.security.PasswordRule;
import atg.security.PasswordRuleCheckerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Template subclass whose generate fills the inherited step, task and validator collections; the
 * private helpers only append to those collections and return nothing.
 */
public class StartSqlRepositoryTemplate extends Template {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/StartSqlRepositoryTemplate.java#3 $$Change: 788278 $";

  /**
   * Id of the step that carries the prenavigation validators; every "loop" redirect step added per
   * datasource points back here so all checks run again after a fix.
   */
  private static final String DATASOURCE_VALIDATOR_STEP_ID = "DatasourceValidatorStep";

  /**
   * Prefix of the failure step ids, completed with the datasource id and "Connection", "Schema" or
   * "Import"; for a datasource "x" the connection failure id is this prefix followed by
   * "xConnection".
   */
  private static final String REQUIRED_DATASOURCE_VALIDATOR_FAIL_STEP_ID = "RequiredDatasourceValdatorFailStep";

  /**
   * Target of the validator step's always-true goto and of the "continue" options on the schema
   * and import failure steps.
   */
  private static final String REQUIRED_DATASOURCE_VALIDATOR_PASS_STEP_ID = "RequiredDatasourceValdatorPassStep";

  private static final String PROCESS_REPLACE_START_SQL_VALUES_STEP_NAME = "replacePasswordStep";

  /**
   * Id of the ReplacePasswordTask registered after all input tasks of the replace-value step.
   */
  private static final String PROCESS_REPLACE_START_SQL_VALUES_TASK_ID = "replacePasswordTaskId";

  /** Id of the replace value cleanup step. */
  private static final String PROCESS_REPLACE_START_SQL_VALUES_CLEANUP_STEP_NAME = "replacePasswordCleanupStep";

  /** Id of the replace value cleanup task. */
  private static final String PROCESS_REPLACE_START_SQL_VALUES_CLEANUP_TASK_ID = "replacePasswordCleanupTaskId";

  /**
   * Prefix and suffix wrap a default value appended to an input label, so label "Password" with
   * default "abc" becomes "Password (default value: abc )".
   */
  private static final String DEFAULT_INPUT_VAL_PREFIX = " (default value: ";

  private static final String DEFAULT_INPUT_VAL_SUFFIX = " )";

  public void generate() throws TemplateException {
    CIMDatasource ds = (CIMDatasource) getProperty("datasource");
    // The same call is repeated in createReplaceValueInputStep; a null or empty result selects the
    // informational branch below.
    List<DatabaseTask> importTasks = CimDBJobManager.getInstance().getImportDatabaseTasks(ds);
    if (importTasks != null && importTasks.size() > 0) {
      // Title and text are empty because this step only hosts validators; the per-datasource
      // holders are attached to it by addRequiredDatasourceValidatorToStep.
      Step datasourceValidatorStep = ModelFactory.getBasicStep(DATASOURCE_VALIDATOR_STEP_ID, "", "");
      mSteps.add(datasourceValidatorStep);

      // Registers the three validator definitions under their simple class names, which are the
      // same ids the per-datasource holders use, so one definition serves every required
      // datasource.
      addRequiredDatasourceAbstractValidator();
      // A null list of required ids adds no per-datasource checks, leaving only the always-true
      // goto on the validator step.
      if (ds.getRequiredDatasourceIds() != null) {
        for (String dsId : ds.getRequiredDatasourceIds()) {
          addRequiredDatasourceValidatorToStep(datasourceValidatorStep, dsId);
        }
      }

      // Prenavigation validator to continue.
      ModelFactory
          .addPreNavigationGotoStepAlwaysTrueValidator(datasourceValidatorStep, REQUIRED_DATASOURCE_VALIDATOR_PASS_STEP_ID);

      // Reached from the validator step or from a "continue" option; its always-true execute-next
      // validator is attached so it moves on to the replace-value step that addImportStep appends
      // next.
      Step passStep = ModelFactory.getBasicStep(REQUIRED_DATASOURCE_VALIDATOR_PASS_STEP_ID, "", "");
      ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(passStep);
      mSteps.add(passStep);

      // Appends the replace-value input step, the import step and the cleanup step, in that order.
      addImportStep(ds);
    }
    else {
      // Informational branch: the step text uses the datasource title and the log entry uses its
      // id, so both must be set on the datasource.
      Step noImportStep = ModelFactory
          .getBasicStep("noImportsStep", Util.getMsgResource("StartSqlRepositoryTemplate.no.import.necessary0"),
              Util.getMsgResource("StartSqlRepositoryTemplate.no.import.necessary.ds", ds.getTitle().getValue()));
      SessionContext.getLogger().logInfo(Util.getMsgResource("StartSqlRepositoryTemplate.no.import.necessary1", ds.getId()),
          this);
      ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(noImportStep);
      mSteps.add(noImportStep);
    }

    // This template will always end up ending by going to complete step.
    addTemplateCompleteStep("complete");
  }

  /**
   * Builds three Validator definitions whose ids are the simple class names and whose class names
   * are the canonical names; the holders created per datasource carry only the id and a
   * datasourceId property.
   */
  private void addRequiredDatasourceAbstractValidator() {
    Validator connDetailVal = new Validator();
    connDetailVal.setId(RequiredDatasourceConnectionDetailValidator.class.getSimpleName());
    connDetailVal.setClassName(RequiredDatasourceConnectionDetailValidator.class.getCanonicalName());
    mValidators.put(connDetailVal.getId(), connDetailVal);

    Validator requriedDsVal = new Validator();
    requriedDsVal.setId(RequiredDatasourceSchemaValidator.class.getSimpleName());
    requriedDsVal.setClassName(RequiredDatasourceSchemaValidator.class.getCanonicalName());
    mValidators.put(requriedDsVal.getId(), requriedDsVal);

    Validator requriedDsImportVal = new Validator();
    requriedDsImportVal.setId(RequiredDatasourceImportValidator.class.getSimpleName());
    requriedDsImportVal.setClassName(RequiredDatasourceImportValidator.class.getCanonicalName());
    mValidators.put(requriedDsImportVal.getId(), requriedDsImportVal);
  }

  /**
   * For one required datasource id, finds a selected named datasource and attaches three
   * prenavigation validator holders to pStep in order: connection details, schema, import. Each
   * holder's failure command names a failure step built here, and each failure step offers a
   * fix-up template step followed by a "loop" redirect to the validator step, plus a cancel option
   * that completes the template.
   */
  private void addRequiredDatasourceValidatorToStep(Step pStep, String pDatasoruceId) {
    // keep looking for named datasources until a selected one is located; if none is found nothing is added
    // testing two general cases here:
    // 1. named datasource is a direct child template ( no extension of Datasource )
    // 2. named datasource extends an exiting datasource type
    NamedDatasource ds = null;
    // A named datasource matches when its own id or its most-parent id equals the required id,
    // covering both a direct datasource and one that extends another type; only a match that is
    // also selected is taken.
    for (NamedDatasource namedDS : ProductContext.getProductSelection().getNamedDatasources().values()) {
      if (namedDS.getId().equals(pDatasoruceId) || namedDS.getMostParentId().equals(pDatasoruceId)) {
        // match found
        if (ProductContext.getProductSelection().getSelectedNamedDatasources().containsKey(namedDS.getId())) {
          // the selected named ds link to the datasource template declared as required by this template
          ds = namedDS;

          // The first selected match in the iteration order of the named datasources wins.
          break;
        }
      }
    }
    // No selected match means no validators, failure steps or template steps are added for this
    // id.
    if (ds == null) {
      return;
    }

    // Shared by every template step below so each sub-template receives this named datasource as
    // its "datasource" property.
    Property[] dsProps = { new Property("datasource", ds) };

    // This validator is for ensuring connection details exists
    ValidatorHolder conDetailVal = new ValidatorHolder();
    conDetailVal.setId(RequiredDatasourceConnectionDetailValidator.class.getSimpleName());
    conDetailVal.setPhase("PRENAVIGATION");
    // The goto target must equal the id of the failure step built below; both are derived from the
    // same prefix, datasource id and "Connection" suffix.
    conDetailVal.addOnFailCommand(new Command("GOTO_STEP", REQUIRED_DATASOURCE_VALIDATOR_FAIL_STEP_ID + ds.getId()
        + "Connection"));
    // The abstract property tells the shared validator definition which datasource to check.
    conDetailVal.addAbstractProperty(new Property("datasourceId", ds.getId()));
    pStep.addValidator(conDetailVal);

    // Prompt user to configure connection detial.
    Step connDetailFailStep = ModelFactory.getBasicStep(REQUIRED_DATASOURCE_VALIDATOR_FAIL_STEP_ID + ds.getId() + "Connection",
        Util.getMsgResource("StartSqlRepositoryTemplate.connection.details0"),
        Util.getMsgResource("StartSqlRepositoryTemplate.connection.details1", ds.getTitle().getValue()));

    NavigationOption connDetails = new NavigationOption();
    connDetails.setId("requiredConnectionDetails");
    connDetails.setDisplayLabel(new Label(Util.getMsgResource("StartSqlRepositoryTemplate.configure.connection", ds
        .getTitle().getValue())));
    // Target id matches the ReuseConnectionDetailsTemplate step appended below.
    connDetails.addCommand(new Command("GOTO_STEP", ds.getId() + "-" + "DatasourceConnectionTemplateStep"));
    connDetailFailStep.addNavigationOption(connDetails);

    // This cancel option is built once and added to all three failure steps; it completes the
    // template with "exit".
    NavigationOption cancelOpt = new NavigationOption();
    cancelOpt.setId("cancel");
    cancelOpt.setDisplayLabel(new Label(Util.getMsgResource("common.Cancel")));
    cancelOpt.setHotkey('C');
    cancelOpt.addCommand(new Command("TEMPLATE_COMPLETE", "exit"));
    connDetailFailStep.addNavigationOption(cancelOpt);

    mSteps.add(connDetailFailStep);
    // Connection fix-up: ReuseConnectionDetailsTemplate then ConnectionDetailsTemplate, followed
    // by a redirect to the validator step so every check is re-run.
    mSteps.add(ModelFactory.getTemplateStep(ds.getId() + "-" + "DatasourceConnectionTemplateStep",
        ReuseConnectionDetailsTemplate.class.getCanonicalName(), dsProps));
    mSteps.add(ModelFactory.getTemplateStep(ds.getId() + "-" + "DatasourceConnectionDetailsTemplateStep",
        ConnectionDetailsTemplate.class.getCanonicalName(), dsProps));
    mSteps.add(ModelFactory.getRedirectStep("loop", DATASOURCE_VALIDATOR_STEP_ID));

    // Check for schema
    ValidatorHolder schemaVal = new ValidatorHolder();
    // Schema check holder; it uses the same datasourceId property and its failure id ends in
    // "Schema".
    schemaVal.setId(RequiredDatasourceSchemaValidator.class.getSimpleName());
    schemaVal.setPhase("PRENAVIGATION");
    schemaVal.addOnFailCommand(new Command("GOTO_STEP", REQUIRED_DATASOURCE_VALIDATOR_FAIL_STEP_ID + ds.getId() + "Schema"));
    schemaVal.addAbstractProperty(new Property("datasourceId", ds.getId()));
    pStep.addValidator(schemaVal);

    Step schemaFailStep = ModelFactory.getBasicStep(REQUIRED_DATASOURCE_VALIDATOR_FAIL_STEP_ID + ds.getId() + "Schema",
        Util.getMsgResource("StartSqlRepositoryTemplate.required.ds.not.config"),
        Util.getMsgResource("StartSqlRepositoryTemplate.schema.for", ds.getTitle().getValue()));

    NavigationOption otherSchema = new NavigationOption();
    otherSchema.setId("otherSchema");
    otherSchema.setDisplayLabel(new Label(Util.getMsgResource("StartSqlRepositoryTemplate.create.schema", ds.getTitle()
        .getValue())));
    // Jumps to the CreateSchemaTemplate step appended after this failure step.
    otherSchema.addCommand(new Command("GOTO_STEP", ds.getId() + "-" + "DatasourceCreateSchemaTemplateStep"));
    schemaFailStep.addNavigationOption(otherSchema);

    NavigationOption continueOpt = new NavigationOption();
    continueOpt.setId("continue");
    continueOpt.setDisplayLabel(new Label(Util.getMsgResource("StartSqlRepositoryTemplate.import.anyway")));
    // Lets the user skip the remaining checks and go straight to the pass step.
    continueOpt.addCommand(new Command("GOTO_STEP", REQUIRED_DATASOURCE_VALIDATOR_PASS_STEP_ID));
    schemaFailStep.addNavigationOption(continueOpt);
    schemaFailStep.addNavigationOption(cancelOpt);

    mSteps.add(schemaFailStep);
    // After schema creation the following redirect sends the user back to the validator step.
    mSteps.add(ModelFactory.getTemplateStep(ds.getId() + "-" + "DatasourceCreateSchemaTemplateStep",
        CreateSchemaTemplate.class.getCanonicalName(), dsProps));
    mSteps.add(ModelFactory.getRedirectStep("loop", DATASOURCE_VALIDATOR_STEP_ID));

    // Check for import complete
    ValidatorHolder importVal = new ValidatorHolder();
    // Import check holder; its failure id ends in "Import".
    importVal.setId(RequiredDatasourceImportValidator.class.getSimpleName());
    importVal.setPhase("PRENAVIGATION");
    importVal.addOnFailCommand(new Command("GOTO_STEP",
        REQUIRED_DATASOURCE_VALIDATOR_FAIL_STEP_ID + ds.getId() + "Import"));
    importVal.addAbstractProperty(new Property("datasourceId", ds.getId()));
    pStep.addValidator(importVal);

    Step importFailStep = ModelFactory.getBasicStep(REQUIRED_DATASOURCE_VALIDATOR_FAIL_STEP_ID + ds.getId() + "Import",
        Util.getMsgResource("StartSqlRepositoryTemplate.required.ds.not.config"),
        Util.getMsgResource("StartSqlRepositoryTemplate.import.for.ds", ds.getTitle().getValue()));

    NavigationOption otherImport = new NavigationOption();
    otherImport.setId("otherSchema");
    otherImport.setDisplayLabel(new Label(Util.getMsgResource("StartSqlRepositoryTemplate.execute", ds.getTitle().getValue())));
    // Jumps to the ImportDataTemplate step appended after this failure step.
    otherImport.addCommand(new Command("GOTO_STEP", ds.getId() + "-" + "DatasourceImportDataTemplateStep"));
    importFailStep.addNavigationOption(otherImport);

    NavigationOption continueImportOpt = new NavigationOption();
    continueImportOpt.setId("continue");
    continueImportOpt.setDisplayLabel(new Label(Util.getMsgResource("StartSqlRepositoryTemplate.import.anyway")));
    // Same as the schema failure step: continue to the pass step without fixing the import.
    continueImportOpt.addCommand(new Command("GOTO_STEP", REQUIRED_DATASOURCE_VALIDATOR_PASS_STEP_ID));
    importFailStep.addNavigationOption(continueImportOpt);

    importFailStep.addNavigationOption(cancelOpt);

    mSteps.add(importFailStep);
    mSteps.add(ModelFactory.getTemplateStep(ds.getId() + "-" + "DatasourceImportDataTemplateStep",
        ImportDataTemplate.class.getCanonicalName(), dsProps));
    mSteps.add(ModelFactory.getRedirectStep("loop", DATASOURCE_VALIDATOR_STEP_ID));

    // Further template steps for this datasource, each followed by a redirect to the validator
    // step.
    mSteps.add(ModelFactory.getTemplateStep(ds.getId() + "-" + "DatasourceConnectionTemplateStep",
        ReuseConnectionDetailsTemplate.class.getCanonicalName(), dsProps));
    mSteps.add(ModelFactory.getTemplateStep(ds.getId() + "-" + "DatasourceConnectionDetailsTemplateStep",
        ConnectionDetailsTemplate.class.getCanonicalName(), dsProps));
    mSteps.add(ModelFactory.getRedirectStep("loop", DATASOURCE_VALIDATOR_STEP_ID));

    // Drop schema template step for this datasource, addressed by id with the
    // "-DatasourceDropSchemaTemplateStep" suffix.
    mSteps.add(ModelFactory.getTemplateStep(ds.getId() + "-" + "DatasourceDropSchemaTemplateStep",
        DropSchemaTemplate.class.getCanonicalName(), dsProps));
    mSteps.add(ModelFactory.getRedirectStep("loop", DATASOURCE_VALIDATOR_STEP_ID));
  }

  /**
   * Appends the replace-value input step first, then the import step, then the cleanup step.
   */
  private void addImportStep(CIMDatasource pDs) {
    // Insert new import replace values step and after this will be the final import.
    createReplaceValueInputStep(pDs);

    // Step id is the datasource id followed by "ImportStep"; its text is null and the title names
    // the datasource.
    Step startSqlRepositoryStep = ModelFactory.getBasicStep(pDs.getId() + "ImportStep",
        Util.getMsgResource("StartSqlRepositoryTemplate.data.import", pDs.getTitle().getValue()), null);

    Task task = new Task();
    // The task id is the simple class name, so mTasks holds one import task under that key and the
    // step refers to it by that id.
    task.setId(ImportDataTask.class.getSimpleName());
    task.setClassName(ImportDataTask.class.getCanonicalName());
    Property datasourceProp = new Property();
    // ImportDataTask receives only the datasource id, as property "cimDatasourceId".
    datasourceProp.setName("cimDatasourceId");
    datasourceProp.setValue(pDs.getId());
    task.addProperty(datasourceProp);

    mTasks.put(task.getId(), task);

    startSqlRepositoryStep.addTaskId(task.getId());

    // The always-true execute-next validator lets the step advance after its task; the cleanup
    // step is appended right after it.
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(startSqlRepositoryStep);
    mSteps.add(startSqlRepositoryStep);

    createValueReplaceCleanupStep();
  }

  /**
   * Builds one batch task per password or replace value of the pending imports and lists them,
   * followed by the ReplacePasswordTask, in a single step.
   */
  private void createReplaceValueInputStep(CIMDatasource pDs) {
    // Converts the password and replace value properties of pending imports into input tasks.
    // Secondary password values (salt, iterations, algorithm) are not asked for as input but are
    // added as plain properties to the password task, so that the password can be encoded there.
    // Each task is keyed by the PersistKey and carries the ImportPath of its import file.

    // Obtain all import DatabaseTasks that are incomplete.
    CimDBJobManager dbManager = CimDBJobManager.getInstance();
    // generate only reaches this method after the same call returned a non-empty list.
    List<DatabaseTask> incompleteTasks = dbManager.getImportDatabaseTasks(pDs);

    // Create import resource name potential paths set, from the incomplete import database tasks.
    Set<String> incompletePaths = new HashSet<String>();
    // Collects resource names of the pending import tasks; import files whose path is not in this
    // set are skipped below.
    for (DatabaseTask dtask : incompleteTasks) {
      String resourceName = dtask.getResourceName();
      incompletePaths.add(resourceName);
    }

    // Create a list of keys corresponding to import file path.
    Map<String, String> persistKeysToImportFile = new HashMap<String, String>();

    // Parse out all property groups.
    List<PropertyGroup> propsWithInputs = new ArrayList<PropertyGroup>();
    // Walks initializer XMLs, then their schemas, then their data imports, then their property
    // groups.
    List<DatabaseInitializerXML> dbInitXMLs = dbManager.buildDatabaseInitializerXMLList(pDs);
    for (DatabaseInitializerXML dbInitXml : dbInitXMLs) {
      Hashtable<String, Schema> schemas = dbInitXml.getSchemas();
      Set<String> schemaKeys = schemas.keySet();

      for (String schemaKey : schemaKeys) {
        Schema oSchema = schemas.get(schemaKey);
        List<DataImport> dataImports = oSchema.getDataImports();

        for (DataImport dImport : dataImports) {
          String dataImportFilePath = dImport.getImportPath();
          // The import path passes through Util.replaceVersion before being compared with the
          // resource names, so matching uses the converted path.
          dataImportFilePath = Util.replaceVersion(dataImportFilePath);

          // Only process DataImports with incomplete import database tasks.
          if (incompletePaths.contains(dataImportFilePath)) {
            List<PropertyGroup> propGroups = dImport.getPropertyGroups();

            for (PropertyGroup oPropGroup : propGroups) {
              List<Property> props = oPropGroup.getProperties();

              // A group is kept whole when at least one property has an input, so properties
              // without input, such as salt, stay available to the task built from it.
              boolean containsInput = false;
              for (Property oProp : props) {
                if (oProp.getInput() != null) {
                  containsInput = true;
                  persistKeysToImportFile.put(oProp.getPersistKey(), dataImportFilePath);
                }
              }
              if (containsInput) {
                propsWithInputs.add(oPropGroup);
              }
            }
          }
        }
      }
    }

    // Create input step and mTask
    Step propInputStep = ModelFactory.getBasicStep(PROCESS_REPLACE_START_SQL_VALUES_STEP_NAME, "", "");
    // For each kept group, properties are sorted by name; a repeated password, salt, iterations or
    // algorithm name keeps the last one, replaceValue entries accumulate, and other names are
    // ignored.
    for (PropertyGroup propGroup : propsWithInputs) {
      Property passwordProp = null;
      Property saltProp = null;
      Property iterationsProp = null;
      Property algorithmProp = null;

      List<Property> replaceValList = new ArrayList<Property>();

      for (Property currentProp : propGroup.getProperties()) {
        if ("password".equals(currentProp.getName())) {
          passwordProp = currentProp;
        }
        else if ("salt".equals(currentProp.getName())) {
          saltProp = currentProp;
        }
        else if ("iterations".equals(currentProp.getName())) {
          iterationsProp = currentProp;
        }
        else if ("algorithm".equals(currentProp.getName())) {
          algorithmProp = currentProp;
        }
        else if ("replaceValue".equals(currentProp.getName())) {
          replaceValList.add(currentProp);
        }
      }

      // A task is built when there is a password with a persist key or at least one replace value.
      if ((passwordProp != null && passwordProp.getPersistKey() != null) || replaceValList.size() != 0) {
        if (passwordProp != null) {

          // The task id is the password's persist key, which also keys the path map and the
          // persistKey property below.
          Task propInputTask = new Task();
          propInputTask.setId(passwordProp.getPersistKey());
          propInputTask.setClassName(AccountPasswordTask.class.getCanonicalName());
          propInputTask.setBatch(true);

          Property taskProp = new Property();
          taskProp.setName(passwordProp.getName());

          // Take extra step to obtain the default value input from this property.
          String defaultValue = passwordProp.getInput().getDefaultValue();

          Input taskInput = new Input(passwordProp.getInput().getRawType(), passwordProp.getInput().getDisplayLabel()
              .getValue());
          if (passwordProp.getInput().getValidators() != null && passwordProp.getInput().getValidators().size() > 0) {

            for (ValidatorHolder validator : passwordProp.getInput().getValidators()) {
              // If the validator is a password complexity validator, then add the password rule information to the
              // input text.
              String pwRuleText = null;
              // Only a validator with id "PasswordRuleValidator" gathers rule text: each non-empty
              // rule description of the enabled Nucleus rule checker is appended with a leading
              // space, so rules "A" and "B" give " A B".
              if (validator.getId() != null && validator.getId().equals("PasswordRuleValidator")) {
                pwRuleText = new String("");
                Object pwRuleCheckerObj = SessionContext.getNucleusComponent("/atg/dynamo/security/passwordchecker/CIMPasswordRuleChecker");
                // When the component is missing, not a PasswordRuleCheckerImpl or disabled, the
                // rule text stays empty and neither the label nor the error message changes.
                if (pwRuleCheckerObj != null && pwRuleCheckerObj instanceof PasswordRuleCheckerImpl) {
                  PasswordRuleCheckerImpl pwRuleChecker = (PasswordRuleCheckerImpl) pwRuleCheckerObj;
                  if (pwRuleChecker.isEnabled()) {
                    for (PasswordRule pwRule : pwRuleChecker.getRules()) {
                      String ruleText = pwRule.getRuleDescription();

                      if (!StringUtils.isEmpty(ruleText)) {
                        pwRuleText = pwRuleText + " " + ruleText;
                      }
                    }
                  }
                }

                // Update the Input DisplayLabel with the rules
                if (!StringUtils.isEmpty(pwRuleText)) {
                  // The rule text is appended to the existing label, or becomes the label when the
                  // label is empty.
                  String currentDisplayLabel = new String();
                  if (taskInput != null && taskInput.getDisplayLabel() != null) {
                    currentDisplayLabel = taskInput.getDisplayLabel().getValue();
                    if (!StringUtils.isEmpty(currentDisplayLabel)) {
                      currentDisplayLabel = currentDisplayLabel + pwRuleText;
                    }
                    else {
                      currentDisplayLabel = pwRuleText;
                    }
                    taskInput.getDisplayLabel().setValue(currentDisplayLabel);
                  }
                }
              }

              // Now that we potentially set display label with updated pwRuleText we can continue on.
              ValidatorHolder taskValidator = new ValidatorHolder();
              // Each source validator is copied as a POSTINPUT holder with the same id; on failure
              // it shows the error message and redoes the input.
              taskValidator.setId(validator.getId());
              taskValidator.setPhase("POSTINPUT");

              String valErrorMessage = validator.getErrorMessage();
              // For the password rule validator the rule text is appended to the error message;
              // for other validators pwRuleText stays null.
              if (!StringUtils.isEmpty(pwRuleText)) {
                valErrorMessage = valErrorMessage + pwRuleText;
              }
              taskValidator.addOnFailCommand(new Command("DISPLAY_TEXT", valErrorMessage));
              taskValidator.addOnFailCommand(new Command("REDO_INPUT"));
              taskInput.addValidator(taskValidator);
            }
          }

          // Append the default value to the input instructions if defaultValue is not null.
          if (taskInput != null && defaultValue != null && taskInput.getDisplayLabel() != null) {
            // Append the derived default value (if there is one) to the input instructions.
            String currentDisplayLabel = null;
            // The default value suffix is added after any rule text, so a label with rules reads
            // label, rules, then the default value.
            String defaultValueString = DEFAULT_INPUT_VAL_PREFIX + defaultValue + DEFAULT_INPUT_VAL_SUFFIX;
            currentDisplayLabel = taskInput.getDisplayLabel().getValue();
            if (!StringUtils.isEmpty(currentDisplayLabel)) {
              currentDisplayLabel = currentDisplayLabel + defaultValueString;
            }
            else {
              currentDisplayLabel = defaultValueString;
            }
            taskInput.getDisplayLabel().setValue(currentDisplayLabel);
          }

          taskProp.setInput(taskInput);
          propInputTask.addProperty(taskProp);

          // Now add all other relavent properties.
          if (saltProp != null) {
            // Salt, iterations and algorithm are copied as string properties without an input, so
            // they are not prompted for but travel with the password to the task.
            Property prop = new Property();
            prop.setName(saltProp.getName());
            prop.setStringValue(saltProp.getStringValue());
            propInputTask.addProperty(prop);
          }

          if (iterationsProp != null) {
            Property prop = new Property();
            prop.setName(iterationsProp.getName());
            prop.setStringValue(iterationsProp.getStringValue());
            propInputTask.addProperty(prop);
          }

          if (algorithmProp != null) {
            Property prop = new Property();
            prop.setName(algorithmProp.getName());
            prop.setStringValue(algorithmProp.getStringValue());
            propInputTask.addProperty(prop);
          }

          // Add path property.
          Property importPathProperty = new Property();
          importPathProperty.setName("importPath");
          // Path of the import file that declared this persist key; it is null when the key was
          // not recorded in the map.
          importPathProperty.setStringValue(persistKeysToImportFile.get(propInputTask.getId()));
          propInputTask.addProperty(importPathProperty);

          // Add key property.
          Property persistKeyProperty = new Property();
          persistKeyProperty.setName("persistKey");
          // The persist key is stored as its own property as well as being the task id.
          persistKeyProperty.setStringValue(propInputTask.getId());
          propInputTask.addProperty(persistKeyProperty);

          // Add the default value.
          if (defaultValue != null) {
            // The raw default value is also passed as a property, separate from the text added to
            // the label.
            Property defaultValueProperty = new Property();
            defaultValueProperty.setName("defaultValue");
            defaultValueProperty.setStringValue(defaultValue);
            propInputTask.addProperty(defaultValueProperty);
          }

          // Added ot top element.
          mTasks.put(propInputTask.getId(), propInputTask);
          propInputStep.addTaskId(propInputTask.getId());

        }

        // Now add in the translation value props (if found)
        if (replaceValList.size() != 0) {
          // Each replace value gets its own task built like the password task, but without salt,
          // iterations, algorithm or password rule text.
          for (Property replaceValProp : replaceValList) {
            // Create replace value task.
            Task propInputTask = new Task();
            // The replace value's persist key is the task id and the lookup key for its import
            // path.
            propInputTask.setId(replaceValProp.getPersistKey());
            propInputTask.setClassName(AccountPasswordTask.class.getCanonicalName());
            propInputTask.setBatch(true);

            Property taskProp = new Property();
            taskProp.setName(replaceValProp.getName());

            // Take extra step to obtain the default value input from this property.
            String defaultValue = replaceValProp.getInput().getDefaultValue();

            Input taskInput = new Input(replaceValProp.getInput().getRawType(), replaceValProp.getInput().getDisplayLabel()
                .getValue());
            if (replaceValProp.getInput().getValidators() != null && replaceValProp.getInput().getValidators().size() > 0) {

              for (ValidatorHolder validator : replaceValProp.getInput().getValidators()) {
                ValidatorHolder taskValidator = new ValidatorHolder();
                // Copied validators keep the source error message unchanged, then redo the input
                // on failure.
                taskValidator.setId(validator.getId());
                taskValidator.setPhase("POSTINPUT");
                String valErrorMessage = validator.getErrorMessage();
                taskValidator.addOnFailCommand(new Command("DISPLAY_TEXT", valErrorMessage));
                taskValidator.addOnFailCommand(new Command("REDO_INPUT"));
                taskInput.addValidator(taskValidator);
              }
            }

            // Append the default value to the input instructions if defaultValue is not null.
            if (taskInput != null && defaultValue != null && taskInput.getDisplayLabel() != null) {
              String currentDisplayLabel = null;
              String defaultValueString = DEFAULT_INPUT_VAL_PREFIX + defaultValue + DEFAULT_INPUT_VAL_SUFFIX;
              currentDisplayLabel = taskInput.getDisplayLabel().getValue();
              if (!StringUtils.isEmpty(currentDisplayLabel)) {
                currentDisplayLabel = currentDisplayLabel + defaultValueString;
              }
              else {
                currentDisplayLabel = defaultValueString;
              }
              taskInput.getDisplayLabel().setValue(currentDisplayLabel);
            }

            taskProp.setInput(taskInput);
            propInputTask.addProperty(taskProp);

            // From here on the replace value task is built like the password task.

            // Add path property.
            Property importPathProperty = new Property();
            importPathProperty.setName("importPath");
            // Path lookup uses the persist key, as for the password task.
            importPathProperty.setStringValue(persistKeysToImportFile.get(propInputTask.getId()));
            propInputTask.addProperty(importPathProperty);

            // Add key property.
            Property persistKeyProperty = new Property();
            persistKeyProperty.setName("persistKey");
            persistKeyProperty.setStringValue(propInputTask.getId());
            propInputTask.addProperty(persistKeyProperty);

            // Add the default value.
            if (defaultValue != null) {
              Property defaultValueProperty = new Property();
              defaultValueProperty.setName("defaultValue");
              defaultValueProperty.setStringValue(defaultValue);
              propInputTask.addProperty(defaultValueProperty);
            }

            // Added ot top element.
            mTasks.put(propInputTask.getId(), propInputTask);
            propInputStep.addTaskId(propInputTask.getId());

          }
        }
      }
    }

    // Create task for final replace.
    Task replaceValuesTask = new Task();
    replaceValuesTask.setId(PROCESS_REPLACE_START_SQL_VALUES_TASK_ID);
    replaceValuesTask.setClassName(ReplacePasswordTask.class.getCanonicalName());
    replaceValuesTask.setBatch(true);
    mTasks.put(replaceValuesTask.getId(), replaceValuesTask);

    propInputStep.addTaskId(replaceValuesTask.getId());

    // The step is always appended, even when its only task is the final replace task.
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(propInputStep);
    mSteps.add(propInputStep);
  }

  /**
   * Appends a step whose single batch ReplacePasswordCleanupTask runs after the import step;
   * addImportStep calls it last.
   */
  protected void createValueReplaceCleanupStep() {
    // Create cleanup step.
    Step processReplaceCleanupStep = ModelFactory.getBasicStep(PROCESS_REPLACE_START_SQL_VALUES_CLEANUP_STEP_NAME, "", "");

    Task processReplaceCleanupTask = new Task();
    // The fixed task id means mTasks holds one cleanup task under this key.
    processReplaceCleanupTask.setId(PROCESS_REPLACE_START_SQL_VALUES_CLEANUP_TASK_ID);
    processReplaceCleanupTask.setClassName(ReplacePasswordCleanupTask.class.getCanonicalName());
    processReplaceCleanupTask.setBatch(true);
    mTasks.put(processReplaceCleanupTask.getId(), processReplaceCleanupTask);

    processReplaceCleanupStep.addTaskId(processReplaceCleanupTask.getId());

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(processReplaceCleanupStep);
    mSteps.add(processReplaceCleanupStep);
  }
}
