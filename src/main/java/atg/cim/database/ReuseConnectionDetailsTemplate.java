package atg.cim.database;

import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Title;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.TemplateException;
import atg.cim.worker.databaseconfig.ExistingDatabaseDetailsSelectProvider;

/**
 * Generates the steps necessary to create a datasource based on another datasource
 *
 *
 */
public class ReuseConnectionDetailsTemplate extends DatasourceTemplate{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/ReuseConnectionDetailsTemplate.java#3 $$Change: 788278 $";

  private final static String sExistingDatasourcePropTaskId = "ExistingDatasourcePropTask";
  private final static String sExistingDBDetailsSelectProviderId = "ExistingDatabaseDetailsSelectProvider";

  /**
   * Generate the steps to create a datasource based on another datasource
   */

  @Override
  public void generate() throws TemplateException {
    // The base template is generated first, and everything below reads mCIMDS afterwards.
    super.generate();
    // This must run before the check below, because the step gets the task only when it was
    // created here.
    generateTasks();
    generateSelectProviders();
    generateValidators();

    // create the step itself
    Step step = ModelFactory.getBasicStep("ExistingConnectionEntry",
        atg.cim.util.Util.getMsgResource("ReuseConnectionDetailsTemplate.reuse.val"),mCIMDS.getTitle().getValue());
    // The task exists only when there are existing datasources to copy from. Otherwise the step
    // has no task and an empty title.
    if(null != mTasks.get(sExistingDatasourcePropTaskId)){
      step.addTaskId(sExistingDatasourcePropTaskId);
    }
    else{
      // set the title to be empty since there is no connection details selection. No connection details selection means
      // this is the first jdbc based datasource being added/configured.
      step.setTitle(new Title(""));
    }
    ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(step);

    mSteps.add(step);

  }

  /**
   * Generate the ExistingDatasourceTask
   */
  private void generateTasks(){
    ExistingDatabaseDetailsSelectProvider dsp = new ExistingDatabaseDetailsSelectProvider();
    // A fresh select provider is used only to count datasources. With an empty list no task is
    // created.
    if(0!=dsp.getDatasourceList().size()){
      Task existingDatasourceTask = new Task();
      existingDatasourceTask.setBatch(false);
      existingDatasourceTask.setId(sExistingDatasourcePropTaskId);
      existingDatasourceTask.setClassName(ExistingDatasourceTask.class.getCanonicalName());
      // Both key and alias use the parent key of this datasource's id.
      existingDatasourceTask.addProperty(new Property("key",DatasourcePropertiesTask.getParentKey(mCIMDS.getId())));
      existingDatasourceTask.addProperty(new Property("alias",DatasourcePropertiesTask.getParentKey(mCIMDS.getId())));

      Property dbDetailsProp = new Property();
      dbDetailsProp.setName("existingDatasourceName");
      Input dbExistingInput = new Input();
      dbExistingInput.setDisplayLabel(new Label(atg.cim.util.Util
          .getMsgResource("ReuseConnectionDetailsTemplate.base.on")));
      dbExistingInput.setRawType("select");
      // This must match the key under which generateSelectProviders registers the provider.
      dbExistingInput.setSelectProvider(sExistingDBDetailsSelectProviderId);
      dbDetailsProp.setInput(dbExistingInput);
      existingDatasourceTask.addProperty(dbDetailsProp);
      mTasks.put(sExistingDatasourcePropTaskId, existingDatasourceTask);
    }
  }

  private void generateSelectProviders(){
    // The provider is registered even when no task was created.
    SelectProvider dbExistingSelectProvider = new SelectProvider(sExistingDBDetailsSelectProviderId);
    dbExistingSelectProvider.setClassName(ExistingDatabaseDetailsSelectProvider.class.getCanonicalName());
    // detailsId starts out null.
    dbExistingSelectProvider.addProperty(new Property("detailsId",null));
    mSelectProviders.put(sExistingDBDetailsSelectProviderId, dbExistingSelectProvider);
  }


  private void generateValidators(){

  }

}
