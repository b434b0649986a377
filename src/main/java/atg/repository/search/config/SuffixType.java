/*
 * Declares getter and setter pairs for a suffix's value string, its locale string and its boolean
 * default flag.
 */
package atg.repository.search.config;

/**
 * Java content interface for the suffix type.
 */
public interface SuffixType {

    boolean isDefault();
    void setDefault(boolean value);
    String getValue();
    void setValue(String value);
    String getLocale();
    void setLocale(String value);

}
