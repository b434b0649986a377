package atg.portal.framework;

public interface AdminEnvironment extends Environment
{
}
