/*
 * Models one placed lot object: its appearance bytes (palette, tile size, part offsets, footprint
 * tiles and animation blocks) are loaded by appearance id, and its current animation is drawn
 * through a Billboard whose screen position is derived from its tile position and facing.
 * setPosition and setFacing only mark the object dirty, and updateBillboards, run from tick and
 * the constructor, turns that into cached screen coordinates and anchor offsets that the cloud and
 * sparkle overlays reuse. Part and footprint offsets are stored unrotated and rotated by facing on
 * every query, and routing builds SearchNode endpoints for a Route over the LotScene grid.
 * readObjects builds objects from text lines, and attachToLayer must run before clouds, sparkles
 * or refreshBillboard, which all work through the stored layer.
 */
package unnamed;

import com.jamdat.sims2.SimsApp;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EdithObject
{
    /**
     * Shared by every instance and pre-incremented in the constructor, so the first object gets id
     * 1 and each later one the next value.
     */
    public static int instanceCounter = 0;

    /**
     * Seven cloud-content sheet ids, loaded in this order into cloudImages; setCloud indexes them
     * with effect minus 2, so effects 2 to 8 pick entries 0 to 6.
     */
    private static final int[] effectImageIds = {
        34850, 34852, 34857, 34855,
        34853, 34856, 34849
    };

    /**
     * Frame sheet drawn behind every cloud's content, shared by all instances and loaded only
     * while still null.
     */
    private static SpriteSheet cloudImage;

    private static SpriteSheet[] cloudImages;

    /**
     * Shared sheet for the sparkle overlay; layoutSparkles centres its frame 0 over the object.
     */
    private static SpriteSheet sparkleImage;

    public String name;
    /**
     * Fifteen ints: index 0 is the bit set used by addFlags, removeFlags and hasFlag, index 9 is
     * the footprint type this object asks for when another object's assignSlotTo runs, and index 8
     * receives the footprint index found there, -1 if none.
     */
    public int[] flags;
    /**
     * One entry per part, holding the instance id occupying that part or -1 when free; allocated
     * only when the object has appearance data.
     */
    public int[] slotIds;
    public int guid;
    public int instanceId;
    public Billboard billboard;
    public Animation animation;
    public BillboardLayer billboardLayer;
    /**
     * -1 means no appearance data; hasAppearance and most of the constructor's setup key off it.
     */
    private int appGuid;
    public int posX;
    public int posY;
    /**
     * Last direction pushed to the animation; -1 forces the next setFacing to push it again.
     */
    private int prevFacing;
    /**
     * Kept in 0..3 by setFacing.
     */
    public int facing;
    /**
     * Null whenever no path exists; setRouteTo only stores a route that has at least one step.
     */
    private Route route;
    /**
     * Resettable timer for hasElapsed and getProgress, unlike elapsed, which only grows from 0.
     */
    private int tickTime;
    private int palette;
    /**
     * Unrotated extent in tiles from the appearance data; getSize and getCenterPosition rotate it
     * by facing.
     */
    private int sizeX;
    private int sizeY;
    /**
     * One raw block per animation index, each handed whole to ImageUtil.createAnimation.
     */
    private byte[][] animData;
    /**
     * Stays 0 unless bit 0 of the optional trailing flags byte is set.
     */
    private int extraOffset;
    private int elapsed;
    /**
     * Screen position and offsets cached by updateBillboards while dirty and reused on every tick,
     * also by the cloud and sparkle layout.
     */
    private int screenX;
    private int screenY;
    private int offsetX;
    private int offsetY;
    /**
     * Set when position or facing changes; makes updateBillboards recompute the screen fields and
     * force the animation frame onto the billboard.
     */
    private boolean dirty;
    /**
     * Per-part offsets from posX/posY before rotation; their length is the part count.
     */
    private int[] partOffsetsX;
    private int[] partOffsetsY;
    private int[] partFlags;
    /**
     * Footprint tile offsets before rotation, with a type per tile in footprintTypes.
     */
    private int[] footprintX;
    private int[] footprintY;
    private int[] footprintTypes;
    /**
     * Both cloud billboards and animations are non-null only while a cloud is shown;
     * cloudBillboard is the marker tested by setCloud and updateCloudBillboards.
     */
    private Billboard cloudBillboard;
    private Billboard cloudContentBillboard;
    private Animation cloudAnim;
    private Animation cloudContentAnim;
    private Animation sparkleAnim;
    /**
     * Sparkle billboards, non-null exactly while sparkleAnim is.
     */
    private Vector sparkles;

    /**
     * Fills the shared effect sheets on first use; each field is loaded only while null, so later
     * constructions reuse them. An exception stops loading and is caught, so construction goes on
     * with whatever sheets were set.
     */
    private static void loadEffectImages()
    {
        try
        {
            if (cloudImage == null)
            {
                cloudImage = new SpriteSheet(34858, 0, true);
            }

            if (cloudImages == null)
            {
                cloudImages = new SpriteSheet[7];
                for (int i = 0; i < 7; i++)
                {
                    cloudImages[i] = new SpriteSheet(effectImageIds[i], 0, true);
                }
            }

            if (sparkleImage == null)
            {
                sparkleImage = new SpriteSheet(34540, 0, true);
            }
        }
        catch (Exception e)
        {
            new StringBuffer()
                .append("EdithObject:LoadEffectImages() failed to load images:")
                .append(e.getMessage())
                .toString();
        }
    }

    /**
     * Appearance must be loaded before slotIds is sized from the part count and before any
     * animation is tried; the billboard is made only after a first animation exists, and the
     * closing updateBillboards turns the initial dirty state into a screen position.
     */
    public EdithObject(int guid, int appGuid, int posX, int posY, boolean isInstant, int nameIndex)
    {
        this.elapsed = 0;

        new StringBuffer()
            .append("Creating EdithObject guid=")
            .append(guid)
            .append(" app=")
            .append(appGuid)
            .toString();

        this.name = GameView.instance.getString(nameIndex);
        this.appGuid = appGuid;
        this.guid = guid;
        this.instanceId = ++instanceCounter;
        this.facing = 0;
        // -1 makes the first setFacing push a direction to the animation even when facing stays 0.
        this.prevFacing = -1;
        this.posX = posX;
        this.posY = posY;

        if (appGuid != -1)
        {
            new StringBuffer()
                .append("Loading appearance data, appguid=")
                .append(appGuid)
                .toString();
            this.loadAppearanceData(appGuid);
        }

        this.flags = new int[15];
        // The requested footprint type starts at -1.
        this.flags[9] = -1;

        if (hasAppearance())
        {
            int partCount = getPartCount();
            this.slotIds = new int[partCount];
            for (int i = 0; i < partCount; i++)
            {
                this.slotIds[i] = -1;
            }

            // Tries animation indices 0 to 10 in turn and stops at the first one that leaves an
            // animation set; effect 0 also clears any cloud or sparkles.
            for (int i = 0; this.animation == null && i < 11; i++)
            {
                setAppearance(i, true, 0);
            }

            this.billboard = new Billboard(isInstant);
            // The forced apply gives the new billboard a frame before it is first positioned.
            this.animation.applyTo(this.billboard, true);
            this.dirty = true;
        }

        loadEffectImages();
        updateBillboards();
    }

    public final String toString()
    {
        return new StringBuffer()
            .append("\"")
            .append(this.name)
            .append("\"(guid=")
            .append(this.guid)
            .append(" instance=")
            .append(this.instanceId)
            .append(")")
            .toString();
    }

    public final void setPosX(int posX)
    {
        setPosition(posX, this.posY);
    }

    public final void setPosY(int posY)
    {
        setPosition(this.posX, posY);
    }

    /**
     * Re-adds the billboard to its layer after repositioning, so billboardLayer must already be
     * set by attachToLayer.
     */
    public final void turnTo(int facing)
    {
        setFacing(this.facing);
        setFacing(facing);
        updateBillboards();
        refreshBillboard();
    }

    /**
     * Normalises any int to 0..3: 5 becomes 1, and -1, whose remainder is -1, becomes 3. dirty is
     * set on every call, but the animation only hears of a direction that differs from prevFacing.
     */
    public final void setFacing(int facing)
    {
        this.facing = facing % 4;

        if (this.facing < 0)
        {
            this.facing += 4;
        }

        this.dirty = true;
        if (this.facing != this.prevFacing)
        {
            if (this.animation != null)
            {
                this.animation.setDirection(this.facing);
            }
            this.prevFacing = this.facing;
        }
    }

    /**
     * Returns the lowest-numbered tile the rotated footprint covers. A negative rotated component
     * means the object extends back from posX/posY, so the origin moves by size+1: posX 10 with a
     * rotated width of -3 gives 8, covering tiles 8 to 10.
     */
    public final int[] getCenterPosition()
    {
        int[] size;
        int[] pos = new int[2];
        pos[0] = this.posX;
        pos[1] = this.posY;
        GridUtil.rotate(size = new int[]{this.sizeX, this.sizeY}, this.facing);
        if (size[0] < 0)
        {
            pos[0] += size[0] + 1;
        }

        if (size[1] < 0)
        {
            pos[1] += size[1] + 1;
        }

        return pos;
    }

    /**
     * Same rotation as getCenterPosition, with signs dropped so the result is the tile extent in
     * the current facing.
     */
    public final int[] getSize()
    {
        int[] size;
        GridUtil.rotate(size = new int[]{this.sizeX, this.sizeY}, this.facing);
        size[0] = Math.abs(size[0]);
        size[1] = Math.abs(size[1]);
        return size;
    }

    public final boolean isAt(int x, int y, int z)
    {
        if (this.posX == x && this.posY == y)
        {
            return true;
        }

        return false;
    }

    /**
     * Reads the part array, so appearance data must have been loaded.
     */
    public final int getPartCount()
    {
        return this.partOffsetsX.length;
    }

    /**
     * Offset relative to posX/posY, rotated by facing; callers add the position themselves.
     */
    public final int[] getPartPosition(int index)
    {
        int[] pos = new int[2];
        pos[0] = this.partOffsetsX[index];
        pos[1] = this.partOffsetsY[index];
        GridUtil.rotate(pos, this.facing);
        return pos;
    }

    public final int getFootprintCount()
    {
        return this.footprintX.length;
    }

    public final int getFootprintType(int index)
    {
        return this.footprintTypes[index];
    }

    public final int[] getFootprintPosition(int index)
    {
        int[] pos = new int[2];
        pos[0] = this.footprintX[index];
        pos[1] = this.footprintY[index];
        GridUtil.rotate(pos, this.facing);
        return pos;
    }

    /**
     * Searches in two passes. The first prefers a footprint of the wanted type whose tile is valid
     * and already holds the object with the given instance id, so an object already in place keeps
     * its spot; failing that, the second takes the first footprint of that type whose tile is not
     * blocked. Example: footprints 0 and 2 have the type, nothing matches in pass one, footprint
     * 0's tile is blocked and 2's is free, so 2 is returned. -1 means neither pass found one.
     */
    public final int findFootprintIndex(int footprintType, int instanceId)
    {
        int found = 0;
        int index = 0;
        int footprintCount = getFootprintCount();
        while (found == 0 && index < footprintCount)
        {
            if (this.footprintTypes[index] == footprintType)
            {
                int[] pos = getFootprintPosition(index);
                pos[0] += this.posX;
                pos[1] += this.posY;

                EdithObject obj;
                if (LotScene.instance.isValidTile(pos[0], pos[1]))
                {
                    obj = LotScene.instance.getObjectAt(pos[0], pos[1]);
                    if (obj != null && obj.instanceId == instanceId)
                    {
                        found = 1;
                    }
                }
            }

            if (found == 0)
            {
                index++;
            }
        }

        // The first pass leaves index at footprintCount, so it must be rewound before the second.
        if (found == 0)
        {
            index = 0;
        }

        while (found == 0 && index < footprintCount)
        {
            if (this.footprintTypes[index] == footprintType)
            {
                int[] pos = getFootprintPosition(index);
                pos[0] += this.posX;
                pos[1] += this.posY;
                if (!LotScene.instance.isBlocked(pos[0], pos[1]))
                {
                    found = 1;
                }
            }

            if (found == 0)
            {
                index++;
            }
        }

        if (found != 0)
        {
            return index;
        }

        return -1;
    }

    /**
     * Bits live only in flags[0]; the other entries hold plain values.
     */
    public final void addFlags(int flag)
    {
        this.flags[0] |= flag;
    }

    public final void removeFlags(int flag)
    {
        this.flags[0] &= ~flag;
    }

    public final boolean hasFlag(int flag)
    {
        if ((this.flags[0] & flag) != 0)
        {
            return true;
        }

        return false;
    }

    /**
     * Looks for a free tile near the target, then routes to it from the current tile with a start
     * direction built by rotating (1,0) by facing; the end node carries no direction. If no free
     * tile is found or the route has no step, route becomes null, which hasRoute reports.
     */
    public final void setRouteTo(int x, int y)
    {
        int[] end = LotScene.instance.findFreeTile(x, y, this);
        if (end == null)
        {
            this.route = null;
            return;
        }
        int[] dir;
        GridUtil.rotate(dir = new int[]{1, 0}, this.facing);
        SearchNode start;
        start = SearchNode.create(
            null,
            this.posX,
            this.posY,
            true,
            dir[0],
            dir[1]
        );

        SearchNode finish = SearchNode.create(
            null,
            end[0],
            end[1],
            false,
            1,
            0
        );

        Route route = new Route(
            start,
            finish,
            180
        );

        if (route.hasNext())
        {
            this.route = route;
            return;
        }

        this.route = null;
    }

    public final boolean hasRoute()
    {
        if (this.route != null)
        {
            return true;
        }

        return false;
    }

    public final void clearRoute()
    {
        this.route = null;
    }

    /**
     * Uses exceptions as results: no route, a finished route and a blocked next tile each throw,
     * so callers must catch them. When the object already stands on the route's current node the
     * route advances first, and the returned step is next tile minus position, with row as x and
     * col as y: at (4,5) with next (5,5) it returns (1,0).
     */
    public final int[] getNextRouteDirection()
        throws Exception
    {
        if (this.route == null)
        {
            throw new Exception("No path on call to GetNextRouteDirection");
        }

        SearchNode here = SearchNode.create(
            null,
            this.posX,
            this.posY,
            false,
            1,
            0
        );

        if (here.isSameTile(this.route.current()))
        {
            this.route.advance();
        }

        boolean done = !this.route.hasNext();
        if (done)
        {
            throw new Exception("Path complete");
        }

        SearchNode next = this.route.current();
        int x = next.row;
        int y = next.col;

        if (LotScene.instance.isBlocked(x, y))
        {
            throw new Exception("Failed due to moving obstacle");
        }

        int[] dir = new int[]{next.row, next.col};
        dir[0] -= this.posX;
        dir[1] -= this.posY;
        return dir;
    }

    /**
     * animation and cloudAnim are replaced by what update returns, while the cloud content and
     * sparkle animations are updated in place. Billboards are then repositioned; both timers
     * advance even for objects without appearance.
     */
    public void tick(int delta)
    {
        new StringBuffer()
            .append("Tick: GUID: ")
            .append(this.guid)
            .append(", Instance ID: ")
            .append(this.instanceId)
            .toString();

        if (hasAppearance())
        {
            if (this.animation != null)
            {
                this.animation = this.animation.update(delta);
            }

            if (this.cloudAnim != null)
            {
                this.cloudAnim = this.cloudAnim.update(delta);
                this.cloudContentAnim.update(delta);
            }

            if (this.sparkleAnim != null)
            {
                this.sparkleAnim.update(delta);
            }

            updateBillboards();
            updateCloudBillboards();
        }

        this.tickTime += delta;
        this.elapsed += delta;
    }

    /**
     * Measured from the last resetTimer, not from construction.
     */
    public final boolean hasElapsed(int duration)
    {
        if (this.tickTime >= duration)
        {
            return true;
        }
        return false;
    }

    /**
     * Position within the current cycle scaled to 0..255; duration must be non-zero. Example:
     * tickTime 1250 and duration 1000 give 250 * 256 / 1000 = 64.
     */
    public final int getProgress(int duration)
    {
        return this.tickTime % duration * 256 / duration;
    }

    public final void resetTimer()
    {
        this.tickTime = 0;
    }

    public final boolean hasAppearance()
    {
        if (this.appGuid != -1)
        {
            return true;
        }
        return false;
    }

    /**
     * A slot is free when empty (-1) or already held by the asking instance, so an object never
     * blocks itself.
     */
    public final boolean isSlotBlocked(int slot, int instanceId)
    {
        boolean result = true;
        if (this.slotIds[slot] == -1 || this.slotIds[slot] == instanceId)
        {
            result = false;
        }

        return result;
    }

    /**
     * First part whose slot holds the instance, or -1; needs slotIds, so only for objects with
     * appearance.
     */
    public final int findSlot(int instanceId)
    {
        int found = -1;
        for (int i = 0; i < getPartCount(); i++)
        {
            if (this.slotIds[i] == instanceId)
            {
                found = i;
                break;
            }
        }

        return found;
    }

    /**
     * Looks up, on this object, a footprint of type other.flags[9] for the other object and stores
     * the index, -1 included, in other.flags[8].
     */
    public final boolean assignSlotTo(EdithObject other)
    {
        int slotIndex = findFootprintIndex(other.flags[9], other.instanceId);

        other.flags[8] = slotIndex;

        if (slotIndex != -1)
        {
            return true;
        }

        return false;
    }

    /**
     * Removing and re-adding lets the layer place the billboard anew after its position changed.
     */
    public final void refreshBillboard()
    {
        this.billboardLayer.remove(this.billboard, true);
        this.billboardLayer.add(this.billboard, true);
    }

    /**
     * Must run before any cloud, sparkle or refreshBillboard call, which all go through this
     * layer.
     */
    public final void attachToLayer(BillboardLayer layer)
    {
        this.billboardLayer = layer;
        layer.add(this.billboard, true);
    }

    /**
     * Effects are torn down while billboardLayer is still set, because setCloud and setSparkles
     * remove their billboards through it.
     */
    public final void detachFromLayer(BillboardLayer layer)
    {
        setCloud(false, 0);
        setSparkles(false);
        this.billboardLayer = null;
        layer.remove(this.billboard, true);
    }

    /**
     * Draws the current frame region at the given origin rather than at the billboard's own x and
     * y, passing 2 when the frame is flipped and 0 otherwise.
     */
    public final void draw(Graphics graphics, int originX, int originY)
    {
        Billboard node;
        node = this.billboard;
        ImageUtil.drawRegion(
            graphics,
            node.image,
            node.srcX,
            node.srcY,
            node.width,
            node.height,
            node.flipped ? 2 : 0,
            originX,
            originY,
            20
        );
    }

    /**
     * applyTo is forced while dirty and reports whether it applied a frame. When dirty, the screen
     * point comes from two tile projections: anchor from the lowest covered tile and target from
     * the far corner posX+width, posY+height. Tracing the arithmetic, screenX equals target's x
     * and screenY equals target's y minus 10, while offsetX/offsetY keep the distance from anchor,
     * less 2 on y.
     */
    public void updateBillboards()
    {
        boolean moved = false;

        if (this.animation != null)
        {
            moved = this.animation.applyTo(this.billboard, this.dirty);
        }

        if (this.dirty)
        {
            int[] size = getSize();

            int[] center;
            center = getCenterPosition();

            int[] anchor = ImageUtil.tileToScreen(center[0], center[1]);
            int[] target = ImageUtil.tileToScreen(
                this.posX + size[0],
                this.posY + size[1]
            );

            this.offsetX = target[0] - anchor[0];
            this.offsetY = target[1] - (anchor[1] + 2);
            this.screenX = anchor[0] + this.offsetX;
            this.screenY = anchor[1] + this.offsetY - 8;

            this.dirty = false;

            new StringBuffer()
                .append("UpdateBillboards: ")
                .append(this.posX)
                .append(" ")
                .append(this.posY)
                .toString();
        }

        if (this.animation != null)
        {
            this.billboard.x = this.screenX;
            this.billboard.y = this.screenY;

            // Animations 9 and 10 move down by 100 on y, and by the same amount on anchorY when a
            // frame was applied.
            if (this.animation.id == 9 || this.animation.id == 10)
            {
                this.billboard.y += 100;
            }

            // Offsets are added to the anchor only when applyTo reported a frame; adding them on
            // every call would build up across ticks.
            if (moved)
            {
                this.billboard.anchorX += this.offsetX;
                this.billboard.anchorY += this.offsetY;

                if (this.animation.id == 9 || this.animation.id == 10)
                {
                    this.billboard.anchorY += 100;
                }
            }
            return;
        }

        // Without an animation the billboard is moved to Integer.MAX_VALUE, far outside any
        // visible area.
        if (this.billboard != null)
        {
            this.billboard.x = Integer.MAX_VALUE;
            this.billboard.y = Integer.MAX_VALUE;
        }
    }

    /**
     * Places both cloud billboards at the object's screen point plus half its offsets, then 102
     * lower on y; >> 1 rounds toward negative infinity, so an offset of -5 gives -3. Anchors move
     * only when a frame was applied, as in updateBillboards, and sparkles are laid out every tick
     * while active.
     */
    private void updateCloudBillboards()
    {
        boolean cloudMoved;
        boolean cloudContentMoved;

        if (this.cloudBillboard != null)
        {
            cloudMoved = this.cloudAnim.applyTo(this.cloudBillboard, false);
            cloudContentMoved = this.cloudContentAnim.applyTo(this.cloudContentBillboard, false);

            int halfX = this.offsetX >> 1;
            int halfY = this.offsetY >> 1;

            this.cloudBillboard.x = this.screenX + halfX;
            this.cloudBillboard.y = this.screenY + halfY + 2 + 100;

            this.cloudContentBillboard.x = this.screenX + halfX;
            this.cloudContentBillboard.y = this.screenY + halfY + 2 + 100;

            if (cloudMoved)
            {
                this.cloudBillboard.anchorX += this.offsetX;
                this.cloudBillboard.anchorY += this.offsetY + 24 + 100;
            }

            if (cloudContentMoved)
            {
                this.cloudContentBillboard.anchorX += this.offsetX;
                this.cloudContentBillboard.anchorY += this.offsetY + 24 + 100;
            }
        }

        if (this.sparkleAnim != null)
        {
            layoutSparkles();
        }
    }

    /**
     * Effects 2 and 6 force animIndex to -1, which drops the animation. With enable false the
     * current animation is only stopped, so it must exist, and effects stay as they are. Returns
     * true only when an animation exists and is playing afterwards.
     */
    public final boolean setAppearance(int animIndex, boolean enable, int effect)
    {
        if (effect == 2 || effect == 6)
        {
            animIndex = -1;
        }

        if (!enable)
        {
            this.animation.stop();
        }
        else
        {
            // Asking for the current animation again restarts it instead of building a new one.
            if (this.animation != null && this.animation.id == animIndex)
            {
                this.animation.restart();
            }
            else if (animIndex == -1)
            {
                this.animation = null;
            }
            else
            {
                this.animation = ImageUtil.createAnimation(
                    this.instanceId,
                    this.animData,
                    animIndex,
                    this.palette,
                    this.extraOffset
                );

                // A new animation has no direction yet, so prevFacing is cleared to make setFacing
                // push the current one.
                this.prevFacing = -1;
                setFacing(this.facing);
            }

            // Effects 2 to 8 add a cloud with content image effect-2, 1 adds sparkles, -1 and 0
            // remove both, and any other value leaves effects untouched. A cloud already shown
            // keeps its content image, since setCloud only builds one when none exists.
            if (effect != -1 && effect != 0)
            {
                if (effect >= 2 && effect < 9)
                {
                    setCloud(true, effect - 2);
                }
                else if (effect == 1)
                {
                    setSparkles(true);
                }
            }
            else
            {
                // The index is ignored when disabling.
                setCloud(false, effect - 2);
                setSparkles(false);
            }
        }

        boolean notPlaying;

        if (this.animation != null && this.animation.isPlaying())
        {
            notPlaying = false;
        }
        else
        {
            notPlaying = true;
        }

        if (notPlaying == false)
        {
            return true;
        }

        return false;
    }

    public final boolean isAnimationPlaying()
    {
        if (this.animation != null && this.animation.isPlaying())
        {
            return true;
        }

        return false;
    }

    /**
     * Enabling needs billboardLayer set and an index of 0 to 6 into cloudImages; enabling while a
     * cloud exists, or disabling while none does, changes nothing.
     */
    public final void setCloud(boolean enable, int index)
    {
        if (enable && this.cloudBillboard == null)
        {
            this.cloudBillboard = new Billboard(true);
            new StringBuffer()
                .append("Created cloud billboard ")
                .append(this.cloudBillboard.toString())
                .toString();

            this.billboardLayer.add(this.cloudBillboard, false);

            this.cloudContentBillboard = new Billboard(true);
            new StringBuffer()
                .append("Created cloud contents billboard ")
                .append(this.cloudContentBillboard.toString())
                .toString();

            this.billboardLayer.add(this.cloudContentBillboard, false);

            this.cloudAnim = ImageUtil.createEffectAnimation(
                this.instanceId,
                cloudImage,
                500,
                true,
                0
            );

            this.cloudContentAnim = ImageUtil.createEffectAnimation(
                this.instanceId,
                cloudImages[index],
                500,
                true,
                0
            );
        }
        else if (!enable && this.cloudBillboard != null)
        {
            this.billboardLayer.remove(this.cloudBillboard, false);
            this.billboardLayer.remove(this.cloudContentBillboard, false);
            this.cloudBillboard = null;
            this.cloudAnim = null;
            this.cloudContentAnim = null;
            this.cloudContentBillboard = null;
        }
    }

    /**
     * Without a layer, sparkles can only be turned off. Enabling creates just the animation and an
     * empty list; layoutSparkles creates the billboard on the next tick.
     */
    public final void setSparkles(boolean enable)
    {
        if (this.billboardLayer == null)
        {
            enable = false;
        }

        if (enable)
        {
            if (this.sparkleAnim == null)
            {
                this.sparkles = new Vector();
                this.sparkleAnim = ImageUtil.createEffectAnimation(
                    this.instanceId,
                    sparkleImage,
                    150,
                    true,
                    0
                );
            }
        }
        else if (this.sparkleAnim != null)
        {
            Enumeration enumeration = this.sparkles.elements();
            while (enumeration.hasMoreElements())
            {
                this.billboardLayer.remove((Billboard)enumeration.nextElement(), false);
            }

            this.sparkles = null;
            this.sparkleAnim = null;
        }
    }

    /**
     * Bytes become a String in the platform's default encoding. Per-line errors are handled in
     * parseObjects; anything else is caught here and the objects parsed so far are returned.
     */
    public static final Vector readObjects(byte[] data)
    {
        Vector objects = new Vector();
        try
        {
            parseObjects(
                new String(data),
                objects
            );
        }
        catch (Exception e)
        {
            new StringBuffer()
                .append("ItemObject:ReadFromFile(): ")
                .append(e.getMessage())
                .toString();
        }

        return objects;
    }

    /**
     * Parses lines of the form NEWOBJECT guid x y separated by spaces; other lines are skipped.
     * Each object is appended when the next NEWOBJECT line starts or input ends. Each \n or \r
     * counts as one line, so a \r\n pair counts as two, the second empty.
     */
    private static void parseObjects(String lines, Vector objects)
    {
        String token;
        int lineNumber;
        int guid, appGuid, posX, posY, nameIndex;

        int index = 0;
        Vector tokens = new Vector();
        StringBuffer buf = new StringBuffer();
        lineNumber = 1;

        EdithObject obj = null;
        while (index < lines.length())
        {
            tokens.removeAllElements();

            char chr;
            while (index < lines.length() && (chr = lines.charAt(index)) != '\n' && chr != '\r')
            {
                index++;

                if (chr == ' ')
                {
                    tokens.addElement(buf.toString());
                    buf.delete(0, buf.length());
                }
                else
                {
                    buf.append(chr);
                }
            }

            // A last token with no trailing space is flushed only here; two spaces in a row yield
            // an empty token.
            if (buf.length() != 0)
            {
                tokens.addElement(buf.toString());
                buf.delete(0, buf.length());
            }

            int tokenIndex = 0;

            if (tokens.size() > 0)
            {
                tokenIndex++;
                token = (String)tokens.elementAt(0);
            }
            else
            {
                token = "";
            }

            try
            {
                if (token.equals("NEWOBJECT"))
                {
                    // The pending object is stored before this line is parsed, so an error here
                    // loses only the new object.
                    if (obj != null)
                    {
                        objects.addElement(obj);
                        obj = null;
                    }

                    guid = Integer.valueOf((String)tokens.elementAt(tokenIndex++));
                    // An out-of-range guid throws here and is handled by the catch below.
                    appGuid = SimsApp.instance.objectAppearanceGuids[guid - 7];
                    posX = Integer.valueOf((String)tokens.elementAt(tokenIndex++));
                    posY = Integer.valueOf((String)tokens.elementAt(tokenIndex));

                    // guid 7 gives name 123; guid 38 gives 154, which is replaced with 84.
                    nameIndex = 123 + (guid - 7);
                    if (nameIndex == 154)
                    {
                        nameIndex = 84;
                    }

                    // Guids 10 and 18 are always created, facing 1 when owned and 0 otherwise;
                    // other guids from 7 to 38 are created only when owned, facing 2 for guid 30
                    // and 0 otherwise, and 39 to 42 always, facing 0. Any other guid leaves obj
                    // null.
                    if (guid >= 7 && guid <= 38)
                    {
                        if (guid == 10 || guid == 18)
                        {
                            obj = new EdithObject(guid, appGuid, posX, posY, false, nameIndex);
                            if (!SimsApp.instance.ownsObject(guid))
                            {
                                obj.setFacing(0);
                            }
                            else
                            {
                                obj.setFacing(1);
                            }

                            // setFacing only marks the object dirty, so the screen position is
                            // recomputed here.
                            obj.updateBillboards();
                        }
                        else
                        {
                            if (SimsApp.instance.ownsObject(guid))
                            {
                                obj = new EdithObject(guid, appGuid, posX, posY, false, nameIndex);
                                if (guid == 30)
                                {
                                    obj.setFacing(2);
                                }
                                else
                                {
                                    obj.setFacing(0);
                                }

                                obj.updateBillboards();
                            }
                        }
                    }

                    if (guid >= 39 && guid <= 42)
                    {
                        obj = new EdithObject(guid, appGuid, posX, posY, false, nameIndex);
                        obj.setFacing(0);
                        obj.updateBillboards();
                    }
                }
            }
            catch (Exception e)
            {
                new StringBuffer()
                    .append("Error parsing ItemObjects on line ")
                    .append(lineNumber)
                    .toString();
                // An object from this line that fails part way is dropped.
                obj = null;
            }

            // Steps over the terminator that ended the inner loop.
            index++;
            lineNumber++;
        }

        if (obj != null)
        {
            objects.addElement(obj);
        }
    }

    /**
     * Reads in order: four bytes, palette, sizeX, sizeY, a counted list of parts and one of
     * footprints, each entry two signed offset bytes and one value, then a counted list of
     * animation blocks and an optional trailing flags byte. Offsets come from raw Java bytes, so
     * they range from -128 to 127. Any exception is caught, leaving later fields unset.
     */
    private void loadAppearanceData(int appguid)
    {
        int partCount = 0;

        try
        {
            byte[] appData = ImageUtil.loadData(appguid);

            int off = 0;

            /* skip the first 4 bytes */
            off += 4;

            this.palette = ImageUtil.readValue(0, appData, off, 1, false);
            off++;

            /* spatial size: x, y */
            this.sizeX = ImageUtil.readValue(0, appData, off, 1, false);
            off++;

            this.sizeY = ImageUtil.readValue(0, appData, off, 1, false);
            off++;

            partCount = ImageUtil.readValue(0, appData, off, 1, false);
            off++;

            this.partOffsetsX = new int[partCount];
            this.partOffsetsY = new int[partCount];
            this.partFlags = new int[partCount];

            for (int i = 0; i < partCount; i++)
            {
                byte partX = appData[off++];
                byte partY = appData[off++];
                int partFlag = ImageUtil.readValue(0, appData, off++, 1, false);

                this.partOffsetsX[i] = partX;
                this.partOffsetsY[i] = partY;
                this.partFlags[i] = partFlag;
            }

            partCount = ImageUtil.readValue(0, appData, off++, 1, false);

            this.footprintX = new int[partCount];
            this.footprintY = new int[partCount];
            this.footprintTypes = new int[partCount];

            for (int i = 0; i < partCount; i++)
            {
                byte footprintX = appData[off++];
                byte footprintY = appData[off++];
                int footprintType = ImageUtil.readValue(0, appData, off++, 1, false);
                this.footprintX[i] = footprintX;
                this.footprintY[i] = footprintY;
                this.footprintTypes[i] = footprintType;
            }

            partCount = ImageUtil.readValue(0, appData, off++, 1, false);
            this.animData = new byte[partCount][];

            for (int idx = 0; idx < partCount; idx++)
            {
                /* each entry: a count byte followed by count*4 bytes, twice */
                int headerEnd = 1 + ImageUtil.readValue(0, appData, off + 0, 1, false) * 4;
                // A block with counts n1 and n2 spans 2 + 4 * (n1 + n2) bytes: for n1 = 2 and n2 =
                // 1, headerEnd is 9, the second count is read at off+9, headerEnd becomes 10 and
                // end is 14.
                int bodySize = ImageUtil.readValue(0, appData, off + headerEnd++, 1, false) * 4;
                int end = headerEnd + bodySize;

                this.animData[idx] = new byte[end];
                System.arraycopy(appData, off, this.animData[idx], 0, end);
                off += end;
            }

            this.extraOffset = 0;
            int flags;
            // The trailing flags byte is optional; bit 0 adds a 4-byte extraOffset after it.
            if (off < appData.length)
            {
                flags = ImageUtil.readValue(0, appData, off++, 1, false);
                if ((flags & 1) == 1)
                {
                    this.extraOffset = ImageUtil.readValue(0, appData, off, 4, false);
                }
            }
        }
        catch (Exception e)
        {
            new StringBuffer()
                .append("EdithObject(")
                .append(this.guid)
                .append("):LoadAppearanceData(): ")
                .append(e.getMessage())
                .toString();
        }
    }

    /**
     * dirty is set only on a real change, so an unchanged position costs no screen recompute.
     */
    private void setPosition(int posX, int posY)
    {
        if (this.posX != posX || this.posY != posY)
        {
            this.posX = posX;
            this.posY = posY;
            this.dirty = true;
        }
    }

    /**
     * Finds the main billboard's top-left as x - anchorX and y - anchorY, then centres a sparkle
     * frame inside the animation's size: a 40 by 30 frame with a 10 by 10 sparkle puts it 15 right
     * and 10 down. The list is kept at exactly one billboard, added or removed through the layer.
     */
    private void layoutSparkles()
    {
        int[] pos;
        int[] size = new int[2];
        size[0] = (this.animation != null) ? this.animation.getWidth() : 0;
        size[1] = (this.animation != null) ? this.animation.getHeight() : 0;
        pos = new int[2];
        pos[0] = this.billboard.x - this.billboard.anchorX;
        pos[1] = this.billboard.y - this.billboard.anchorY;

        int sparkleWidth = sparkleImage.getFrameWidth(0);
        int sparkleHeight = sparkleImage.getFrameHeight(0);

        pos[0] += size[0] / 2 - sparkleWidth * 1 / 2;
        pos[1] += size[1] / 2 - sparkleHeight * 1 / 2;

        /* grow sparkle count to 1 */
        while (this.sparkles.size() < 1)
        {
            Billboard newSparkle = new Billboard(true);
            this.sparkles.addElement(newSparkle);
            this.billboardLayer.add(newSparkle, false);
        }

        /* reduce sparkle count to 1 */
        while (this.sparkles.size() > 1)
        {
            Billboard sparkle = (Billboard)this.sparkles.firstElement();
            this.sparkles.removeElement(sparkle);
            this.billboardLayer.remove(sparkle, false);
        }

        int column = 0;
        int row = 0;
        int y = pos[1];

        Enumeration enumeration;
        enumeration = this.sparkles.elements();
        // Each sparkle takes the main billboard's x and y+1 and shifts its anchor by the gap to
        // the centred point, so its top-left lands there.
        while (row < 1)
        {
            int x = pos[0];
            for (column = 0; column < 1; column++)
            {
                Billboard sparkle = (Billboard)enumeration.nextElement();
                this.sparkleAnim.applyTo(sparkle, true);
                sparkle.x = this.billboard.x;
                sparkle.y = this.billboard.y + 1;
                sparkle.anchorX += this.billboard.x - x;
                sparkle.anchorY += this.billboard.y - y;
                x += sparkleWidth;
            }
            row++;
            y += sparkleHeight;
        }
    }
}
