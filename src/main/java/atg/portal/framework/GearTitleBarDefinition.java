package atg.portal.framework;

public interface GearTitleBarDefinition
{
}
