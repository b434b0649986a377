/*
 * Edits a chart template's legend through a combo box that lists allowed time values from the
 * dataset's time-key mapping and, for single-dataset templates, the dataset's sortable attribute
 * mappings. setSection fills the combo, selects the entry matching the template's first saved
 * legend item and only then attaches listeners. setLegendItem writes the combo choice back to the
 * template and shows or detaches the top N and custom item panels. The setters must run before
 * setSection, because setTopN and setPanel detach their panels and remember the parents that
 * setLegendItem later re-adds them to.
 */
package atg.ui.reporting.tempeditor;

import atg.reporting.dataset.Dataset;
import atg.reporting.dataset.DatasetMapping;
import atg.reporting.dataset.DatasetValue;
import atg.reporting.template.ChartTemplate;
import atg.reporting.template.ChartType;
import atg.reporting.template.CustomItem;
import atg.reporting.template.TimePeriod;
import atg.reporting.template.TimeValue;
import atg.service.registry.RegistryException;
import atg.ui.common.DevApp;
import atg.ui.common.DevDefaultComboBoxModel;
import atg.ui.common.DevOptionPane;
import atg.ui.common.model.RegistryClient;
import atg.ui.reporting.ReportingData;
import atg.ui.reporting.ReportingResources;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a ChartTemplate's legend by handling combo box selections 
 * corresponding to time values or dataset mappings. Dataset mappings
 * can be limited to the top N items when the chart type supports it.
 * 
 */

public class TemplateLegendEditor extends AbstractEditor {
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/tempeditor/TemplateLegendEditor.java#2 $$Change: 768666 $";
  
  /**
   * Shared by all instances; each call to add creates a fresh context from it, so every custom
   * item row gets its own editor.
   */
  static XclTemplate sLegendTemplate = Xuill.getTemplate("atg.ui.reporting.tempeditor.CustomItemEditorTemplate");

  static final String SPACER = ReportingResources.getString("templateAxisEditorSpacer");
  static final String CUSTOM_ITEMS = ReportingResources.getString("templateAxisEditorCustom");
  static final String BINNED_ITEMS = ReportingResources.getString("templateAxisEditorBinned");
  static final String ADD = ReportingResources.getString("templateAxisEditorAdd");
  /**
   * Element name looked up in each new template context to get the CustomItemEditor instance.
   */
  static final String CUSTOMITEM_EDITOR = "CustomItemEditor";

  JLabel mDescription;
  JComboBox mLegendCombo;
  JPanel mTopNPanel;
  /**
   * Parent captured when the top N panel is detached, so the panel can be re-added to the same
   * place later.
   */
  Container mTopNContainer;
  JCheckBox mTopN;
  JTextField mTopNField;
  JPanel mCustomLegendItems;
  Container mCustomContainer;
  /**
   * PanelNode entries in the order add created them; remove always takes the last one.
   */
  List mLegendItemPanelNodes = new ArrayList();

  public void setDescription(JLabel pLabel) {
    mDescription = pLabel;
  }
  
  public void setCombo(JComboBox pCombo) {
    mLegendCombo = pCombo;
  }

  /**
   * The panel must already sit inside a container, since its parent is read and the panel is
   * detached at once; it stays hidden until a mapping is chosen on a chart type that supports
   * legend top N.
   */
  public void setTopN(JPanel pPanel) {
    mTopNPanel = pPanel;
    mTopNContainer = mTopNPanel.getParent();
    mTopNContainer.remove(mTopNPanel);
  }

  public void setCheckBox(JCheckBox pCheckBox) {
    mTopN = pCheckBox;
  }

  public void setField(JTextField pField) {
    mTopNField = pField;
    // Each key release re-validates the field and marks the template dirty, even when the text is
    // not a valid number.
    mTopNField.addKeyListener(new KeyAdapter() {
        public static final String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/tempeditor/TemplateLegendEditor.java#2 $$Change: 768666 $";

        public void keyReleased(KeyEvent pEvent) {
          validateTopN();
          mTemplateEditor.setDirty(true);
        }
      });
  }

  /**
   * Like setTopN, this needs the panel to already have a parent; the custom items panel is
   * detached and remembered in mCustomContainer.
   */
  public void setPanel(JPanel pPanel) {
    mCustomLegendItems = pPanel;
    mCustomContainer = mCustomLegendItems.getParent();
    mCustomContainer.remove(mCustomLegendItems);

  }

  public void setSection(Section pSection) {
    super.setSection(pSection);
    boolean noLegendItems = false;
    ChartType chartType = ((ChartTemplate)mTemplate).getChartType();

    String info = chartType.getLegendInfo();
    if (info != null) {
      mSection.setInfoText(info);
    }

    String description = chartType.getLegendDescription();
    if (description != null) {
      mDescription.setText(description);
    }

    // A chart type that supports only one value, used by a template holding more than one value,
    // gets no legend items. If that template also uses exactly one dataset, the whole combo setup
    // below is skipped.
    if (chartType.getSupportedValues() == 1) {
      List list = ((ChartTemplate)mTemplate).getValues();
      if (list != null && list.size() > 1)
        noLegendItems = true;
    }
            
    // Get the number of unique datasets used by this template.
    int datasetCount = ((ChartTemplate)mTemplate).getDatasetCount();

    if (!noLegendItems || datasetCount != 1) {
      DevDefaultComboBoxModel model = new DevDefaultComboBoxModel();

      // First add the time values to the data model.
      DatasetValue value = ((ChartTemplate)mTemplate).getValue(0);

      // A registry failure is only printed, so object stays null and the combo ends up with an
      // empty model rather than failing.
      RegistryClient client = mTemplateEditor.getProjectModel().getRegistryClient();
      Object object = null;

      try {
        object = client.getItem("/atg/registry/Datasets", value.getDataset());
      }
      catch (RegistryException re) {
        re.printStackTrace();
      }

      if (object != null && object instanceof Dataset) {
        Dataset dataset =(Dataset)object;
        DatasetMapping mapping = null;
        DatasetMapping[] mappings = dataset.getMappings();

        if (mappings != null) {
          for (int i = 0; i < mappings.length; i++) {
            // Only the first time-key mapping is used; later ones are ignored.
            if (mappings[i].isTimeKey()) {
              mapping = mappings[i];
              break;
            } 
          } 
        } 

        // Include the relevant time values based on the time period.
        if (mapping != null) {
          TimePeriod timePeriod = ((ChartTemplate)mTemplate).getTimePeriod();

          if (timePeriod != null) {
            TimeValue[] timeValues = ReportingData.listTimes();

            for (int i = 0; i < timeValues.length; i++) {
              // Each time value allowed by the template's time period is tagged with the time-key
              // mapping's ID and mapper name before it is added to the model.
              if (timePeriod.isAllowed(timeValues[i].getName())) {
                TimeValue timeValue = timeValues[i];
                timeValue.setMapping(mapping.getID());
                timeValue.setMapper(mapping.getMapperName());
                model.addElement(timeValue);
              } 
            } 
          } 
        } 

        // Handle the other non-time mappings. The class var is 
        // used to limit the attr types that get into the combo.
        if (datasetCount == 1) {
          // Only mappings whose type is one of these four classes are offered; they are added
          // after the time values, sorted by their natural order.
          Class[] classes = {String.class, Number.class, 
                             Boolean.class, Timestamp.class};
          mappings = dataset.getMappingsOfType(classes);

          if (mappings != null) {
            Arrays.sort(mappings);
            model.add(mappings);
          }
        }
      } 

      mLegendCombo.setModel(model);

      // Scan the items for a matching time. 
      boolean selectedItem = false;
      // Only the first saved legend item decides the selection. Time values match by name,
      // mappings by ID ignoring case (for example "Region" matches "region"), and custom items
      // select the CUSTOM_ITEMS entry if the model holds it.
      List list = ((ChartTemplate)mTemplate).getLegendItems();
      Iterator iterator = list.iterator();

      if (iterator.hasNext()) {
        object = iterator.next();
        
        if (object instanceof TimeValue) {
          TimeValue time = (TimeValue)object;
          
          for (int i = 0; i < model.getSize(); i++) {
            Object element = model.getElementAt(i);
            
            if (element instanceof TimeValue) {
              TimeValue elementTime = (TimeValue)element;
              
              if (elementTime.getName().equals(time.getName())) {
                model.setSelectedItem(element);
                selectedItem = true;
                break;
              }
            }
          }
        }
        else if (object instanceof DatasetMapping) {
          DatasetMapping mapping = (DatasetMapping)object;
          
          for (int i = 0; i < model.getSize(); i++) {
            Object element = model.getElementAt(i);
            
            if (element instanceof DatasetMapping) {
              DatasetMapping elementMapping = (DatasetMapping)element;
              
              if (0 == elementMapping.getID().compareToIgnoreCase(mapping.getID())) {
                model.setSelectedItem(element);
                selectedItem = true;
                break;
              }
            }
          }

          // Handle topN. Mapping.getTopN() returns -1 if no value is set.
          int topN = mapping.getTopN();

          // The saved top N is restored into the check box and field; with -1 both keep whatever
          // state they already had.
          if (topN != -1) {
            mTopN.setSelected(true);
            Integer n = new Integer(topN);
            mTopNField.setText(n.toString());
          }
        }
        else if (object instanceof CustomItem) {
          for (int i = 0; i < model.getSize(); i++) {
            Object element = model.getElementAt(i);
            
            if (element instanceof String) {
              String name = (String)element;
              
              if (name.equals(CUSTOM_ITEMS)) {
                model.setSelectedItem(element);
                selectedItem = true;
                break;
              }
            }
          }

          while (iterator.hasNext()) {
            iterator.next();
          }
        } 
      } 

      // Set the template to dirty if the legend items 
      // in it do not match the items in the combo.
      if (list.size() > 0 && !selectedItem) {
        // A saved legend item that matches no combo entry means the template differs from what the
        // combo shows, so it is flagged for saving.
        mTemplateEditor.setDirty(true);
      }

      // Runs before any listeners are attached, so neither the initial model selection nor this
      // sync marks the template dirty.
      setLegendItem();
      mLegendCombo.addActionListener(new ActionListener() {
                                       public static final String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/tempeditor/TemplateLegendEditor.java#2 $$Change: 768666 $";

                                       public void actionPerformed(ActionEvent pActionEvent) {
                                         Object object = mLegendCombo.getSelectedItem();
            
                                         // A String entry is not a selectable legend value, so the
                                         // selection snaps back to the first entry.
                                         if (object instanceof String) {
                                           mLegendCombo.setSelectedIndex(0);
                                         }
                       
                                         setLegendItem();
                                         mTemplateEditor.setDirty(true);
                                       }
                                     });

      // Toggling the box only marks the template dirty; the top N value reaches the mapping when
      // setLegendItem runs, for example from save.
      mTopN.addActionListener(new ActionListener() {
                                public static final String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/tempeditor/TemplateLegendEditor.java#2 $$Change: 768666 $";
        
                                public void actionPerformed(ActionEvent pEvent) {
                                  mTemplateEditor.setDirty(true);
                                }
                              });
    }
  }  

  public void add() {
    int index = mLegendItemPanelNodes.size();

    // With two or more rows already present, the current last row's button panel is hidden before
    // a new row is appended. With only one row, that row keeps its button.
    if (index > 1) {
      PanelNode panelNode = (PanelNode)mLegendItemPanelNodes.get(index - 1);
      CustomItemEditor itemEditor = (CustomItemEditor)panelNode.getPanel();
      itemEditor.hideButtonPanel();
    }

    // Create a custom item editor instance.
    XclContext context = sLegendTemplate.createContext(); 
    CustomItemEditor itemEditor = (CustomItemEditor)context.getElement(CUSTOMITEM_EDITOR);
    itemEditor.setSection(mSection);

    JButton button = itemEditor.getButton();
    button.addActionListener(new ActionListener() {
                               public static final String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/tempeditor/TemplateLegendEditor.java#2 $$Change: 768666 $";
        
                               public void actionPerformed(ActionEvent pEvent) {
                                 // The button's own row is not passed in; remove always drops the
                                 // last row in the list.
                                 remove();
                               }
                             });
    
    // The node records both the context and the editor, and the editor is also added to the
    // visible panel; both structures must stay in step for remove to work.
    mLegendItemPanelNodes.add(new PanelNode(context, itemEditor));
    mCustomLegendItems.add(itemEditor);
    // Lets the template editor refresh after the row was added.
    mTemplateEditor.update();
  }

  public void remove() {
    // Expects at least one row; with an empty list the lookup at index - 1 fails.
    int index = mLegendItemPanelNodes.size();

    // Toggle the remove button on the preceding item.
    if (index > 2) {
      // With three or more rows, the row that becomes last gets its button panel back, undoing the
      // hiding done in add.
      PanelNode panelNode = (PanelNode)mLegendItemPanelNodes.get(index - 2);
      CustomItemEditor itemEditor = (CustomItemEditor)panelNode.getPanel();
      itemEditor.showButtonPanel();
    }

    // Remove the last node in the list.
    PanelNode panelNode = (PanelNode)mLegendItemPanelNodes.get(index - 1);
    CustomItemEditor itemEditor = (CustomItemEditor)panelNode.getPanel();
    ((ChartTemplate)mTemplate).removeLegendItem(itemEditor.getIndex());
    mCustomLegendItems.remove(panelNode.getPanel());
    mLegendItemPanelNodes.remove(index - 1);    
    mTemplateEditor.update();
  }

  public void setNextFocus() {
    mLegendCombo.requestFocus();
  }

  public void setPreviousFocus() {
    // Backward focus lands on the last custom item row if any exist, otherwise on the combo.
    int index = mLegendItemPanelNodes.size();

    // No custom items have been added, so go to the combo box.
    if (index == 0) {
      mLegendCombo.requestFocus();
    } else {
      PanelNode panelNode = (PanelNode)mLegendItemPanelNodes.get(index - 1);
      panelNode.getPanel().requestFocus();
    }
  }

  /**
   * Saving just rewrites the current combo choice, including top N, into the template.
   */
  public void save() {
    setLegendItem();
  }

  public void clear() {
    ((ChartTemplate)mTemplate).removeLegendItem(mIndex);
  }

  public void setLegendItem() {
    Object object = mLegendCombo.getSelectedItem();

    // A time value hides both the top N and the custom items panels; removing a component that is
    // already detached leaves its container unchanged.
    if (object instanceof TimeValue) {
      ((ChartTemplate)mTemplate).setLegendItem(mIndex, (TimeValue)object);

      // Remove any other legend items and panels.
      mTopNContainer.remove(mTopNPanel);
      mCustomContainer.remove(mCustomLegendItems);
    } else if (object instanceof DatasetMapping) {
      DatasetMapping mapping = (DatasetMapping)object;

      // Set the the proper TopN value on the mapping.
      if (mTopN.isSelected()) {
        // Text such as "7" is stored as a top N of 7. No range check is made here, so "0" is
        // stored too; validateTopN only shows a warning.
        String text = mTopNField.getText();
        
        // An empty or non-numeric field leaves the mapping's earlier top N as it was. An unticked
        // box resets it to -1.
        if (text != null && !text.equals("")) {
          try {
            Integer n = new Integer(text);
            mapping.setTopN(n);
          } catch (NumberFormatException nfe) {
          }
        }
      } else {
        mapping.setTopN(-1);
      }

      ((ChartTemplate)mTemplate).setLegendItem(mIndex, mapping);

      // Show the top N panel if supported and remove the custom items panel.
      ChartType chartType = ((ChartTemplate)mTemplate).getChartType();

      // The null-parent check keeps the panel from being added to its container a second time.
      if (chartType.getSupportsLegendTopN() && mTopNPanel.getParent() == null) {
        mTopNContainer.add(mTopNPanel);
      }

      mCustomContainer.remove(mCustomLegendItems);
    } else if (object instanceof String) {
      String name = (String)object;

      if (name.equals(CUSTOM_ITEMS) || name.equals(BINNED_ITEMS)) {
      }

      // Remove any other legend items and panels.
      mTopNContainer.remove(mTopNPanel);
    }

    // Runs for every kind of selection so the editor reflects the panel changes made above.
    mTemplateEditor.update();
  }  

  void validateTopN() {
    String text = mTopNField.getText();
    
    if (text != null && !text.equals("")) {
      Integer n;
      try {
        // Non-numeric text returns without any message, unlike values below 1.
        n = new Integer(text);
      } catch (NumberFormatException nfe) {
        return;
      }
      
      // For example "0" or "-3" shows a dialog whose message is formatted with the entered number;
      // the field text is left unchanged.
      if (n.intValue() < 1) {
        Object[] number = {n};
        DevOptionPane.showMessageDialog(DevApp.getMainFrame(),
                                        MessageFormat.format(ReportingResources.getString("templateAxisEditorLessThanZero"), number),
                                        ReportingResources.getString("templateAxisEditorLessThanZeroTitle"),
                                        0);
      } 
    }
  }
}
