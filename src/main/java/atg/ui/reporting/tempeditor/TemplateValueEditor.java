/*
 * Lists every item of the data set registry's root that is a Dataset and, for the chosen data set,
 * its numeric columns; the stored value's data set and column are selected by id. Changing the
 * data set refills the columns with the first one selected, writes the new value and marks the
 * template changed. Changing the column writes the value and marks the template changed as well.
 */
package atg.ui.reporting.tempeditor;

import atg.reporting.dataset.Dataset;
import atg.reporting.dataset.DatasetMapping;
import atg.reporting.dataset.DatasetValue;
import atg.reporting.template.ChartTemplate;
import atg.service.registry.RegistryException;
import atg.service.registry.RegistryTreeObject;
import atg.ui.common.model.RegistryClient;
import atg.ui.reporting.ReportingResources;
import atg.ui.reporting.TemplateTask;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Edits the value of a chart template at mIndex: the data set (of the server's data set
 * registry) and its numeric column that the chart shows.
 */
public class TemplateValueEditor extends AbstractEditor
{
  JComboBox mDataset = new JComboBox();
  JComboBox mColumn = new JComboBox();

  public TemplateValueEditor() {
    setLayout(new GridLayout(2, 2, 5, 5));
    add(new JLabel(ReportingResources.getString("templateDataset")));
    add(mDataset);
    add(new JLabel(ReportingResources.getString("templateValue")));
    add(mColumn);
  }

  /** Lists the server's data sets and shows the template's value */
  public void setSection(Section pSection) {
    super.setSection(pSection);
    RegistryClient client = mTemplateEditor.getProjectModel().getRegistryClient();
    DefaultComboBoxModel datasets = new DefaultComboBoxModel();
    try {
      // Only the root folder is listed, and each item is fetched separately. A registry error
      // shows in the info line and keeps the data sets read before it.
      RegistryTreeObject[] items = client.listItems(TemplateTask.DATASET_REGISTRY, "/");
      for (int i = 0; items != null && i < items.length; i++) {
        Object dataset = client.getItem(TemplateTask.DATASET_REGISTRY, items[i].getPathname());
        if (dataset instanceof Dataset)
          datasets.addElement(new Choice((Dataset) dataset));
      }
    }
    catch (RegistryException exc) {
      mSection.setInfoText(exc.getMessage());
    }
    mDataset.setModel(datasets);
    DatasetValue value = ((ChartTemplate) mTemplate).getValue(mIndex);
    // Matches on the data set's id; with no match the first listed data set stays selected.
    for (int i = 0; value != null && i < datasets.getSize(); i++) {
      if (((Choice) datasets.getElementAt(i)).mDataset.getID().equals(value.getDataset()))
        mDataset.setSelectedIndex(i);
    }
    // Runs before the listeners are added, so filling the combo boxes at setup marks nothing
    // changed.
    showColumns(value == null ? null : value.getColumn());
    mDataset.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          // Null matches no stored column, so the first numeric column of the new data set is
          // chosen.
          showColumns(null);
          save();
          mTemplateEditor.setDirty(true);
        }
      });
    mColumn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          save();
          mTemplateEditor.setDirty(true);
        }
      });
  }

  /** Lists the numeric columns of the chosen data set, with pColumn selected */
  void showColumns(String pColumn) {
    Choice choice = (Choice) mDataset.getSelectedItem();
    DefaultComboBoxModel columns = new DefaultComboBoxModel();
    if (choice != null) {
      // Only Number columns are offered, e.g. a data set with a Number column "count" and a String
      // column "name" gives just "count".
      DatasetMapping[] mappings = choice.mDataset.getMappingsOfType(new Class[] { Number.class });
      for (int i = 0; i < mappings.length; i++) {
        columns.addElement(mappings[i]);
        if (mappings[i].getID().equals(pColumn))
          columns.setSelectedItem(mappings[i]);
      }
    }
    // A fresh model is built each time, so columns of the previous data set never remain.
    mColumn.setModel(columns);
  }

  public void setNextFocus() {
    mDataset.requestFocus();
  }

  public void setPreviousFocus() {
    mColumn.requestFocus();
  }

  public void save() {
    Choice choice = (Choice) mDataset.getSelectedItem();
    DatasetMapping mapping = (DatasetMapping) mColumn.getSelectedItem();
    // Nothing is written until both a data set and a column are chosen, so the stored value stays
    // as it was.
    if (choice != null && mapping != null)
      ((ChartTemplate) mTemplate).setValue(mIndex, new DatasetValue(choice.mDataset.getID(), mapping.getID()));
  }

  public void clear() {
    ((ChartTemplate) mTemplate).removeValue(mIndex);
  }

  /** A data set as the combo box shows it */
  static class Choice {
    Dataset mDataset;
    Choice(Dataset pDataset) { mDataset = pDataset; }
    public String toString() {
      return mDataset.getDisplayName() != null ? mDataset.getDisplayName() : mDataset.getID();
    }
  }
}
