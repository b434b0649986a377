/*
 * Adapts the generic process task to workflows by supplying workflow-specific objects through the
 * superclass's create hooks: node factory, WDL parser and builder, expression grammar, scope,
 * registry browser and editor task. The two typed getters cast objects held by the superclass back
 * to workflow types, so they rely on those hooks or the constructor arguments having supplied
 * workflow types. The menu template is cached in a static field and shared by every instance.
 * canDeleteWorkflow is the check that WorkflowBrowser calls before it allows a workflow to be
 * renamed or deleted.
 */
package atg.ui.workflow.task;

import atg.process.ProcessException;
import atg.service.registry.RegistryTreeObject;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.HelpAction;
import atg.ui.common.registry.interim.RegistryBrowser60;
import atg.ui.expreditor.TokenConstruct;
import atg.ui.hub.task.TransientTask;
import atg.ui.process.expression.ProcessExpressionGrammar;
import atg.ui.process.model.ProcessNodeFactory;
import atg.ui.process.model.ProcessScope;
import atg.ui.process.task.ProcessTask;
import atg.ui.seqeditor.model.DocumentNodeBuilder;
import atg.ui.seqeditor.model.DocumentNodeParser;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.workflow.editor.WorkflowEditorTask;
import atg.ui.workflow.expression.WorkflowExpressionGrammar;
import atg.ui.workflow.model.WDLBuilder;
import atg.ui.workflow.model.WDLParser;
import atg.ui.workflow.model.WorkflowNodeFactory;
import atg.ui.workflow.model.WorkflowScope;
import atg.ui.workflow.rmi.WorkflowClient;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

import javax.swing.JComponent;

/**
 * Workflow task object
 */
public class WorkflowTask extends ProcessTask implements WorkflowTaskContext {
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/task/WorkflowTask.java#2 $$Change: 768666 $";

    /**
     * Shared workflow bundle, used in three ways: inserted into each task's resources, added to
     * the menu context, and read directly for the table header format.
     */
    public static DevResourceBundle RESOURCES = DevResourceBundle.getBundle("atg.ui.workflow.task.WorkflowTaskResources");

    /**
     * Template name handed to WorkflowExpressionGrammar in createGrammar.
     */
    public static final String GRAMMAR_TEMPLATE_NAME = "atg.ui.workflow.expression.expression-grammar";

    //-------------------------------------
    // member variables
    //-------------------------------------

    // The menu definition template
    private static XclTemplate sMenuTemplate;

    //-------------------------------------
    // constructor
    //-------------------------------------
    /**
     * Creates the workflow task object
     */
    public WorkflowTask(String pTaskKey, String pProcessClientToolKey) {
        super(pTaskKey, pProcessClientToolKey);
        getResources().insertBundle(RESOURCES);
    }

    //-------------------------------------
    // operations
    //-------------------------------------

    /**
     * Returns the workflow node factory
     */
    public final WorkflowNodeFactory getWorkflowNodeFactory() {
        // Throws ClassCastException if the superclass factory is not a WorkflowNodeFactory;
        // createNodeFactory below supplies one.
        return (WorkflowNodeFactory)getNodeFactory();
    }

    /**
     * Returns the workflow client
     */
    public final WorkflowClient getWorkflowClient() {
        // Same cast rule as the factory getter: the process client must implement WorkflowClient.
        return (WorkflowClient)getProcessClient();
    }

    //-------------------------------------
    // Override
    //-------------------------------------
    /**
     * Builds the menu definition
     */
    @Override
    protected void buildMenuDefinition(XclContext pContext) {
        // Loaded on first use and then reused by all instances.
        if (sMenuTemplate == null) {
            sMenuTemplate = Xuill.getTemplate("atg.ui.workflow.task.WorkflowTaskMenu");
        }

        // Registers the workflow bundle with the context before the superclass and workflow
        // templates build their elements.
        pContext.addBundle(RESOURCES.getBundle());

        // Extend superclass definition
        super.buildMenuDefinition(pContext);
        // Runs after the superclass build, so the workflow template extends the base menu
        // definition.
        sMenuTemplate.buildContext(pContext);

        // Change help id
        HelpAction help = (HelpAction)pContext.getElement("Help");

        // Replaces the help id on the Help element created by the definitions built above.
        help.setHelpID("workflowTaskHelpURL");
    }

    /**
     * Creates the transient editor task
     */
    @Override
    protected TransientTask createEditorTask(RegistryTreeObject pItem, boolean pEdit) {
        // The editor opens the item by its registry pathname with this task's process client;
        // pEdit is passed through unchanged.
        return new WorkflowEditorTask(this, pItem.getPathname(), getProcessClient(), pEdit);
    }

    /**
     * Creates the default process
     */
    @Override
    protected SequenceableNode createDefaultProcess() {
        WorkflowNodeFactory factory = getWorkflowNodeFactory();
        String author = getProjectModel().getClient().getUserName();
        boolean enabled = true;
        // Creation and modification times share one clock reading; for example, both become 1000
        // if the clock reads 1000.
        long createTime = System.currentTimeMillis();
        long modTime = createTime;
        SequenceableNode rootNode = factory.createProcessNode(author, enabled, createTime, modTime);
        SequenceableNode segmentNode = factory.createSegmentNode();
        SequenceableNode startNode = factory.createStartNode();
        // Resulting tree is root process node, then segment, then start node.
        segmentNode.add(startNode);
        rootNode.add(segmentNode);
        return rootNode;
    }

    /**
     * Creates a WDL parser
     */
    @Override
    protected DocumentNodeParser createDocumentNodeParser() {
        return new WDLParser(getWorkflowNodeFactory(), this);
    }

    /**
     * Creates a WDL Builder
     */
    @Override
    protected DocumentNodeBuilder createDocumentNodeBuilder() {
        return new WDLBuilder();
    }

    /**
     * Creates the Workflow expression grammar
     */
    @Override
    protected ProcessExpressionGrammar createGrammar() {
        ProcessExpressionGrammar grammar = new WorkflowExpressionGrammar(GRAMMAR_TEMPLATE_NAME, getProjectModel(),
                getProcessClient());
        // The subject-property-token construct takes its description from the configured subject
        // name in the process editor configuration.
        TokenConstruct projectToken = (TokenConstruct)grammar.getConstruct("subject-property-token");
        projectToken.setDescription(getProcessClient().getProcessManagerConfiguration().getProcessEditorConfiguration()
                .getSubjectName());
        return grammar;
    }

    /**
     * Creates the Workflow scope handler
     */
    @Override
    public ProcessScope createScope() {
        return new WorkflowScope();
    }

    /**
     * Tests if a workflow can be deleted
     */
    public boolean canDeleteWorkflow(String pWorkflowName) throws ProcessException {
        WorkflowClient client = getWorkflowClient();
        // Returns false while any individual instance of the named workflow exists; a
        // ProcessException from the client propagates to the caller.
        return !client.processHasIndividualInstances(pWorkflowName);
    }
    
    /**
     * Override - duplicate is enabled for workflow nodes
     */
    @Override
    protected boolean shouldEnableDuplicatedProcess() {
        return true;
    }

    /**
     * Creates the component for this task.
     */
    @Override
    protected JComponent createComponent() {
        JComponent component = super.createComponent();
        // Sets the explorer's header format after the base component has been built.
        getProcessExplorer().setTableLabelFormat(RESOURCES.getString("workflowTableHeaderFormat"));
        return component;
    }

    /**
     * Sets up registry selection.
     */
    @Override
    protected RegistryBrowser60 createBrowser() {
        WorkflowBrowser browser = new WorkflowBrowser(getRegistryName(), this);
        // The browser shares this task's process explorer.
        browser.setExplorer(getProcessExplorer());
        return browser;
    }

    /**
     * Creates the process node Factory
     */
    @Override
    protected ProcessNodeFactory createNodeFactory() {
        return new WorkflowNodeFactory(this);
    }

}
