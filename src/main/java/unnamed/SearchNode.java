/*
 * Grid search node holding a tile (row, col), cost, depth and priority, an optional direction
 * code, a parent link and four neighbour links. create builds a fresh node with zero cost, depth
 * and priority and no neighbours, and isSameTile compares positions only; EdithObject treats row
 * as x and col as y.
 */
package unnamed;

public final class SearchNode
{
    public int cost;
    public int depth;
    public int row;
    public int col;
    public char direction;
    public int priority;
    public SearchNode parent;
    public SearchNode left;
    public SearchNode right;
    public SearchNode up;
    public SearchNode down;

    public SearchNode()
    {
        this.parent = null;
        this.left = null;
        this.right = null;
        this.up = null;
        this.down = null;
        this.direction = '\uffff';
    }

    public final void assign(int cost, int depth, int row, int col, char direction,
                             int priority, SearchNode parent, SearchNode left,
                             SearchNode right, SearchNode up, SearchNode down)
    {
        this.cost = cost;
        this.depth = depth;
        this.row = row;
        this.col = col;
        this.direction = direction;
        this.priority = priority;
        this.parent = parent;
        this.left = left;
        this.right = right;
        this.up = up;
        this.down = down;
    }

    public static SearchNode create(SearchNode parent, int row, int col, boolean hasDirection,
                                    int dx, int dy)
    {
        SearchNode node = new SearchNode();
        char direction = '\uffff';
        if (hasDirection)
        {
            // The first matching test wins: dx > 0 gives 0, then dy < 0 gives 1, dx < 0 gives 2,
            // and anything else, (0,0) included, gives 3; so (0,1) becomes 3.
            direction = (char) (dx > 0 ? 0 : dy < 0 ? 1 : dx < 0 ? 2 : 3);
        }
        node.assign(0, 0, row, col, direction, 0, parent, null, null, null, null);
        return node;
    }

    public final boolean isSameTile(SearchNode other)
    {
        return this.row == other.row && this.col == other.col;
    }
}
