/*
 * Calls Hub.setVerifySession(true) for each AWT event delivered here.
 */
package atg.ui.hub;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

class HubEventListener implements AWTEventListener {

  public void eventDispatched(AWTEvent pEvent) {
    Hub.setVerifySession(true);
  }
}
