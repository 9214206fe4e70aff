/*
 * Keeps a lot's objects in two structures: a Hashtable keyed by guid and a 100x100 grid in which
 * each object fills every cell of its footprint. The constructor loads shared resources and then
 * the lot's saved objects through addObject. addObject rejects a placement on blocked tiles,
 * pushing sims aside where it can, and on portals; it centers the view when the player arrives.
 * Each update runs scrolling and hover detection, advances the marker bob and the label timeout,
 * and keeps the view on the player until the user first scrolls. paint moves the draw region and
 * draws tiles, the player and the edge frames, while paintLabel draws the hovered object's name;
 * the screen center is always taken as (120, 154).
 */
package unnamed;

import com.jamdat.sims2.Hud;
import com.jamdat.sims2.SimsApp;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LotScene extends BillboardLayer {

    // Redraw limits for lot view scrolling.
    private static final int SCROLL_REDRAW_DISTANCE = 4;

    /**
     * Bit flags of the current scroll direction: 1 = up, 2 = down, 4 = left,
     * 8 = right. Used to pick the highlighted edge frames.
     */
    public static byte scrollDirection = 0;
    /**
     * Offset subtracted from world screen coordinates when drawing; the point at the screen center
     * is (viewX + 120, viewY + 154), which getCenterTile converts to a tile.
     */
    public int viewX;
    public int viewY;
    /**
     * Keyed by Integer guid; adding an object whose guid is already present replaces the earlier
     * table entry.
     */
    private Hashtable objectsById;
    /**
     * Indexed [x][y]; each cell holds the object whose footprint covers it, or null.
     */
    private Object objectGrid[][];

    /**
     * View position at the last move of the draw region.
     */
    private int lastViewX;
    private int lastViewY;
    /**
     * On the first paint the draw region is placed with moveTo; lastViewX and lastViewY stay at 0
     * there, so the next comparison is against 0.
     */
    private boolean firstFrame = true;

    private int lotId;
    private int labelOffset;

    /**
     * Individual speed vectors for X and Y axis.
     */
    private int scrollSpeedX;
    private int scrollSpeedY;

    /**
     * Set once the view has been scrolled; until then the view follows the player.
     */
    private boolean viewScrolled;
    private EdithObject hoverObject;
    private boolean labelVisible;
    /**
     * The label expires once the current time passes labelStartTime + labelDuration; showLabel
     * sets 100 ms and refreshes it on each hover, so the label lasts while the object stays under
     * the cursor.
     */
    private long labelStartTime;
    private long labelDuration;
    /**
     * Vertical offset of the label marker, swinging between -3 and 3 under updateBob.
     */
    private int bobOffset;
    private boolean bobReverse;

    /**
     * Replaced on every call to create.
     */
    public static LotScene instance;

    /**
     * Creates a new lot scene.
     *
     * @param drawOrder order in which this layer will be drawn.
     */
    public static final void create(int guid, int drawOrder, int lotId, Display2 display) {
        instance = new LotScene(guid, drawOrder, lotId, display);
    }

    /**
     * initResources runs before loadLotObjects; placing the player during loading calls centerOn,
     * which reads SimsApp.instance.
     */
    private LotScene(int guid, int drawOrder, int lotId, Display2 display) {
        super(guid, display, drawOrder);

        this.lotId = lotId;

        // Initialize scene layer base
        setTileSize(30, 38);

        // Zero the view position
        viewX = 0;
        viewY = 0;

        // Initialize scene collections
        objectsById = new Hashtable();
        objectGrid = new Object[100][100];
        viewScrolled = false;

        // Load necessary graphics resources here
        initResources();

        loadLotObjects();
    }

    /**
     * The footprint runs from the center position toward +x and +y for size[0] by size[1] cells.
     * The object is written to the grid and table only after both the free-area test and the
     * portal test pass.
     */
    public final boolean addObject(EdithObject obj) {
        int pos[] = obj.getCenterPosition();
        int size[] = obj.getSize();

        if (!isAreaFree(obj, pos[0], pos[1], true)) {
            return false;
        }
        // Objects whose instanceId is 16 skip the portal test and may cover portal tiles.
        if (obj.instanceId != 16) {
            for (int x = 0; x < size[0]; ++x) {
                for (int y = 0; y < size[1]; ++y) {
                    // Objects may not be placed on portals
                    if (isPortal(pos[0] + x, pos[1] + y)) {
                        return false;
                    }
                }
            }
        }


        // Add the object a matrix of size[0]*size[1] to the grid
        for (int x = 0; x < size[0]; ++x) {
            for (int y = 0; y < size[1]; ++y) {
                objectGrid[pos[0] + x][pos[1] + y] = obj;
            }
        }

        // Add the object to collection
        objectsById.put(new Integer(obj.guid), obj);
        obj.attachToLayer(this);

        RoutingSimObject routableObj;
        // A routing sim flagged as player becomes SimsApp's player, and the view jumps to it at
        // once.
        if (obj instanceof RoutingSimObject && (routableObj = (RoutingSimObject) obj).isPlayer) {
            SimsApp.instance.player = routableObj;

            // Center the view on new player position instantly
            centerOn(SimsApp.instance.player);
        }
        return true;
    }

    /**
     * The grid cells are cleared from the current position and size before the table lookup, so
     * they are cleared even when the method returns false, and detachFromLayer is then not called.
     */
    public final boolean removeObject(EdithObject obj) {
        int pos[] = obj.getCenterPosition();
        int size[] = obj.getSize();

        for (int x = 0; x < size[0]; ++x) {
            for (int y = 0; y < size[1]; ++y) {
                objectGrid[pos[0] + x][pos[1] + y] = null;
            }
        }

        // Remove the object from the collection
        if (objectsById.remove(new Integer(obj.guid)) == null) {
            return false;
        }

        // Update object membership
        obj.detachFromLayer(this);
        return true;
    }

    /**
     * obj.posX and obj.posY must already hold the target tile, as pushAside sets them first; only
     * one grid cell is moved, not a whole footprint. The old cell is cleared before any test, and
     * the call fails if that cell was empty.
     */
    public final boolean moveObjectTo(EdithObject obj, int fromX, int fromY, boolean force) {
        boolean free = objectGrid[fromX][fromY] == null;
        objectGrid[fromX][fromY] = null;
        if (free) {
            return false;
        }
        if (force) {
            objectGrid[obj.posX][obj.posY] = obj;
            return true;
        }
        if (objectGrid[obj.posX][obj.posY] == null) {
            objectGrid[obj.posX][obj.posY] = obj;
            return true;
        }
        return false;
    }

    /**
     * Indices outside the grid throw ArrayIndexOutOfBoundsException; updateHover checks the grid
     * bounds before calling.
     */
    public final EdithObject getObjectAt(int x, int y) {
        return (EdithObject) objectGrid[x][y];
    }

    /**
     * This function contains actual rendering code for the current scene.
     */
    public final void paint(Graphics g) {
        paintObjects(g);
        paintEdges(g);
    }

    /**
     * Moves the draw region along with the view and paints the floor, the
     * player and the center marker.
     */
    private void paintObjects(Graphics g) {
        if (firstFrame) {
            firstFrame = false;
            moveTo(viewX, viewY);
        } else if (Math.abs(viewX - lastViewX) > SCROLL_REDRAW_DISTANCE
                || Math.abs(viewY - lastViewY) > SCROLL_REDRAW_DISTANCE) {
            // Move drawRegion.
            scrollTo(viewX, viewY);
            // Remember the screen view position
            lastViewX = viewX;
            lastViewY = viewY;
        }

        paintTiles(g);

        // Paint the player unless player painting is suppressed
        Enumeration elements = objectsById.elements();
        // Walks every object but draws only the player; the flag test matches the one that
        // disables hover in updateCamera.
        while (elements.hasMoreElements()) {
            EdithObject obj = (EdithObject) elements.nextElement();
            if (obj == SimsApp.instance.player && (SimsApp.instance.flags & 0x4000000) == 0) {
                // Subtracting the view gives the screen position; for example, world (300, 200)
                // with view (180, 46) draws at (120, 154), the screen center.
                int worldPos[] = ImageUtil.tileToScreen(obj.posX, obj.posY);

                worldPos[0] -= viewX;
                worldPos[1] -= viewY;

                ((RoutingSimObject) obj).paint(worldPos[0], worldPos[1], g);
            }
        }

        // Center marker when nothing is hovered
        if (hoverObject == null) {
            MessageDialog.sprites.drawFrame(g, 0, 120, 154, false, 0);
        }
    }

    /**
     * A null obj is treated as a 1x1 footprint. With pushOthers set, a blocked cell is accepted
     * only if pushAside can move the sim standing there; walls, invalid tiles and non-sim objects
     * always fail.
     */
    private boolean isAreaFree(EdithObject obj, int posX, int posY, boolean pushOthers) {
        int size[] = null;
        if (obj != null) {
            size = obj.getSize();
        } else {
            size = new int[]{1, 1};
        }

        for (int x = 0; x < size[0]; ++x) {
            for (int y = 0; y < size[1]; ++y) {
                if (isBlocked(posX + x, posY + y)) {
                    if (pushOthers) {
                        if (!pushAside(posX + x, posY + y)) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Looks for the nearest tile where the sim fits, stores it in the sim's position and moves its
     * grid cell there; pushAside returns false when no tile exists or the move fails.
     */
    private boolean pushAside(int posX, int posY) {
        // Only sims can be pushed aside
        EdithObject obj = getObjectAt(posX, posY);
        if (obj instanceof RoutingSimObject) {
            int[] freeTile = findFreeTile(posX, posY, obj);
            if (freeTile == null) {
                return false;
            }
            ((RoutingSimObject) obj).setPosX(freeTile[0]);
            ((RoutingSimObject) obj).setPosY(freeTile[1]);
            return moveObjectTo(obj, posX, posY, false);
        }
        return false;
    }

    /**
     * Breadth-first search over four-way neighbours, using a Vector as a FIFO queue and a
     * Hashtable of visited keys. A key packs x into the high 16 bits and y into the low 16, so (3,
     * 5) becomes 196613, and a step in x adds or subtracts 65536. The method returns null if the
     * start tile is invalid or no reachable valid tile fits obj. When a sim is pushed, its own
     * start cell still holds it, so that tile is never returned.
     */
    public final int[] findFreeTile(int posX, int posY, EdithObject obj) {
        Vector tileQueue = new Vector();
        Hashtable tilesVisited = new Hashtable();

        if (isValidTile(posX, posY)) {
            tileQueue.addElement(new Integer((posX << 16) + posY));
        }

        int topTile;
        Integer topTileKey;
        do {
            // Poll one node from queue
            do {
                // A tile can be queued more than once; duplicates are dropped here when they reach
                // the front.
                if (tileQueue.size() == 0) {
                    return null;
                }
                topTileKey = (Integer) tileQueue.elementAt(0);
                tileQueue.removeElementAt(0);
            } while (tilesVisited.get(topTileKey) != null);

            topTile = topTileKey.intValue();
            int x = topTile >> 16;
            int y = topTile & 0x0000FFFF;
            if (isAreaFree(obj, x, y, false)) {
                return new int[]{x, y};
            }

            if (isValidTile(x - 1, y)) {
                tileQueue.addElement(new Integer(topTile - (1 << 16)));
            }
            if (isValidTile(x + 1, y)) {
                tileQueue.addElement(new Integer(topTile + (1 << 16)));
            }
            if (isValidTile(x, y - 1)) {
                tileQueue.addElement(new Integer(topTile - 1));
            }
            if (isValidTile(x, y + 1)) {
                tileQueue.addElement(new Integer(topTile + 1));
            }
            tilesVisited.put(topTileKey, topTileKey);
        } while (true);
    }

    /**
     * While a message dialog shows, neither the view nor the hover changes.
     */
    private final void updateCamera(int time) {
        boolean scroll = true;

        if (MessageDialog.showing) {
            scroll = false;
        }

        if (scroll == true) {
            updateScroll(time);
            if ((SimsApp.instance.flags & 0x4000000) == 0) {
                updateHover();
            }
        }
    }

    /**
     * Scrolling runs before the follow step, so on the frame of the first scroll viewScrolled is
     * already true and centerOn is skipped.
     */
    public final void update(int time) {
        updateCamera(time);

        updateBob(time);
        updateLabel(time);

        if (!viewScrolled) {
            centerOn(SimsApp.instance.player);
        }
    }

    public final void paintLabel(Graphics g) {
        if (hoverObject == null) {
            return;
        }

        g.setFont(MessageDialog.labelFont);

        if (labelVisible) {
            // Draw the object's name and a bobbing marker above the object
            int labelPos[];
            if ((labelPos = getLabelPosition(hoverObject)) != null) {
                String objName = hoverObject.name;
                g.setFont(MessageDialog.titleFont);
                g.setColor(0);
                g.drawString(objName, 5, Hud.titleY + 1, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xFBED05);
                g.drawString(objName, 4, Hud.titleY, Graphics.TOP | Graphics.LEFT);
                MessageDialog.sprites.drawFrame(g, 1, labelPos[0], labelPos[1] + bobOffset, false, 33);
            }
        } else {
            int screenX = 120 + labelOffset;
            int screenY = 154 + labelOffset;
            // Draw a label on the center of screen
            g.drawString(hoverObject.name, screenX, screenY,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * At 60 per second and dt = 33 each call adds 1, so the offset goes 0, 1, 2, 3, 4, flips
     * direction and is clamped to 3, then counts down to -4 and is clamped to -3. When dt is below
     * 17 the integer division yields 0 and the marker does not move.
     */
    private final void updateBob(int dt) {
        int rate = 60 * (bobReverse ? -1 : 1);
        int offset = (rate * dt) / 1000;
        bobOffset += offset;
        if (Math.abs(bobOffset) >= 4) {
            bobReverse = !bobReverse;
            bobOffset = Math.max(-3, Math.min(3, bobOffset));
        }
    }

    /**
     * Uses the wall clock rather than dt; hoverObject and labelVisible are cleared together.
     */
    private final void updateLabel(int dt) {
        if (hoverObject != null) {
            if (System.currentTimeMillis() > labelStartTime + labelDuration) {
                hoverObject = null;
                labelDuration = 0;
                labelVisible = false;
            }
        }
    }

    /**
     * Key states 0x0100 and 0x0200 at state 2 act on the hovered object, or else walk the player
     * to the center tile; scroll speeds are 0 on such a frame. Keys 1, 2, 4 and 8 give up, down,
     * left and right, matching the setScrollDirection bits.
     */
    private void updateScroll(int dt) {
        // Translate view position by pressed keys
        int speedX = 0;
        int speedY = 0;
        if (GameView.instance.getKeyState(0x0100) == 2
                || GameView.instance.getKeyState(0x0200) == 2) {
            if (!useHoveredObject(dt)) {
                // Walk the player to the tile at the screen center
                if (viewScrolled && !SimsApp.instance.player.isMoving && (SimsApp.instance.flags & 32) == 0) {
                    int[] centerTile = getCenterTile();
                    SimsApp.instance.player.queueMoveTo(centerTile[0], centerTile[1]);
                }
            }
        } else {
            if ((GameView.instance.getKeyState(1) & 0xa) != 0) {
                speedY = -1;
            }
            if ((GameView.instance.getKeyState(2) & 0xa) != 0) {
                speedY = 1;
            }
            if ((GameView.instance.getKeyState(4) & 0xa) != 0) {
                speedX = -1;
            }
            if ((GameView.instance.getKeyState(8) & 0xa) != 0) {
                speedX = 1;
            }
        }
        // Set the scroll direction of the viewport:
        setScrollDirection(speedX, speedY);

        // Starting from rest, a pressed direction gives 6 at once, and clamping keeps it there.
        // Release sets the axis to 0 immediately. Reversing gives -1 on the next frame (5 is not
        // larger than 6 in magnitude), then -2 and so on up to -6. An axis pressed while the other
        // axis is moving starts at 1.
        int scrollMultiplier = 1;

        // Start at full speed when standing still
        if (scrollSpeedX == 0 && scrollSpeedY == 0) {
            scrollMultiplier = 6;
        }

        speedX *= scrollMultiplier;
        speedY *= scrollMultiplier;

        // Accelerate or slow through pressing or releasing buttons
        if (Math.abs(scrollSpeedX + speedX) > Math.abs(scrollSpeedX)) {
            scrollSpeedX += speedX;
        } else {
            scrollSpeedX = speedX;
        }
        if (Math.abs(scrollSpeedY + speedY) > Math.abs(scrollSpeedY)) {
            scrollSpeedY += speedY;
        } else {
            scrollSpeedY = speedY;
        }

        // Clamp speed
        int maxSpeed = 6;
        scrollSpeedX = Math.max(-maxSpeed, Math.min(maxSpeed, scrollSpeedX));
        scrollSpeedY = Math.max(-maxSpeed, Math.min(maxSpeed, scrollSpeedY));
        // Handle legal scrolling
        if (scrollSpeedX != 0 || scrollSpeedY != 0) {
            // Only scroll if the new screen center is on a valid tile
            int[] centerTile = ImageUtil.screenToTile(viewX + 120 + scrollSpeedX,
                    viewY + 154 + scrollSpeedY);

            if (isValidTile(centerTile[0], centerTile[1])) {
                viewX += scrollSpeedX;
                viewY += scrollSpeedY;
            }

            // From now on the view no longer follows the player
            viewScrolled = true;
        }
    }

    /**
     * Tests 14 tiles around the center tile in a fixed order. The first object whose billboard
     * rectangle contains the cursor wins. Otherwise the first object whose rectangle, grown by 8
     * pixels on every side, contains the cursor is used.
     */
    private void updateHover() {
        EdithObject candidate = null;
        EdithObject secondCandidate = null;

        int[] centerTile = getCenterTile();

        // Calculate the current screen center position in the world
        int cursorWorldX = viewX + 120;
        int cursorWorldY = viewY + 154;

        int objectPos[] = ImageUtil.tileToScreen(centerTile[0], centerTile[1]);

        objectPos[0] = 120 + viewX;
        objectPos[1] = 154 + viewY;
        objectPos[1] <<= 1;

        // Tiles around the center tile, checked in this order
        byte cursorHoverOffsets[][] = {
            {2, 2}, {2, 1}, {1, 2}, {1, 1}, {2, 0}, {0, 2},
            {1, 0}, {0, 1}, {0, 0}, {1, -1}, {-1, 1}, {-1, 0},
            {0, -1}, {-1, -1}
        };

        for (int i = 0; i < cursorHoverOffsets.length; ++i) {
            int testX = cursorHoverOffsets[i][0] + centerTile[0];
            int testY = cursorHoverOffsets[i][1] + centerTile[1];
            if (testX >= 0 && testY >= 0
                    && testX < objectGrid.length
                    && testY < objectGrid[0].length) {
                EdithObject obj = null;
                if (isValidTile(testX, testY)) {
                    obj = getObjectAt(testX, testY);
                }

                // The player and objects without a billboard are never hovered.
                if (obj != null && obj != SimsApp.instance.player && obj.billboard != null) {
                    Billboard bb = obj.billboard;
                    int objectWidth = bb.width;
                    int objectHeight = bb.height;
                    // A flipped billboard mirrors its anchor: with width 40, anchorX 10 and x 200,
                    // the left edge is 190 unflipped and 170 flipped.
                    int worldTopLeftX = bb.x - (bb.flipped ? (objectWidth - bb.anchorX) : bb.anchorX);
                    int worldTopLeftY = bb.y - bb.anchorY;

                    if (cursorWorldX >= worldTopLeftX && cursorWorldX <= worldTopLeftX + objectWidth
                            && cursorWorldY >= worldTopLeftY && cursorWorldY <= worldTopLeftY + objectHeight) {
                        candidate = obj;
                        break;
                    } else if (secondCandidate == null) {
                        objectWidth += 16;
                        objectHeight += 16;
                        worldTopLeftX -= 8;
                        worldTopLeftY -= 8;
                        if (cursorWorldX >= worldTopLeftX && cursorWorldX <= worldTopLeftX + objectWidth
                                && cursorWorldY >= worldTopLeftY && cursorWorldY <= worldTopLeftY + objectHeight) {
                            secondCandidate = obj;
                        }
                    }
                }
            }
        }

        if (candidate == null) {
            candidate = secondCandidate;
        }

        // Show the label for the found object
        if (candidate != null) {
            // showLabel may still reject the candidate.
            showLabel(candidate);
        }

    }

    /**
     * Returns true whenever a label is visible, which consumes the action key. A disabled object
     * only clears the hover.
     */
    private boolean useHoveredObject(int dt) {
        if (labelVisible) {
            if (SimsApp.instance.isObjectDisabled(hoverObject.guid)) {
                labelVisible = false;
                hoverObject = null;
                return true;
            } else {
                SimsApp.instance.useObject(hoverObject);
                return true;
            }
        }
        return false;
    }

    /**
     * A new object is ignored if it shares the player's instanceId, has a guid in 39..55, or is
     * disabled. Otherwise it gets a 100 ms label with the bob reset. Hovering the same object
     * again only extends the timer.
     */
    private final void showLabel(EdithObject object) {
        if (object != hoverObject) {
            // Don't highlight non-interesting objects.
            if (object.instanceId == SimsApp.instance.player.instanceId || (object.guid > 38 && object.guid < 56)) {
                return;
            }

            if (SimsApp.instance.isObjectDisabled(object.guid)) {
                return;
            }

            hoverObject = object;
            labelStartTime = System.currentTimeMillis();
            labelDuration = 100;
            labelVisible = true;

            int labelPos[];
            if ((labelPos = getLabelPosition(hoverObject)) != null) {
                // Reset the bobbing of the marker
                bobOffset = 0;
                bobReverse = false;
            }
        } else if (object != null) {
            labelStartTime = System.currentTimeMillis();
            labelDuration = 100;
        }
    }

    /**
     * Returns the top center of the billboard in screen coordinates. For example, width 40, anchor
     * (10, 50), position (200, 300) and view (80, 146) give left 190, top 250 and the point (130,
     * 104). obj.billboard must not be null.
     */
    public final int[] getLabelPosition(EdithObject obj) {
        Billboard bb = obj.billboard;
        int objectWidth = bb.width;
        int worldTopLeftX = bb.x - (bb.flipped ? (objectWidth - bb.anchorX) : bb.anchorX);
        int worldTopLeftY = bb.y - bb.anchorY;
        int[] pos = {worldTopLeftX + objectWidth / 2, worldTopLeftY};
        pos[0] -= viewX;
        pos[1] -= viewY;
        return pos;
    }

    /**
     * Objects are added in stored order, so earlier ones claim tiles first; an object that does
     * not fit is dropped. Any exception stops loading after it is printed, and objects already
     * added remain.
     */
    public final void loadLotObjects() {
        try {
            // Read the lot's object list
            byte data[] = ImageUtil.loadLotData(lotId);
            Vector savedObjects = EdithObject.readObjects(data);
            Enumeration savedItr = savedObjects.elements();
            while (savedItr.hasMoreElements()) {
                EdithObject scObj = (EdithObject) savedItr.nextElement();
                if (!addObject(scObj)) {
                    // Objects that cannot be placed are skipped
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sim's facing offset is added before centering; tileToScreen (300, 200) with a zero
     * offset gives view (180, 46).
     */
    private final void centerOn(EdithObject obj) {
        int worldPos[] = ImageUtil.tileToScreen(obj.posX, obj.posY);
        // Get the current frame offset of the object
        if (obj instanceof RoutingSimObject) {
            int offsets[] = ((RoutingSimObject) obj).getFacingOffset();
            worldPos[0] += offsets[0];
            worldPos[1] += offsets[1];
        }
        // Center view on the new tile
        worldPos[0] -= 120;
        worldPos[1] -= 154;

        viewX = worldPos[0];
        viewY = worldPos[1];
    }

    public final int[] getCenterTile() {
        int[] screen = ImageUtil.screenToTile(viewX + 120, viewY + 154);
        return screen;
    }

    /**
     * Tests if a tile is blocked permanently or with an object
     */
    public final boolean isBlocked(int tileX, int tileY) {
        // Invalid, occupied and unwalkable tiles all count as blocked; isValidTile is tested
        // first, so the grid is only read for valid tiles.
        return !(isValidTile(tileX, tileY) && objectGrid[tileX][tileY] == null && isWalkable(tileX, tileY));
    }

    /**
     * Given a starting path node of type, collects the connected tiles of the
     * same type and adds them to the list.
     */
    public final void floodFill(byte type, int tileX, int tileY, Vector list) {
        // Recurses into the four neighbours, so the recursion depth grows with the region size,
        // and each duplicate check scans the whole list. Nodes store tileX as row and tileY as
        // col.
        if (!isValidTile(tileX, tileY)) {
            return;
        }

        byte tile;
        // A tile joins only if its high bit is set and its low seven bits equal type, so a type
        // outside 0..127 never matches.
        if (((tile = getTileData(tileX, tileY)) & 0x80) == 0 || (byte) (tile & 0x0000007F) != type) {
            return;
        }
        // check
        for (int i = 0; i < list.size(); i++) {
            SearchNode node = (SearchNode) list.elementAt(i);
            if (node.row == tileX && node.col == tileY) {
                return;
            }
        }
        // add node
        list.addElement(SearchNode.create(null, tileX, tileY, false, 1, 0));
        // fill adjacent 4 nodes
        floodFill(type, tileX + 1, tileY, list);
        floodFill(type, tileX - 1, tileY, list);
        floodFill(type, tileX, tileY + 1, list);
        floodFill(type, tileX, tileY - 1, list);
    }

    public final EdithObject getObjectById(int id) {
        // -1 means no object.
        if (id == -1) {
            return null;
        }
        return (EdithObject) objectsById.get(new Integer(id));
    }

    public static final void initResources() {
        MessageDialog.loadResources();
    }

    /**
     * Paints the screen edge frames, highlighting the ones in the scroll direction.
     */
    public static final void paintEdges(Graphics g) {
        // Each edge frame moves from its base index to base + 4 when its direction bit is set: top
        // 3 to 7, right 6 to 10, bottom 4 to 8, left 5 to 9. The layout assumes a 240x260 screen.
        int sizeX = MessageDialog.sprites.getFrameWidth(7);
        int sizeY = MessageDialog.sprites.getFrameHeight(7);

        int sizeGapX = (240 - sizeX) / 2 + 2;
        int sizeGapY = (260 - sizeX) / 2 + 2;

        // Draw top & right edges
        MessageDialog.sprites.drawFrame(g, 3 + ((scrollDirection & 1) << 2), sizeGapX, 6, false, 0);
        MessageDialog.sprites.drawFrame(g, 6 + ((scrollDirection & 8) >> 1), 240 - sizeY - 1, sizeGapY, false, 0);

        // Draw bottom & left edges
        MessageDialog.sprites.drawFrame(g, 4 + ((scrollDirection & 2) << 1), sizeGapX, 260 - sizeY - 1, false, 0);
        MessageDialog.sprites.drawFrame(g, 5 + ((scrollDirection & 4)), 1, sizeGapY, false, 0);
    }

    /**
     * sets the class variable controlling which edge frames are highlighted
     */
    public static final void setScrollDirection(int x, int y) {
        // Rebuilt from zero on each call; for example, x = 1 and y = -1 give 0x09, and x = y = 0
        // give 0.
        scrollDirection = 0;
        if (y < 0) {
            scrollDirection |= 0x01;
        }
        if (y > 0) {
            scrollDirection |= 0x02;
        }
        if (x < 0) {
            scrollDirection |= 0x04;
        }
        if (x > 0) {
            scrollDirection |= 0x08;
        }
    }

}
