/*
 * Hosts one component's customizer tabs in a frame and ties the shared status line and menu bar to
 * whichever tab is in use. Tabs enter only through addCustomizerTab, which keeps active tabs
 * alone, so mCustomizerTabs and mTabs hold the same tabs in the same order. showActionSet relies
 * on that order to map the selected index to its tab. Selection events from property tables and
 * method lists go to propertySelect and methodSelect, both ending in setDescription. saveTabs
 * walks the tabs in insertion order and stops at the first save that fails.
 */
package atg.ui.component;

import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.DevActionSet;
import atg.ui.common.DevButton;
import atg.ui.common.DevFrame;
import atg.ui.common.DevLabel;
import atg.ui.common.MenuFactory;
import atg.ui.common.event.MethodSelectEvent;
import atg.ui.common.event.MethodSelectListener;
import atg.ui.common.event.PropertySelectEvent;
import atg.ui.common.event.PropertySelectListener;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.propeditor.PropertyTable;
import atg.ui.common.propeditor.PropertyTableModel;
import atg.ui.component.customizer.CustomizerContext;
import atg.ui.component.customizer.CustomizerTab;
import atg.ui.component.model.ComponentTreeObject;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.beans.MethodDescriptor;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The window in which one component is customized, one tab a customizer.
 * The customizer tabs report the property or method the user selects; the
 * frame shows that member's description in its status line. The action set of
 * the selected tab is the frame's menu bar.
 */
public class ComponentEditorFrame extends DevFrame
  implements PropertySelectListener, MethodSelectListener
{
  public static String CLASS_VERSION = "$Id$";

  ProjectModel mModel;
  ComponentTreeObject mComponent;
  /**
   * Starts as a single space, not empty, so the status line keeps its height before any
   * description is shown.
   */
  DevLabel mDescription = new DevLabel(" ");
  JTabbedPane mTabs = new JTabbedPane();
  JPanel mButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  /**
   * Parallel to mTabs: entry i here is the tab at index i there, because addCustomizerTab always
   * appends to both together.
   */
  List mCustomizerTabs = new ArrayList();

  //-------------------------------------
  public ComponentEditorFrame(ProjectModel pModel, ComponentTreeObject pComponent)
  {
    super(pComponent.getPathname());
    mModel = pModel;
    mComponent = pComponent;
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(mTabs, BorderLayout.CENTER);
    JPanel south = new JPanel(new BorderLayout());
    south.add(mDescription, BorderLayout.CENTER);
    south.add(mButtons, BorderLayout.EAST);
    getContentPane().add(south, BorderLayout.SOUTH);
    // Switching tabs rebuilds the menu bar, so each tab's actions appear only while that tab is
    // selected.
    mTabs.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent pEvent) {
          showActionSet();
        }
      });
  }

  //-------------------------------------
  /** Shows pTab, given pContext, if it is active for the component */
  public void addCustomizerTab(CustomizerTab pTab, CustomizerContext pContext)
  {
    // The context is handed over before isActive is called, so the tab already has it when it
    // answers.
    pTab.setCustomizerContext(pContext);
    if (pTab.isActive()) {
      mCustomizerTabs.add(pTab);
      mTabs.addTab(pTab.getTabName(), pTab.getComponent());
    }
  }

  //-------------------------------------
  /** Shows the action set of the selected tab as the menu bar; none if it has none */
  void showActionSet()
  {
    int at = mTabs.getSelectedIndex();
    // A selected index of -1 (no tabs) gives no action set; otherwise the cast holds because only
    // CustomizerTab objects are ever added to the list.
    DevActionSet actions = (at < 0) ? null : ((CustomizerTab) mCustomizerTabs.get(at)).getActionSet();
    MenuFactory factory = new MenuFactory();
    factory.addActionSet(actions);
    // With no action set the menu bar is removed rather than left over from the previous tab.
    setJMenuBar((actions == null) ? null : factory.createFrameMenu());
  }

  //-------------------------------------
  /** Adds pButton below the tabs */
  public void addButton(DevButton pButton)
  {
    mButtons.add(pButton);
  }

  //-------------------------------------
  /**
   * Has every tab commit its edits; the tabs with changes of their own save them.
   * @return false if a tab could not save
   */
  public boolean saveTabs()
  {
    for (int i = 0; i < mCustomizerTabs.size(); i++) {
      CustomizerTab tab = (CustomizerTab) mCustomizerTabs.get(i);
      // Each tab commits before its dirty flag is read, so edits still pending in its widgets
      // count as changes. Tabs after a failed save are neither committed nor saved.
      tab.commit();
      if (tab.isDirty() && !tab.save())
        return false;
    }
    return true;
  }

  //-------------------------------------
  public ComponentTreeObject getComponentTreeObject()
  {
    return mComponent;
  }

  //-------------------------------------
  /** Shows the description of the selected property, as the table's model describes it */
  public void propertySelect(PropertySelectEvent pEvent)
  {
    // The property name is the fallback when the descriptor is missing or has no short
    // description.
    String text = pEvent.getName();
    PropertyTableModel model = ((PropertyTable) pEvent.getSource()).getPropertyTableModel();
    DynamicPropertyDescriptor desc = model.getDynamicPropertyDescriptor(pEvent.getRowIndex(), pEvent.getColumnIndex());
    if (desc != null && desc.getShortDescription() != null)
      text = desc.getShortDescription();
    setDescription(text);
  }

  //-------------------------------------
  /** Shows the description of the selected method */
  public void methodSelect(MethodSelectEvent pEvent)
  {
    MethodDescriptor desc = pEvent.getMethodDescriptor();
    setDescription(desc == null ? null : desc.getShortDescription());
  }

  //-------------------------------------
  void setDescription(String pText)
  {
    // Null or empty text becomes a single space so the label does not collapse.
    mDescription.setText(pText == null || pText.length() == 0 ? " " : pText);
  }
}
