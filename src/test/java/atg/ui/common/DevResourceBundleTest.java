/*
 * Checks the tools' resource lookup. A bundle name that is also a class name still loads the text
 * bundle. A missing key throws MissingResourceException, both through the bundle and through
 * DevApp. Typed getters turn resource text into sizes, colours, numbers and key strokes.
 */
package atg.ui.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.MissingResourceException;

import org.junit.jupiter.api.Test;

class DevResourceBundleTest {

  @Test
  void aBundleIsFoundEvenWhenAClassHasItsName() {
    // atg.ui.security.SecurityResources is also a class, which is no ResourceBundle
    DevResourceBundle bundle = DevResourceBundle.getBundle("atg.ui.security.SecurityResources");
    assertEquals("New User", bundle.getString("newUserDialogTitle"));
    // The class's own static getString gives the same text as the bundle.
    assertEquals("New User", atg.ui.security.SecurityResources.getString("newUserDialogTitle"));
  }

  @Test
  void aMissingKeyIsReported() {
    DevResourceBundle bundle = DevResourceBundle.getBundle("atg.ui.common.DevAppResources");
    assertThrows(MissingResourceException.class, () -> bundle.getString("noSuchKey"));
    assertThrows(MissingResourceException.class, () -> DevApp.getResourceString("noSuchKey"));
  }

  @Test
  void resourceValuesAreParsedByType() {
    // Each value is kept as text in the resources and parsed by the getter. For example, "Ctrl F"
    // becomes the F key with the control mask.
    assertEquals(new java.awt.Dimension(450, 200), DevApp.getResourceSize("httpSessionViewportSize"));
    assertEquals(new java.awt.Color(0xe6, 0xe6, 0xf0), DevApp.getResourceColor("hub.backgroundColor"));
    assertEquals(800, DevApp.getResourceInt("projectFrameDefaultWidth"));
    assertEquals(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F,
        java.awt.event.InputEvent.CTRL_DOWN_MASK), UIUtilities.getKeyStroke("Ctrl F"));
  }
}
