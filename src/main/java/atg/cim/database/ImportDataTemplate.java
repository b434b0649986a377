/*
 * Builds the import-data flow on top of the base DatasourceTemplate: an entry step whose default
 * option jumps to a nested StartSqlRepositoryTemplate step, then a "complete" step that updates
 * the import status and ends the template, and an "exit" step that only ends it. Steps are
 * appended to mSteps in that order, and jumps between them rely on matching string ids.
 */
package atg.cim.database;

import atg.cim.model.CIMDatasource;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.serverinstance.StartSqlRepositoryTemplate;
import atg.cim.util.Util;
import atg.cim.worker.TemplateException;

/**
 * The template model for importing data into a datasource.
 */
public class ImportDataTemplate extends DatasourceTemplate {

  public static String CLASS_VERSION = 
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/ImportDataTemplate.java#3 $$Change: 788278 $";

  /**
   * Generates a ImportDataTemplate Configuration model, which includes the following: Tasks, Templates, and Validators. <br>
   *
   * @throws TemplateException 
   */
  @Override
  public void generate() throws TemplateException {
    super.generate();

    // Import Data Step 
    Step importDataStep = ModelFactory.getBasicStep("ImportDataStep",Util.getMsgResource("ImportDataTemplate.import.data"), getCIMDS().getTitle().getValue()  );

    NavigationOption importNavOpt = new NavigationOption();
    importNavOpt.setDefaultOption(true);
    importNavOpt.setId("importNavOpt");
    importNavOpt.setDisplayLabel(new Label("Import Data"));
    Command gotoCmd = new Command();
    gotoCmd.setType("GOTO_STEP");
    // This value must equal the id given to the template step built in
    // createCimServerInstanceCreatorTemplateStep.
    gotoCmd.setValue("StartSqlRepositoryTemplateStep");
    importNavOpt.addCommand(gotoCmd);
    importDataStep.addNavigationOption(importNavOpt);
    
    /* Default skip command */
    ModelFactory.addTemplateCompleteNavOpt( importDataStep,Util.getMsgResource("common.Skip"), Character.valueOf('S'), false, null );
    
    mSteps.add(importDataStep);
    
    // Added right after the import step, so it sits between the import step and "complete" in
    // mSteps.
    createCimServerInstanceCreatorTemplateStep();
    
    
    //Exit Final Step with done
    Step exitTemplate = ModelFactory.getBasicStep("complete", "", "");
    mSteps.add(exitTemplate);
    
    final ValidatorHolder statusUpdateVal = new ValidatorHolder();
    statusUpdateVal.setId("StatusUpdateValidator");
    statusUpdateVal.setPhase("PRESTEP");
    // The status id is the datasource id plus "-DatasourceImportDataTemplateStep", e.g.
    // "ds1-DatasourceImportDataTemplateStep".
    statusUpdateVal.addAbstractProperty(new Property("statusId", getCIMDS().getId() + "-" + "DatasourceImportDataTemplateStep"));
    exitTemplate.addValidator(statusUpdateVal);
    
    ModelFactory.addPreStepTemplateCompleteAlwaysTrueValidator(exitTemplate);

    /* Final Exit Step */
    Step errorExitTemplate = ModelFactory.getBasicStep("exit", "", "");
    ModelFactory.addPreStepTemplateCompleteAlwaysTrueValidator(errorExitTemplate);
    mSteps.add(errorExitTemplate);
  }
  
  /**
   * Creates the Start SQL Repository Template Step
   * <p>
   * This method adds the step running the StartSqlRepositoryTemplate for the datasource, with its error step, to the flow.
   */
  private void createCimServerInstanceCreatorTemplateStep() {
    Step startSqlRepositoryExecutorTemplateStep = ModelFactory.getTemplateStep(
        "StartSqlRepositoryTemplateStep", 
        StartSqlRepositoryTemplate.class.getCanonicalName(),
        null);
    
    Property dsProp = new Property();
    dsProp.setName("datasource");
    CIMDatasource ds = getCIMDS();
    // The CIMDatasource object itself, not its id, is passed to the nested template.
    dsProp.setValue(ds);
    startSqlRepositoryExecutorTemplateStep.addProperty(dsProp);

    Step errorStep = ModelFactory.getBasicStep("errorStep", Util.getMsgResource("ImportDataTemplate.failed"),Util.getMsgResource("ImportDataTemplate.conn.details") + "\n\n${error.message}");
    // The 'd' option jumps to the "complete" step, so marking the import as done still runs its
    // status update; 'c' ends the template without it.
    ModelFactory.addGotoStepNavOpt(errorStep, Util.getMsgResource("common.done"), Util.getMsgResource("ImportDataTemplate.mark.as.done"), 'd', true, "complete");
    ModelFactory.addTemplateCompleteNavOpt(errorStep, Util.getMsgResource("common.Continue"), Character.valueOf('c'), false, null);
    startSqlRepositoryExecutorTemplateStep.setErrorStep(errorStep);    
    
    mSteps.add(startSqlRepositoryExecutorTemplateStep);
  }
}
