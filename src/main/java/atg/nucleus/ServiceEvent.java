/*
 * Carries, to a component being started, the component itself, the Nucleus starting it and its
 * configuration, next to the event source that EventObject keeps. EventObject rejects a null
 * source, so pSource must not be null.
 */
package atg.nucleus;

import java.util.EventObject;

/** Tells a component that it is being started, with its Nucleus and configuration. */
public class ServiceEvent extends EventObject
{
  Object mService;
  Nucleus mNucleus;
  Configuration mServiceConfiguration;

  public ServiceEvent(Object pSource, Object pService, Nucleus pNucleus, Configuration pServiceConfiguration)
  {
    super(pSource);
    mService = pService;
    mNucleus = pNucleus;
    mServiceConfiguration = pServiceConfiguration;
  }

  public Object getService() { return mService; }
  public Nucleus getNucleus() { return mNucleus; }
  public Configuration getServiceConfiguration() { return mServiceConfiguration; }
}
