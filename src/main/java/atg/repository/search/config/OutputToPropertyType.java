/*
 * Declares getter and setter pairs for the name and order values, both of which are held as
 * strings.
 */
package atg.repository.search.config;

/**
 * Java content interface for the output-to-property type.
 */
public interface OutputToPropertyType {

    String getName();
    void setName(String value);
    String getOrder();
    void setOrder(String value);

}
