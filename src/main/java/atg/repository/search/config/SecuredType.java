package atg.repository.search.config;

/**
 * Java content class for secured-type complex type.
 */
public interface SecuredType {

    /**
     * Gets the value of the groups property.
     *
     * @return possible object is {@link String}
     */
    public String getGroups();

    /**
     * Sets the value of the groups property.
     *
     * @param value allowed object is {@link String}
     */
    public void setGroups(String value);

    /**
     * Gets the value of the metaProperties property.
     *
     * @return possible object is {@link MetaPropertiesType}
     */
    public MetaPropertiesType getMetaProperties();

    /**
     * Sets the value of the metaProperties property.
     *
     * @param value allowed object is {@link MetaPropertiesType}
     */
    public void setMetaProperties(MetaPropertiesType value);

    /**
     * Gets the value of the textProperties property.
     *
     * @return possible object is {@link TextPropertiesType}
     */
    public TextPropertiesType getTextProperties();

    /**
     * Sets the value of the textProperties property.
     *
     * @param value allowed object is {@link TextPropertiesType}
     */
    public void setTextProperties(TextPropertiesType value);

    /**
     * Gets the value of the properties property.
     *
     * @return possible object is {@link PropertiesType}
     */
    public PropertiesType getProperties();

    /**
     * Sets the value of the properties property.
     *
     * @param value allowed object is {@link PropertiesType}
     */
    public void setProperties(PropertiesType value);

}
