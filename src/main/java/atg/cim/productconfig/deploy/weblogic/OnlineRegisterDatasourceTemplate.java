package atg.cim.productconfig.deploy.weblogic;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Property;
import atg.cim.model.Task;
import atg.cim.util.Util;

/**
 * Template for the WebLogic datasource registering process.
 * It follows ProductConfig conventions in that it begins an ANT
 * script that actually performs the work.
 */
public class OnlineRegisterDatasourceTemplate extends WeblogicRegisterDatasourceTemplate
{
  /** The name of the postlude ANT target to run */
  final static String ANT_TARGET = "wl-online-jdbc-postlude";

  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineRegisterDatasourceTemplate.java#3 $$Change: 788278 $";

  /**
   * Adds a prologue task to the model that sets up a WLST script for
   * registering datasources so that it can be invoked by a later task.
   * 
   * @param pTaskId the ID of the new task
   * @param pServerInstanceName the name of the target server instance
   * @param pAppServerSelection the properties associated with the 
   *        application server install
   * @param pScriptFilePath the script file path
   */
  void prologueRegisterDatasourcesTask(String pTaskId, String pServerInstanceName,
                                              AppServerSelection pAppServerSelection,
                                              String pScriptFilePath) {
    // Unlike the create and deploy tasks, this task is not marked long-running.
    Task task = new Task();
    task.setId(pTaskId);

    task.setClassName(OnlineRegisterDatasourcePrologueTask.class.getCanonicalName());

    // These property names match those the prologue task documents. The selection's "path"
    // property goes into beaHomePath.
    Property scriptFilePath = new Property();
    scriptFilePath.setName("scriptFilePath");
    scriptFilePath.setValue(pScriptFilePath);
    task.addProperty(scriptFilePath);
    Property beaHomePath = new Property();
    beaHomePath.setName("beaHomePath");
    beaHomePath.setValue(pAppServerSelection.getProps().getProperty("path"));
    task.addProperty(beaHomePath);
    // The variable name says id, but it holds the server instance name.
    Property serverInstanceId = new Property();    
    serverInstanceId.setName("serverInstanceName");
    serverInstanceId.setValue(pServerInstanceName);
    task.addProperty(serverInstanceId);
    Property username = new Property();
    username.setName("username");
    username.setValue(pAppServerSelection.getProps().getProperty("username"));
    task.addProperty(username);
    Property password = new Property();
    password.setName("password");
    password.setValue(pAppServerSelection.getProps().getProperty("password"));
    task.addProperty(password);
    Property url = new Property();
    url.setName("url");
    url.setValue(pAppServerSelection.getProps().getProperty("url"));
    task.addProperty(url);
    // Storing under an id that already exists replaces the earlier task.
    mTasks.put(pTaskId, task);
  }  // end of prologueRegisterDatasourcesTask()

  /**
   * 
   * @return StepTitle for registering the datasoure
   */
  String getRegisterStepTitle() {
    return Util.getMsgResource("OnlineRegisterDatasourceTemplate.wl.register.ds");
  }

  /**
   * 
   * @return StepDetail for registering the datasoure
   */
  String getRegisterStepDetail() {
    // The detail uses the same message key as the title, so both show the same text.
    return Util.getMsgResource("OnlineRegisterDatasourceTemplate.wl.register.ds");    
  }

  /**
   * 
   * @return the postlude ant target
   */
  String getPostludeAntTarget() {
      return ANT_TARGET;
  }

} // end of OnlineRegisterDatasourceTemplate
