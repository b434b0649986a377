package atg.repository.search.config;

import java.util.List;

/**
 Java content class for item-type-type complex type.
 */
public interface ItemType {

    /**
     * Gets the value of the mapIterationType property.
     *
     * @return possible object is {@link String}
     */
    String getMapIterationType();

    /**
     * Sets the value of the mapIterationType property.
     *
     * @param value allowed object is {@link String}
     */
    void setMapIterationType(String value);

    /**
     * Gets the value of the isDocument property.
     */
    boolean isIsDocument();

    /**
     * Sets the value of the isDocument property.
     */
    void setIsDocument(boolean value);

    /**
     * Gets the value of the repositoryItemGroup property.
     *
     * @return possible object is {@link String}
     */
    String getRepositoryItemGroup();

    /**
     * Sets the value of the repositoryItemGroup property.
     *
     * @param value allowed object is {@link String}
     */
    void setRepositoryItemGroup(String value);

    /**
     * Gets the value of the textProperties property.
     *
     * @return possible object is {@link TextPropertiesType}
     */
    TextPropertiesType getTextProperties();

    /**
     * Sets the value of the textProperties property.
     *
     * @param value allowed object is {@link TextPropertiesType}
     */
    void setTextProperties(TextPropertiesType value);

    /**
     * Gets the value of the isMulti property.
     */
    boolean isIsMulti();

    /**
     * Sets the value of the isMulti property.
     */
    void setIsMulti(boolean value);

    /**
     * Gets the value of the itemDescriptorName property.
     *
     * @return possible object is {@link String}
     */
    String getItemDescriptorName();

    /**
     * Sets the value of the itemDescriptorName property.
     *
     * @param value allowed object is {@link String}
     */
    void setItemDescriptorName(String value);

    /**
     * Gets the value of the propertyName property.
     *
     * @return possible object is {@link String}
     */
    String getPropertyName();

    /**
     * Sets the value of the propertyName property.
     *
     * @param value allowed object is {@link String}
     */
    void setPropertyName(String value);

    /**
     * Gets the value of the title property.
     *
     * @return possible object is {@link TitleType}
     */
    TitleType getTitle();

    /**
     * Sets the value of the title property.
     *
     * @param value allowed object is {@link TitleType}
     */
    void setTitle(TitleType value);

    /**
     * Gets the value of the properties property.
     *
     * @return possible object is {@link PropertiesType}
     */
    PropertiesType getProperties();

    /**
     * Sets the value of the properties property.
     *
     * @param value allowed object is {@link PropertiesType}
     */
    void setProperties(PropertiesType value);

    /**
     * Gets the value of the subtype property.
     *
     * @return possible object is {@link String}
     */
    String getSubtype();

    /**
     * Sets the value of the subtype property.
     *
     * @param value allowed object is {@link String}
     */
    void setSubtype(String value);

    /**
     * Gets the value of the metaProperties property.
     *
     * @return possible object is {@link MetaPropertiesType}
     */
    MetaPropertiesType getMetaProperties();

    /**
     * Sets the value of the metaProperties property.
     *
     * @param value allowed object is {@link MetaPropertiesType}
     */
    void setMetaProperties(MetaPropertiesType value);

    /**
     * Gets the value of the item property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the item property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     * getItem().add(newItem);
     * </pre>
     */
    List getItem();

    /**
     * Gets the value of the parentProperty property.
     *
     * @return possible object is {@link String}
     */
    String getParentProperty();

    /**
     * Sets the value of the parentProperty property.
     *
     * @param value allowed object is {@link String}
     */
    void setParentProperty(String value);

    /**
     * Gets the value of the monitor property.
     *
     * @return possible object is {@link MonitorType}
     */
    MonitorType getMonitor();

    /**
     * Sets the value of the monitor property.
     *
     * @param value allowed object is {@link MonitorType}
     */
    void setMonitor(MonitorType value);

    /**
     * Gets the value of the variantProducer property.
     *
     * @return possible object is {@link String}
     */
    String getVariantProducer();

    /**
     * Sets the value of the variantProducer property.
     *
     * @param value allowed object is {@link String}
     */
    void setVariantProducer(String value);

    /**
     * Gets the value of the secured property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the secured property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     * getSecured().add(newItem);
     * </pre>
     */
    List getSecured();

    /**
     * Gets the value of the propertyAccessor property.
     *
     * @return possible object is {@link String}
     */
    String getPropertyAccessor();

    /**
     * Sets the value of the propertyAccessor property.
     *
     * @param value allowed object is {@link String}
     */
    void setPropertyAccessor(String value);

    /**
     * Gets the value of the repositoryPath property. Like propertyName and itemDescriptorName,
     * this is a single String replaced as a whole through its setter. The item and secured lists,
     * by contrast, have no setter and are edited in place.
     */
    String getRepositoryPath();

    /**
     * Sets the value of the repositoryPath property. Any class implementing this interface must
     * provide it, including the ItemTypeImpl that ObjectFactory registers for ItemType.
     */
    void setRepositoryPath(String value);
}
