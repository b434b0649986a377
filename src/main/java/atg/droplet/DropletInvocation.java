/*
 * Describes a droplet call as an editor sees it. Parameters are stored and looked up by name,
 * listeners hear changes, and getInvocationText renders the call as page text.
 */
package atg.droplet;

import java.beans.PropertyChangeListener;

/**
 * A droplet call being edited by a page tool: its parameters by name, and
 * the page text that calls the droplet with them.
 */
public interface DropletInvocation
{
  /**
   * A parameter value of the call: the text of an input parameter, or the
   * page text of an output (open) parameter.
   */
  public static class Parameter implements java.io.Serializable
  {
    String mValue;
    /**
     * Set only by the constructor, so input and output parameters are told apart for the
     * parameter's whole lifetime.
     */
    boolean mOutput;

    public Parameter(String pValue, boolean pOutput) {
      mValue = pValue;
      mOutput = pOutput;
    }

    public String getValue() {
      return mValue;
    }

    public void setValue(String pValue) {
      mValue = pValue;
    }

    /** True for an output (open) parameter */
    public boolean isOutput() {
      return mOutput;
    }

    public String toString() {
      // Returns the raw value, so a parameter prints as its text.
      return mValue;
    }
  }

  public void putParameter(String pName, Parameter pValue);

  public void removeParameter(String pName);

  public Parameter getParameter(String pName);

  public ParamDescriptor[] getParamDescriptors();

  public void addPropertyChangeListener(PropertyChangeListener pListener);

  public void removePropertyChangeListener(PropertyChangeListener pListener);

  /** Returns the page text that calls the droplet with the parameters */
  public String getInvocationText();
}
