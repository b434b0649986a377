/*
 * Runs targets of the assembler's Ant build file against a fake installation in a temporary
 * folder. Each test writes module folders with j2ee-apps and runs create-unpacked-ear with
 * properties naming the root, the modules and the destination. It then inspects the resulting
 * folder, or packs it with pack-ear-file and opens the jar. run builds a new Project for each
 * target, so properties never carry over between runs. write makes placeholder files whose content
 * does not matter.
 */
package atg.eclipse.assembler.wizard;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarFile;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The assembly plug-in's build file puts a module's J2EE applications into an EAR folder and
 * packs it, the two steps the assembly wizard runs.
 */
class AssembleEarTest {

  /**
   * JUnit gives each test a new folder, passed to the build as atg.dynamo.root.
   */
  @TempDir
  Path mRoot;

  /**
   * pProperties alternate name and value. They are set before the build file is read, and Ant
   * properties cannot be reset once set, so these win over the file's own defaults.
   */
  void run(String pTarget, String... pProperties) {
    Project project = new Project();
    project.init();
    for (int i = 0; i < pProperties.length; i += 2)
      project.setProperty(pProperties[i], pProperties[i + 1]);
    // The path is relative, so the tests must run from the folder that contains eclipse/.
    ProjectHelper.configureProject(project, new File("eclipse/atg.assembler/buildfiles/anttasks.xml"));
    project.executeTarget(pTarget);
  }

  void write(String pPath) throws Exception {
    Path file = mRoot.resolve(pPath);
    Files.createDirectories(file.getParent());
    // Every placeholder gets the same small XML body.
    Files.write(file, "<x/>".getBytes("UTF-8"));
  }

  @Test
  void assemblesTheApplicationsOfTheModules() throws Exception {
    // store.war sits inside the shop application, while help.war sits directly under j2ee-apps.
    write("Shop/j2ee-apps/shop/META-INF/application.xml");
    write("Shop/j2ee-apps/shop/store.war/WEB-INF/web.xml");
    write("Shop/j2ee-apps/help.war/WEB-INF/web.xml");
    String unpacked = mRoot.resolve("out/shop-unpacked").toString();
    String ear = mRoot.resolve("out/shop.ear").toString();

    // The build is expected to succeed although DafEar has no folder under the root.
    run("create-unpacked-ear", "atg.dynamo.root", mRoot.toString(), "dynamo.modules", "DafEar,Shop",
        "ear.dest", unpacked, "ear.overwrite", "false");
    // Packs the unpacked folder into the single archive at ear.
    run("pack-ear-file", "pack.ear.source", unpacked, "pack.ear.dest", ear);

    try (JarFile jar = new JarFile(ear)) {
      assertTrue(jar.getEntry("META-INF/application.xml") != null);
      assertTrue(jar.getEntry("store.war/WEB-INF/web.xml") != null);
      // a standalone web application is no part of the EAR
      assertFalse(jar.getEntry("WEB-INF/web.xml") != null);
    }
    // an existing EAR folder is kept unless overwriting is asked for
    assertThrows(BuildException.class, () -> run("create-unpacked-ear", "atg.dynamo.root", mRoot.toString(),
        "dynamo.modules", "Shop", "ear.dest", unpacked, "ear.overwrite", "false"));
  }

  @Test
  void namesTheApplicationAsAsked() throws Exception {
    Path app = mRoot.resolve("Shop/j2ee-apps/shop/META-INF/application.xml");
    Files.createDirectories(app.getParent());
    // The source display name is shop; ear.displayname must replace it.
    Files.write(app, "<application><display-name>shop</display-name></application>".getBytes("UTF-8"));
    Path unpacked = mRoot.resolve("out/shop-unpacked");
    run("create-unpacked-ear", "atg.dynamo.root", mRoot.toString(), "dynamo.modules", "Shop",
        "ear.dest", unpacked.toString(), "ear.displayname", "Garden Shop");
    String written = new String(Files.readAllBytes(unpacked.resolve("META-INF/application.xml")), "UTF-8");
    // Passing the written text as the message shows the whole file when the check fails.
    assertTrue(written.contains("<display-name>Garden Shop</display-name>"), written);
  }

  @Test
  void listsTheWebApplicationsOfAllTheApplications() throws Exception {
    Path backoffice = mRoot.resolve("Shop/j2ee-apps/backoffice/META-INF/application.xml");
    Files.createDirectories(backoffice.getParent());
    // Two applications with one web module each; help.war belongs to neither.
    Files.write(backoffice, ("<?xml version=\"1.0\"?>\n<application>\n  <display-name>backoffice</display-name>\n"
        + "  <module><web><web-uri>ops.war</web-uri><context-root>/ops</context-root></web></module>\n"
        + "</application>\n").getBytes("UTF-8"));
    Path shop = mRoot.resolve("Shop/j2ee-apps/shop/META-INF/application.xml");
    Files.createDirectories(shop.getParent());
    Files.write(shop, ("<?xml version=\"1.0\"?>\n<application>\n  <display-name>shop</display-name>\n"
        + "  <module><web><web-uri>store.war</web-uri><context-root>/store</context-root></web></module>\n"
        + "</application>\n").getBytes("UTF-8"));
    write("Shop/j2ee-apps/backoffice/ops.war/WEB-INF/web.xml");
    write("Shop/j2ee-apps/shop/store.war/WEB-INF/web.xml");
    write("Shop/j2ee-apps/help.war/WEB-INF/web.xml");
    Path unpacked = mRoot.resolve("out/shop-unpacked");
    run("create-unpacked-ear", "atg.dynamo.root", mRoot.toString(), "dynamo.modules", "Shop",
        "ear.dest", unpacked.toString());

    // The EAR's single application.xml must list the web modules of both applications.
    String written = new String(Files.readAllBytes(unpacked.resolve("META-INF/application.xml")), "UTF-8");
    assertTrue(written.contains("<web-uri>ops.war</web-uri>"), written);
    assertTrue(written.contains("<web-uri>store.war</web-uri>"), written);
    // help.war sits outside every application, so it must not appear.
    assertFalse(written.contains("help.war"), written);
    // still one well-formed application
    javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(unpacked.resolve("META-INF/application.xml").toFile());
    // Each web module's folder is copied to the EAR root under its web-uri.
    assertTrue(Files.exists(unpacked.resolve("ops.war/WEB-INF/web.xml")));
    assertTrue(Files.exists(unpacked.resolve("store.war/WEB-INF/web.xml")));
  }

  @Test
  void appliesTheWizardsOptions() throws Exception {
    Path app = mRoot.resolve("Shop/j2ee-apps/shop/META-INF/application.xml");
    Files.createDirectories(app.getParent());
    // The application has no display name, and its context root /store is to be replaced through
    // roots.properties.
    Files.writeString(app, "<application><module><web><web-uri>store.war</web-uri><context-root>/store</context-root>"
        + "</web></module></application>");
    Files.createDirectories(mRoot.resolve("Shop/j2ee-apps/shop/store.war/WEB-INF/lib"));
    Files.writeString(mRoot.resolve("Shop/j2ee-apps/shop/store.war/WEB-INF/web.xml"), "<web-app></web-app>");
    // A jar with one empty class entry, used to check that the classpath is collapsed.
    try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(
           Files.newOutputStream(mRoot.resolve("Shop/j2ee-apps/shop/store.war/WEB-INF/lib/garden.jar")))) {
      zip.putNextEntry(new java.util.zip.ZipEntry("garden/Rose.class"));
    }
    // A module configuration file, expected in the EAR under modules/Shop/config.
    write("Shop/config/garden/Rose.properties");
    Path help = mRoot.resolve("help/META-INF/application.xml");
    Files.createDirectories(help.getParent());
    Files.writeString(help, "<application><module><web><web-uri>help.war</web-uri></web></module></application>");
    write("help/help.war/WEB-INF/web.xml");
    // Maps the web-uri store.war to the context root /garden; the file is passed as
    // atg.context.root.
    Files.writeString(mRoot.resolve("roots.properties"), "store.war=/garden\n");
    Path ear = mRoot.resolve("out/shop");
    // Sets the wizard's options in one run: server name, liveconfig, run in place, standalone,
    // collapsed classpath, an added application folder, and the context-root file.
    run("create-unpacked-ear", "atg.dynamo.root", mRoot.toString(), "dynamo.modules", "Shop", "ear.dest", ear.toString(),
        "ear.server", "garden1", "atg.liveconfig", "true", "ear.runinplace", "true", "ear.standalone", "true",
        "ear.collapse.classpath", "true", "ear.addearfile", mRoot.resolve("help").toString(),
        "atg.context.root", mRoot.resolve("roots.properties").toString());

    String application = Files.readString(ear.resolve("META-INF/application.xml"));
    // The context root must come from roots.properties, and help.war from the added application
    // folder.
    assertTrue(application.contains("<context-root>/garden</context-root>") && application.contains("help.war"), application);
    assertTrue(Files.exists(ear.resolve("help.war/WEB-INF/web.xml")));
    String web = Files.readString(ear.resolve("store.war/WEB-INF/web.xml"));
    // The server name, the liveconfig flag and the installation root are all expected in
    // store.war's web.xml.
    assertTrue(web.contains("<param-value>garden1</param-value>") && web.contains("atg.liveconfig")
        && web.contains("<param-value>" + mRoot + "</param-value>"), web);
    // With the classpath collapsed, the jar's classes are unpacked into WEB-INF/classes and the
    // jar itself is absent.
    assertTrue(Files.exists(ear.resolve("store.war/WEB-INF/classes/garden/Rose.class")));
    assertFalse(Files.exists(ear.resolve("store.war/WEB-INF/lib/garden.jar")));
    assertTrue(Files.exists(ear.resolve("modules/Shop/config/garden/Rose.properties")));
  }

  @Test
  void refusesModulesWithoutApplications() throws Exception {
    // Lite has only a manifest and no j2ee-apps, so the build must fail even with overwriting
    // allowed.
    write("Lite/META-INF/MANIFEST.MF");
    assertThrows(BuildException.class, () -> run("create-unpacked-ear", "atg.dynamo.root", mRoot.toString(),
        "dynamo.modules", "Lite", "ear.dest", mRoot.resolve("out/lite").toString(), "ear.overwrite", "true"));
  }
}
