package atg.service.response.output;

import java.util.Map;

/**
 * Writes an object in one format (such as "json").
 */
public interface OutputCustomizer {

  /** A key of the options of an output */
  public interface OptionKey {
  }

  /** The options that every output customizer understands */
  public enum StandardOptionKey implements OptionKey {
    /** the format to write: "json" or "xml" (String) */
    Format,
    /** how deep nested beans are written (Integer) */
    MaxNestingDepth,
    /** input of the user echoed by the output (String) */
    UserInput
  }

  /** @return the format this customizer writes */
  public String getFormat();

  /** @return the content type of the output */
  public String getContentType();

  /** @return the object written in this format */
  public String output(Object pObject, Map<OptionKey, Object> pOptions) throws OutputException;
}
