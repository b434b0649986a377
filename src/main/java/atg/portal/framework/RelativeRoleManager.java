package atg.portal.framework;

public interface RelativeRoleManager
{
}
