/*
 * Arranges the diagram's non-comment elements automatically by building a draw2d DirectedGraph
 * from them, running NodeJoiningDirectedGraphLayout on it, and writing the computed positions
 * back. layoutDiagram drives the steps in order. addNodes makes a Node for each top-level element,
 * and addEdges makes an Edge for each outgoing connection; both go into partToNodesMap.
 * applyResults then reads them back to set figure bounds and connection bendpoints. Comments stay
 * out of the graph, but those attached to an item or to any of its descendants are moved along
 * with it.
 */
package atg.eclipse.repository.layout;

import atg.eclipse.repository.figures.CommentFigure;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.part.CommentConnectionPart;
import atg.eclipse.repository.part.CommentPart;
import atg.eclipse.repository.part.ItemPart;
import atg.eclipse.repository.part.PropertyAwareConnectionPart;
import atg.eclipse.repository.part.RepElementPart;
import atg.eclipse.repository.part.RepositoryPart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.graph.DirectedGraph;
import org.eclipse.draw2d.graph.Edge;
import org.eclipse.draw2d.graph.Node;
import org.eclipse.draw2d.graph.NodeList;
import org.eclipse.gef.EditPart;

public class DirectedGraphLayoutVisitor {
    
    protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/layout/DirectedGraphLayoutVisitor.java#1 $" +
                                            "$Change: 735822 $";
    
    /**
     * Holds Node values keyed by element parts and Edge values keyed by connection parts, and is
     * rebuilt on each layoutDiagram call.
     */
    Map partToNodesMap;
    DirectedGraph graph;
    /**
     * Scratch list that is refilled for each item in applyResults with the item and all its
     * descendant parts.
     */
    List itemChildEditParts;

    public void layoutDiagram(RepositoryPart diagram) {
        partToNodesMap = new HashMap();
        graph = new DirectedGraph();
        addNodes(diagram);
        // When there are no nodes, edges, layout and result application are all skipped.
        if (graph.nodes.size() > 0) {
            addEdges(diagram);
            new NodeJoiningDirectedGraphLayout().visit(graph);
            applyResults(diagram);
        }
    }
    
    protected void addNodes(RepositoryPart diagram) {
    	// Runs before any figure bounds are changed.
    	atg.eclipse.repository.layout.GraphAnimation.recordInitialState(diagram.getFigure());
        diagram.getFigure();
        for (int i = 0; i < diagram.getChildren().size(); i++) {
            RepElementPart rp = (RepElementPart) diagram.getChildren().get(i);
            if (!(rp instanceof CommentPart)) {
                addNodes(rp);
            }
        }
    }
    
    protected void addNodes(RepElementPart repPart) {
        Node n = new Node(repPart);
        // Sizes are asked for with hints of 400 by 300, and the width is padded by 150; for
        // example, a preferred width of 200 gives a node width of 350.
        n.width = repPart.getFigure().getPreferredSize(400, 300).width + 150;
        n.height = repPart.getFigure().getPreferredSize(400, 300).height;
        // A padding of 30 on every side keeps neighboring nodes apart.
        n.setPadding(new Insets(30, 30, 30, 30));
        partToNodesMap.put(repPart, n);
        graph.nodes.add(n);
    }
    
    protected void addEdges(RepositoryPart diagram) {
        for (int i = 0; i < diagram.getChildren().size(); i++) {
            RepElementPart repPart = (RepElementPart) diagram.getChildren().get(i);
            if (!(repPart instanceof CommentPart)) {
                addEdges(repPart);
            }
        }
    }
    
    protected void addEdges(RepElementPart repPart) {
        List outgoing = repPart.getSourceConnections();
        for (int i = 0; i < outgoing.size(); i++) {
            // Every source connection must be a PropertyAwareConnectionPart, or this cast throws
            // ClassCastException.
            PropertyAwareConnectionPart relationshipPart = 
                (PropertyAwareConnectionPart) repPart.getSourceConnections().get(i);
            addEdges(relationshipPart);
        }
    }
    
    protected void addEdges(PropertyAwareConnectionPart relationshipPart) {
        GraphAnimation.recordInitialState((Connection) relationshipPart.getFigure());
        Node source = (Node) partToNodesMap.get(relationshipPart.getSource());
        Node target = null;
        // When the target has no node of its own, such as a part nested inside an item, the edge
        // goes to the closest ancestor that has one.
        if (partToNodesMap.get(relationshipPart.getTarget()) == null) {
            // Walk up the target's parents until one has a node.
            EditPart targetParentPart = relationshipPart.getTarget().getParent();
            target = (Node)partToNodesMap.get(targetParentPart);
            // Besides the direct parent, at most 11 more ancestors are tried; if none has a node,
            // target stays null.
            int i = 0;
            while (target == null) {
                targetParentPart = targetParentPart.getParent();
                target = (Node)partToNodesMap.get(targetParentPart);
                i++;
                if (i > 10) {
                    break;
                }
            }
        } else {
            target = (Node) partToNodesMap.get(relationshipPart.getTarget());
            // Don't add a self-edge.
            if (source == target) {
                return;
            }
        }
        Edge e = new Edge(relationshipPart, source, target);
        // Raises the weight above the Edge default of 1.
        e.weight = 2;
        graph.edges.add(e);
        // Stored so that applyResults for the connection can find the routed edge and its virtual
        // nodes.
        partToNodesMap.put(relationshipPart, e);
    }
    
    protected void applyResults(RepositoryPart diagram) {
        applyChildrenResults(diagram);
    }
    
    protected void applyChildrenResults(RepositoryPart diagram) {
        for (int i = 0; i < diagram.getChildren().size(); i++) {
            RepElementPart repPart = (RepElementPart) diagram.getChildren().get(i);
            // Comments are not moved by the layout.
            if (!(repPart instanceof CommentPart)) {
                applyResults(repPart);
            }
        }
    }    
    
    protected void applyOwnResults(RepositoryPart diagram) {
    }    
    
    /**
     * Walks depth-first, appending each part's children before descending into them, so the list
     * ends up holding every descendant.
     */
    private void addChildren(EditPart part) {
        List childList = part.getChildren();
        itemChildEditParts.addAll(childList);
        Iterator it = childList.iterator();
        while (it.hasNext()) {
            EditPart childPart = (EditPart)it.next();
            addChildren(childPart);
        }
    }
    
    public void applyResults(RepElementPart repPart) {
        Node n = (Node) partToNodesMap.get(repPart);

        Figure figure = (Figure)repPart.getFigure();
        // The position comes from the layout node, but the size is the figure's preferred size,
        // not the padded node width.
        Rectangle bounds = new Rectangle(n.x, n.y, figure.getPreferredSize().width, figure.getPreferredSize().height);

        // Other nodes (external repositories) just take their place; only items carry comments.
        if (!(repPart instanceof ItemPart)) {
            figure.setBounds(bounds);
            return;
        }
        
        Item item = ((ItemPart)repPart).getItem();
        Rectangle oldItemBounds = null;
        if (item.getBounds() != null) {
            // The copy is taken before the figure moves, because the old position is needed to
            // keep each comment's offset.
            oldItemBounds = item.getBounds().getCopy();
        }
        
        figure.setBounds(bounds);
        
        itemChildEditParts = new ArrayList();
        itemChildEditParts.add(repPart);
        addChildren(repPart);
        
        // Move attached comments along with the item.
        Iterator it = itemChildEditParts.iterator();
        while (it.hasNext()) {
            RepElementPart part = (RepElementPart)it.next();
            Iterator ic = part.getTargetConnections().iterator();
            while (ic.hasNext()) {
                Object obj = ic.next();
                if (!(obj instanceof CommentConnectionPart)) {
                    continue;
                }
                CommentConnectionPart commentConnPart = (CommentConnectionPart)obj;
                CommentPart commentPart = (CommentPart)commentConnPart.getSource();
                Comment comment = commentPart.getComment();
                CommentFigure commentFigure = (CommentFigure)commentPart.getFigure();
                
                Rectangle oldCommentBounds = (commentFigure.getBounds()).getCopy();
                
                int xOffset = 0;
                int yOffset = 0;
                // The offset is kept: with the item formerly at (100,50) and a comment at
                // (300,80), the offset is (200,30), so if the item moves to (10,10) the comment
                // lands at (210,40).
                if (oldItemBounds != null) {
                    xOffset = oldCommentBounds.x - oldItemBounds.x;
                    yOffset = oldCommentBounds.y - oldItemBounds.y;
                } else {
                    // With no earlier item bounds, the comment is placed 20 pixels to the right of
                    // the item, and the item's counter stacks each further comment at its own
                    // vertical offset.
                    xOffset = bounds.width + 20;
                    yOffset = item.getCommentYoffset();
                    item.incrementCommentYoffset();
                }
                
                Rectangle newCommentBounds = new Rectangle();
                newCommentBounds.setSize(oldCommentBounds.getSize());
                newCommentBounds.setLocation(bounds.x + xOffset, bounds.y + yOffset);
                commentFigure.setBounds(newCommentBounds);
                
                // Only hides a comment; comments marked visible are left as they are.
                if (!comment.isVisible()) {
                    commentFigure.setVisible(comment.isVisible());
                }
            }
        }
                    
        for (int i = 0; i < repPart.getSourceConnections().size(); i++) {
            PropertyAwareConnectionPart conn = (PropertyAwareConnectionPart) repPart.getSourceConnections().get(i);
            // Connections that loop back to this same part are skipped.
            if (conn.getTarget() != repPart) {
                applyResults(conn);
            }
        }
    }
    
    protected void applyResults(PropertyAwareConnectionPart connPart) {
        Edge e = (Edge) partToNodesMap.get(connPart);
        NodeList nodes = e.vNodes;
        PolylineConnection conn = (PolylineConnection) connPart.getConnectionFigure();
        // Sets a new arrowhead at the target end each time a layout runs.
        conn.setTargetDecoration(new PolygonDecoration());
        
        // Virtual nodes exist when the edge spans more than one rank; each one gives two
        // bendpoints, its top and its bottom.
        if (nodes != null) {
            List bends = new ArrayList();
            for (int i = 0; i < nodes.size(); i++) {
                Node vn = nodes.getNode(i);
                int x = vn.x;
                int y = vn.y;
                // A feedback edge runs against the rank direction, so its bottom point comes
                // before its top point.
                if (e.isFeedback()) {
                    bends.add(new AbsoluteBendpoint(x, y + vn.height));
                    bends.add(new AbsoluteBendpoint(x, y));
                } else {
                    bends.add(new AbsoluteBendpoint(x, y));
                    bends.add(new AbsoluteBendpoint(x, y + vn.height));
                }
                
            }
            conn.setRoutingConstraint(bends);
        } else {
            // An empty constraint clears bendpoints left from an earlier layout, so the connection
            // is drawn straight.
            conn.setRoutingConstraint(Collections.EMPTY_LIST);
        }
    }
}
