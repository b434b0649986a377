/*
 * Declares accessors for the title's property name and for a boolean non-repository flag; the
 * boolean getter follows the bean is-prefix rule, which gives isIsNonRepositoryProperty.
 */
package atg.repository.search.config;

/**
 * Java content interface for the title type: the property that gives a document its title.
 */
public interface TitleType {

    String getPropertyName();
    void setPropertyName(String value);
    boolean isIsNonRepositoryProperty();
    void setIsNonRepositoryProperty(boolean value);

}
