/*
 * Chooses an output customizer by format name and uses it both to render an object and to set the
 * response's content type. generateResponse turns the object into text. writeResponse then sends
 * that text, looking up the customizer again from its own options. Both calls should therefore get
 * the same options, or the content type may not match the text.
 */
package atg.service.response.output;

import atg.nucleus.GenericService;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * Writes responses with the output customizer of the format that the options
 * ask for (StandardOptionKey.Format), else of the default format.
 */
public class ResponseGenerator extends GenericService {

  /**
   * Never null, because the setter turns null into an empty array; only individual entries need a
   * null check.
   */
  private OutputCustomizer[] mOutputCustomizers = new OutputCustomizer[0];

  public OutputCustomizer[] getOutputCustomizers() {
    return mOutputCustomizers;
  }

  public void setOutputCustomizers(OutputCustomizer[] pOutputCustomizers) {
    mOutputCustomizers = (pOutputCustomizers == null) ? new OutputCustomizer[0] : pOutputCustomizers;
  }

  private String mDefaultFormat = "json";

  public String getDefaultFormat() {
    return mDefaultFormat;
  }

  public void setDefaultFormat(String pDefaultFormat) {
    mDefaultFormat = pDefaultFormat;
  }

  /** @return the customizer of the format the options ask for */
  protected OutputCustomizer getOutputCustomizer(Map<OutputCustomizer.OptionKey, Object> pOptions) throws OutputException {
    Object format = (pOptions == null) ? null : pOptions.get(OutputCustomizer.StandardOptionKey.Format);
    if (format == null)
      format = getDefaultFormat();
    for (OutputCustomizer customizer : mOutputCustomizers) {
      // Matching ignores case and returns the first customizer whose format matches. A format
      // option that is not a String is compared by its text.
      if (customizer != null && String.valueOf(format).equalsIgnoreCase(customizer.getFormat()))
        return customizer;
    }
    throw new OutputException("No output customizer for the format " + format);
  }

  /** @return the object written in the format the options ask for */
  public String generateResponse(Object pObject, Map<OutputCustomizer.OptionKey, Object> pOptions) throws OutputException {
    return getOutputCustomizer(pOptions).output(pObject, pOptions);
  }

  /** Writes generated output to the response */
  public void writeResponse(String pOutput, HttpServletResponse pResponse, Map<OutputCustomizer.OptionKey, Object> pOptions)
    throws IOException, OutputException {
    // pResponse must not be null here, because its writer is fetched before the overload checks
    // for null.
    writeResponse(pOutput, pResponse, pResponse.getWriter(), pOptions);
  }

  /** Writes generated output to a writer, setting the content type of the response */
  public void writeResponse(String pOutput, HttpServletResponse pResponse, Writer pWriter,
                            Map<OutputCustomizer.OptionKey, Object> pOptions) throws IOException, OutputException {
    // Headers cannot change after the response is committed, so a committed response gets only the
    // text. The lookup is skipped then, so an unknown format does not throw.
    if (pResponse != null && !pResponse.isCommitted()) {
      pResponse.setContentType(getOutputCustomizer(pOptions).getContentType());
      pResponse.setCharacterEncoding("UTF-8");
    }
    pWriter.write(pOutput);
    // Flushing sends the text at once, which may commit the response.
    pWriter.flush();
  }
}
