/*
 * Tests the Stager, which copies an EAR's entries into a destination directory and unpacks each
 * nested WAR into a directory of the same name. It also tests the Stager's module-type detection.
 * Archives are built by the zip helper from name and content pairs, so each test controls exactly
 * what an archive holds. The cases are a normal stage, restaging over old contents and over a
 * symbolic link, a descriptor naming a missing module, and a file that is not a zip.
 */
package atg.ui.j2edit.model;

import static org.junit.jupiter.api.Assertions.*;

import atg.servlet.minimal.J2EEModuleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StagerTest {

  @TempDir
  Path mDir;

  /**
   * Arguments come in pairs: even indices are entry names and odd ones their UTF-8 contents. With
   * an odd count, the last i + 1 indexes past the end of the array.
   */
  static byte[] zip(String... pNamesAndContents) throws IOException {
    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(bytes)) {
      for (int i = 0; i < pNamesAndContents.length; i += 2) {
        out.putNextEntry(new ZipEntry(pNamesAndContents[i]));
        out.write(pNamesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
      }
    }
    // Read only after the try block has closed the ZipOutputStream, because closing writes the
    // central directory a readable zip needs.
    return bytes.toByteArray();
  }

  File writeEar() throws IOException {
    byte[] war = zip("WEB-INF/web.xml", "<web-app/>", "index.jsp", "hello");
    File ear = mDir.resolve("shop.ear").toFile();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(ear))) {
      out.putNextEntry(new ZipEntry("META-INF/application.xml"));
      out.write(("<application><module><web><web-uri>shop.war</web-uri>"
                 + "<context-root>/shop</context-root></web></module></application>")
                .getBytes(StandardCharsets.UTF_8));
      out.closeEntry();
      // The WAR is stored as one nested entry whose bytes are themselves a zip, which is what the
      // stager must unpack into shop.war.
      out.putNextEntry(new ZipEntry("shop.war"));
      out.write(war);
      out.closeEntry();
    }
    return ear;
  }

  @Test
  void stagesAnEarAndUnpacksItsWebModule() throws Exception {
    File ear = writeEar();
    File dest = mDir.resolve("staged").toFile();

    assertTrue(Stager.stage(ear, dest));

    File webXml = new File(dest, "shop.war/WEB-INF/web.xml");
    assertTrue(webXml.isFile(), "the war is unpacked into a directory of its name");
    assertEquals("hello", Files.readString(new File(dest, "shop.war/index.jsp").toPath()));
    assertTrue(new File(dest, "META-INF/application.xml").isFile());
    assertEquals(J2EEModuleType.MODULE_TYPE_APPLICATION, Stager.determineModuleType(ear));
    assertEquals(J2EEModuleType.MODULE_TYPE_WAR, Stager.determineModuleType(new File(dest, "shop.war")));
  }

  @Test
  void restagingReplacesTheOldContents() throws Exception {
    File ear = writeEar();
    File dest = mDir.resolve("staged").toFile();
    dest.mkdirs();
    File stale = new File(dest, "stale.txt");
    Files.writeString(stale.toPath(), "old");

    Stager.stage(ear, dest);

    assertFalse(stale.exists());
    assertTrue(new File(dest, "shop.war/WEB-INF/web.xml").isFile());
  }

  @Test
  void restagingLeavesAFolderLinkedFromTheOldContents() throws Exception {
    File ear = writeEar();
    File dest = mDir.resolve("staged").toFile();
    dest.mkdirs();
    Path kept = Files.createDirectory(mDir.resolve("kept"));
    Files.writeString(kept.resolve("notes.txt"), "mine");
    // A link inside the staged directory points outside it. Restaging must remove the link without
    // following it and deleting notes.txt in the kept folder.
    Files.createSymbolicLink(dest.toPath().resolve("kept"), kept);

    Stager.stage(ear, dest);

    assertEquals("mine", Files.readString(kept.resolve("notes.txt")));
    assertFalse(new File(dest, "kept").exists());
  }

  @Test
  void aModuleMissingFromTheArchiveIsReported() throws Exception {
    File ear = mDir.resolve("broken.ear").toFile();
    // The descriptor names an EJB module orders.jar but the archive has no such entry, so staging
    // throws with that name in the message.
    Files.write(ear.toPath(), zip("META-INF/application.xml",
        "<application><module><ejb>orders.jar</ejb></module></application>"));

    StagerException e = assertThrows(StagerException.class,
        () -> Stager.stage(ear, mDir.resolve("out").toFile()));
    assertTrue(e.getMessage().contains("orders.jar"), e.getMessage());
  }

  @Test
  void aFileThatIsNoArchiveIsNoModule() throws Exception {
    File text = mDir.resolve("notes.war").toFile();
    Files.writeString(text.toPath(), "not a zip");
    assertEquals(J2EEModuleType.MODULE_TYPE_NONE, Stager.determineModuleType(text));
  }
}
