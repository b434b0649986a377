/*
 * Tests how Nucleus loads and runs components of the nested Holder class, each configured by a
 * .properties file written into a JUnit temporary directory. The first test layers two config
 * roots, so that the later root overrides and extends the earlier one, links components by name
 * and then stops everything. The second test sets up a file logger and checks that a component
 * whose start throws cannot be resolved and that the failure is written to the log. Each test
 * stops the Nucleus again in finally.
 */
package atg.nucleus;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class NucleusTest
{
  /** A component for the test configuration */
  public static class Holder extends GenericService
  {
    int mCount;
    String[] mNames;
    List<String> mTags;
    Holder mOther;
    File mDir;
    /**
     * Set only by doStartService; the tests read it directly to see that Nucleus started the
     * component.
     */
    boolean mStarted;
    /**
     * When set from the properties, doStartService throws instead of marking the component
     * started.
     */
    boolean mFail;

    public int getCount() { return mCount; }
    public void setCount(int pCount) { mCount = pCount; }
    public String[] getNames() { return mNames; }
    public void setNames(String[] pNames) { mNames = pNames; }
    public List<String> getTags() { return mTags; }
    public void setTags(List<String> pTags) { mTags = pTags; }
    public Holder getOther() { return mOther; }
    public void setOther(Holder pOther) { mOther = pOther; }
    public File getDir() { return mDir; }
    public void setDir(File pDir) { mDir = pDir; }
    public boolean isFail() { return mFail; }
    public void setFail(boolean pFail) { mFail = pFail; }

    public void doStartService() throws ServiceException
    {
      // Throwing here leaves mStarted false; the second test expects such a component to be absent
      // afterwards.
      if (mFail) throw new ServiceException("refusing to start");
      mStarted = true;
    }
  }

  static void write(Path pRoot, String pPath, String pText) throws Exception
  {
    // Creates any missing folders of the path before writing, and writes the text as ISO-8859-1
    // bytes.
    Path file = pRoot.resolve(pPath);
    Files.createDirectories(file.getParent());
    Files.write(file, pText.getBytes(StandardCharsets.ISO_8859_1));
  }

  @Test
  public void resolvesConfiguredComponentsAcrossRoots(@TempDir Path pDir) throws Exception
  {
    Path base = pDir.resolve("base");
    Path local = pDir.resolve("local");
    String holder = Holder.class.getName();
    // Base layer of A: count 3, names a,b, tags with a space after the comma, and other naming B
    // relative to A's folder /atg/test.
    write(base, "atg/test/A.properties",
          "$class=" + holder + "\ncount=3\nnames=a,b\ntags=x, y\nother=B\n");
    // Local layer of A: count=5 replaces 3, and names+=c appends to the base list, giving a, b, c.
    write(local, "atg/test/A.properties", "count=5\nnames+=c\n");
    write(base, "atg/test/B.properties", "$class=" + holder + "\ndir=" + pDir.resolve("data") + "\n");

    // The two roots are joined by ";" in order, so local is applied after base.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", base + ";" + local });
    try {
      assertSame(nucleus, Nucleus.getGlobalNucleus());
      Holder a = (Holder) nucleus.resolveName("/atg/test/A");
      assertNotNull(a);
      assertEquals(5, a.getCount());
      assertArrayEquals(new String[] { "a", "b", "c" }, a.getNames());
      // The value "x, y" becomes the two elements x and y, without the leading space.
      assertEquals(List.of("x", "y"), a.getTags());
      assertTrue(a.mStarted);
      assertEquals("/atg/test/A", a.getAbsoluteName());
      assertSame(nucleus, a.getNucleus());

      Holder b = a.getOther();
      assertSame(b, nucleus.resolveName("/atg/test/B"));
      // A relative name resolved from B is looked up in B's own folder, /atg/test, so A gives the
      // same instance.
      assertSame(a, b.resolveName("A"));
      assertEquals(pDir.resolve("data").toFile(), b.getDir());
      assertTrue(b.mStarted);
      // An unconfigured name gives null rather than an exception.
      assertNull(nucleus.resolveName("/atg/test/Missing"));

      // Stopping the Nucleus also stops its components, as a.isRunning() then shows.
      nucleus.stopService();
      assertFalse(a.isRunning());
      assertFalse(nucleus.isRunning());
    }
    finally {
      nucleus.stopService();
    }
  }

  @Test
  public void componentThatFailsToStartIsNotRegisteredAndIsLogged(@TempDir Path pDir) throws Exception
  {
    Path log = pDir.resolve("logs/nucleus.log");
    // Nucleus.properties at the root registers the file logger as a log listener, so startup
    // errors reach the log file read below.
    write(pDir, "Nucleus.properties", "logListeners=/atg/dynamo/service/logging/LogFile\n");
    write(pDir, "atg/dynamo/service/logging/LogFile.properties",
          "$class=atg.nucleus.logging.FileLogger\nlogFilePath=" + log + "\n");
    write(pDir, "atg/test/Broken.properties", "$class=" + Holder.class.getName() + "\nfail=true\n");

    // Here the config root is passed as a bare argument, without -configPath.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { pDir.toString() });
    try {
      assertNull(nucleus.resolveName("/atg/test/Broken"));
      // Neither form of the lookup returns the component that failed to start.
      assertNull(nucleus.resolveName("/atg/test/Broken", false));
      // The log is read as UTF-8; the asserted texts are plain ASCII.
      String text = new String(Files.readAllBytes(log), StandardCharsets.UTF_8);
      assertTrue(text.contains("Unable to start service \"/atg/test/Broken\""), text);
      assertTrue(text.contains("refusing to start"), text);
    }
    finally {
      nucleus.stopService();
    }
  }
}
