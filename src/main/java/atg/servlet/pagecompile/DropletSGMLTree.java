package atg.servlet.pagecompile;

import atg.sgmlparser.EnclosingTagSGMLTree;

/**
 * A droplet (or page include) tag in a page tree: it runs to its end tag
 * and holds the parameters it is called with.
 */
public class DropletSGMLTree extends EnclosingTagSGMLTree
{
}
