/*
 * Writes a temporary config layer in which the web application registry maps assetManager to
 * /am/ui and the configuration names the picker web app "picker". Nucleus is then started with
 * that layer after src/main/config, and the context roots are read from the resolved component. A
 * name listed in the registry gets the registry's root, and an unlisted name becomes a slash
 * followed by the name.
 */
package atg.web.assetmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.nucleus.Nucleus;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The asset manager pages' configuration gives the context roots of its web
 * applications from the server's web application registry.
 */
public class AssetManagerConfigurationTest
{
  @Test
  void theRootsComeFromTheRegistryOrTheWebAppName(@TempDir Path pDir) throws Exception {
    Path registry = pDir.resolve("atg/dynamo/service/WebAppRegistry.properties");
    Files.createDirectories(registry.getParent());
    // ISO-8859-1 is the encoding Java properties files are read in.
    Files.write(registry, "webApps=assetManager=/am/ui\n".getBytes(StandardCharsets.ISO_8859_1));
    Path config = pDir.resolve("atg/web/assetmanager/AssetManagerConfiguration.properties");
    Files.createDirectories(config.getParent());
    Files.write(config, "assetPickerWebAppName=picker\n".getBytes(StandardCharsets.ISO_8859_1));
    // The temp dir comes after src/main/config in the path, so its properties override the
    // defaults for these two components.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir });
    try {
      AssetManagerConfiguration configuration =
        (AssetManagerConfiguration) nucleus.resolveName("/atg/web/assetmanager/AssetManagerConfiguration");
      assertEquals("/am/ui", configuration.getContextRoot());
      assertEquals("/am/ui", configuration.getAssetUIRoot());
      // a web application the registry does not list is served under its name
      assertEquals("/picker", configuration.getAssetPickerRoot());
    }
    finally {
      // Stopping in finally shuts the Nucleus down even when an assertion fails, so later tests
      // can start their own.
      nucleus.stopService();
    }
  }
}
