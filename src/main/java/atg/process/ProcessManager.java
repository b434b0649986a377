package atg.process;

/**
 * A manager of process definitions, asked for the names of its processes by state.
 */
public interface ProcessManager extends ProcessService
{
  /** Every process, whatever its state */
  public static final int PROCESS_STATE_ANY = 0;

  /** Processes that are loaded but do not run */
  public static final int PROCESS_STATE_DISABLED = 1;

  /** Processes that run */
  public static final int PROCESS_STATE_ENABLED = 2;

  /**
   * The names of the processes in the given state.
   */
  public String[] getAllProcessNames(int pState);
}
