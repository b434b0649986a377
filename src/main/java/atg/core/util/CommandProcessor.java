package atg.core.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Runs an operating-system command as a child process, with the given
 * environment and working directory, and copies its output streams.
 */
public class CommandProcessor
{
  String [] mArgs;
  String [] mEnv;
  File mDir;
  Process mProcess;
  ByteArrayOutputStream mOutput = new ByteArrayOutputStream();

  /**
   * A command line that is split at whitespace.
   */
  public CommandProcessor(String pCommandLine)
  {
    StringTokenizer st = new StringTokenizer(pCommandLine);
    List<String> args = new ArrayList<String>();
    while (st.hasMoreTokens())
      args.add(st.nextToken());
    mArgs = args.toArray(new String[args.size()]);
  }

  /**
   * @param pArgs the program and its arguments
   * @param pEnv the environment as NAME=VALUE entries, or null to inherit it
   */
  public CommandProcessor(String [] pArgs, String [] pEnv)
  {
    this(pArgs, pEnv, null);
  }

  /**
   * @param pArgs the program and its arguments
   * @param pEnv the environment as NAME=VALUE entries, or null to inherit it
   * @param pDir the working directory, or null for the current one
   */
  public CommandProcessor(String [] pArgs, String [] pEnv, File pDir)
  {
    mArgs = pArgs;
    mEnv = pEnv;
    mDir = pDir;
  }

  /**
   * @return the environment of this process as NAME=VALUE entries
   */
  public static String [] getProcEnvironment()
  {
    Map<String, String> env = System.getenv();
    String [] entries = new String[env.size()];
    int i = 0;
    for (Map.Entry<String, String> e : env.entrySet())
      entries[i++] = e.getKey() + "=" + e.getValue();
    return entries;
  }

  /**
   * @return the command line, arguments separated by spaces
   */
  public String getArgs()
  {
    return StringUtils.joinStrings(mArgs, ' ');
  }

  /**
   * @return the child process once started, else null
   */
  public Process getProcess()
  {
    return mProcess;
  }

  /**
   * Starts the command without waiting for it. The input (if any) is written
   * to its standard input, which is then closed; its standard output is
   * appended to pOutput and copied to pOut, its standard error copied to
   * pErr, each by a daemon thread for as long as the process writes. Null
   * targets drop what is read.
   */
  public void execAndReadStreams(String pInput, StringBuffer pOutput, OutputStream pOut, OutputStream pErr)
    throws IOException
  {
    mProcess = Runtime.getRuntime().exec(mArgs, mEnv, mDir);
    pump(mProcess.getInputStream(), pOut, pOutput);
    pump(mProcess.getErrorStream(), pErr, null);
    OutputStream stdin = mProcess.getOutputStream();
    if (pInput != null)
      stdin.write(pInput.getBytes());
    stdin.close();
  }

  /**
   * Runs the command to its end.
   * @return its exit status
   */
  public int exec() throws IOException
  {
    mProcess = Runtime.getRuntime().exec(mArgs, mEnv, mDir);
    mProcess.getOutputStream().close();
    Thread out = pump(mProcess.getInputStream(), mOutput, null);
    Thread err = pump(mProcess.getErrorStream(), mOutput, null);
    try {
      int status = mProcess.waitFor();
      out.join();
      err.join();
      return status;
    }
    catch (InterruptedException e) {
      throw new IOException("interrupted while waiting for " + getArgs());
    }
  }

  /**
   * @return what the command run by exec() wrote to its output and error streams
   */
  public String getOutput()
  {
    synchronized (mOutput) {
      return mOutput.toString();
    }
  }

  Thread pump(final InputStream pIn, final OutputStream pOut, final StringBuffer pText)
  {
    Thread t = new Thread("CommandProcessor " + mArgs[0]) {
        public void run() {
          byte [] buf = new byte[4096];
          try {
            int n;
            while ((n = pIn.read(buf)) > 0) {
              if (pOut != null) {
                synchronized (pOut) {
                  pOut.write(buf, 0, n);
                  pOut.flush();
                }
              }
              if (pText != null)
                pText.append(new String(buf, 0, n));
            }
          }
          catch (IOException e) {
            // the process has gone
          }
        }
      };
    t.setDaemon(true);
    t.start();
    return t;
  }
}
