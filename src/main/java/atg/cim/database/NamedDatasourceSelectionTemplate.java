package atg.cim.database;

import atg.cim.ProductContext;
import atg.cim.model.NamedDatasource;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

/**
 * Generates the steps that make up the configure named data sources template. 
 *
 */
public class NamedDatasourceSelectionTemplate extends Template {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/NamedDatasourceSelectionTemplate.java#3 $$Change: 788278 $"; 
 
  /**
   * Both the step ids here and the GOTO_STEP targets in NamedDatasourceNavOptProvider are built
   * from this constant, so they stay matched.
   */
  public final static String DATASOURCE_TEMPLATE_SUFFIX="TempalteStep";

  public final static String ADD_DATASOURCE_STEP_ID="AddDatasourceStep";
  public final static String REMOVE_DATASOURCE_STEP_ID="RemoveDatasourceStep";

  public NamedDatasourceSelectionTemplate() {
  }

  /**
   * Generate the steps that configure a data sources.
   */
  @Override
  public void generate() {
    generateSteps();
  }

  /**
   * Generate the datasource selection steps.
   */
  private void generateSteps() {
    // The dependency calculation step is added first, ahead of the selection step.
    Step dependencyStep = ModelFactory.getBasicStep("CalculateDatasourceDependenciesStep",
        atg.cim.util.Util.getMsgResource("NamedDatasourceSelectionTemplate.calculate.ds.dependecies"),""); 

    Task dependencyTask = new Task(CalculateDatasourceDependenciesTask.class.getSimpleName());
    dependencyTask.setClassName(CalculateDatasourceDependenciesTask.class.getCanonicalName());
    dependencyTask.setBatch(false);
    dependencyTask.setLongRunning(true);
    mTasks.put(dependencyTask.getId(), dependencyTask);
    dependencyStep.addTaskId(dependencyTask.getId());
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(dependencyStep);
    mSteps.add(dependencyStep);

    Step selectStep = ModelFactory.getBasicStep("SelectNamedDatasourceStep",
        atg.cim.util.Util.getMsgResource("NamedDatasourceSelectionTemplate.select.ds.to.configure"),""); 
    mSteps.add(selectStep);

    // add the select provider for navigation options, then add the wrapper step
    NavigationOptionProvider navOpProvider = new NavigationOptionProvider();
    // The select step's options come from NamedDatasourceNavOptProvider, named here by class.
    navOpProvider.setClassName(NamedDatasourceNavOptProvider.class.getCanonicalName());
    // and set the nav option provider on the wrapping step
    selectStep.setNavigationOptionProvider(navOpProvider);

    // One redirect step is shared and added after every datasource template step, so finishing any
    // datasource returns to SelectNamedDatasourceStep.
    Step loopStep = ModelFactory.getRedirectStep("loopStep","SelectNamedDatasourceStep");

    // With no selected datasources, only the dependency and select steps are generated.
    for(NamedDatasource namedDS : ProductContext.getProductSelection().getSelectedNamedDatasources().values()){
      // The step id is the datasource id, a hyphen and the suffix. The datasource object itself
      // goes in the "datasource" property.
      mSteps.add(ModelFactory.getTemplateStep(namedDS.getId() +  "-" + DATASOURCE_TEMPLATE_SUFFIX,
          ConfigureDatasourceTemplate.class.getCanonicalName(),
          new Property[]{new Property("datasource",namedDS)}));

      // every datasource needs to add a loop step that redirects to the beginning of the select step
      mSteps.add(loopStep);
    }
  }
}
