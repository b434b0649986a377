package atg.service.modules;

import java.io.Serializable;

/**
 * A module of the running application, as the tools list it.
 */
public class Module implements Serializable
{
  String mName;

  public Module(String pName)
  {
    mName = pName;
  }

  public String getName() { return mName; }

  public String toString() { return mName; }
}
