/*
 * Holds a component's class name and two flags, droplet and form handler, assigned only by the
 * constructor and readable through plain getters.
 */
package atg.droplet;

import java.io.Serializable;

/**
 * What kind of object a component is, for page tools: a droplet, a form handler or a plain
 * bean.
 */
public class ObjectTypeInfo implements Serializable
{
  String mClassName;
  boolean mDroplet;
  boolean mFormHandler;

  public ObjectTypeInfo(String pClassName, boolean pDroplet, boolean pFormHandler)
  {
    mClassName = pClassName;
    mDroplet = pDroplet;
    mFormHandler = pFormHandler;
  }

  public String getClassName() { return mClassName; }
  public boolean isDroplet() { return mDroplet; }
  public boolean isFormHandler() { return mFormHandler; }
}
