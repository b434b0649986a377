/*
 * Finds the connected pieces of the graph by walking edges in both directions. It adds a temporary
 * zero-weight edge from the first node of the first piece to the first node of each later piece,
 * runs the normal directed graph layout, then removes those edges. For example, with pieces A-B, C
 * and D-E in node order, it adds A to C and A to D. Which piece comes first depends only on the
 * order of graph.nodes.
 */
package atg.eclipse.repository.layout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.graph.DirectedGraph;
import org.eclipse.draw2d.graph.DirectedGraphLayout;
import org.eclipse.draw2d.graph.Edge;
import org.eclipse.draw2d.graph.Node;

/**
 * The directed graph layout needs a connected graph. Item descriptors without relationships
 * form separate pieces; this layout joins every piece to the first one with an edge of its
 * own, runs the layout, and takes those edges out again.
 */
public class NodeJoiningDirectedGraphLayout extends DirectedGraphLayout {

    public void visit(DirectedGraph graph) {
        List joins = new ArrayList();
        Set reached = new HashSet();
        Node first = null;
        for (int i = 0; i < graph.nodes.size(); i++) {
            Node node = graph.nodes.getNode(i);
            if (reached.contains(node)) {
                continue;
            }
            // Marks the node's whole piece as reached, so the check above skips the piece's other
            // nodes.
            collect(node, reached);
            if (first == null) {
                first = node;
            } else {
                Edge join = new Edge(first, node);
                join.weight = 0;
                graph.edges.add(join);
                joins.add(join);
            }
        }
        super.visit(graph);
        for (int i = 0; i < joins.size(); i++) {
            Edge join = (Edge) joins.get(i);
            // Afterwards the graph holds only its real edges again, while the node positions found
            // with the joins stay.
            graph.removeEdge(join);
        }
    }

    /**
     * Depth-first walk with an explicit stack. It follows outgoing and incoming edges alike,
     * because a piece counts as connected whatever the edge direction.
     */
    private void collect(Node start, Set reached) {
        List pending = new ArrayList();
        pending.add(start);
        reached.add(start);
        while (!pending.isEmpty()) {
            Node node = (Node) pending.remove(pending.size() - 1);
            for (int i = 0; i < node.outgoing.size(); i++) {
                Node next = node.outgoing.getEdge(i).target;
                // add returns false for a node already reached, so each node is pushed at most
                // once and cycles end the walk.
                if (reached.add(next)) {
                    pending.add(next);
                }
            }
            for (int i = 0; i < node.incoming.size(); i++) {
                Node next = node.incoming.getEdge(i).source;
                if (reached.add(next)) {
                    pending.add(next);
                }
            }
        }
    }
}
