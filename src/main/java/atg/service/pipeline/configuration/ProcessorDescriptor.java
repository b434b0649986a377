/*
 * Holds a processor's name and an optional display name. getDisplayName, and so toString, falls
 * back to the name when no display name was given.
 */
package atg.service.pipeline.configuration;

/**
 * Describes a pipeline processor that a chain editor can pick: its name (the
 * Nucleus path or class name the chain definition uses) and the name shown.
 */
public class ProcessorDescriptor implements java.io.Serializable
{
  String mName;
  String mDisplayName;

  public ProcessorDescriptor(String pName, String pDisplayName) {
    mName = pName;
    mDisplayName = pDisplayName;
  }

  public String getName() {
    return mName;
  }

  public String getDisplayName() {
    return mDisplayName == null ? mName : mDisplayName;
  }

  public String toString() {
    return getDisplayName();
  }
}
