/*
 * Aliases six PropertyTypeEnum values as constants, so code implementing this interface can name
 * the property types directly.
 */
package atg.repository.search.indexing;

import atg.repository.search.indexing.specifier.PropertyTypeEnum;

/**
 * The property types of the indexing definition, by the name (toString)
 * the definition and the ranking screens use.
 */
public interface IndexingConstants
{
  /**
   * Each constant is the enum value itself, so it compares with == against a type parsed from a
   * definition.
   */
  public static final PropertyTypeEnum PROP_TYPE_STRING = PropertyTypeEnum.STRING;
  public static final PropertyTypeEnum PROP_TYPE_ENUM = PropertyTypeEnum.ENUM;
  public static final PropertyTypeEnum PROP_TYPE_BOOLEAN = PropertyTypeEnum.BOOLEAN;
  public static final PropertyTypeEnum PROP_TYPE_DATE = PropertyTypeEnum.DATE;
  public static final PropertyTypeEnum PROP_TYPE_FLOAT = PropertyTypeEnum.FLOAT;
  public static final PropertyTypeEnum PROP_TYPE_INTEGER = PropertyTypeEnum.INTEGER;
}
