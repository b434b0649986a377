/*
 * Builds on the JavaBeans FeatureDescriptor, which keeps the parameter's name, display name and
 * short description. This class adds the type, the optional and local flags, and a nested array of
 * descriptors for output parameters, all fixed at construction.
 */
package atg.droplet;

import java.beans.FeatureDescriptor;

/**
 * Describes a parameter of a droplet: its name, description, type, whether
 * it is optional, whether it is an output (local) parameter, and the
 * parameters that are set while it renders.
 */
public class ParamDescriptor extends FeatureDescriptor
{
  Class mParamClass;
  boolean mOptional;
  boolean mLocal;
  ParamDescriptor[] mSubParams;

  public ParamDescriptor(String pName, String pDescription, Class pParamClass,
                         boolean pOptional, boolean pLocal)
  {
    // Passes null sub-parameters, so getDependentParamDescriptors returns null for descriptors
    // built this way.
    this(pName, pDescription, pParamClass, pOptional, pLocal, null);
  }

  /**
   * @param pSubParams the parameters set while this output parameter renders
   */
  public ParamDescriptor(String pName, String pDescription, Class pParamClass,
                         boolean pOptional, boolean pLocal, ParamDescriptor[] pSubParams)
  {
    setName(pName);
    // The display name is always set to the same value as the name.
    setDisplayName(pName);
    setShortDescription(pDescription);
    mParamClass = pParamClass;
    mOptional = pOptional;
    mLocal = pLocal;
    mSubParams = pSubParams;
  }

  /** The type of the parameter; DynamoServlet for an output parameter */
  public Class getParamClass() {
    return mParamClass;
  }

  public boolean isOptional() {
    return mOptional;
  }

  /** True for an output (open) parameter */
  public boolean isLocal() {
    return mLocal;
  }

  /** The parameters set while this output parameter renders, or null */
  public ParamDescriptor[] getDependentParamDescriptors() {
    return mSubParams;
  }

  public String toString() {
    // A null class leaves a trailing space, e.g. "ParamDescriptor foo "; with String the result is
    // "ParamDescriptor foo java.lang.String".
    return "ParamDescriptor " + getName() + " " + (mParamClass == null ? "" : mParamClass.getName());
  }
}
