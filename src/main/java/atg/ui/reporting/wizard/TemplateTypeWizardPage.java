/*
 * Wizard page offering chart or collage radio buttons, reporting the choice as "chartTemplate" or
 * "collageTemplate".
 */
package atg.ui.reporting.wizard;

import atg.ui.common.wizard.DefaultWizardPage50;

import javax.swing.JRadioButton;

public class TemplateTypeWizardPage extends DefaultWizardPage50 {
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/wizard/TemplateTypeWizardPage.java#2 $$Change: 768666 $";
    JRadioButton mChartTemplate;
    JRadioButton mCollageTemplate;

    public TemplateTypeWizardPage() {
        super("typePage");
    }

    /**
     * The chart button starts selected, and whichever setter runs last becomes the page's first
     * field.
     */
    public void setChartTemplate(JRadioButton pRadioButton) {
        mChartTemplate = pRadioButton;
        mChartTemplate.setSelected(true);
        setFirstField(mChartTemplate);
    }

    public void setCollageTemplate(JRadioButton pRadioButton) {
        mCollageTemplate = pRadioButton;
        setFirstField(mCollageTemplate);
    }

    /**
     * Any state other than the chart button being selected yields collageTemplate;
     * setChartTemplate must have run first.
     */
    public String getType() {
        if (mChartTemplate.isSelected())
            return "chartTemplate";
        else
            return "collageTemplate";
    }
}
