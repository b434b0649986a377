/*
 * Shows the template's title, chart type and time period in a three-row grid and selects the
 * stored type and period by name. Choosing a type or period writes all three values into the
 * template and marks it changed. Typing in the title only marks it changed; the text reaches the
 * template when TemplateEditor saves its shown editors.
 */
package atg.ui.reporting.tempeditor;

import atg.reporting.template.ChartTemplate;
import atg.reporting.template.ChartType;
import atg.reporting.template.TimePeriod;
import atg.ui.reporting.ReportingData;
import atg.ui.reporting.ReportingResources;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Edits a chart template's title, chart type and time period.
 */
public class TemplateTitleEditor extends AbstractEditor
{
  JTextField mTitle = new JTextField(30);
  JComboBox mChartType = new JComboBox(ReportingData.listChartTypes());
  JComboBox mTimePeriod = new JComboBox(ReportingData.listTimePeriods());

  public TemplateTitleEditor() {
    setLayout(new GridLayout(3, 2, 5, 5));
    add(new JLabel(ReportingResources.getString("templateTitle")));
    add(mTitle);
    add(new JLabel(ReportingResources.getString("templateChartType")));
    add(mChartType);
    add(new JLabel(ReportingResources.getString("templateTimePeriod")));
    add(mTimePeriod);
    // The title section comes first, so it is drawn without a line above it.
    setSectionLine(false);
  }

  /** Shows the template's title, type and period, then reports the user's changes */
  public void setSection(Section pSection) {
    super.setSection(pSection);
    ChartTemplate template = (ChartTemplate) mTemplate;
    if (template.getTitle() != null)
      mTitle.setText(template.getTitle());
    // An unknown or null name leaves the combo box on its first entry.
    select(mChartType, template.getChartTypeName());
    select(mTimePeriod, template.getTimePeriodName());
    mTitle.addKeyListener(new KeyAdapter() {
        public void keyReleased(KeyEvent pEvent) {
          mTemplateEditor.setDirty(true);
        }
      });
    ActionListener dirty = new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          save();
          mTemplateEditor.setDirty(true);
        }
      };
    mChartType.addActionListener(dirty);
    mTimePeriod.addActionListener(dirty);
    // Writes the shown values at once, so a template without a type or period gets the first
    // listed ones. This changes no selection, so the listeners above do not fire.
    save();
  }

  /** Selects the entry named pName, if there is one */
  static void select(JComboBox pCombo, String pName) {
    for (int i = 0; pName != null && i < pCombo.getItemCount(); i++) {
      Object item = pCombo.getItemAt(i);
      // Items other than ChartType are cast to TimePeriod, so the combo box must hold only these
      // two types.
      String name = (item instanceof ChartType) ? ((ChartType) item).getName() : ((TimePeriod) item).getName();
      if (pName.equals(name)) {
        pCombo.setSelectedIndex(i);
        return;
      }
    }
  }

  public void setNextFocus() {
    mTitle.requestFocus();
  }

  public void setPreviousFocus() {
    mTimePeriod.requestFocus();
  }

  public void save() {
    ChartTemplate template = (ChartTemplate) mTemplate;
    template.setTitle(mTitle.getText().trim());
    template.setChartType((ChartType) mChartType.getSelectedItem());
    template.setTimePeriod((TimePeriod) mTimePeriod.getSelectedItem());
  }

  public void clear() {
    ChartTemplate template = (ChartTemplate) mTemplate;
    template.setTitle(null);
  }
}
