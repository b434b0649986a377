/*
 * Callback through which a built object receives the context that built it.
 */
package atg.xcl;

/**
 * An object built from a template that wants the context it was built in. setContext is called
 * right after the object is created, before its properties are set.
 */
public interface XclObject
{
  public void setContext(XclContext pContext);
}
