package atg.ui.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * GridBag page that subclasses fill in createPage. Labels sit in column 0, and inputs span columns
 * 1 and 2.
 */
abstract public class DefaultFinderPage extends JPanel
  implements FinderPage
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DefaultFinderPage.java#2 $$Change: 768621 $";
  
  public static Dimension DEFAULT_WIZARD_ENTRY_SIZE = DevApp.getResourceSize("defaultWizardEntrySize");
  public static Dimension DEFAULT_WIZARD_SPACER_SIZE = DevApp.getResourceSize("defaultWizardSpacerSize");
  
  //This uses a gridbagLayout because it can grow as the width of the application
  // grows. Using a gridbagLayout and GridBagConstraints provides this capability
  //while maintaining the ability to add material programatically.

  public DefaultFinderPage() {
    setLayout(new GridBagLayout());
    setBorder(UIUtilities.createGeneralPaneBorder());
    // createPage runs inside this constructor, before any subclass field initialisers. Fields it
    // uses must not depend on those initialisers.
    createPage();
    // The glue is added after the content. Its vertical weight takes all extra height, which keeps
    // the rows packed at the top.
    addGlue();
  }
  
  /**
   * Override this and add the components for the page
   */
  abstract public void createPage();
  
  /**
   * Call this at the end of the page creation
   */
  public void addGlue() {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;    //never change this, all items taken care of by the manager
    gbc.gridy = GridBagConstraints.RELATIVE; 
    gbc.gridwidth = 2; 
    gbc.gridheight = 1; 
    gbc.weightx = 0;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;

    add(Box.createVerticalGlue(), gbc);
  }

  public void addComponent(int x, int y, int w, int h, Component comp) {
    // Zero weights mean the component gets no share of extra space.
    addComponent(x, y, w, h, 0, 0, comp);
  }

  public void addComponent(int x, int y, int w, int h, double wx, double wy,
                           Component comp) {
    GridBagConstraints gbc = UIUtilities.createGridBagConstraints(x, y, w, h);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // Every component placed this way gets a 5-pixel margin on all sides and fills its cell
    // horizontally.
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.weightx = wx;
    gbc.weighty = wy;
    this.add(comp, gbc);
  }

  public void addComponent(int x, int y, int w, int h, Component comp,
                           String labelId) {
    // Add a label on top of comp in a panel
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(comp, BorderLayout.CENTER);

    // use null to indicate no label
    if (null != labelId) {
      DevLabel dl = new DevLabel(DevApp.getResourceString(labelId), comp);
      panel.add(dl, BorderLayout.NORTH);
    }

    addComponent(x, y, w, h, panel);
  }

  /**
   * create combo: combo on the left, button on the right
   */
  public void createCombo(String labelId, JComboBox combo, JButton button) {
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = UIUtilities.createGridBagConstraints();
    // The combo takes all extra width, and the button keeps its preferred size.
    if (null != button) {
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1.0;
      panel.add(combo, gbc);

      gbc.weightx = 0.0;
      panel.add(button, gbc);
    }
    else {
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1.0;
      panel.add(combo, gbc);
    }

    // add the combo+button panel
    GridBagConstraints gbc1 = new GridBagConstraints();
    gbc1.gridx = 0;
    gbc1.gridy = GridBagConstraints.RELATIVE;
    gbc1.gridwidth = 1;
    gbc1.gridheight = 1;
    // The label gets no extra width. The same constraints are reused below for the input, which
    // takes all of it.
    gbc1.weightx = 0;
    gbc1.weighty = 0;
    gbc1.fill = GridBagConstraints.HORIZONTAL;
    gbc1.anchor = GridBagConstraints.WEST;
    gbc1.insets = new Insets(5, 10, 5, 10);

    add(new DevLabel(DevApp.getResourceString(labelId)), gbc1);
    gbc1.gridx = 1;
    gbc1.gridwidth = 2;
    gbc1.weightx = 1.0;
    add(panel, gbc1);
  }

  /**
   * Strips one leading and one trailing slash. "/a/b/" becomes "a/b", "/" becomes "", and "//"
   * becomes "/". A null path throws.
   */
  public String cleanPath(String pPath) {
    String path = pPath;
    // re-format repository path
    if (true == path.startsWith("/")) {
      path = path.substring(1, path.length());
    }

    if (path.length() > 1 && true == path.endsWith("/")) {
      path = path.substring(0, path.length()-1);
    }
    return path;
  }
}
