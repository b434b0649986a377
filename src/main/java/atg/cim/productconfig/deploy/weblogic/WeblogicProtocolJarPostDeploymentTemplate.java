/*
 * Builds the installer model that, after an EAR is deployed to WebLogic, offers to copy
 * protocol.jar into the domain's lib directory and prepend it to the server CLASSPATH, or to skip
 * that. generate resolves the selected server instance, then appends to mSteps, in order, a choice
 * step, the install step, a status step and a completion step. Tasks are stored in mTasks under
 * their ids, and steps refer to them only by those ids, so each id set on a task must match the id
 * the step adds. The choice step reaches the install step through the step id "ProtocolJarStep".
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.weblogic.PrependClasspathTask;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.common.CopyFileTask;

import java.io.File;

/**
 * This class generates steps and creates tasks
 * for the CIM Installer.  When it executes, it gives users 
 * 2 options on post deployment of their EARs onto weblogic. 
 * 1) copy the protocol.jar into the domain and update the CLASSPATH 
 * 2) skip the protocol.jar step
 */
public class WeblogicProtocolJarPostDeploymentTemplate extends Template {

    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/WeblogicProtocolJarPostDeploymentTemplate.java#3 $$Change: 788278 $";
    /**
     * One name used for the copy source, the copy target, the classpath entry and the status id.
     */
    public static final String PROTOCOL_JAR_FILE = "protocol.jar";

    /**
     * Requires the template property "serverInstanceName" to name an instance in the current
     * product selection; the order of the add calls below fixes the order of steps in mSteps.
     */
    public void generate() throws TemplateException {

        // get the server instance
        String serverInstanceName =
            (String) getProperty("serverInstanceName");
        ProductSelection productSelection =
            ProductContext.getProductSelection();

        ServerInstance serverInstance =
            productSelection.getSelectedServerInstances().get(
                serverInstanceName);

        // A name that is null or unknown to the selection fails here, before any step or task has
        // been created.
        if (serverInstance == null) {
            throw new TemplateException(
                Util.getMsgResource(
                    "WeblogicProtocolJarPostDeploymentTemplate.cant.find.instance",
                    serverInstanceName));
        }
        AppServerSelection appServerSelection =
            ProductContext.getAppServerSelection();

        // steps
        addChoiceStep(appServerSelection, serverInstance);
        addProtocolJarInstallStepandTasks(appServerSelection, serverInstance);
        addTemplateCompleteStep("weblogicpostdeploymentcomplete");

    }

    /**
     * Registers the copy and prepend tasks, then the step that runs both, followed by a status
     * step.
     */
    private void addProtocolJarInstallStepandTasks(
        AppServerSelection pAppServerSelection,
        ServerInstance pServerInstance) throws TemplateException {

        // get the lib path inside the domain
        String libPath =
            Util.ensureEndsWithForwardSlash(
                pAppServerSelection.getProps().getProperty("domainPath"))
                + "lib/";
        // Built from the app server "path" property plus server/bin, with platform separators that
        // are normalized to forward slashes when stored on the prepend task.
        String nodeManagerPath =
            Util.ensureEndsWithForwardSlash(
                pAppServerSelection.getProps().getProperty("path"))
                + "server"
                + File.separator
                + "bin"
                + File.separator;
        // copy task
        Task copyJarTask = new Task();
        copyJarTask.setId("CopyProtocolJarTask");
        copyJarTask.setClassName(
            CopyFileTask.class.getCanonicalName());

        Property srcFilePath = new Property();
        srcFilePath.setName("srcFilePath");
        // The jar is taken from the DAS/lib directory under the Dynamo root.
        srcFilePath.setValue(
            SessionContext.getDynamoRoot()
                + "DAS/lib/"
                + PROTOCOL_JAR_FILE);
        copyJarTask.addProperty(srcFilePath);

        Property targetFilePath = new Property();
        targetFilePath.setName("targetFilePath");
        // The copy target is also the classpath entry added below, so the prepended entry points
        // at the copied file.
        targetFilePath.setValue(libPath + PROTOCOL_JAR_FILE);
        copyJarTask.addProperty(targetFilePath);
        mTasks.put(copyJarTask.getId(), copyJarTask);

        // prepend task
        Task prependClassPath = new Task();
        prependClassPath.setId("PrependProtocolJarTask");
        prependClassPath.setClassName(
            PrependClasspathTask.class.getCanonicalName());

        Property classPathAdditions = new Property();
        classPathAdditions.setName("classPathAdditions");
        classPathAdditions.setValue(libPath + PROTOCOL_JAR_FILE);
        prependClassPath.addProperty(classPathAdditions);

        Property domainPath = new Property();
        domainPath.setName("domainPath");
        // Unlike libPath, this is the raw "domainPath" property with only its backslashes replaced
        // and no lib/ suffix.
        domainPath.setValue(
            Util.replaceBackSlashesWithForwardSlashes(
                pAppServerSelection.getProps().getProperty("domainPath")));
        prependClassPath.addProperty(domainPath);

        Property nodeManagerPathProperty = new Property();
        nodeManagerPathProperty.setName("nodeManagerPath");
        nodeManagerPathProperty.setValue(
            Util.replaceBackSlashesWithForwardSlashes(nodeManagerPath));
        prependClassPath.addProperty(nodeManagerPathProperty);

        // add comment
        Property comment = new Property();
        comment.setName("comment");
        comment.setValue("CIM - Prepending protocol.jar CLASSPATH");
        prependClassPath.addProperty(comment);

        mTasks.put(prependClassPath.getId(), prependClassPath);

        // create step, runs both the copy and the prepend task
        Step installProtocolJarStep =
            ModelFactory.getBasicStep("ProtocolJarStep", "", "");
        // The copy task id is added before the prepend task id, so the jar is listed for copying
        // before its classpath entry is added.
        installProtocolJarStep.addTaskId(copyJarTask.getId());
        installProtocolJarStep.addTaskId(prependClassPath.getId());

        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(
            installProtocolJarStep);

        mSteps.add(installProtocolJarStep);

        // create a status step
        Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
        ValidatorHolder statusVal =
            ModelFactory.getValidatorHolder(
                "StatusUpdateValidator",
                "PRENAVIGATION");
        // The status id joins the instance name with the jar name; for an instance named "prod" it
        // is "prod-Weblogic_protocol.jar".
        statusVal.addAbstractProperty(
            new Property(
                "statusId",
                pServerInstance.getServerInstanceName()
                    + "-"
                    + "Weblogic_"
                    + PROTOCOL_JAR_FILE));
        statusStep.addValidator(statusVal);
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
        mSteps.add(statusStep);

    }

    /**
     * Builds the step that asks whether to install protocol.jar: hotkey C jumps to the install
     * step, and the template-complete option added below is the way to skip it.
     */
    private void addChoiceStep(
        AppServerSelection pAppServerSelection,
        ServerInstance pServerInstance) {
        // Create the choice step
        String title =
            Util.getMsgResource(
            "WeblogicProtocolJarPostDeploymentTemplate.step.title");
        String detail =
            Util.getMsgResource(
            "WeblogicProtocolJarPostDeploymentTemplate.step.desc");

        Step choiceStep =
            ModelFactory.getBasicStep(
                "WeblogicPostDeploymentActionsChoiceStep",
                title,
                detail);

        NavigationOption deployEar = new NavigationOption();
        Label deployEarLabel = new Label();
        // create an option to copy the protocol.jar file
        deployEarLabel.setValue(
            Util.getMsgResource(
            "WeblogicProtocolJarPostDeploymentTemplate.copy.protocol.jar",
                pServerInstance.getTitle().getValue(),
                pServerInstance.getEarFileName(),
                pAppServerSelection.getType()));

        deployEar.setDisplayLabel(deployEarLabel);
        deployEar.setHotkey('C');

        // go to the protocol jar step
        Command deployEarCmd = new Command();
        deployEarCmd.setType("GOTO_STEP");
        // This must equal the id given to the install step, or the C option has no step to jump
        // to.
        deployEarCmd.setValue("ProtocolJarStep");
        deployEar.addCommand(deployEarCmd);

        choiceStep.addNavigationOption(deployEar);

        // Provides the alternative to option C, leading to completion without running the copy or
        // prepend tasks.
        ModelFactory.addTemplateCompleteNavOpt(choiceStep, false, null);
        mSteps.add(choiceStep);
    }
}
