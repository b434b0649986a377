package atg.versionmanager;

/** A line of development (a workspace or a branch) whose versions of assets are read. */
public interface DevelopmentLine
{
}
