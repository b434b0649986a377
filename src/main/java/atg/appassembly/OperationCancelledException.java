/*
 * Unchecked, so it can unwind through assembler code that declares no exceptions, with or without
 * a message.
 */
package atg.appassembly;

/**
 * Thrown by the assembler when the user cancels the assembly through its progress monitor.
 */
public class OperationCancelledException extends RuntimeException
{
  public OperationCancelledException()
  {
    super();
  }

  public OperationCancelledException(String pMessage)
  {
    super(pMessage);
  }
}
