/*
 * Builds the guided steps and the task that copy the JDBC driver jars needed by one selected
 * server instance into the Tomcat install. generate reads the serverInstanceName property,
 * resolves that instance from the product selection, hands it to addCopyJdbcDriverJarStepAndTask
 * and then appends a template-complete step. The helper looks up the instance's type and gathers
 * the driver paths of every named datasource the type calculates. With paths, it queues a copy
 * task behind a Copy/Cancel choice; with none, it adds a single Continue step. Both branches end
 * in the same status-update step, and all steps go into the inherited mSteps list in the order
 * they are added.
 */
package atg.cim.productconfig.deploy.tomcat;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NamedDatasource;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

import java.util.HashSet;
import java.util.List;

/**
 * The DatabaseDriverClasspathTemplate is used to drive the modifications
 * to the tomcat classpath. This procedure typically will forward the user to
 * <code>TomcatCopyJdbcDriverJarTask</code> for completing the specific actions.
 */
public class DatabaseDriverClasspathTemplate extends Template {

    /** The CLASS_VERSION. */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/tomcat/DatabaseDriverClasspathTemplate.java#3 $$Change: 788278 $";

    /**
     * Generate the tasks and related steps for the users database driver
     * selections and drive them to an executable state.
     *
     * @throws TemplateException If any errors occur in the steps/tasks.
     */
    public void generate() throws TemplateException {
        // The serverInstanceName property must be set before generate runs; a null or blank value
        // stops generation with a TemplateException.
        String serverInstanceName = (String) getProperty("serverInstanceName");
        if (Util.isNullOrBlank(serverInstanceName)) {
            throw new TemplateException
            (Util.getMsgResource
                ("tomcat.DatabaseDriverClasspathTemplate.serverinstname.null"));
        }

        ProductSelection productSelection =
            ProductContext.getProductSelection();

        // The name is the key into the map of selected server instances, so an unselected or
        // misspelled name yields null and is rejected just below.
        ServerInstance serverInstance = productSelection.
            getSelectedServerInstances().get(serverInstanceName);

        if (serverInstance == null) {
            throw new TemplateException(Util.getMsgResource
                    ("tomcat.DatabaseDriverClasspathTemplate.couldnt.find.instance",
                            serverInstanceName));
        }

        AppServerSelection appServerSelection =
            ProductContext.getAppServerSelection();
        //add the Copy JDBC Driver Jar Step
        addCopyJdbcDriverJarStepAndTask(appServerSelection, serverInstance);
        // Appended after the helper's steps, so it comes after the status-update step in mSteps.
        addTemplateCompleteStep("registerdatasourcecomplete");

    }

    /**
     * Adds steps to mSteps, and adds the copy task to mTasks only when at least one datasource id
     * exists, so an instance without datasources produces no copy task.
     */
    private void addCopyJdbcDriverJarStepAndTask(AppServerSelection
                                                 pAppServerSelection,
                                                 ServerInstance pServerInstance){

        ProductSelection productSelection =
            ProductContext.getProductSelection();

        //copyJdbDriver task
        Task copyJdbcDriver = new Task();
        // Concatenating a Class object uses its toString, so the id is "class " plus the task's
        // full class name plus the instance id; this makes the id unique per server instance.
        copyJdbcDriver.setId(TomcatCopyJdbcDriverJarTask.class +pServerInstance.getId());
        copyJdbcDriver.setClassName(TomcatCopyJdbcDriverJarTask.class.
            getCanonicalName());

        //tomcat location
        Property tomcatPath = new Property();
        tomcatPath.setName("tomcatHome");
        tomcatPath.setStringValue(pAppServerSelection.getProps()
            .getProperty("path"));
        copyJdbcDriver.addProperty(tomcatPath);

        //serverinstance name
        Property serverInstanceNameProp = new Property();
        serverInstanceNameProp.setName("serverInstanceName");
        serverInstanceNameProp.setStringValue(pServerInstance.getServerInstanceName());
        copyJdbcDriver.addProperty(serverInstanceNameProp);

        //driver paths
        ServerInstanceType serverInstanceType =
            productSelection.
                getServerInstanceTypes().
                get(pServerInstance.getServerInstanceTypeId());
        // These datasource ids decide which branch runs: an empty list means nothing to copy.
        List<String> namedDsIds =
            serverInstanceType.getCalculatedNamedDatasourceIds();
        if(namedDsIds.size()<=0){
            // Informational step with only a Continue option; its EXECUTE_NEXT command names
            // statusUpdateStep, the step created at the end of this method.
            Step copyJdbcDriverChoiceStep = ModelFactory.getBasicStep(DatabaseDriverClasspathTemplate.class.getSimpleName(),
                Util.getMsgResource("tomcat.DatabaseDriverClasspathTemplate.choicestep.title"),
                Util.getMsgResource("tomcat.DatabaseDriverClasspathTemplate.choicestep.desc"));

            NavigationOption noOption = new NavigationOption();
            Label noOptionLabel = new Label();
            noOptionLabel.setValue(Util.getMsgResource("common.Continue"));
            noOption.setDisplayLabel(noOptionLabel);
            Command noOptionCmd = new Command();
            noOptionCmd.setType("EXECUTE_NEXT");
            noOptionCmd.setValue("statusUpdateStep");
            noOption.addCommand(noOptionCmd);
            copyJdbcDriverChoiceStep.addNavigationOption(noOption);

            mSteps.add(copyJdbcDriverChoiceStep);

        } else {
            // A set drops repeated jars: if two datasources both list the same driver path, the
            // copy task receives that path once. Iteration order of the resulting array is not
            // guaranteed.
            HashSet<String> dPaths = new HashSet<String>();
            for (String namedDsId : namedDsIds) {
                NamedDatasource namedDs = productSelection.
                    getNamedDatasource(namedDsId);
                for (String driverPath : namedDs.getDatasourceValue().
                    getDriverPaths()) {
                    dPaths.add(driverPath);
                }
            }
            // The task's driverPaths property expects an array, so the set is converted here.
            String[] driverPaths = dPaths.toArray(new String[0]);
            Property driverPathsProp = new Property();
            driverPathsProp.setName("driverPaths");
            driverPathsProp.setValue(driverPaths);
            copyJdbcDriver.addProperty(driverPathsProp);

            // Registered under the same id that copyJdbcDriverStep references below, so the step
            // can find the task.
            mTasks.put(copyJdbcDriver.getId(), copyJdbcDriver);

            //Copy JDBC Driver
            Step copyJdbcDriverChoiceStep = ModelFactory.getBasicStep(DatabaseDriverClasspathTemplate.class.getSimpleName(),
                Util.getMsgResource("tomcat.DatabaseDriverClasspathTemplate.classpath.title"),
                Util.getMsgResource("tomcat.DatabaseDriverClasspathTemplate.classpath.desc"));

            NavigationOption yesOption = new NavigationOption();
            yesOption.setHotkey('C');
            // Copy is the default choice and jumps to the step named from
            // TomcatCopyJdbcDriverJarTask's simple name plus "Step", which must match the name
            // given to copyJdbcDriverStep below.
            yesOption.setDefaultOption(true);
            Label yesOptionLabel = new Label();
            yesOptionLabel.setValue(Util.getMsgResource("common.CopyFile"));
            yesOption.setDisplayLabel(yesOptionLabel);
            Command yesOptionCmd = new Command();
            yesOptionCmd.setType("GOTO_STEP");
            yesOptionCmd.setValue(TomcatCopyJdbcDriverJarTask.class.getSimpleName() + "Step");
            yesOption.addCommand(yesOptionCmd);
            copyJdbcDriverChoiceStep.addNavigationOption(yesOption);

            NavigationOption noOption = new NavigationOption();
            Label noOptionLabel = new Label();
            noOptionLabel.setValue(Util.getMsgResource("common.Cancel"));
            noOption.setDisplayLabel(noOptionLabel);
            Command noOptionCmd = new Command();
            // Cancel ends the template directly, so neither the copy step nor the status step
            // runs.
            noOptionCmd.setType("TEMPLATE_COMPLETE");
            noOption.addCommand(noOptionCmd);
            copyJdbcDriverChoiceStep.addNavigationOption(noOption);

            mSteps.add(copyJdbcDriverChoiceStep);

            //CopyJdbcDriverjarStep
            Step copyJdbcDriverStep = ModelFactory.getBasicStep(TomcatCopyJdbcDriverJarTask.class.getSimpleName() +
                "Step", "", "");
            copyJdbcDriverStep.addTaskId(copyJdbcDriver.getId());
            // The step has no title or description of its own; it only runs the copy task, and the
            // always-true pre-navigation validator lets it continue without waiting for user
            // input.
            ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(copyJdbcDriverStep);

            mSteps.add(copyJdbcDriverStep);
        }


        Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");

        ValidatorHolder statusVal =
            ModelFactory.getValidatorHolder("StatusUpdateValidator",
                "PRENAVIGATION");
        // The status id is the instance name followed by a fixed suffix, e.g.
        // "server1DatabaseDriverClasspathTemplateStep", so each server instance has its own status
        // entry.
        statusVal.addAbstractProperty(new Property("statusId",
            pServerInstance.getServerInstanceName() +
            "DatabaseDriverClasspathTemplateStep"));
        statusStep.addValidator(statusVal);
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
        mSteps.add(statusStep);
    }
}
