/*
 * Builds the drop-schema flow on top of the base DatasourceTemplate model: it registers two tasks
 * and two validators in mTasks and mValidators, then adds three steps to mSteps in order: the drop
 * step, a DB2-only step, and a closing status step. Steps refer to tasks and validators only by id
 * strings, so each id used in a step must match one registered in generateTasks or
 * generateValidators. Every id and property value is derived from mCIMDS, the datasource held by
 * the base template.
 */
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
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.TemplateException;
import atg.cim.worker.status.StatusUpdateValidator;

/**
 * The template model for dropping the schema of a datasource.
 */

public class DropSchemaTemplate extends DatasourceTemplate {

  public static String CLASS_VERSION = 
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/DropSchemaTemplate.java#3 $$Change: 788278 $";
  
  /**
   * Used both to register the task in generateTasks and to attach it to the drop step, so renaming
   * one side breaks the link.
   */
  private static final  String DROP_SCHEMA_TASK_ID = "DropSchemaTask";
  
  /**
   * Names both the Validator registered in mValidators and the ValidatorHolder on the DB2 step,
   * which find each other through this id.
   */
  private static final String DB2_VALIDATOR_VALIDATOR_ID = "DB2Validator";
  
  private static final String DB2_DROP_TASK_ID = "DB2DropTask";
  
  /**
   * Generates a DropSchemaTemplate Configuration model, which includes the following: Tasks, Steps, and Validators <br>
   * @see  DatasourceTemplate
   *
   * @throws TemplateException 
   */
  @Override
  public void generate() throws TemplateException {
    super.generate();
    // Tasks and validators are registered before the steps that point to them by id are built.
    generateTasks();
    generateValidators();

    // Drop Step select the DS
    Step dropSchemaStep = ModelFactory.getBasicStep("DropSchemaStep", Util.getMsgResource("DropSchemaTemplate.drop"), "");
    dropSchemaStep.addTaskId(DROP_SCHEMA_TASK_ID);

    NavigationOption dropNavOpt = new NavigationOption();
    dropNavOpt.setDefaultOption(true);
    dropNavOpt.setId("dropNavOpt");
    dropNavOpt.setDisplayLabel(new Label("Drop Schema"));
    // The default option runs the tasks attached to this step, then moves on; the next step added
    // to mSteps is the DB2 step.
    dropNavOpt.addCommand(new Command("EXECUTE_STEP_TASKS"));
    dropNavOpt.addCommand(new Command("NEXT_STEP"));
    dropSchemaStep.addNavigationOption(dropNavOpt);
    
    
    // The Skip option, bound to 'S', completes the template without running the drop task.
    ModelFactory.addTemplateCompleteNavOpt( dropSchemaStep, "Skip", Character.valueOf('S'), false, null);


    Step errorStep = ModelFactory.getBasicStep("errorStep", Util.getMsgResource("DropSchemaTemplate.failed"), "${error.message}");
    // The jump target is the datasource id plus "-DatasourceConnectionTemplateStep", e.g.
    // "ds1-DatasourceConnectionTemplateStep" for id "ds1"; the done step builds the same string as
    // a status id.
    ModelFactory.addTemplateCompleteNavOpt(errorStep, Util.getMsgResource("DropSchemaTemplate.edit.connection.details"),
                                            Character.valueOf('e'), true, mCIMDS.getId() + "-" + "DatasourceConnectionTemplateStep" );
    ModelFactory.addTemplateCompleteNavOpt(errorStep, Util.getMsgResource("common.Cancel"), Character.valueOf('c'), false, null);
    // The same error step also serves the DB2 step.
    dropSchemaStep.setErrorStep(errorStep);
    mSteps.add(dropSchemaStep);
   
    
    final Step db2Drop = ModelFactory.getBasicStep("dropDb2Step", "", "");
    final ValidatorHolder db2Val = new ValidatorHolder();
    db2Val.setId(DB2_VALIDATOR_VALIDATOR_ID);
    // Runs before navigation; the validator receives the datasource's database type, and a failed
    // check moves on with NEXT_STEP while a pass issues EXECUTE_NEXT.
    db2Val.setPhase("PRENAVIGATION");
    db2Val.addOnFailCommand( new Command( "NEXT_STEP" ) );
    db2Val.addOnPassCommand( new Command( "EXECUTE_NEXT" ) );
    db2Drop.addValidator(db2Val);
    db2Drop.addTaskId(DB2_DROP_TASK_ID);
    db2Drop.setErrorStep(errorStep);
    mSteps.add(db2Drop);
    
    
    final Step doneStep = ModelFactory.getBasicStep("DoneStep", "", "");
    // The status keyed by the bare datasource id is cleared first, then the connection step status
    // is updated.
    final ValidatorHolder statusClearVal = ModelFactory.getValidatorHolder("StatusClearValidator", "PRESTEP");
    statusClearVal.addAbstractProperty(new Property("statusId", this.mCIMDS.getId()));
    doneStep.addValidator(statusClearVal);
    final ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRESTEP");
    statusVal.addAbstractProperty(new Property("statusId", this.mCIMDS.getId() + "-" + "DatasourceConnectionTemplateStep"));
    doneStep.addValidator(statusVal);
    // The test-connection status is updated only if it is already done; the holder id
    // "StatusUpdateValidator" plus the datasource id matches the validator registered in
    // generateValidators.
    if (StatusMonitorStore.getInstance().isDone(this.mCIMDS.getId() + "-" + "DatasourceTestConnectionTemplateStep")) {
      final ValidatorHolder testStatusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator" + this.mCIMDS.getId(), "PRESTEP");
      testStatusVal.addAbstractProperty(new Property("statusId", this.mCIMDS.getId() + "-" + "DatasourceTestConnectionTemplateStep"));
      doneStep.addValidator(testStatusVal);
    }
    // The template completes as soon as this last step is entered.
    ModelFactory.addPreStepTemplateCompleteAlwaysTrueValidator(doneStep);
    mSteps.add(doneStep);
  }
  
  /**
   * @generates the tasks required by this UI flow
   * <p><b>Tasks:</b>
   *    <ul><li>DropSchemaTask - Task to drop the tables of a schema</li>
   *    <li>DB2DropTask - Uploads DB2Drop Stored Procedure to database
   *                      only uses if this is a DB2 database</li>
   *  </ul>
   */
  private void generateTasks() {

    /*
     * Generate the Drop Schema Task.
     */
    final Task dropSchemaTask = new Task();
    dropSchemaTask.setId(DROP_SCHEMA_TASK_ID);
    dropSchemaTask.setClassName(DropSchemaTask.class.getCanonicalName());
    // DropSchemaTask fails canExecute if this id is blank while it is enabled.
    dropSchemaTask.addProperty(new Property("cimDatasourceId", this.mCIMDS.getId()));
    // These are the datasource values read when generate runs; DropSchemaTask applies them to the
    // datasource before dropping whenever they are non-null.
    dropSchemaTask.addProperty(new Property("datasourceProperties", this.mCIMDS.getDatasourceValue().getAllPropertiesAsProperties()));
    // DropSchemaTask polls its job once a second until the job leaves the running states.
    dropSchemaTask.setLongRunning(true);  
    this.mTasks.put(DROP_SCHEMA_TASK_ID, dropSchemaTask);
    
    
    /*
     * Generate the DB2 stored procedure creator task
     */
    final Task db2StoredProcTask = new Task();
    db2StoredProcTask.setClassName( DB2CreateStoredProcTask.class.getCanonicalName() );
    db2StoredProcTask.setId(DB2_DROP_TASK_ID);
    db2StoredProcTask.addProperty(new Property("datasourceId", this.mCIMDS.getId()));
    db2StoredProcTask.addProperty( new Property( "datasourceProperties",
                                                 this.mCIMDS.getDatasourceValue().getAllPropertiesAsProperties() ));    
    // The same stored-procedure task class is driven in drop mode by this flag.
    db2StoredProcTask.addProperty( new Property("drop", Boolean.valueOf(true)) );
    this.mTasks.put( DB2_DROP_TASK_ID, db2StoredProcTask );

  }
  
  
  /**
   * @generates the validators required by this UI flow
   */
  private void generateValidators() {
    // DB2 Validator
    final Validator db2LicVal = new Validator();
    db2LicVal.setId(DB2_VALIDATOR_VALIDATOR_ID);
    db2LicVal.setClassName(DB2DatabaseValidator.class.getCanonicalName());
    
    Property dbVendorProp = new Property();
    dbVendorProp.setName("databaseVendor");
    // Gives the DB2 validator the datasource's database type as databaseVendor.
    dbVendorProp.setValue(this.mCIMDS.getDatasourceValue().getDatabaseType());
    db2LicVal.addProperty(dbVendorProp);

    this.mValidators.put(DB2_VALIDATOR_VALIDATOR_ID, db2LicVal);
    
    final Validator dbStatusValidator = new Validator();
    // The id carries the datasource id so it matches the holder added to the done step.
    dbStatusValidator.setId("StatusUpdateValidator" + this.mCIMDS.getId());
    dbStatusValidator.setClassName(StatusUpdateValidator.class.getCanonicalName());
    this.mValidators.put(dbStatusValidator.getId(), dbStatusValidator);
    
  }  
  
}
