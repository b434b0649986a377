package atg.portal.framework;

/** The properties of a gear definition described by a gear manifest. */
public interface GearDefinitionProperties extends BaseProperties
{
}
