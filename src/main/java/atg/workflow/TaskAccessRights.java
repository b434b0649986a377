package atg.workflow;

/** The names of the rights on workflow tasks. */
public class TaskAccessRights
{
  public static final String READ = "read";
  public static final String WRITE = "write";
  public static final String EXECUTE = "execute";
}
