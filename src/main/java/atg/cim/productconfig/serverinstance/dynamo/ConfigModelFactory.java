/*
 * Builds PropertiesFileTemplateTask objects that take a DB2 template from the CIM base plugin's
 * filetemplate/cimDbInitializer folder and target a properties file in one server instance's
 * localconfig tree under the Dynamo root. Each method pairs one template with one output path and
 * returns the configured task without running it.
 */
package atg.cim.productconfig.serverinstance.dynamo;

import atg.cim.SessionContext;
import atg.cim.worker.common.PropertiesFileTemplateTask;

/**
 * Utility class which generates CIM Model Objects for ServerInstance related
 * tasks.
 */
public class ConfigModelFactory {

    /**
     * Class Version string.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/dynamo/ConfigModelFactory.java#2 $$Change: 768683 $";

    /**
     * Example: for server instance "s1" the output path is the Dynamo root followed by
     * /home/servers/s1/localconfig/GLOBAL.properties.
     */
    public static PropertiesFileTemplateTask createGlobalPropertiesForDB2Task(
            String pServerInstanceName) {
        PropertiesFileTemplateTask task = new PropertiesFileTemplateTask();
        // The base plugin path is joined straight onto "filetemplate", so it must already end with
        // a separator.
        task
                .setInputPath(SessionContext.getCimBasePluginPath()
                        + "filetemplate" + "/" + "cimDbInitializer"
                        + "/DB2Global.template");
        task
                .setOutputPath(SessionContext.getDynamoRoot() + "/home/servers/"
                        + pServerInstanceName
                        + "/localconfig/GLOBAL.properties");
        return task;
    }

    /**
     * Same template folder as the GLOBAL task, but the output goes to the SqlJmsProvider component
     * under atg/dynamo/messaging.
     */
    public static PropertiesFileTemplateTask creatSqlJmsProviderPropertiesForDB2Task(
            String pServerInstanceName) {
        PropertiesFileTemplateTask task = new PropertiesFileTemplateTask();
        task
                .setInputPath(SessionContext.getCimBasePluginPath()
                        + "filetemplate" + "/" + "cimDbInitializer"
                        + "/DB2sqlJMS.template");
        task
                .setOutputPath(SessionContext.getDynamoRoot() + "/home/servers/"
                        + pServerInstanceName
                        + "/localconfig/atg/dynamo/messaging/SqlJmsProvider.properties");
        return task;
    }

    public static PropertiesFileTemplateTask createDB2TransactionManagerTask(
            String pServerInstanceName) {
        PropertiesFileTemplateTask task = new PropertiesFileTemplateTask();
        task
                .setInputPath(SessionContext.getCimBasePluginPath()
                        + "filetemplate" + "/" + "cimDbInitializer"
                        + "/DB2TransactionManager.template");
        // A null instance name is concatenated as the text "null", giving a folder literally named
        // null.
        task
                .setOutputPath(SessionContext.getDynamoRoot()
                        + "/home/servers/"
                        + pServerInstanceName
                        + "/localconfig/atg/dynamo/transaction/TransactionManager.properties");
        return task;
    }
}
