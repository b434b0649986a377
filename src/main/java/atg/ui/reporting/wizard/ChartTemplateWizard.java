/*
 * Shows a dialog where the user names a new chart template and picks its registry folder, then
 * returns the wizard itself as a TemplateDefinition of type "chartTemplate" when it validates, or
 * null otherwise. The static getTemplateDefinition methods do this work. They build the wizard,
 * call createWizard with a default path, add the pages, then pack, position and show the dialog.
 * They finally check validateWizard. The name page supplies the pathname, so the wizard has no
 * pathname until addPages has run.
 */
package atg.ui.reporting.wizard;

import atg.ui.common.DevApp;
import atg.ui.common.HelpAction;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.wizard.Wizard50;
import atg.ui.reporting.ReportingResources;
import atg.ui.reporting.TemplateTask;
import atg.ui.reporting.TemplateTreeCellRenderer;
import atg.ui.reporting.model.ReportingTreeObject;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class ChartTemplateWizard extends Wizard50 implements TemplateDefinition {
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/wizard/ChartTemplateWizard.java#2 $$Change: 768666 $";
    /**
     * Loaded once for the class; each wizard instance creates its own context from it when
     * constructed.
     */
    static XclTemplate sTemplate = Xuill.getTemplate("atg.ui.reporting.wizard.DefaultTemplatePagesTemplate");
    XclContext mContext = sTemplate.createContext();
    protected TemplateTypeWizardPage mTemplateTypeWizardPage;
    protected TemplateNameWizardPage mTemplateNameWizardPage;

    public ChartTemplateWizard(Frame pFrame, ProjectModel pModel) {
        super(pFrame, pModel);
        setTitle(ReportingResources.getString("chartTemplateWizardTitle"));

    }

    /**
     * Takes the name page from the template context, points it at the template registry with
     * reporting resources and help, and adds it as the only page.
     */
    public void addPages() {
        mTemplateNameWizardPage = (TemplateNameWizardPage) mContext.getElement("TemplateNameWizardPage");
        mTemplateNameWizardPage.setTreeCellRenderer(new TemplateTreeCellRenderer());
        mTemplateNameWizardPage.setRegistryName(TemplateTask.TEMPLATE_REGISTRY);

        mTemplateNameWizardPage.setResourceBundle(ReportingResources.getBundle(), null);

        mHelpAction = new HelpAction("createNewChartTemplateHelpID", mContentPanel, this);
        mTemplateNameWizardPage.setHelpID("createNewChartTemplateHelpID");
        mTemplateNameWizardPage.setWizard(this);
        mTemplateNameWizardPage.setContentPanel(this.mContentPanel);
        mContentPanel.addPage(mTemplateNameWizardPage);

    }

    /**
     * Refreshes the state of the wizard buttons.
     */
    void updateOkStatus() {
        mContentPanel.updateButtons();
    }

    /**
     * Handle a hit to the "finish" button
     */
    public Action getOkAction() {
        // Triggers finish by firing an ActionEvent through the content panel, using the wizard
        // finish text as the command; no Action object is returned.
        mContentPanel.fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, DevApp.getResourceString("wizardFinishText")));
        return null;
    }

    public TemplateDefinition getTemplateDefinition() {
        return this;
    }

    public String getType_2() {
        return "chartTemplate";
    }

    /**
     * Reads the name page, so calling this before addPages throws a NullPointerException.
     */
    public String getPathname() {
        return mTemplateNameWizardPage.getPathname();
    }

    /**
     * A null parent object gives the empty string as the default path.
     */
    public static TemplateDefinition getTemplateDefinition(Frame pParent, ProjectModel pModel, ReportingTreeObject pParentObject) {
        if (pParentObject != null)
            return getTemplateDefinition(pParent, pModel, pParentObject.getPathname());
        else
            return getTemplateDefinition(pParent, pModel, "");
    }

    public static TemplateDefinition getTemplateDefinition(Frame pParent, ProjectModel pModel, String pDefaultPath) {
        ChartTemplateWizard wizard = new ChartTemplateWizard(pParent, pModel);
        wizard.createWizard(pDefaultPath);
        wizard.addPages();
        wizard.pack();
        UIUtilities.positionDialog(wizard);
        wizard.show();
        // Returns the definition only when validateWizard accepts the wizard's state.
        if (wizard.validateWizard())
            return wizard.getTemplateDefinition();
        return null;
    }
}
