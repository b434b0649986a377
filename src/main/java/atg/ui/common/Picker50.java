/*
 * Builds a picker whose content pane is a ContentPanel: a navigation slot for the subclass's
 * parts, above an OK, Cancel and Help bar. createPicker must run before anything uses the content
 * panel or the elements. It registers the OK and Cancel actions in mElements, builds the
 * ContentPanel, which wires its buttons to those actions, and then registers the help action. OK
 * goes through validatePicker(true), and only a true result reaches Picker.ok, which sets the
 * outcome and disposes the dialog.
 */
package atg.ui.common;

import atg.ui.common.model.ProjectModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A picker dialog built by createPicker: a content panel whose navigation slot the subclass
 * fills, above the OK, Cancel and Help buttons. OK closes the dialog only when validatePicker(true)
 * accepts the choice. Its actions ("okAction", "cancelAction", "helpAction") are its elements.
 */
public class Picker50 extends Picker
{
  /** The dialog's content: the navigation slot and the buttons */
  protected ContentPanel mContentPanel;

  /**
   * Maps names to actions: "okAction", "cancelAction" and "helpAction" once createPicker has run,
   * and nothing before.
   */
  Map mElements = new HashMap();
  Component mInitialFocusComponent;
  boolean mRename;
  Object mParentObject;

  public Picker50(Frame pParent, ProjectModel pModel)
  {
    super(pParent, pModel);
    addWindowListener(new WindowAdapter() {
        // Uses the single component stored by setInitialFocusComponent. The override replaces
        // Picker's listener-per-call, so only the last component set gets the focus.
        public void windowOpened(WindowEvent pEvent) {
          if (mInitialFocusComponent != null)
            mInitialFocusComponent.requestFocusInWindow();
        }
      });
  }

  /** The text of the resource pKey; subclasses look their keys up in their own resources */
  public String getResourceString(String pKey)
  {
    return DevApp.getResourceString(pKey);
  }

  /** Builds the dialog's content; subclasses then fill the navigation slot */
  public void createPicker()
  {
    // These two go in first because the ContentPanel constructor reads them from mElements to set
    // its buttons' actions.
    mElements.put("okAction", new AbstractAction(DevApp.getResourceString("okText")) {
        public void actionPerformed(ActionEvent pEvent) {
          ok(pEvent);
        }
      });
    mElements.put("cancelAction", new AbstractAction(DevApp.getResourceString("cancelText")) {
        public void actionPerformed(ActionEvent pEvent) {
          cancel();
        }
      });
    mContentPanel = new ContentPanel();
    mElements.put("helpAction", mContentPanel.mHelpAction);
    setContentPane(mContentPanel);
  }

  /** The action or part named pName */
  public Object getElement(String pName)
  {
    return mElements.get(pName);
  }

  /** True if the picker names an existing item anew rather than choosing one */
  public boolean isRename()
  {
    return mRename;
  }

  public void setRename(boolean pRename)
  {
    mRename = pRename;
  }

  /** The object the picker starts from (the selected folder), or null */
  public Object getParentObject()
  {
    return mParentObject;
  }

  public void setParentObject(Object pParentObject)
  {
    mParentObject = pParentObject;
  }

  /** The component that gets the focus when the dialog opens */
  public void setInitialFocusComponent(Component pComponent)
  {
    mInitialFocusComponent = pComponent;
  }

  /**
   * Checks the choice: pFinish is true when the user chose OK (the dialog then closes only if
   * this returns true), false while the choice is being edited (the OK button is enabled only if
   * this returns true).
   */
  public boolean validatePicker(boolean pFinish)
  {
    return true;
  }

  /**
   * When validation fails, the dialog stays open and mOk keeps its value.
   */
  public void ok(ActionEvent pEvent)
  {
    if (validatePicker(true))
      super.ok(pEvent);
  }

  /** The dialog's content panel */
  public class ContentPanel extends JPanel
  {
    JPanel mNavigationSlot = new JPanel(new BorderLayout());
    HelpAction mHelpAction;

    ContentPanel()
    {
      super(new BorderLayout(5, 5));
      add(mNavigationSlot, BorderLayout.CENTER);
      JPanel buttons = new JPanel(new HorizontalBarLayout(HorizontalBarLayout.RIGHT, 5));
      // The cast requires getOkButton to return a JButton. setAction gives the button the action's
      // name as its text and makes a click call ok.
      JButton ok = (JButton) getOkButton();
      ok.setAction((Action) mElements.get("okAction"));
      buttons.add(ok);
      buttons.add(new DevButton((Action) mElements.get("cancelAction")));
      // The help action starts without a help id; setHelpID supplies one.
      mHelpAction = new HelpAction(null, "helpText", Picker50.this.getRootPane(), true);
      buttons.add(new DevButton(mHelpAction));
      add(buttons, BorderLayout.SOUTH);
      Picker50.this.getRootPane().setDefaultButton(ok);
    }

    /** Titles the dialog with the picker's "Title" resource */
    public void setTitle()
    {
      // Goes through getResourceString, so a subclass that overrides it titles the dialog from its
      // own resources.
      Picker50.this.setTitle(getResourceString("Title"));
    }

    /** The help page of the dialog; null leaves the dialog without one */
    public void setHelpID(String pHelpID)
    {
      if (pHelpID != null)
        mHelpAction.setHelpID(pHelpID);
    }

    /** The panel the picker's own parts go in */
    public JPanel getNavigationSlot()
    {
      return mNavigationSlot;
    }
  }
}
