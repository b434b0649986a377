package atg.ui.component;

import atg.core.util.CollationArraySorter;
import atg.service.modules.Module;
import atg.service.modules.Template;
import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;
import atg.ui.common.DevList;
import atg.ui.common.PopupAdapter;
import atg.ui.common.TranslationList;
import atg.ui.common.TranslationListModel;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//------------------------------------------------------------------------------------------------
/**
 *  This class provides a panel which contains a list of modules and 
 *  a list of templates, for viewing the different modules and their
 *  respective templates.
 *  
 *  The inner class, ModuleListSelectionListener, handles the selection of 
 *  a module and updates the list of templates.
 *  
 */
public abstract class TemplatesPanel extends JPanel {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/TemplatesPanel.java#2 $$Change: 768621 $";

  //-----------------------------------
  // Instance variables
  //-----------------------------------
  final static Dimension LIST_SIZE = DevApp.getResourceSize("templatesPanelListSize");
  final static String    ALL_MODULES_TEXT = 
    DevApp.getResourceString("componentAllModulesText");
  final static String    SOURCE_PAGE_TITLE = 
    DevApp.getResourceString("sourcePage");
  final static String    SOURCE_PAGE_LABEL = 
    DevApp.getResourceString("sourcePageLabel");

  ProjectModel     mProjectModel;

  Module[]         mModules;           // all modules

  DevList          mModuleList;
  DevList          mTemplateList;
  DefaultListModel mModuleListModel;
  DefaultListModel mTemplateListModel;

  //------------------------------------------------------------------------------------------
  // constructor
  //------------------------------------------------------------------------------------------

  /**
   *  Constructs a TemplatesPanel.
   *
   *  It creates the following:
   *  <ul>
   *  <li> a list which contains a list of modules
   *  <li> a list which contains a list of templates
   *  </ul>
   *
   */
  public TemplatesPanel(ProjectModel pModel) {
    // The second argument turns off double buffering for this panel.
    super(new GridBagLayout(), false); 

    mProjectModel = pModel;

    // The module array may be null; every loop over it checks for null first.
    mModules = mProjectModel.getComponentClient().getModules();

    // This must run after mModules is set, because building the module list reads it.
    createPanel();
  }

  //------------------------------------------------------------------------------------------
  // abstract methods
  //------------------------------------------------------------------------------------------

  /**
   *  This method retrieves the templates for a particular module.
   *
   *  It is an abstract method which lets subclasses decide which 
   *  templates to show.
   *
   *  @param pModule  the module to get templates from
   *  @return  an array of templates for the module
   */
  public abstract Template[] getTemplates(Module pModule);

  /**
   *  Gets the selected template.
   *
   *  @return  the Template currently selected
   */
  public Template getSelectedTemplate() {
    // The cast holds because the template list model is filled only with Template objects in
    // updateTemplates.
    return (Template)mTemplateList.getSelectedValue();
  }

  /**
   *  Gets the template list component.
   *
   *  @return  the Template List component
   */
  public DevList getTemplateList() {
    return mTemplateList;
  }

  /**
   *  Adds a list selection listener to the module list component.
   *
   *  @param pListener The ListSelectionListener to add to the module list component.
   */
  public void addModuleListSelectionListener(ListSelectionListener pListener) {
    mModuleList.addListSelectionListener(pListener);
  }

  /**
   *  Adds a list selection listener to the template list component.
   *
   *  @param pListener The ListSelectionListener to add to the template list component.
   */
  public void addTemplateListSelectionListener(ListSelectionListener pListener) {
    mTemplateList.addListSelectionListener(pListener);
  }

  /**
   *  Adds a popup adapter to the template list component.
   *
   *  @param pAdapter The PopupAdapter to add to the template list component.
   */
  public void addPopupAdapter(PopupAdapter pAdapter) {
    mTemplateList.addPopupAdapter(pAdapter);
  }

  //------------------------------------------------------------------------------------------
  // Panel creation methods
  //------------------------------------------------------------------------------------------

  void createPanel() {

    // create labels
    createLabel ("componentModulesText",   0, 0, 1, 1, 0);
    createLabel ("componentTemplatesText", 1, 0, 1, 1, 2);

    // create scrollable lists 
    createModuleList    (0, 1, 1, 1);
    // The template list must exist before the next line selects module 0, since that selection
    // fires updateTemplates, which fills the template list model.
    createTemplateList  (1, 1, 1, 1);

    // select first module
    mModuleList.setSelectedIndex(0);
  }

  /**
   *  A Convenience method which adds a label to the panel.
   *
   *  @param pText   the text of the label
   *  @param pX      the grid x coordinate
   *  @param pY      the grid y coordinate
   *  @param pW      the grid width
   *  @param pH      the grid height
   *  @param pLeft   the left inset
   */
  void createLabel(String pText, int pX, int pY, int pW, int pH, int pLeft) {

    JLabel label = new DevLabel(DevApp.getResourceString(pText));
    GridBagConstraints gbc = UIUtilities.createGridBagConstraints(pX, pY, pW, pH);
    gbc.insets = new Insets (10, pLeft, 2, 2);
    gbc.weighty = 0;
    gbc.weightx = 0;
    add(label, gbc);
  }

  //------------------------------------------
  // Modules
  //------------------------------------------

  /**
   *  This method creates a scrollable list of modules for the panel.
   *
   *  @param pX      the grid x coordinate
   *  @param pY      the grid y coordinate
   *  @param pW      the grid width
   *  @param pH      the grid height
   */
  void createModuleList(int pX, int pY, int pW, int pH) {
    mModuleListModel = new TranslationListModel("beanModuleName_");

    // Index 0 is always the all-modules entry, so module i sits at index i + 1. updateTemplates
    // relies on this layout.
    mModuleListModel.addElement(ALL_MODULES_TEXT);

    for (int i = 0; mModules != null && i < mModules.length; i++)
      mModuleListModel.addElement(mModules[i]);

    mModuleList = new TranslationList(mModuleListModel);
    mModuleList.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
    mModuleList.addListSelectionListener(new ModuleListSelectionListener());

    JScrollPane listScroll = UIUtilities.createScrollPane(mModuleList);
    // Minimum, preferred and maximum are all set to the same size, so the grid bag layout keeps
    // the list at a fixed size.
    listScroll.setMinimumSize(LIST_SIZE);
    listScroll.setPreferredSize(LIST_SIZE);
    listScroll.setMaximumSize(LIST_SIZE);

    GridBagConstraints gbc = UIUtilities.createGridBagConstraints (pX, pY, pW, pH);
    gbc.insets = new Insets (2, 0, 0, 2);
    add(listScroll, gbc);
  }

  /**
   *  This method creates a scrollable list of templates for the panel.
   *
   *  @param pX      the grid x coordinate
   *  @param pY      the grid y coordinate
   *  @param pW      the grid width
   *  @param pH      the grid height
   */
  void createTemplateList(int pX, int pY, int pW, int pH) {
    // This prefix matches the resource key prefix used to translate template names in
    // updateTemplates.
    mTemplateListModel = new TranslationListModel("beanTemplateName_");
    mTemplateList = new TranslationList(mTemplateListModel);
    mTemplateList.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);

    JScrollPane listScroll = UIUtilities.createScrollPane(mTemplateList);
    listScroll.setMinimumSize(LIST_SIZE);
    listScroll.setPreferredSize(LIST_SIZE);
    listScroll.setMaximumSize(LIST_SIZE);

    GridBagConstraints gbc = UIUtilities.createGridBagConstraints (pX, pY, pW, pH);
    gbc.insets = new Insets (2, 2, 0, 0);
    add(listScroll, gbc);
  }

  //------------------------------------------
  // Update Panel methods
  //------------------------------------------

  /**
   *  This method updates the templates list for the selected module.  If 'All Modules'
   *  is selected, then all module templates are shown.
   *
   */
  void updateTemplates() {
    // The list is cleared first, so when no module is selected (index -1) the template list stays
    // empty.
    mTemplateListModel.removeAllElements();
    int idx = mModuleList.getSelectedIndex();
    if (idx >= 0) {
      // Templates are keyed by name, so templates that share a name appear once. If two modules
      // both have a template named "Foo", the one from the module later in mModules replaces the
      // earlier one. Template names must not be null, because Hashtable rejects null keys.
      Hashtable templateNames = new Hashtable();

      if (idx == 0) {
        // All modules option was selected, do not display any duplicate templates
        for (int i = 0; mModules != null && i < mModules.length; i++) {
          Template[] templates = getTemplates(mModules[i]);
          if (templates != null) {
            for (int j = 0; j < templates.length; j++) {
              String name = templates[j].getTemplateName();
              templateNames.put (name, templates[j]);
            }
          }
        }
      }
      else {
        // Any index above 0 holds a Module.
        Module module = (Module)mModuleListModel.elementAt(idx);
        Template[] templates = getTemplates(module);
        if (templates != null)
          for (int i = 0; i < templates.length; i++) {
            String name = templates[i].getTemplateName();
            templateNames.put (name, templates[i]);
          }
      }

      if (templateNames.size() > 0) {
        int     len = templateNames.size();
        String[] names = new String[len];
        String[] translatednames = new String [len];
        Enumeration e = templateNames.keys();
        for (int i = 0; i < len; i++) {
          names[i]=(String)e.nextElement();
          // The display name comes from the resource "beanTemplateName_<name>". If there is no
          // such resource, the raw name is used.
          String strName = DevApp.getResourceString("beanTemplateName_" + names [i]);
          if (strName == null)
            strName = names[i];
          translatednames [i] = strName;
        }

        int[] iArray = new int [names.length];
        // The sort orders the display names by collation and records the resulting order in
        // iArray. applyOrder then puts the raw names in that same order. Example: raw names [b, a]
        // with display names [Zeta, Alpha] give the list order a, b. The list follows the display
        // name, not the raw key.
        translatednames = CollationArraySorter.sort(translatednames, iArray);

        // Apply the order to the original array
        names = (String[])CollationArraySorter.applyOrder(names, iArray);

        for (int i = 0; i < len; i++)
          mTemplateListModel.addElement(templateNames.get(names [i]));
      }
    }
    // Repopulating leaves no template selected, so getSelectedTemplate returns nothing until the
    // user picks one.
    mTemplateList.clearSelection();
  }

  //------------------------------------------------------------------------------------------
  // Listeners
  //------------------------------------------------------------------------------------------

  /**
   *  Listens for a selection of a new Module.  When a new selection is made, the templates
   *  list is updated.
   *
   *  
   */
  class ModuleListSelectionListener implements ListSelectionListener {
    /**
     * Rebuilds the template list for whichever module is now selected.
     */
    public void valueChanged(ListSelectionEvent e) {
      updateTemplates();
    }
  }

  /**
   *  Listens for a selection of a new Template.  It takes no action.
   *
   *  
   */
  class TemplateListSelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
    }
  }
}
