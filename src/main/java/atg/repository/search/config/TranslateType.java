/*
 * Declares accessors for one translation entry: the input and output strings, the locale it
 * applies to and a boolean default flag, each as a getter and setter pair.
 */
package atg.repository.search.config;

/**
 * Java content interface for the translate type: a value mapping, input to output, for a locale.
 */
public interface TranslateType {

    String getInput();
    void setInput(String value);
    String getOutput();
    void setOutput(String value);
    String getLocale();
    void setLocale(String value);
    boolean isDefault();
    void setDefault(boolean value);

}
