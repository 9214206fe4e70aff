package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A path over the lot's tiles, found by an A* search over the four
 * neighbours of each tile. A tile can be entered unless LotScene reports it
 * blocked; the start is exempt, since the router stands on it.
 */
public final class Route {
    private final Vector path = new Vector();
    private int index;

    /**
     * Searches a path from start to finish. If none is found within the
     * given number of expanded tiles, the route stays empty.
     */
    public Route(SearchNode start, SearchNode finish, int limit) {
        Vector open = new Vector();
        Hashtable costs = new Hashtable();
        start.priority = distance(start, finish);
        open.addElement(start);
        costs.put(new Integer((start.row << 16) + start.col), new Integer(0));

        for (int expanded = 0; !open.isEmpty() && expanded <= limit; expanded++) {
            // Take the open node of lowest priority, the deepest one on ties
            SearchNode node = (SearchNode) open.elementAt(0);
            for (int i = 1; i < open.size(); i++) {
                SearchNode other = (SearchNode) open.elementAt(i);
                if (other.priority < node.priority
                        || (other.priority == node.priority && other.depth > node.depth)) {
                    node = other;
                }
            }
            open.removeElement(node);

            if (node.isSameTile(finish)) {
                for (; node != null; node = node.parent) {
                    path.insertElementAt(node, 0);
                }
                return;
            }

            for (int facing = 0; facing < 4; facing++) {
                int[] dir = {1, 0};
                GridUtil.rotate(dir, facing);
                int row = node.row + dir[0];
                int col = node.col + dir[1];
                Integer key = new Integer((row << 16) + col);
                Integer known = (Integer) costs.get(key);
                if (LotScene.instance.isBlocked(row, col)
                        || (known != null && known.intValue() <= node.cost + 1)) {
                    continue;
                }
                SearchNode next = SearchNode.create(node, row, col, true, dir[0], dir[1]);
                next.cost = node.cost + 1;
                next.depth = node.depth + 1;
                next.priority = next.cost + distance(next, finish);
                costs.put(key, new Integer(next.cost));
                open.addElement(next);
            }
        }
    }

    private static int distance(SearchNode a, SearchNode b) {
        return Math.abs(a.row - b.row) + Math.abs(a.col - b.col);
    }

    public final boolean hasNext() {
        return index < path.size();
    }

    public final SearchNode current() {
        return (SearchNode) path.elementAt(index);
    }

    public final void advance() {
        index++;
    }
}
