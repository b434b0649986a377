/*
 * Toolbar that turns each added action into a button and files it by the action's "history" value.
 * Arrow actions become the back or forward button, history-list actions get a trailing gap, and
 * actions without that value become the navigation button. The three getters return whatever was
 * stored; each stays null until a matching action has been added.
 */
package atg.ui.hub;

import atg.ui.common.DevButton;

import javax.swing.Action;
import javax.swing.Box;

/**
 *  ToolBar that holds the navigation buttons.
 *
 */
class HistoryToolBar extends HubToolBar {

  protected NavigationButton mNavigationButton;
  protected ToolBarButton mForwardButton;
  protected ToolBarButton mBackButton;
  
  public HistoryToolBar() {
  }
  
  public NavigationButton getNavigationButton() {
  	return mNavigationButton;
  }
  
  public ToolBarButton getForwardButton() {
  	return mForwardButton;
  }
  
  public ToolBarButton getBackButton() {
  	return mBackButton;
  }
  
  /**
   * Add a history button for actions with a "history" value,
   * otherwise the navigation button.
   * See <code>HubToolBar</code>
   */  
  public DevButton addDevButton(Action pAction) {
      String history = (String) pAction.getValue("history");
      if (history != null) {
        ToolBarButton button = new ToolBarButton(pAction);
        add(button);
        createActionChangeListener(button, pAction);
        // An unrecognised history value still adds the button and returns it, but sets no flag and
        // stores no reference.
        if (history.equals("backArrow")) {
          mBackButton = button;
          mBackButton.setHistoryLeft (true);
        }
        else if (history.equals("forwardArrow")) {
          mForwardButton = button;
          mForwardButton.setHistoryLeft (true);
        } else if (history.equals("backHistory") || history.equals("forwardHistory")) {
          button.setHistoryRight (true);
          // The strut after a history-list button sets it apart from the buttons that follow.
          add(Box.createHorizontalStrut(BUTTON_SEPARATOR_SIZE));
        }
        return button;
      }
      else {
        // Each action without a history value replaces this field, so earlier navigation buttons
        // stay on the toolbar but only the last one is returned by the getter.
        mNavigationButton = new NavigationButton(pAction);
        add(mNavigationButton);
       	add(Box.createHorizontalStrut(1)); 
        createActionChangeListener(mNavigationButton, pAction);
        return mNavigationButton;
      }
  }
  
}
