package atg.portal.framework;

public interface GearParameter
{
}
