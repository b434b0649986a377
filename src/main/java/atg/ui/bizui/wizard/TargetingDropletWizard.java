/*
 * Gives droplet wizard pages two reusable pieces: a row pairing a bordered label with a "..."
 * button that opens a component picker limited to repositories, and a check box listener that maps
 * the box's state onto one of two parameter values. Both work on the droplet invocation through
 * the page's inherited members, getInvocation and setTheParameter.
 */
package atg.ui.bizui.wizard;

import atg.repository.Repository;
import atg.ui.common.wizard.ButtonInvokePickerListener;
import atg.ui.component.model.ComponentTypeFilter;
import atg.ui.document.DocumentConstraints;
import atg.ui.document.wizard.DropletWizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 * A droplet wizard for the targeting droplets: their pages choose a
 * targeting component and set the event flags of the call.
 */
public abstract class TargetingDropletWizard extends DropletWizard
{
  /** Resource key of the label of the targeter chooser */
  public static final String TARGETERS = "TargetingWizardTargeters";

  public TargetingDropletWizard()
  {
  }

  /** A page of a targeting droplet wizard. */
  public class TargetingDropletWizardPage extends DropletWizardPage
  {
    public TargetingDropletWizardPage(String pStem, String pTitle, int pTextLines, boolean pAddText)
    {
      super(pStem, pTitle, pTextLines, pAddText);
    }

    public TargetingDropletWizardPage(String pTitle, boolean pAddText)
    {
      super(pTitle, pAddText);
    }

    /**
     * Adds the page's title and text and a field with a button that picks
     * a repository component for parameter pParam of the call.
     * @param pHelpId the help id of the page
     */
    public void addRepositoryChooser(String pParam, String pTitle, String pText, String pHelpId)
    {
      addTitleAreaField(pTitle, pHelpId);
      addMultiLineLabelField(pText, 3);
      atg.ui.common.DevLabel label = new atg.ui.common.DevLabel();
      label.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
      JButton button = new atg.ui.common.DevButton("...", JButton.LEFT);
      // The filter limits the picker to components of type Repository.
      ComponentTypeFilter filter = new ComponentTypeFilter(Repository.class);
      // The listener is handed the project model, current element, invocation and pParam as they
      // stand when the row is built; setComponent ties it to the label.
      ButtonInvokePickerListener listener =
        new ButtonInvokePickerListener(mProjectModel, mCurrentElement, getInvocation(), pParam,
                                       filter, null, "", null, null, false);
      listener.setComponent(label);
      button.addActionListener(listener);
      defcon().nextRow();
      // The label fills the remaining width of the row, and the button keeps its natural size
      // beside it.
      add(label, defcon().getConstraintsForOnRight(DocumentConstraints.size(SIZE_FILL | SIZE_MINIMUM, 0, SIZE_NATURAL, 0)));
      add(button, defcon().getConstraintsForOnRight(DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0), 5));
      defcon().nextRow();
    }

    /**
     * Sets a parameter of the call to one of two values as a check box is
     * switched on or off.
     */
    public class CheckBoxListener implements ActionListener
    {
      String mParam;
      boolean mOutput;
      String mOnValue;
      String mOffValue;

      public CheckBoxListener(String pParam, boolean pOutput, String pOnValue, String pOffValue)
      {
        mParam = pParam;
        mOutput = pOutput;
        mOnValue = pOnValue;
        mOffValue = pOffValue;
      }

      public void actionPerformed(ActionEvent e)
      {
        // The event source must be an AbstractButton; the value follows the box's state after the
        // click, so a selected box sends mOnValue, and mOutput is passed to setTheParameter
        // unchanged.
        boolean on = ((AbstractButton) e.getSource()).isSelected();
        setTheParameter(mParam, on ? mOnValue : mOffValue, mOutput);
      }
    }
  }
}
