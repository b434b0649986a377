/*
 * Runs targets of the project plug-in's Ant build file against a temporary installation root and
 * checks the files they write. Each run builds a fresh Ant project, so only the fixed defaults and
 * the name-value pairs passed in reach a run, and results carry over between runs only as files in
 * mRoot. The tests cover the module manifest, the J2EE application files and the applications line
 * that AddJ2EEAppTask keeps in J2EEContainer.properties. Repeated runs and several applications
 * are covered too.
 */
package atg.eclipse.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Manifest;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The project plug-in's build file creates a module and a J2EE application in it, and
 * AddJ2EEAppTask registers the application in the module's J2EEContainer component.
 */
class BuildModuleTest {

  /**
   * A relative path, resolved against the working directory, so the tests must run from the folder
   * that holds eclipse/atg.project.
   */
  static final File PLUGIN = new File("eclipse/atg.project");

  @TempDir
  Path mRoot;

  void run(String pTarget, String... pProperties) {
    Project project = new Project();
    project.init();
    // Defaults; a pair in pProperties with the same name overwrites them, as the
    // trailing-separator test does for the root and the module root.
    project.setProperty("atg.dynamo.root", mRoot.toString());
    project.setProperty("module.root", mRoot.resolve("Store/Front").toString());
    project.setProperty("configpath", "config");
    project.setProperty("templates", new File(PLUGIN, "templates").getAbsolutePath());
    // pProperties is read as name, value pairs; an odd count throws at the last name.
    for (int i = 0; i < pProperties.length; i += 2)
      project.setProperty(pProperties[i], pProperties[i + 1]);
    // The build file is parsed after the properties are set, so its own property tasks, which
    // leave already-set properties alone, keep these values.
    ProjectHelper.configureProject(project, new File(PLUGIN, "config/build-module.xml"));
    project.executeTarget(pTarget);
  }

  @Test
  void createsAModuleWithAnApplication() throws Exception {
    run("create-module", "classpath", "classes", "required.modules", "DAS DPS");
    run("create-j2ee-apps", "app.name", "shop", "web.app.name", "store", "context.root", "/store");
    run("create-das-files", "app.name", "shop");
    // Run twice to check that the application is registered only once.
    run("create-das-files", "app.name", "shop");

    Path module = mRoot.resolve("Store/Front");
    Manifest manifest = new Manifest(Files.newInputStream(module.resolve("META-INF/MANIFEST.MF")));
    assertEquals("DAS DPS", manifest.getMainAttributes().getValue("ATG-Required"));
    assertEquals("config/", manifest.getMainAttributes().getValue("ATG-Config-Path"));
    assertTrue(Files.isRegularFile(module.resolve("j2ee-apps/shop/store.war/WEB-INF/web.xml")));
    String app = new String(Files.readAllBytes(module.resolve("j2ee-apps/shop/META-INF/application.xml")), "UTF-8");
    assertTrue(app.contains("<context-root>/store</context-root>"));

    // registered once, with the module's path below the root, even when run twice
    String container = new String(Files.readAllBytes(
        module.resolve("config/atg/dynamo/service/j2ee/J2EEContainer.properties")), "ISO-8859-1");
    // The absolute module path is written relative to the root; for example, mRoot/Store/Front
    // becomes {atg.dynamo.root}/Store/Front.
    assertEquals("applications+={atg.dynamo.root}/Store/Front/j2ee-apps/shop", container.trim());
  }

  @Test
  void addsASecondApplicationToTheSameLine() throws Exception {
    run("create-standalone-webapp-das-files", "web.app.name", "help");
    run("create-das-files", "app.name", "backoffice");

    String container = new String(Files.readAllBytes(mRoot.resolve(
        "Store/Front/config/atg/dynamo/service/j2ee/J2EEContainer.properties")), "ISO-8859-1");
    // A standalone web app is registered by its .war folder, and the second application is
    // appended to the same applications+= line after a comma.
    assertEquals("applications+={atg.dynamo.root}/Store/Front/j2ee-apps/help.war,"
        + "{atg.dynamo.root}/Store/Front/j2ee-apps/backoffice", container.trim());
    // No temporary file may be left beside the properties file.
    assertTrue(!Files.exists(mRoot.resolve("Store/Front/config/atg/dynamo/service/j2ee/J2EEContainer.tmp")));
  }

  @Test
  void registersAModuleRightUnderARootGivenWithATrailingSeparator() throws Exception {
    // With a root ending in a separator and the module right below it, the relative part must
    // still come out as Front.
    run("create-das-files", "atg.dynamo.root", mRoot + File.separator,
        "module.root", mRoot.resolve("Front").toString(), "app.name", "shop");

    String container = new String(Files.readAllBytes(
        mRoot.resolve("Front/config/atg/dynamo/service/j2ee/J2EEContainer.properties")), "ISO-8859-1");
    assertEquals("applications+={atg.dynamo.root}/Front/j2ee-apps/shop", container.trim());
  }

  @Test
  void addsAWebApplicationToAnExistingApplication() throws Exception {
    run("create-module", "classpath", "classes", "required.modules", "DAS");
    // create-web-app calls targets of its own file, as the IDE's Ant runner names it
    String file = new File(PLUGIN, "config/build-module.xml").getAbsolutePath();
    run("create-web-app", "ant.file", file, "app.name", "shop", "web.app.name", "store", "context.root", "/store");
    run("create-web-app", "ant.file", file, "app.name", "shop", "web.app.name", "account", "context.root", "/account");

    Path app = mRoot.resolve("Store/Front/j2ee-apps/shop");
    assertTrue(Files.isRegularFile(app.resolve("account.war/WEB-INF/web.xml")));
    String xml = new String(Files.readAllBytes(app.resolve("META-INF/application.xml")), "UTF-8");
    assertTrue(xml.contains("<web-uri>store.war</web-uri>"), xml);
    assertTrue(xml.contains("<context-root>/account</context-root>"), xml);
    // Splitting on the closing tag and subtracting one counts its occurrences: exactly one means
    // the second web module went into the existing application element.
    assertEquals(1, xml.split("</application>", -1).length - 1, xml);
  }
}
