package atg.ui.hub;

import atg.ui.common.DevApp;

/**
 * The navigator column of the hub, in which the tasks are listed.
 */
class HubNavigator {

  /** Width of the navigator column and of its navigation buttons */
  static final int HUB_NAVIGATOR_WIDTH = DevApp.getResourceInt("hub.menuWidth");
}
