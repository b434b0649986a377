package atg.cim.productconfig.deploy;

import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;

import java.util.LinkedList;
import java.util.List;

/**
 * Sets up the menu of options to drive the flow of the deployment step.
 *
 * <p>The options shall consist of:
 *
 * <ul>
 *
 * <li>Deploy the EAR - goes to the deploy step of the server instance</li>
 *
 * <li>Register datasources - goes to the RegisterDatasourceChoiceTemplateStep</li>
 *
 * <li>Add Database Driver - goes to the DatabaseDriverClasspathTemplateStep</li>
 *
 * <li>Execute post-deployment actions - only shown when the server instance declares post-deployment actions</li>
 *
 * <li>Edit application assembly options</li>
 *
 * <li>Done</li>
 *
 * </ul>
 *
 */
public class DeployNavOptProvider extends RawDeployNavOptProvider {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/DeployNavOptProvider.java#3 $$Change: 788278 $";

    /**
     * The name of the {@code appServerType} property in the properties.xml.
     */
    public static final String APP_SERVER_TYPE_PROP_NAME = "appServerType";

    private String mAppServerType = null;


    /**
     * Returns the appServerType for the web application.
     * @return  The appServerType property setting for the web application.
     */
    public String getAppServerType() {
        return mAppServerType;
    }


    /**
     * Sets the appServerType for the web application.
     * @param pAppServerType  The appServerType property settings for the web application.
     */
    public void setAppServerType(final String pAppServerType) {
        mAppServerType = pAppServerType;
    }


    /**
     * Sets up the menu of options to drive the flow of the deployment step. The default option is the first
     * step that has not been done yet.
     *
     * @return A list of navigation options in the order they shall appear on the menu.
     */
    @Override
    public List<NavigationOption> provide() {

        List<NavigationOption> navOptList = new LinkedList<>();

        boolean deployDone = false;
        boolean datasourceDone = false;
        boolean jdbcDone = false;
        boolean postDone = false;

        NavigationOption deployEar = getDeployNavOpt();
        // Status keys are the instance name with the step name appended. getDeployNavOpt, called
        // just above, has already registered this monitor.
        if (StatusMonitorStore.getInstance().isDone(getServerInstance().getServerInstanceName() + "DeployStep")) {
            deployDone = true;
        }
        navOptList.add(deployEar);

        NavigationOption registerDatasourceAction = getRegisterDatasourcesNavOpt();

        if (StatusMonitorStore.getInstance()
                .isDone(getServerInstance().getServerInstanceName() + "RegisterDatasourceChoiceTemplateStep")) {
            datasourceDone = true;
        }
        navOptList.add(registerDatasourceAction);

        NavigationOption addDatabaseDriverAction = getJdbcDriverNavOpt();

        if (StatusMonitorStore.getInstance()
                .isDone(getServerInstance().getServerInstanceName() + "DatabaseDriverClasspathTemplateStep")) {
            jdbcDone = true;
        }

        navOptList.add(addDatabaseDriverAction);

        NavigationOption postDeploymentActions = getPostDeploymentNavOpt();
        // A null here means the post-deployment provider offered fewer than two options, so that
        // menu entry is left out.
        if (postDeploymentActions != null) {
            navOptList.add(postDeploymentActions);
            if (StatusMonitorStore.getInstance()
                    .isDone(getServerInstance().getServerInstanceName() + "ExecutePostDeploymentFromDeclaredTemplateStep")) {
                postDone = true;
            }

        } else {
            // With no post-deployment entry, that step counts as done and its status is cleared,
            // as getPostDeploymentNavOpt also does in that case.
            postDone = true;
            StatusMonitorStore.getInstance()
                    .clearStatus(getServerInstance().getServerInstanceName() + "ExecutePostDeploymentFromDeclaredTemplateStep");
        }

        NavigationOption editAppAssemblyOptionsNavOpt = getEditAssemblyOptionNavigationOption();
        navOptList.add(editAppAssemblyOptionsNavOpt);

        NavigationOption doneNavOpt = getDoneNavOpt();
        navOptList.add(doneNavOpt);

        // The default goes to the first step not yet done, in the order deploy, datasource,
        // driver, post-deployment, Done. Each level clears the previous default, so at most one
        // option is marked. For example, with deploy and datasources done but no driver, the
        // driver option is the default. If deploy is not done, this method marks nothing.
        if (deployDone) {
            registerDatasourceAction.setDefaultOption(true);
            if (datasourceDone) {
                registerDatasourceAction.setDefaultOption(false);
                addDatabaseDriverAction.setDefaultOption(true);
                if (jdbcDone) {
                    addDatabaseDriverAction.setDefaultOption(false);
                    if (postDeploymentActions == null) {
                        doneNavOpt.setDefaultOption(true);
                    } else {
                        postDeploymentActions.setDefaultOption(true);
                        if (postDone) {
                            postDeploymentActions.setDefaultOption(false);
                            doneNavOpt.setDefaultOption(true);
                        }
                    }
                }
            }
        }

        return navOptList;
    }


    /**
     * Get the nav option to take us to the deploy page.
     * @return {@link NavigationOption} to go to the deploy page.
     */
    @Override
    protected NavigationOption getDeployNavOpt() {
        NavigationOption deployEar = new NavigationOption();
        deployEar.setId("deploy");
        Label deployEarLabel = new Label();
        deployEarLabel.setValue(Util.getMsgResource("DeployNavOptProvider.deploy.label", getServerInstance().getTitle().getValue(),
                getServerInstance().getEarFileName(), getAppServerType()));
        deployEar.setDisplayLabel(deployEarLabel);
        deployEar.setHotkey('D');

        Command deployEarCmd = new Command();
        deployEarCmd.setType("GOTO_STEP");
        // The target is instance-prefixed, the same key used for the status monitor below.
        deployEarCmd.setValue(getServerInstance().getServerInstanceName() + "DeployStep");
        deployEar.addCommand(deployEarCmd);

        StatusMonitorStore.getInstance().newStatusMonitor(getServerInstance().getServerInstanceName() + "DeployStep");
        // Each step monitor is attached under "<instance>-DeployStep". This is the same id
        // DeploymentChoiceTemplate gives the EAR file name step.
        StatusMonitorStore.getInstance()
                .addChild(getServerInstance().getServerInstanceName() + "-" + "DeployStep",
                        getServerInstance().getServerInstanceName() + "DeployStep");

        if (StatusMonitorStore.getInstance().isDone(getServerInstance().getServerInstanceName() + "DeployStep")) {
            // The "Done" description is only added when the step is done, never removed here.
            deployEar.setDescription(new Label("Done"));
        }

        return deployEar;
    }


    /**
     * Get the nav option to take us to the register datasource page.
     * @return {@link NavigationOption} to go to the register datasource page.
     */
    protected NavigationOption getRegisterDatasourcesNavOpt() {
        NavigationOption registerDatasourceAction = new NavigationOption();
        registerDatasourceAction.setId("datasource");
        Label registerDatasourceActionLabel = new Label();
        registerDatasourceActionLabel
                .setValue(Util.getMsgResource("DeployNavOptProvider.register.ds", getAppServerType()));
        registerDatasourceAction.setDisplayLabel(registerDatasourceActionLabel);
        registerDatasourceAction.setHotkey('R');

        Command registerDatasourceActionCmd = new Command();
        registerDatasourceActionCmd.setType("GOTO_STEP");
        // The step target is the bare step name, while the status key below is prefixed with the
        // instance name.
        registerDatasourceActionCmd.setValue("RegisterDatasourceChoiceTemplateStep");
        registerDatasourceAction.addCommand(registerDatasourceActionCmd);

        StatusMonitorStore.getInstance()
                .newStatusMonitor(getServerInstance().getServerInstanceName() + "RegisterDatasourceChoiceTemplateStep");
        StatusMonitorStore.getInstance()
                .addChild(getServerInstance().getServerInstanceName() + "-" + "DeployStep",
                        getServerInstance().getServerInstanceName() + "RegisterDatasourceChoiceTemplateStep");

        if (StatusMonitorStore.getInstance()
                .isDone(getServerInstance().getServerInstanceName() + "RegisterDatasourceChoiceTemplateStep")) {
            registerDatasourceAction.setDescription(new Label("Done"));
        }

        return registerDatasourceAction;

    }


    /**
     * Get the nav option to take us to the add Jdbc Driver page.
     * @return {@link NavigationOption} to go to the add Jdbc Driver page.
     */
    protected NavigationOption getJdbcDriverNavOpt() {
        NavigationOption addDatabaseDriverAction = new NavigationOption();
        addDatabaseDriverAction.setId("jdbcDriver");
        Label addDatabaseDriverActionLabel = new Label();
        addDatabaseDriverActionLabel.setValue(Util.getMsgResource("DeployNavOptProvider.add.db.driver"));
        addDatabaseDriverAction.setDisplayLabel(addDatabaseDriverActionLabel);
        addDatabaseDriverAction.setHotkey('A');

        Command addDatabaseDriverActionCmd = new Command();
        addDatabaseDriverActionCmd.setType("GOTO_STEP");
        // As for datasources, the target is the bare step name, while the status key is per
        // instance.
        addDatabaseDriverActionCmd.setValue("DatabaseDriverClasspathTemplateStep");
        addDatabaseDriverAction.addCommand(addDatabaseDriverActionCmd);

        StatusMonitorStore.getInstance()
                .newStatusMonitor(getServerInstance().getServerInstanceName() + "DatabaseDriverClasspathTemplateStep");
        StatusMonitorStore.getInstance()
                .addChild(getServerInstance().getServerInstanceName() + "-" + "DeployStep",
                        getServerInstance().getServerInstanceName() + "DatabaseDriverClasspathTemplateStep");

        if (StatusMonitorStore.getInstance()
                .isDone(getServerInstance().getServerInstanceName() + "DatabaseDriverClasspathTemplateStep")) {
            addDatabaseDriverAction.setDescription(new Label("Done"));
        }
        return addDatabaseDriverAction;
    }


    /**
     * Get the nav option to take us to the post deployment page.
     * @return {@link NavigationOption} to go to the post deployment page, or null if there are no post deployment options.
     */
    protected NavigationOption getPostDeploymentNavOpt() {

        NavigationOption postDeploymentActions = new NavigationOption();

        PostDeploymentNavOptProvider navOptProvider = new PostDeploymentNavOptProvider();
        navOptProvider.setServerInstance(getServerInstance());

        List<NavigationOption> navOptions = navOptProvider.provide();
        // Both a null list and a list of only one option yield no menu entry. The object created
        // above is then dropped and the step status is cleared.
        if (navOptions != null && navOptions.size() > 1) {
            postDeploymentActions.setId("postDeploy");
            Label postDeploymentActionsLabel = new Label();
            postDeploymentActionsLabel
                    .setValue(Util.getMsgResource("DeployNavOptProvider.post.deploy.actions", getAppServerType()));
            postDeploymentActions.setDisplayLabel(postDeploymentActionsLabel);
            postDeploymentActions.setHotkey('P');

            Command postDeploymentActionsCmd = new Command();
            postDeploymentActionsCmd.setType("GOTO_STEP");
            postDeploymentActionsCmd
                    .setValue(getServerInstance().getServerInstanceName() + "ExecutePostDeploymentFromDeclaredTemplateStep");
            postDeploymentActions.addCommand(postDeploymentActionsCmd);

            StatusMonitorStore.getInstance().newStatusMonitor(
                    getServerInstance().getServerInstanceName() + "ExecutePostDeploymentFromDeclaredTemplateStep");
            StatusMonitorStore.getInstance()
                    .addChild(getServerInstance().getServerInstanceName() + "-" + "DeployStep",
                            getServerInstance().getServerInstanceName() + "ExecutePostDeploymentFromDeclaredTemplateStep");

            if (StatusMonitorStore.getInstance()
                    .isDone(getServerInstance().getServerInstanceName() + "ExecutePostDeploymentFromDeclaredTemplateStep")) {
                postDeploymentActions.setDescription(new Label("Done"));
            }

            return postDeploymentActions;
        } else {
            StatusMonitorStore.getInstance()
                    .clearStatus(getServerInstance().getServerInstanceName() + "ExecutePostDeploymentFromDeclaredTemplateStep");
            return null;
        }
    }
}
