/*
 * Generates the model for the app server selection screen: one task, one select provider and one
 * step, added to the inherited mTasks, mSelectProviders and mSteps. They are linked only by id
 * strings. The task's "type" property uses a select input that names "AppServerSelectProvider",
 * and the step refers to "AppServerTaskId". These ids must stay the same across the three methods,
 * or the step and input lose their task and provider.
 */
package atg.cim.productconfig.appserver;

import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;

/**
 * Template for generating steps and tasks for selecting the App Server type.
 *
 *
 */
public class AppServerSelectTemplate extends Template {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/AppServerSelectTemplate.java#3 $$Change: 788278 $";

  /**
   * {@inheritDoc}
   */
  @Override
  public void generate() {
    addAppServerSelectTask();
    addAppServerSelectProvider();
    addSteps();
  }

  private void addSteps() {
    Step appServerSelectStep = ModelFactory.getBasicStep("AppServerSelectStep",
                                                         Util.getMsgResource("AppServerSelectTemplate.appserver.selection"),
                                                         "");
    // This id must equal the key under which addAppServerSelectTask puts the task into mTasks.
    appServerSelectStep.addTaskId("AppServerTaskId");

    ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(appServerSelectStep);
    mSteps.add(appServerSelectStep);
  }

  private void addAppServerSelectTask() {
    Task task = new Task();
    task.setId("AppServerTaskId");
    task.setClassName(AppServerSelectTask.class.getCanonicalName());
    task.setBatch(false);

    Property propType = new Property();
    // The property name "type" matches the getType and setType pair on AppServerSelectTask.
    propType.setName("type");
    Input input = new Input();
    input.setRawType("select");
    // This id must equal the key that addAppServerSelectProvider uses in mSelectProviders.
    input.setSelectProvider("AppServerSelectProvider");
    Label label = new Label();
    label.setValue(Util.getMsgResource("AppServerSelectTemplate.choose.server"));
    input.setDisplayLabel(label);
    propType.setInput(input);
    task.addProperty(propType);
    mTasks.put("AppServerTaskId", task);
  }

  private void addAppServerSelectProvider() {
    SelectProvider selectProvider = new SelectProvider();
    selectProvider.setId("AppServerSelectProvider");
    selectProvider.setClassName(AppServerSelectProvider.class.getCanonicalName());
    // Both bounds are 1, so the select asks for one chosen option, matching setUserSelection
    // keeping a single type.
    selectProvider.setMinOccurs(1);
    selectProvider.setMaxOccurs(1);
    mSelectProviders.put("AppServerSelectProvider", selectProvider);
  }
}
