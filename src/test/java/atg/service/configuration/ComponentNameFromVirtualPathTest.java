/*
 * Checks createNameFromVirtualPath on two paths: the component name starts with "/", joins the
 * path's names with "/" and drops the extension.
 */
package atg.service.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.vfs.VirtualPath;

import org.junit.jupiter.api.Test;

/**
 * The configuration monitor names the component of a changed configuration file from the file's
 * virtual path: "/" and the path's names, without the extension.
 */
public class ComponentNameFromVirtualPathTest
{
  @Test
  public void componentNameOfAConfigurationFile() {
    PersonalizationConfigurationMonitor monitor = new PersonalizationConfigurationMonitor();
    assertEquals("/atg/shop/Cart", monitor.createNameFromVirtualPath(new VirtualPath("/atg/shop/Cart.properties", "/")));
    // A backslash separator and no leading separator still give "/atg/Top".
    assertEquals("/atg/Top", monitor.createNameFromVirtualPath(new VirtualPath("atg\\Top.properties", "\\")));
  }
}
