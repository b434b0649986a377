package atg.cim.database;

import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.TemplateException;

/**
 * Implements the workflow and other model elements for creating a schema in
 * a CIM datasource.
 */
public class CreateSchemaTemplate extends DatasourceTemplate {
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/productconfig/atg/" +
        "cim/database/CreateSchemaTemplate.java#3 $$Change: 788278 $";

    //- create schema step
    private static final String CREATE_SCHEMA_TASK_ID = "CreateSchemaTask";

    //- db2 stored procs step
    /**
     * Id of the task that creates or drops the DB2 stored procedures.
     */
    private static final String DB2_STORED_PROC_TASK_ID = 
        "DB2StoredProcTask";
    /**
     * Id of the validator that determines if DB2 stored procedures need to
     * be created.
     */
    private static final String DB2_VALIDATOR_ID = "DB2Validator";

    /**
     * Creates the step, validator and task models for schema creation.
     */
    @Override
    public void generate() throws TemplateException {
        // Called first so that the base template's models exist before this template appends its
        // own steps, tasks and validators.
        super.generate();

        // tasks
        generateTasks();

        // validators
        generateValidators();

        // steps

        // create schema step
        Step createSchemaStep = ModelFactory.getBasicStep(
            "CreateSchemaStep",
            Util.getMsgResource("CreateSchemaTemplate.create.schema"),
            mCIMDS.getTitle().getValue());

        // Must equal the key under which generateTasks puts the create schema task, or the step
        // refers to no task.
        createSchemaStep.addTaskId(CREATE_SCHEMA_TASK_ID);

        // create nav option
        NavigationOption createNavOpt = new NavigationOption();
        createNavOpt.setDefaultOption(true);
        createNavOpt.setId("createNavOpt");
        createNavOpt.setDisplayLabel(new Label(Util.getMsgResource(
            "CreateSchemaTemplate.create.schema")));
        // The order matters: the step's tasks run first and only then does navigation move to the
        // next step.
        createNavOpt.addCommand(new Command("EXECUTE_STEP_TASKS"));
        createNavOpt.addCommand(new Command("NEXT_STEP"));

        createSchemaStep.addNavigationOption(createNavOpt);
        ModelFactory.addTemplateCompleteNavOpt(createSchemaStep,
            Util.getMsgResource("common.Skip"),
            'S', false, null);

        // NOTE: error step will be built from error message and nav opts
        Step errorStep = ModelFactory.getBasicStep(
            "errorStep",
            Util.getMsgResource("CreateSchemaTemplate.creation.failed"),
            "${error.message}");

        // Targets are built as "<datasource id>-<step name>". A datasource id of ds1 gives
        // "ds1-DatasourceConnectionTemplateStep".
        ModelFactory.addTemplateCompleteNavOpt(errorStep,
            Util.getMsgResource("CreateSchemaTemplate.edit.connection.details"),
            'e', true, mCIMDS.getId() + "-" +
            "DatasourceConnectionTemplateStep");
        ModelFactory.addTemplateCompleteNavOpt(errorStep,
            Util.getMsgResource("CreateSchemaTemplate.drop.schema"),
            'd', false,
            mCIMDS.getId() + "-" + "DatasourceDropSchemaTemplateStep");

        ModelFactory.addTemplateCompleteNavOpt(errorStep, Util.getMsgResource(
            "common.Cancel"), 'c',
            false, null);

        createSchemaStep.setErrorStep(errorStep);

        mSteps.add(createSchemaStep);

        // create db2 procedures step
        Step db2StoredProcStep = ModelFactory.getBasicStep(
                "DB2StoredProcStep", "", "");

            // This holder uses the same id as the DB2DatabaseValidator registered in
            // generateValidators. A pass runs the step's task and a fail moves to the next step,
            // so the stored procedure task runs only when the vendor check passes.
            ValidatorHolder db2Val = new ValidatorHolder();
            db2Val.setId(DB2_VALIDATOR_ID);
            db2Val.setPhase("PRENAVIGATION");
            db2Val.addOnPassCommand(new Command("EXECUTE_NEXT"));        
            db2Val.addOnFailCommand(new Command("NEXT_STEP"));
            db2StoredProcStep.addValidator(db2Val);
               
            db2StoredProcStep.addTaskId(DB2_STORED_PROC_TASK_ID);
            // Shares the create schema error step, so a stored procedure failure offers the same
            // edit, drop and cancel choices.
            db2StoredProcStep.setErrorStep(errorStep);
            mSteps.add(db2StoredProcStep); 
            
            
            
        // schema done step
        Step schemaDoneStep = ModelFactory.getBasicStep("SchemaDone", "", "");

        ValidatorHolder statusVal = ModelFactory.getValidatorHolder(
            "StatusUpdateValidator", "PRENAVIGATION");
        // The status id follows the same "<datasource id>-<step name>" form as the error step
        // targets.
        statusVal.addAbstractProperty(new Property("statusId",
            mCIMDS.getId() + "-" + "DatasourceCreateSchemaTemplateStep"));
        schemaDoneStep.addValidator(statusVal);

        ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(schemaDoneStep);

        mSteps.add(schemaDoneStep);
                
    }

    /**
     * Creates the tasks required to drive this workflow in the step.
     */
    private void generateTasks() {
        // create schema task
        Task createSchemaTask = new Task();
        createSchemaTask.setClassName(
            CreateSchemaTask.class.getCanonicalName());
        createSchemaTask.setId(CREATE_SCHEMA_TASK_ID);
        createSchemaTask.setLongRunning(true);
        createSchemaTask.addProperty(new Property("cimDatasourceId",
            mCIMDS.getId()));
        // Both tasks receive the datasource's properties. DB2CreateStoredProcTask applies them
        // over the model's stored ones before running.
        createSchemaTask.addProperty(new Property("datasourceProperties",
            mCIMDS.getDatasourceValue().getAllPropertiesAsProperties()));
        mTasks.put(CREATE_SCHEMA_TASK_ID, createSchemaTask);
        
        //DB2StoredProcTask 
        Task db2StoredProcTask = new Task();
        db2StoredProcTask.setClassName(
            DB2CreateStoredProcTask.class.getCanonicalName());
        db2StoredProcTask.setId(DB2_STORED_PROC_TASK_ID);
        db2StoredProcTask.addProperty(new Property("datasourceId", mCIMDS.getId()));
        db2StoredProcTask.addProperty(new Property("datasourceProperties",
            mCIMDS.getDatasourceValue().getAllPropertiesAsProperties()));
        mTasks.put(DB2_STORED_PROC_TASK_ID, db2StoredProcTask);
    }

    /**
     * Creates the validators models required to drive the validators used in
     * the work flows for this template.
     */
    private void generateValidators() {
           // db2 vendor validator
        Validator db2LicVal = new Validator();
        db2LicVal.setId(DB2_VALIDATOR_ID);
        db2LicVal.setClassName(
            DB2DatabaseValidator.class.getCanonicalName());
        
        Property dbVendorProp = new Property();
        dbVendorProp.setName("databaseVendor");
        // DB2DatabaseValidator passes only when this value equals "db2".
        dbVendorProp.setValue(
            mCIMDS.getDatasourceValue().getDatabaseType());
        db2LicVal.addProperty(dbVendorProp);
        mValidators.put(DB2_VALIDATOR_ID, db2LicVal);

    }
}
