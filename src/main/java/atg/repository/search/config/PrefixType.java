/*
 * Declares getter and setter pairs for a prefix's value string, its locale string and its boolean
 * default flag.
 */
package atg.repository.search.config;

/**
 * Java content interface for the prefix type.
 */
public interface PrefixType {

    boolean isDefault();
    void setDefault(boolean value);
    String getValue();
    void setValue(String value);
    String getLocale();
    void setLocale(String value);

}
