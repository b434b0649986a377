/*
 * Builds a modal dialog that explains how a derived property gets its value for one bean. The
 * constructor reads the derivation and its method from the descriptor and resolves the origin
 * expression once into mOrigin. It then calls the section builders in a fixed order: derived-from,
 * method, description, expression list, override property and a blank filler. Each builder appends
 * labels to one GridBag column with RELATIVE rows, so call order is visual order. Unless the
 * developer preferences are set to expert, property paths are shown through getDisplayName instead
 * of raw names, and the OK button simply disposes the dialog.
 */
package atg.ui.common.propeditor;

import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.dp.Derivation;
import atg.repository.dp.DerivationMethod;
import atg.repository.dp.DerivedPropertyDescriptor;
import atg.repository.dp.Expression;
import atg.repository.dp.PropertyExpression;
import atg.ui.common.DevAction;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevLabel;
import atg.ui.common.DevPanel;
import atg.ui.common.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Displays information about the derivation included in
 * a derived property descriptor.
 **/
public class DerivedPropertyFancyPantsDialog extends JDialog {
  //-------------------------------------
  /**
   * CLASS_VERSION identifies the version of this class.
   **/
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/DerivedPropertyFancyPantsDialog.java#2 $$Change: 768621 $";

  //-------------------------------------

  private static ImageIcon sDerivedIcon = 
    UIUtilities.loadImageIcon(DevApp.getResourceString("derivedIcon"));

  /**
   * The descriptor being explained; its derivation supplies every section shown.
   */
  DerivedPropertyDescriptor mDpDescriptor;
  /**
   * The bean whose derived value is explained; it is passed to the origin lookup and is the
   * starting point for display-name paths.
   */
  Object mBean;
  Derivation mDerivation;
  DerivationMethod mDerivationMethod;
  /**
   * The expression the value came from; it stays null when the lookup fails, and the sections then
   * show no origin.
   */
  Expression mOrigin;

  public DerivedPropertyFancyPantsDialog(DerivedPropertyDescriptor pDescriptor, Object pBean) {
    // Modal and owned by the application's main frame, so once shown it blocks input to that frame
    // until it is disposed.
    super(DevApp.getMainFrame(), DevApp.getResourceString("detailsDialogTitle"), true);

    mDpDescriptor = pDescriptor;
    mBean = pBean;
    mDerivation = mDpDescriptor.getDerivation();
    mDerivationMethod = mDerivation.getDerivationMethod();
    try {
      // A failure here is only printed; mOrigin stays null and construction continues.
      mOrigin = mDerivationMethod.getPropertyOrigin(mBean, false);
    } catch(RepositoryException e) {
      e.printStackTrace();
    }

    JScrollPane scroll = new JScrollPane();
    getContentPane().add(scroll, BorderLayout.CENTER);
            
    // The white panel sits inside a scroll pane so that long descriptions or expression lists can
    // be scrolled.
    DevPanel panel = new DevPanel();
    panel.setBackground(Color.white);
    scroll.setViewportView(panel);
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    panel.setLayout(gridbag);
    // Order matters: each call appends its rows below those of the previous call.
    addDerivedFrom(panel, gridbag);
    addDerivationMethod(panel, gridbag);
    addDescription(panel, gridbag);
    addExpressionList(panel, gridbag);
    addOverride(panel, gridbag);
    // Added last, so its weights take up the space left below all the content.
    addSpaceEater(panel, gridbag);
        
    DevPanel okPanel = new DevPanel();
    getContentPane().add(okPanel, BorderLayout.SOUTH);

    //-- add buttons to the popup panel
    DevAction okAction = new DevAction("ok", true) {
        @Override
		public void actionPerformed(ActionEvent e) {
          DerivedPropertyFancyPantsDialog.this.dispose();
        }
      };
        
    DevButton okButton = new DevButton();
    okButton.setFont("defaultFont");
    okButton.setAction(okAction);
    okPanel.add(okButton);

    // The window is sized from the content's preferred size plus 40 pixels each way; for example,
    // 300 by 200 becomes 340 by 240.
    Dimension d = getContentPane().getPreferredSize();
    setSize(d.width + 40, d.height + 40);
  }

  /**
   * Adds information about what the property is derived from,
   * or notes that it is overridden.
   **/
  private void addDerivedFrom(DevPanel panel, GridBagLayout gridbag) {

    DevLabel header = null;
    DevLabel text = null;

    // add header
    header = new DevLabel();
    
    header.setFont("defaultFont", Font.BOLD);
    header.setForeground(Color.black);
    
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    // RELATIVE with gridx 0 places each component on the next row of the single column.
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.anchor = GridBagConstraints.WEST;
    // Only this first header gets a 15-pixel top gap; the headers of later sections use 10.
    constraints.insets = new Insets(15, 25, 0, 0);
    gridbag.setConstraints(header, constraints);
    panel.add(header);

    // An overridden property shows only the header; a derived one also gets a line naming the
    // origin.
    if (mDpDescriptor.isOverridden(mBean)) {
      header.setText(DevApp.getResourceString("detailsDialogOverridden"));
    }
    else {
      // With no origin the header stays without text, but a value label is still added below it.
      if (mOrigin != null) {
        header.setText(DevApp.getResourceString("detailsDialogDerivedFrom"));
      }
        
      // The non-expert view translates the origin path into display names; getDisplayName returns
      // null on an unknown segment, which leaves the label empty.
      if(!DevApp.getDeveloperPreferences().isExpert() && mOrigin != null) {
        String originDescription = 
          getDisplayName(mBean, mOrigin.toString());
        text = new DevLabel(originDescription);
      } else {
        text = new DevLabel(mOrigin == null? null : mOrigin.toString());
      }
      text.setForeground(Color.black);
      constraints.insets = new Insets(0, 25, 0, 0);
      gridbag.setConstraints(text, constraints);
      panel.add(text);
    }

    // A spacer label from the resources closes this section in both the overridden and the derived
    // case.
    text = new DevLabel(DevApp.getResourceString("detailsDialogSpacer"));
    text.setForeground(Color.black);
    constraints.insets = new Insets(0, 25, 0, 0);
    gridbag.setConstraints(text, constraints);
    panel.add(text);
  }

  /**
   * Adds the name of the derivation method.
   **/
  private void addDerivationMethod(DevPanel panel, GridBagLayout gridbag) {

    DevLabel header = null;
    DevLabel text = null;

    // add header
    header = new DevLabel(DevApp.getResourceString("detailsDialogMethod"));
    
    header.setFont("defaultFont", Font.BOLD);
    header.setForeground(Color.black);
    
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(10, 25, 0, 0);
    gridbag.setConstraints(header, constraints);
    panel.add(header);

    // Expert users see the method's programmatic name; others see its display name.
    FeatureDescriptor dmDescriptor = mDerivationMethod.getFeatureDescriptor();

    if(DevApp.getDeveloperPreferences().isExpert()) {
      text = new DevLabel(dmDescriptor.getName());
    } else {
      text = new DevLabel(dmDescriptor.getDisplayName());
    }
    text.setForeground(Color.black);
    constraints.insets = new Insets(0, 25, 0, 0);
    gridbag.setConstraints(text, constraints);
    panel.add(text);
  }


  /**
   * Adds the derivation method's description, one label per line.
   **/
  private void addDescription(DevPanel panel, GridBagLayout gridbag) {
    DevLabel header = null;
    DevLabel text = null;
    // add header

    header = new DevLabel(DevApp.getResourceString("detailsDialogDescription"));
    
    header.setFont("defaultFont", Font.BOLD);
    header.setForeground(Color.black);
    
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(10, 25, 0, 0);
    gridbag.setConstraints(header, constraints);
    panel.add(header);

    FeatureDescriptor dmDescriptor = mDerivationMethod.getFeatureDescriptor();

    String derivationDescription = dmDescriptor.getShortDescription();
    // The description is split on newlines, and StringTokenizer drops empty tokens, so blank lines
    // vanish and an empty description adds no labels.
    StringTokenizer textBlock = new StringTokenizer(derivationDescription, "\n");
    while(textBlock.hasMoreTokens()) {
      String line = textBlock.nextToken();
      text = new DevLabel(line);
      text.setForeground(Color.black);
      constraints.insets = new Insets(0, 25, 0, 0);
      gridbag.setConstraints(text, constraints);
      panel.add(text);
    }
  }

  /**
   * Lists each expression in the derivation.
   **/
  private void addExpressionList(DevPanel panel, GridBagLayout gridbag) {

    DevLabel header = null;
    DevLabel text = null;
    // add header

    header = new DevLabel(DevApp.getResourceString("detailsDialogList"));
    
    header.setFont("defaultFont", Font.BOLD);
    header.setForeground(Color.black);
    
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(10, 25, 0, 0);
    gridbag.setConstraints(header, constraints);
    panel.add(header);
    
    List expressions = mDerivation.getExpressionList();

    for(int i = 0; i < expressions.size(); i++) {
      //-- if the expression is the origin property, then give it
      //-- a special indication.

      boolean isOrigin = false;

      // this tells us if the current expression is the origin property
      List expandedList = null;

      // Each expression is expanded against the item descriptor, and the cast requires every entry
      // of the list to be a PropertyExpression. A RepositoryException is only printed and leaves
      // that expression unmarked.
      try {
        expandedList = 
          mDerivation.expand(mDpDescriptor.getItemDescriptor(), 
                             (PropertyExpression)expressions.get(i));
      } catch (RepositoryException e) {
        e.printStackTrace();
      }
      if(expandedList != null) {
        for (int j = 0; j < expandedList.size(); j++) {
          Object fromList = expandedList.get(j);
          // Matching is by string form: the expression is the origin if any of its expanded
          // entries prints the same as mOrigin.
          if (fromList != null && mOrigin != null && 
              fromList.toString().equals(mOrigin.toString())) { 
            isOrigin = true;
            break;
          }
        }
      }

      if(DevApp.getDeveloperPreferences().isExpert()) {
        text = new DevLabel(expressions.get(i).toString());
      } else {
        String expressionDescription = 
          getDisplayName(mBean, expressions.get(i).toString());
        text = new DevLabel(expressionDescription);
      }
      text.setForeground(Color.black);

      if(isOrigin) {
        // Origin rows start at 10 pixels instead of 25 to make room for the icon, with no gap and
        // the text aligned to the icon's bottom.
        constraints.insets = new Insets(0, 10, 0, 0);
        text.setIcon(sDerivedIcon);
        text.setVerticalTextPosition(SwingConstants.BOTTOM);
        text.setIconTextGap(0);
      } else {
        constraints.insets = new Insets(0, 25, 0, 0);
      }
      
      gridbag.setConstraints(text, constraints);
      panel.add(text);
    }
  }

  /**
   * Adds the override property of the derivation, if any.
   **/
  private void addOverride(DevPanel panel, GridBagLayout gridbag) {

    DevLabel header = null;
    DevLabel text = null;
    // add header
    header = new DevLabel(DevApp.getResourceString("detailsDialogOP"));
    
    header.setFont("defaultFont", Font.BOLD);
    header.setForeground(Color.black);
    
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(10, 25, 0, 0);
    gridbag.setConstraints(header, constraints);
    panel.add(header);
    
    RepositoryPropertyDescriptor opDescriptor = 
      mDerivation.getOverrideProperty();

    // Without an override property, a resource string stating that none exists is shown.
    if(opDescriptor == null) {
      text = new DevLabel(DevApp.getResourceString("detailsDialogNoneExists"));
    } else {
      if(DevApp.getDeveloperPreferences().isExpert()) {
        text = new DevLabel(opDescriptor.getName());
      } else {
        // The override property name is resolved on the bean itself as a single-segment path.
        String opDescription = getDisplayName(mBean, opDescriptor.getName());
        text = new DevLabel(opDescription);
      }
    }
    text.setForeground(Color.black);
    constraints.insets = new Insets(0, 25, 0, 0);
    gridbag.setConstraints(text, constraints);
    panel.add(text);
  }

  
  private void addSpaceEater(DevPanel panel, GridBagLayout gridbag) {
    DevLabel blank = new DevLabel();
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.anchor = GridBagConstraints.WEST;
    // Weights of 1.0 let this blank label absorb all extra width and height, so the visible rows
    // stay packed at the top left when the dialog is larger than its content.
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    gridbag.setConstraints(blank, constraints);
    panel.add(blank);
  }



  /**
   * Returns a string containing the display names of each property
   * in the path, formatted as a company-sales1's company. 
   *
   * @param pPropertyName a string containing a '.' separated list
   * of properties which can be descended.
   *
   **/
  String getDisplayName(Object pBean, 
                        String pPropertyName) {
    
    StringBuffer buf = new StringBuffer();
    int dotIndex;
    String name;
    Object obj = pBean;
    
    // Walks the dotted path one segment per pass, appending each segment's display name with "'s "
    // between segments and using that segment's value as the bean for the next pass. Example: for
    // "a.b", the first pass takes name "a" and keeps "b", appends a's display name plus "'s " and
    // sets obj to a's value; the second pass finds no dot, appends b's display name and ends the
    // loop.
    do {
      dotIndex = pPropertyName.indexOf('.');
      if(dotIndex == -1) {
        name = pPropertyName;
      } else {
        name = pPropertyName.substring(0, dotIndex);
        pPropertyName = pPropertyName.substring(dotIndex + 1);
      }
      try {
        DynamicPropertyDescriptor descriptor = 
          DynamicBeans.getPropertyDescriptor(obj, name);
        // An unknown segment or an introspection failure makes the whole result null rather than
        // partial.
        if(descriptor == null) {
          return null;
        }
        buf.append(descriptor.getDisplayName());
        if(dotIndex != -1) {
          buf.append("'s ");
        }
        // A null value ends the walk early; the text then ends with "'s " and lacks the remaining
        // segments.
        obj = DynamicBeans.getPropertyValue(obj, name);
      } catch(IntrospectionException e) {
        return null;
      } catch(PropertyNotFoundException e) {
        return null;
      }
    } while(obj != null && dotIndex != -1);
    
    return buf.toString();
  }  
}
