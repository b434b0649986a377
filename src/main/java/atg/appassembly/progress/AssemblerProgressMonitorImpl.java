/*
 * One shared monitor, returned by getMonitor, forwards every call to the monitor in mWrapped when
 * one is set. The cancel flag is also kept locally, so cancellation works even with no wrapped
 * monitor.
 */
package atg.appassembly.progress;

/**
 * The assembler's progress monitor. It passes everything on to the monitor it wraps (the
 * monitor of the program that runs the assembler, set in mWrapped); without one it only keeps
 * the cancel flag.
 */
public class AssemblerProgressMonitorImpl implements AssemblerProgressMonitor
{
  static final AssemblerProgressMonitorImpl sMonitor = new AssemblerProgressMonitorImpl();

  /** The monitor progress is passed on to, or null */
  public AssemblerProgressMonitor mWrapped = null;

  boolean mCanceled;

  /** The monitor that the assembler reports to */
  public static AssemblerProgressMonitor getMonitor()
  {
    return sMonitor;
  }

  public void beginTask(String pName, int pTotalWork)
  {
    // Each new task clears only the local flag; the wrapped monitor's flag is left as it is.
    mCanceled = false;
    if (mWrapped != null) mWrapped.beginTask(pName, pTotalWork);
  }

  public void done()
  {
    if (mWrapped != null) mWrapped.done();
  }

  public void internalWorked(double pWork)
  {
    if (mWrapped != null) mWrapped.internalWorked(pWork);
  }

  public boolean isCanceled()
  {
    // When a wrapped monitor exists, only its answer counts, even if the local flag was set.
    return (mWrapped != null) ? mWrapped.isCanceled() : mCanceled;
  }

  public void setCanceled(boolean pValue)
  {
    // Setting updates both flags, so the answer stays the same if mWrapped is later removed.
    mCanceled = pValue;
    if (mWrapped != null) mWrapped.setCanceled(pValue);
  }

  public void setTaskName(String pName)
  {
    if (mWrapped != null) mWrapped.setTaskName(pName);
  }

  public void subTask(String pName)
  {
    if (mWrapped != null) mWrapped.subTask(pName);
  }

  public void worked(int pWork)
  {
    if (mWrapped != null) mWrapped.worked(pWork);
  }
}
