/*
 * LocalPatchBay calls setMessageSourceContext, then startMessageSource at its own start, and
 * stopMessageSource at its stop.
 */
package atg.dms.patchbay;

/** A component that sends messages through the context it is given, between start and stop. */
public interface MessageSource
{
  public void setMessageSourceContext(MessageSourceContext pContext);

  public void startMessageSource();

  public void stopMessageSource();
}
