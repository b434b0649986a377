/*
 * Builds two steps for testing a datasource's connection. The first is a test step whose PREINPUT
 * validator holder runs the registered TestJdbcConnectionValidator, shows its message on both pass
 * and fail, and moves forward only on pass. The second is a pass step that posts a status update
 * and completes the template. The holder on the test step and the validator put into mValidators
 * share one id, the validator's simple class name, which is how they are linked.
 */
package atg.cim.database;

import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.TemplateException;
import atg.cim.worker.databaseconfig.TestJdbcConnectionValidator;

/**
 * Generates the steps necessary to test a datasource's connection
 *
 *
 */
public class TestConnectionTemplate extends DatasourceTemplate{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/TestConnectionTemplate.java#3 $$Change: 788278 $";
  
  /**
   * Generate the steps to test a datasource's connection using {@link atg.cim.worker.databaseconfig.TestJdbcConnectionValidator}.
   * The datasource's datasourceValue property will be passed to the TestJdbcConnectionValidator.
   */

  @Override
  public void generate() throws TemplateException {
    super.generate();
    generateValidators();

    Step testConnTempStep = ModelFactory.getBasicStep("TestConnectionStep",
       atg.cim.util.Util.getMsgResource("TestConnectionTemplate.test.ds.connection"),
       mCIMDS.getTitle().getValue());

    NavigationOption editNavOpt = new NavigationOption();
    editNavOpt.setId("editNavOpt");
   
    // The command's step id is the datasource id plus "-DatasourceConnectionTemplateStep", so a
    // datasource with id "ds1" gives "ds1-DatasourceConnectionTemplateStep".
    editNavOpt.addCommand(new Command(
        "TEMPLATE_COMPLETE", mCIMDS.getId() + "-" +
          "DatasourceConnectionTemplateStep"));
    editNavOpt.setDisplayLabel(new Label(atg.cim.util.Util
        .getMsgResource("TestConnectionTemplate.edit.connection.details")));
    editNavOpt.setDefaultOption(true);
    testConnTempStep.addNavigationOption(editNavOpt);
    ModelFactory.addRetryNavOption(testConnTempStep,false);
    ModelFactory.addTemplateCompleteNavOpt(testConnTempStep,false,null);

    ValidatorHolder testConnVal = new ValidatorHolder();
    testConnVal.setId(TestJdbcConnectionValidator.class.getSimpleName());
    // Fail and pass both display the validator's message property through the ${...message}
    // expression. Only the pass path adds NEXT_STEP, which leads to testPassStep, added right
    // after this step.
    testConnVal.addOnFailCommand(new Command("DISPLAY_TEXT",
        "${"+TestJdbcConnectionValidator.class.getSimpleName()+".message}"));
    testConnVal.addOnPassCommand(new Command("DISPLAY_TEXT",
        "${"+TestJdbcConnectionValidator.class.getSimpleName()+".message}"));
    testConnVal.addOnPassCommand(new Command("NEXT_STEP"));
    testConnVal.setPhase("PREINPUT");
    testConnTempStep.addValidator(testConnVal);
    mSteps.add(testConnTempStep);

    Step testPassStep = ModelFactory.getBasicStep("testPassStep",atg.cim.util.Util.getMsgResource("TestConnectionTemplate.test.passed"),
        "");
    ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRESTEP");
    // The status id follows the same id-plus-suffix pattern, so for "ds1" the status is recorded
    // under "ds1-DatasourceTestConnectionTemplateStep".
    statusVal.addAbstractProperty(new Property("statusId",mCIMDS.getId() + "-" + "DatasourceTestConnectionTemplateStep"));
    testPassStep.addValidator(statusVal);
    ModelFactory.addPreStepTemplateCompleteAlwaysTrueValidator(testPassStep);
    mSteps.add(testPassStep);

  }

  /**
   * Generate the TestJdbcConnectionValidator to test a datasource's connection.
   */
  private void generateValidators(){
    Validator testConnVal = new Validator();
    testConnVal.setId(TestJdbcConnectionValidator.class.getSimpleName());
    testConnVal.setClassName(TestJdbcConnectionValidator.class.getCanonicalName());
    // The datasource value read here, when the template is generated, is the one the validator
    // receives.
    testConnVal.addProperty(new Property("datasourceValue",mCIMDS.getDatasourceValue()));
    mValidators.put(testConnVal.getId(), testConnVal);
  }
}
