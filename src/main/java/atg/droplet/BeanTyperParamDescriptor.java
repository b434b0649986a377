/*
 * Adds the name of another parameter to a ParamDescriptor. That parameter's value gives the bean
 * type of this one when the page is rendered.
 */
package atg.droplet;

/**
 * A ParamDescriptor whose type is given at page time by another parameter:
 * for example an "element" output whose bean type is that of the items of the
 * "repository" input.
 */
public class BeanTyperParamDescriptor extends ParamDescriptor
{
  /**
   * The name of the parameter that gives this parameter's type.
   */
  String mTypeParameterName;

  /**
   * @param pTypeParameterName the name of the parameter that gives the type
   */
  public BeanTyperParamDescriptor(String pName, String pDescription, Class pParamClass,
                                  boolean pOptional, boolean pLocal, String pTypeParameterName)
  {
    super(pName, pDescription, pParamClass, pOptional, pLocal);
    mTypeParameterName = pTypeParameterName;
  }

  public String getTypeParameterName() {
    return mTypeParameterName;
  }
}
