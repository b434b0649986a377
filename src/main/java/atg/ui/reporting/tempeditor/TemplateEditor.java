/*
 * Loads a chart template from a named registry through the project model's registry client and
 * builds its sections in the order of SECTIONS, followed by a trailing "next" or "more" section.
 * Each call to next saves every shown editor, so later editors see earlier choices, and then
 * appends one section. Editors report changes through setDirty, which also drives the Save button
 * and status line. save writes every shown editor again, puts the template to the registry and
 * flushes it.
 */
package atg.ui.reporting.tempeditor;

import atg.reporting.template.ChartTemplate;
import atg.reporting.template.Template;
import atg.service.registry.RegistryException;
import atg.ui.common.DevOptionPane;
import atg.ui.common.model.ProjectModel;
import atg.ui.reporting.ReportingResources;
import atg.ui.reporting.model.ReportingTreeObject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Edits a chart template of a template registry on the server, section by section: the
 * title, chart type and time period; the value; the axis; the legend. A new template shows its
 * sections one at a time, each after the "next" section is pressed; a template that has a value
 * shows them all. Save stores the template in the registry.
 */
public class TemplateEditor extends JPanel
{
  /**
   * The section names in the order they are shown. The count of shown sections is the index of the
   * next name, and each name also picks the section's heading resource.
   */
  static final String[] SECTIONS = { "title", "value", "axis", "legend" };

  ProjectModel mProjectModel;
  String mRegistryName;
  String mPathname;
  ChartTemplate mTemplate;
  boolean mDirty;
  /**
   * Whether Save may be enabled at all; it is fixed at construction.
   */
  boolean mEditable;

  JPanel mSections = new JPanel();
  /**
   * The Sections shown so far, in SECTIONS order.
   */
  List mShown = new ArrayList();
  /**
   * The trailing "next" or "more" section, replaced on every call to next.
   */
  Section mNextSection;
  JLabel mStatus = new JLabel(" ");
  JButton mSave = new JButton(ReportingResources.getString("templateEditorSave"));

  public TemplateEditor(ProjectModel pProjectModel, String pRegistryName, String pPathname, boolean pEditable) {
    super(new BorderLayout(5, 5));
    mProjectModel = pProjectModel;
    mRegistryName = pRegistryName;
    mPathname = pPathname;
    mEditable = pEditable;
    add(new JLabel(ReportingTreeObject.getDisplayPath(pPathname)), BorderLayout.NORTH);
    mSections.setLayout(new BoxLayout(mSections, BoxLayout.Y_AXIS));
    JPanel top = new JPanel(new BorderLayout());
    top.add(mSections, BorderLayout.NORTH);
    add(new JScrollPane(top), BorderLayout.CENTER);
    JPanel south = new JPanel(new BorderLayout());
    south.add(mStatus, BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(mSave);
    south.add(buttons, BorderLayout.EAST);
    add(south, BorderLayout.SOUTH);
    mSave.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          save();
        }
      });
    // Runs last, because load and setDirty use the status label and Save button created above.
    load();
  }

  public ProjectModel getProjectModel() {
    return mProjectModel;
  }

  public Template getTemplate() {
    return mTemplate;
  }

  public String getPathname() {
    return mPathname;
  }

  /** Reads the template from the registry and shows its sections */
  public void load() {
    mSections.removeAll();
    mShown.clear();
    try {
      Object item = mProjectModel.getRegistryClient().getItem(mRegistryName, mPathname, null, null);
      // A missing item, or one of another type, is reported with its path and leaves Save
      // disabled, as a registry error below does.
      if (!(item instanceof ChartTemplate)) {
        mStatus.setText(MessageFormat.format(ReportingResources.getString("templateEditorNoTemplate"),
                                             new Object[] { mPathname }));
        mSave.setEnabled(false);
        return;
      }
      mTemplate = (ChartTemplate) item;
    }
    catch (RegistryException exc) {
      mStatus.setText(exc.getMessage());
      mSave.setEnabled(false);
      return;
    }
    // One call always shows the title section. A template that already has a value gets the
    // remaining three, so a new template is built up one section at a time.
    next();
    while (mTemplate.getValues().size() > 0 && mShown.size() < SECTIONS.length)
      next();
    // Clears the changed status and enables Save when the editor is editable.
    setDirty(false);
  }

  /** Saves what the shown sections hold and shows the next section */
  public void next() {
    // Saving first matters: the axis editor reads the time period and the first value from the
    // template when it joins, so both must already be written there.
    for (int i = 0; i < mShown.size(); i++)
      ((Section) mShown.get(i)).getEditor().save();
    if (mNextSection != null)
      mSections.remove(mNextSection);
    if (mShown.size() < SECTIONS.length) {
      // Every section uses index 0, so a template is edited with one value and one axis item.
      Section section = new Section(this, SECTIONS[mShown.size()], 0, createEditor(SECTIONS[mShown.size()]));
      mShown.add(section);
      mSections.add(section);
      section.getEditor().setNextFocus();
    }
    // After the fourth call mShown holds all four names, so the trailing section becomes "more",
    // with its info text, instead of "next".
    if (mShown.size() < SECTIONS.length) {
      TemplateNextEditor nextEditor = new TemplateNextEditor();
      JPanel button = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JLabel label = new JLabel();
      button.add(label);
      nextEditor.add(button);
      nextEditor.setNext(button);
      nextEditor.setLabel(label);
      nextEditor.setLabelText(ReportingResources.getString("templateEditorNext"));
      mNextSection = new Section(this, "next", 0, nextEditor);
    }
    else
      mNextSection = new Section(this, "more", 0, new TemplateMoreEditor());
    mSections.add(mNextSection);
    if (mShown.size() == SECTIONS.length)
      mNextSection.setInfoText(ReportingResources.getString("templateEditorMoreInfo"));
    update();
  }

  /** The editor of the section pName */
  AbstractEditor createEditor(String pName) {
    if (pName.equals("title"))
      return new TemplateTitleEditor();
    if (pName.equals("value"))
      return new TemplateValueEditor();
    if (pName.equals("axis"))
      return new TemplateAxisEditor();
    // Any name other than the three above gets the legend editor.
    return createLegendEditor();
  }

  /** The legend editor with its description, choice, top-N and custom item panels */
  TemplateLegendEditor createLegendEditor() {
    // The widgets are built here and handed to the legend editor's setters; the last panel starts
    // as an empty vertical box.
    TemplateLegendEditor legend = new TemplateLegendEditor();
    legend.setLayout(new BoxLayout(legend, BoxLayout.Y_AXIS));
    JLabel description = new JLabel(" ");
    JComboBox combo = new JComboBox();
    JPanel topN = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JCheckBox check = new JCheckBox(ReportingResources.getString("templateLegendTopN"));
    JTextField field = new JTextField(4);
    topN.add(check);
    topN.add(field);
    JPanel custom = new JPanel();
    custom.setLayout(new BoxLayout(custom, BoxLayout.Y_AXIS));
    legend.add(description);
    legend.add(combo);
    legend.add(topN);
    legend.add(custom);
    legend.setDescription(description);
    legend.setCombo(combo);
    legend.setCheckBox(check);
    legend.setField(field);
    legend.setTopN(topN);
    legend.setPanel(custom);
    return legend;
  }

  /** Marks the template as changed (or saved) */
  public void setDirty(boolean pDirty) {
    mDirty = pDirty;
    // Save stays enabled whether or not anything changed, as long as the editor is editable and a
    // template has loaded.
    mSave.setEnabled(mEditable && mTemplate != null);
    mStatus.setText(pDirty ? ReportingResources.getString("templateEditorChanged") : " ");
  }

  public boolean isDirty() {
    return mDirty;
  }

  /** Lays the sections out again after one changed */
  public void update() {
    mSections.revalidate();
    mSections.repaint();
  }

  /** Stores the template in the registry; false if it could not be stored */
  public boolean save() {
    if (mTemplate == null)
      return false;
    // Writes the shown editors once more, because typing in the title field marks the template
    // changed without writing its text.
    for (int i = 0; i < mShown.size(); i++)
      ((Section) mShown.get(i)).getEditor().save();
    try {
      // A false answer from putItem is shown with no extra message. The registry is flushed only
      // after a successful put.
      if (!mProjectModel.getRegistryClient().putItem(mRegistryName, mPathname, mTemplate)) {
        showError(null);
        return false;
      }
      mProjectModel.getRegistryClient().flushItem(mRegistryName, mPathname);
    }
    catch (RegistryException exc) {
      showError(exc);
      return false;
    }
    setDirty(false);
    // Replaces the blank status that setDirty just set.
    mStatus.setText(MessageFormat.format(ReportingResources.getString("templateEditorSaved"), new Object[] { mPathname }));
    return true;
  }

  void showError(Exception pException) {
    // The message is the resource pattern with the path as its argument, plus the exception's
    // message on a new line when there is one.
    DevOptionPane.showMessageDialog(this,
      MessageFormat.format(ReportingResources.getString("templateEditorSaveError"), new Object[] { mPathname })
        + (pException == null ? "" : "\n" + pException.getMessage()),
      ReportingResources.getString("templateEditorErrorTitle"), DevOptionPane.ERROR_MESSAGE);
  }
}
