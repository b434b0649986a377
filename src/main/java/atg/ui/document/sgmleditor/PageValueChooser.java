/*
 * Dialog for picking a bean pathname or a page parameter, built on Picker. A getPageValue overload
 * creates the dialog with a component filter. setScope fills the parameter list from the scope of
 * an element, or from a given scope. choose then applies the default, shows the dialog and reads
 * the result once it is closed. getValue turns the selected radio button and its field into a
 * DynamoValue labelled "bean" or "param". It gives null when the dialog was not confirmed or the
 * chosen field is blank.
 */
package atg.ui.document.sgmleditor;

import atg.droplet.ParamDescriptor;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevComboBox;
import atg.ui.common.DevRadioButton;
import atg.ui.common.DevTextField;
import atg.ui.common.Picker;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.DynamoValue;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.PropertyFilter;
import atg.ui.component.ComponentPicker;
import atg.ui.component.model.ComponentFilter;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * Asks for a dynamic value of a page: a bean property (a component
 * pathname with a property path) or a page parameter that is in scope
 * where the value goes.
 */
public class PageValueChooser extends Picker
{
  /**
   * Limits what the "..." component picker offers; null when the caller gave none.
   */
  ComponentFilter mComponentFilter;
  DevRadioButton mBeanButton = new DevRadioButton("pageValueChooserBean");
  DevRadioButton mParamButton = new DevRadioButton("pageValueChooserParam");
  DevTextField mBeanField = new DevTextField(30);
  /**
   * Editable, so a parameter not in scope can still be typed in.
   */
  DevComboBox mParamBox = new DevComboBox();

  PageValueChooser(Frame pFrame, String pTitle, ProjectModel pModel, ComponentFilter pComponentFilter)
  {
    super(pFrame, pModel);
    mComponentFilter = pComponentFilter;
    // A null or empty title falls back to the resource string.
    setTitle((pTitle != null && pTitle.length() > 0) ? pTitle : DevApp.getResourceString("pageValueChooserTitle"));
    // Grouping the radio buttons makes bean and parameter mutually exclusive, which getValue
    // relies on.
    ButtonGroup group = new ButtonGroup();
    group.add(mBeanButton);
    group.add(mParamButton);
    mParamBox.setEditable(true);

    JPanel bean = new JPanel(new java.awt.BorderLayout(5, 0));
    bean.add(mBeanField, java.awt.BorderLayout.CENTER);
    DevButton pick = new DevButton("...", DevButton.CENTER);
    pick.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          pickComponent();
        }
      });
    bean.add(pick, java.awt.BorderLayout.EAST);

    addComponent(0, 0, 1, 1, mBeanButton);
    addComponent(1, 0, 1, 1, bean);
    addComponent(0, 1, 1, 1, mParamButton);
    addComponent(1, 1, 1, 1, mParamBox);
    // Buttons span both columns on the third row; isOk later reports whether the dialog was
    // confirmed.
    createButtonPanel(0, 2, 2, 1, "pageValueChooserHelpURL");
  }

  void pickComponent()
  {
    // The current field text is passed as the starting choice. A cancelled picker returns null and
    // leaves the field alone.
    ComponentTreeObject comp = ComponentPicker.getComponent(UIUtilities.getFrameAncestor(this), null,
                                                            getProjectModel(), mComponentFilter,
                                                            mBeanField.getText());
    if (comp != null) {
      mBeanField.setText(comp.getPathname());
      // Picking a component also switches the choice to bean.
      mBeanButton.setSelected(true);
    }
  }

  /** Offers the parameters of pScope and the scopes around it. */
  void setScope(DynamoPageDocument.ParameterScope pScope)
  {
    // LinkedHashSet drops repeated names and keeps first-seen order. A parameter declared in
    // several scopes is listed once, where it first appears.
    Set names = new LinkedHashSet();
    Enumeration scopes = new ScopeEnumeration(pScope);
    while (scopes.hasMoreElements()) {
      DynamoPageDocument.ParameterScope scope = (DynamoPageDocument.ParameterScope) scopes.nextElement();
      ParamDescriptor [] params = scope.getScopeParameters();
      // A scope with a null parameter array contributes nothing.
      for (int i = 0; params != null && i < params.length; i++)
        names.add(params[i].getName());
    }
    for (java.util.Iterator i = names.iterator(); i.hasNext();)
      mParamBox.addItem(i.next());
  }

  /** Starts with pDefault: "bean:/a/B.c", "param:name" or a bean pathname. */
  void setDefault(String pDefault)
  {
    // Bean is the default choice, including for a null or empty pDefault, which leaves both fields
    // as they are.
    mBeanButton.setSelected(true);
    if (pDefault == null || pDefault.length() == 0)
      return;
    // Example: "param:item" selects the parameter button and shows "item". "bean:/a/B.c" puts
    // "/a/B.c" in the bean field. "/a/B" has no prefix and goes into the bean field whole.
    if (pDefault.startsWith("param:")) {
      mParamButton.setSelected(true);
      mParamBox.setSelectedItem(pDefault.substring(6));
    }
    else
      mBeanField.setText(pDefault.startsWith("bean:") ? pDefault.substring(5) : pDefault);
  }

  /** The value chosen, or null if nothing was. */
  DynamoValue getValue()
  {
    // Cancel gives null whatever the fields hold.
    if (!isOk())
      return null;
    if (mParamButton.isSelected()) {
      Object param = mParamBox.getSelectedItem();
      // The entry is trimmed, so "  count " becomes a param value "count"; an empty or blank entry
      // gives null.
      return (param == null || param.toString().trim().length() == 0) ? null
        : new DynamoValue("param", param.toString().trim());
    }
    // A blank bean field also gives null rather than an empty bean value.
    String bean = mBeanField.getText().trim();
    return (bean.length() == 0) ? null : new DynamoValue("bean", bean);
  }

  /**
   * setDefault runs before pack, so the dialog is sized with its starting text in place. getValue
   * is read only after setVisible returns.
   */
  static DynamoValue choose(PageValueChooser pChooser, String pDefault)
  {
    pChooser.setDefault(pDefault);
    pChooser.pack();
    UIUtilities.positionDialog(pChooser);
    pChooser.setVisible(true);
    return pChooser.getValue();
  }

  /**
   * Asks for a value to use at pElement of the page, any component
   * allowed; pDefault is the one to start with. Returns null if the user
   * cancels.
   */
  public static DynamoValue getPageValue(Frame pFrame, String pTitle, ProjectModel pModel,
                                         SGMLElement pElement, String pDefault)
  {
    // Null filters place no limit on the components offered.
    return getPageValue(pFrame, pTitle, pModel, null, null, pElement, pDefault);
  }

  /**
   * Asks for a value to use at pElement of the page; pDefault is the one
   * to start with. Returns null if the user cancels.
   */
  public static DynamoValue getPageValue(Frame pFrame, String pTitle, ProjectModel pModel,
                                         ComponentFilter pComponentFilter, PropertyFilter pPropertyFilter,
                                         SGMLElement pElement, String pDefault)
  {
    PageValueChooser chooser = new PageValueChooser(pFrame, pTitle, pModel, pComponentFilter);
    // The parameters offered are those in scope at pElement, as found by
    // DynamoPageDocument.findScope.
    chooser.setScope(DynamoPageDocument.findScope(pElement));
    return choose(chooser, pDefault);
  }

  /**
   * Asks for a value to use in the scope pScope (for example an open
   * parameter of a droplet call not yet in the page).
   */
  public static DynamoValue getPageValue(Frame pFrame, String pTitle, ProjectModel pModel,
                                         ComponentFilter pComponentFilter, PropertyFilter pPropertyFilter,
                                         DynamoPageDocument.ParameterScope pScope, SGMLElement pElement,
                                         String pDefault)
  {
    PageValueChooser chooser = new PageValueChooser(pFrame, pTitle, pModel, pComponentFilter);
    // The scope is given directly, for a value whose element is not in the page yet.
    chooser.setScope(pScope);
    return choose(chooser, pDefault);
  }
}
