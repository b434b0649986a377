/*
 * Checks MutableVFSTreeDefinition over a LocalFileSystem rooted at a JUnit temporary folder. Tree
 * paths are relative to that root with no leading slash, file nodes take their type from the
 * extension, and copy, move and delete act on the real files. createDefinition lays out a/page.jsp
 * and b/c/x.jsp and sets a two-byte buffer, shorter than the five-byte page. The second test
 * checks that moving a file into its own folder, or copying it onto itself, leaves its content
 * intact.
 */
package atg.web.tree.vfs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.vfs.VirtualFile;
import atg.vfs.file.LocalFileSystem;
import atg.web.tree.TreeNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MutableVFSTreeDefinitionTest {

  /**
   * JUnit makes a new temporary folder for each test and removes it afterwards.
   */
  @TempDir
  Path mRoot;

  private MutableVFSTreeDefinition createDefinition() throws Exception {
    Files.createDirectories(mRoot.resolve("a"));
    Files.createDirectories(mRoot.resolve("b/c"));
    Files.write(mRoot.resolve("a/page.jsp"), "hello".getBytes(StandardCharsets.UTF_8));
    Files.write(mRoot.resolve("b/c/x.jsp"), "x".getBytes(StandardCharsets.UTF_8));
    MutableVFSTreeDefinition def = new MutableVFSTreeDefinition();
    def.setVirtualFileSystem(new LocalFileSystem(mRoot.toFile()));
    // Two bytes against the five bytes of hello, so a copy through this buffer takes three chunks
    // of 2, 2 and 1 bytes.
    def.setBufferSize(2);
    return def;
  }

  @Test
  public void copyMoveAndDeleteThroughTreePaths() throws Exception {
    MutableVFSTreeDefinition def = createDefinition();

    // The roots of / are a and b; index 0 is taken to be a, so this relies on that order.
    List roots = def.getRootNodes("/");
    assertEquals(2, roots.size());
    TreeNode a = (TreeNode) roots.get(0);
    assertEquals("a", a.getPath());
    List children = def.getChildren(a.getPath(), a.getId(), a.getType(), null, 0, -1);
    assertEquals("a/page.jsp", ((TreeNode) children.get(0)).getPath());
    assertEquals("jsp", ((TreeNode) children.get(0)).getType());

    // a copy keeps the name and all bytes, even with a buffer shorter than the file
    assertEquals("b/page.jsp", def.cloneAsset("a/page.jsp", "b"));
    assertEquals("hello", new String(Files.readAllBytes(mRoot.resolve("b/page.jsp")), StandardCharsets.UTF_8));
    assertTrue(Files.exists(mRoot.resolve("a/page.jsp")));

    // a move copies and removes the original
    assertEquals("b/c/page.jsp", def.moveAsset("a/page.jsp", "b/c", false));
    assertFalse(Files.exists(mRoot.resolve("a/page.jsp")));
    assertTrue(Files.exists(mRoot.resolve("b/c/page.jsp")));

    // deleting a folder removes its contents first
    def.deleteAsset("b");
    assertFalse(new File(mRoot.toFile(), "b").exists());
  }

  @Test
  public void moveOrCopyIntoOwnFolderKeepsTheFile() throws Exception {
    MutableVFSTreeDefinition def = createDefinition();

    // Moving a file into its own folder returns the unchanged path; a copy followed by a delete of
    // the source would remove the only copy, which the content check below rules out.
    assertEquals("a/page.jsp", def.moveAsset("a/page.jsp", "a", false));
    assertEquals("hello", new String(Files.readAllBytes(mRoot.resolve("a/page.jsp")), StandardCharsets.UTF_8));

    VirtualFile page = def.getFileForTreePath("a/page.jsp");
    // Copying a file onto itself is expected to throw IOException, and the following check shows
    // the file was not emptied first.
    assertThrows(IOException.class, () -> def.copyFiles(page, def.getFileForTreePath("a").getChild("page.jsp")));
    assertEquals("hello", new String(Files.readAllBytes(mRoot.resolve("a/page.jsp")), StandardCharsets.UTF_8));
  }
}
