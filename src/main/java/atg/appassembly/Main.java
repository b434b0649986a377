package atg.appassembly;

/**
 * The application assembler. mIsGUI tells it that it runs inside a graphical program (the IDE's
 * assembly wizard), which shows progress and takes cancellation through its own monitor.
 */
public class Main
{
  /** True when the assembler runs inside a graphical program */
  public static boolean mIsGUI = false;
}
