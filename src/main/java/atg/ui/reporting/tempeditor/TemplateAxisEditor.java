/*
 * Fills a combo box with the time units the template's period allows, then the sorted text,
 * boolean and timestamp columns of the data set named by the template's first value. It selects
 * the entry named like the stored axis item and writes the selection straight into the template.
 * From then on it saves on each choice.
 */
package atg.ui.reporting.tempeditor;

import atg.reporting.dataset.Dataset;
import atg.reporting.dataset.DatasetMapping;
import atg.reporting.dataset.DatasetValue;
import atg.reporting.template.ChartTemplate;
import atg.reporting.template.TimePeriod;
import atg.reporting.template.TimeValue;
import atg.service.registry.RegistryException;
import atg.ui.reporting.ReportingData;
import atg.ui.reporting.ReportingResources;
import atg.ui.reporting.TemplateTask;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Edits the axis item of a chart template at mIndex: a unit of time that the template's time
 * period allows, or a column of the data set of its first value.
 */
public class TemplateAxisEditor extends AbstractEditor
{
  JComboBox mAxis = new JComboBox();

  public TemplateAxisEditor() {
    setLayout(new FlowLayout(FlowLayout.LEFT));
    add(new JLabel(ReportingResources.getString("templateAxis")));
    add(mAxis);
  }

  public void setSection(Section pSection) {
    super.setSection(pSection);
    ChartTemplate template = (ChartTemplate) mTemplate;
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    TimePeriod period = template.getTimePeriod();
    TimeValue[] times = ReportingData.listTimes();
    // With no time period, no time unit is offered.
    for (int i = 0; period != null && i < times.length; i++) {
      if (period.isAllowed(times[i].getName()))
        model.addElement(times[i]);
    }
    // Always value 0, not mIndex, so the value section must have been saved first;
    // TemplateEditor.next does that before it adds this section.
    DatasetValue value = template.getValue(0);
    try {
      Object dataset = (value == null) ? null
        : mTemplateEditor.getProjectModel().getRegistryClient().getItem(TemplateTask.DATASET_REGISTRY, value.getDataset());
      if (dataset instanceof Dataset) {
        DatasetMapping[] mappings = ((Dataset) dataset).getMappingsOfType(new Class[] { String.class, Boolean.class, Timestamp.class });
        Arrays.sort(mappings);
        for (int i = 0; i < mappings.length; i++)
          model.addElement(mappings[i]);
      }
    }
    catch (RegistryException exc) {
      mSection.setInfoText(exc.getMessage());
    }
    Object stored = template.getAxisItem(mIndex);
    // Compares by name, because the stored item need not be the same object. With no match the
    // model keeps its first entry, which DefaultComboBoxModel selects when that entry is added.
    for (int i = 0; stored != null && i < model.getSize(); i++) {
      if (name(model.getElementAt(i)).equals(name(stored)))
        model.setSelectedItem(model.getElementAt(i));
    }
    mAxis.setModel(model);
    // Writes the shown choice at once, so a new template gets the first offered axis item without
    // any user action. The listener is added afterwards so that this setup does not mark the
    // template changed.
    save();
    mAxis.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          save();
          mTemplateEditor.setDirty(true);
        }
      });
  }

  /** The name of a time unit or the id of a column */
  static String name(Object pItem) {
    if (pItem instanceof TimeValue)
      return ((TimeValue) pItem).getName();
    if (pItem instanceof DatasetMapping)
      return ((DatasetMapping) pItem).getID();
    return String.valueOf(pItem);
  }

  public void setNextFocus() {
    mAxis.requestFocus();
  }

  public void setPreviousFocus() {
    mAxis.requestFocus();
  }

  public void save() {
    Object item = mAxis.getSelectedItem();
    // An empty list leaves the stored axis item untouched.
    if (item != null)
      ((ChartTemplate) mTemplate).setAxisItem(mIndex, item);
  }

  public void clear() {
    ((ChartTemplate) mTemplate).removeAxisItem(mIndex);
  }
}
