/*
 * A GenericService subclass that has only an empty public constructor.
 */
package atg.nucleus;

/** Base class of components that react to timed or versioned events; it adds nothing to GenericService. */
public class TimedOperationService extends GenericService
{
  public TimedOperationService() { }
}
