package atg.portal.framework;

public interface GearDefinition
{
}
