/*
 * Runs a queue of movement and turning actions for one object as a state machine: the queue
 * methods append Vector entries, tick pulls the next entry into state while idle (-1), and each
 * later tick drives that action until it puts state back to -1. Walking and routing both step
 * through tryRoute, which turns the object one quarter step at a time through faceToward and
 * rotateToward and then moves one cell each 500 ms. stateFlags records which action has already
 * done its start-up work, so that work runs once. paint draws a marker for the player and a rising
 * effect icon for about 3000 ms after a show method resets the effect timer, using the static
 * strips that loadImages fills.
 */
package unnamed;

import com.jamdat.sims2.SimsApp;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RoutingSimObject extends EdithObject
{

    /**
     * Starts idle with an empty queue and no facing offset (moveScale 0). effectElapsed starts at
     * 3000, so paint shows no effect icon until a show method resets it. Appearance 6 is also what
     * every stop path sets.
     */
    public RoutingSimObject(int guid, int appGuid, boolean isPlayer, int nameIndex)
    {
        super(guid, appGuid, 0, 0, true, nameIndex);
        state = -1;
        actionQueue = new Vector();
        this.isPlayer = isPlayer;
        if(this.isPlayer)
            (new StringBuffer()).append("new SimObject (player): ").append(name).toString();
        else
            (new StringBuffer()).append("new SimObject: ").append(name).toString();
        effectElapsed = 3000L;
        moveScale = 0;
        setAppearance(6, true, 0);
    }

    /**
     * Returns the {x, y} pixel shift used by paint and updateBillboards. Example: facing 0 and
     * moveScale 128 give x = (16*128)>>8 = 8 and y = ((8*128)>>8) + 8 = 12. A moveScale of 0 gives
     * {0, 8}.
     */
    public final int[] getFacingOffset()
    {
        int i = 0;
        int j = 0;
        if(moveScale != 0)
        {
            // A facing outside 0..3 leaves both signs 0, so only the constant y shift of 8
            // remains.
            switch(facing)
            {
            case 0:
                i = 1;
                j = 1;
                break;

            case 1:
                i = 1;
                j = -1;
                break;

            case 2:
                i = -1;
                j = -1;
                break;

            case 3:
                i = -1;
                j = 1;
                break;
            }
            // The right shift floors, so negative results round down: with moveScale 1, +16 gives
            // 0 but -16 gives -1.
            i = (i * 16 * moveScale) >> 8;
            j = (j * 8 * moveScale) >> 8;
        }
        j += 8;
        return (new int[] {
            i, j
        });
    }

    // Each queued entry is a Vector whose first element is the action type, followed by its arguments.
    private int dequeueAction()
    {
        // Returns -1 when the queue is empty, so tick stays idle.
        int i = -1;
        if(!actionQueue.isEmpty())
        {
            Enumeration enumeration = ((Vector)actionQueue.elementAt(0)).elements();
            actionQueue.removeElementAt(0);
            // The type is returned even when this switch has no case for it. Types 3, 4 and 5
            // carry no arguments and only become the new state.
            switch(i = ((Integer)enumeration.nextElement()).intValue())
            {
            case 0:
                targetX = ((Integer)enumeration.nextElement()).intValue();
                targetY = ((Integer)enumeration.nextElement()).intValue();
                break;

            case 1:
                targetObject = (EdithObject)enumeration.nextElement();
                break;

            case 2:
                targetObject = (EdithObject)enumeration.nextElement();
                invertTurn = ((Boolean)enumeration.nextElement()).booleanValue();
                break;

            case 6:
                targetFacing = ((Integer)enumeration.nextElement()).intValue();
                break;
            }
        }
        return i;
    }

    public final void tick(int delta)
    {
        // Only one action runs at a time. The tick that dequeues an entry only sets state, and the
        // action itself starts on the next tick.
        switch(state)
        {
        case -1: 
            state = dequeueAction();
            break;

        case 0:
            walkTo(targetX, targetY);
            break;

        case 1:
            routeTo(targetObject);
            break;

        case 2:
            turnTowards(targetObject, !invertTurn, false);
            break;

        // State 3 does nothing except use up one tick before going idle.
        case 3:
            state = -1;
            break;

        case 4:
            SimsApp.instance.setActionDone(true);
            state = -1;
            break;

        // cancelActions leaves state at -1, so this callback runs once per queued type 5.
        case 5:
            cancelActions();
            SimsApp.instance.onObjectAction(guid - 56);
            break;

        case 6:
            // rotateToward returns true while it is still turning, so one quarter step happens per
            // tick until the facing is reached.
            if(!rotateToward(this, targetFacing))
                state = -1;
            break;
        }
        // The else belongs to the inner if, so a moving object that is not routing takes moveScale
        // from getProgress(500). That is the same 500 ms period tryRoute waits between steps, and
        // getFacingOffset scales the drawn shift with it.
        if(isMoving)
            if(isRouting && hasElapsed(500))
            {
                // moveScale is cleared before the position snaps, so the offset is not added on
                // top of the new cell.
                moveScale = 0;
                LotScene.instance.moveObjectTo(this, posX, posY, false);
                (new StringBuffer()).append("move walk: ").append(walkX).append(" ").append(walkY).toString();
                setPosX(walkX);
                setPosY(walkY);
                resetTimer();
                if(needsReroute)
                    stopWalking();
            } else
            {
                moveScale = getProgress(500);
            }
        // The base class tick runs after this object's own state work on every call.
        super.tick(delta);
    }

    /**
     * Clears only this object's movement state. cancelActions clears the route and flag 2
     * separately.
     */
    private void stopWalking()
    {
        setAppearance(6, true, 0);
        resetTimer();
        isMoving = false;
        needsReroute = false;
        isRouting = false;
    }

    public final void paint(int x, int y, Graphics g)
    {
        if(isPlayer)
        {
            // The marker follows the same facing offset as the object and sits 75 pixels above the
            // given y.
            int offset[] = getFacingOffset();
            offset[0] += x;
            offset[1] += y - 75;
            drawPlumbBob(offset[0], offset[1], g);
        }
        // After 3000 ms have built up, paint draws nothing more than the marker.
        if(effectElapsed >= 3000L)
            return;
        // The first paint after a show method moves elapsed from 0 to 1, which starts the clock,
        // so later paints take the else branch.
        if(effectElapsed == 0L)
        {
            effectElapsed++;
            effectStartTime = System.currentTimeMillis();
        } else
        {
            // Elapsed time grows by the real time between paints, so the effect lasts about three
            // seconds however often paint runs.
            effectElapsed += System.currentTimeMillis() - effectStartTime;
            effectStartTime = System.currentTimeMillis();
        }
        // Places the icon at the animation's horizontal centre, 5 pixels below its top. For
        // example, a 40x60 animation gives iconX 20 and iconY -55.
        int iconX = 0;
        int iconY = 5;
        if(animation != null)
        {
            iconX += animation.getWidth() / 2;
            iconY -= animation.getHeight();
        }
        // Type 0 draws nothing, but the timer above still runs down.
        if(effectType == 0)
            return;
        // The icon floats upwards as the effect ages.
        int riseY = (int)(iconY - effectElapsed / 100L);
        // Example: 1500 ms after the start, riseY is iconY - 15. The icon rises one pixel per 100
        // ms, or about 30 pixels before it disappears. Any type other than 0, 1 or 2 is drawn as
        // the minus icon.
        if(effectType == 1)
            drawPlusIcon(x + iconX - 10, y + riseY, g);
        else
        if(effectType == 2)
            drawThoughtSkill(x + iconX, y + riseY, g);
        else
            drawMinusIcon(x + iconX - 10, y + riseY, g);
    }

    /**
     * Sets the icon type and its strip row, and sets elapsed to 0 so the next paint starts the
     * clock again.
     */
    public final void showPlusEffect(int frame)
    {
        effectType = 1;
        effectFrame = frame;
        effectElapsed = 0L;
    }

    public final void showMinusEffect(int frame)
    {
        effectType = 3;
        effectFrame = frame;
        effectElapsed = 0L;
    }

    /**
     * Selects type 2, which paint draws from the thought-skills strip.
     */
    public final void showPlumbBobEffect(int frame)
    {
        effectType = 2;
        effectFrame = frame;
        effectElapsed = 0L;
    }

    public final boolean hasPendingActions()
    {
        // True while an action is running or any entry is still waiting in the queue.
        return state != -1 || !actionQueue.isEmpty();
    }

    public final void updateBillboards()
    {
        // The billboard moves by the same facing offset as paint, so it stays with the sliding
        // object.
        super.updateBillboards();
        int offset[] = getFacingOffset();
        billboard.x += offset[0];
        billboard.y += offset[1];
    }

    // stateFlags keeps one bit per action type that has already been started.
    private void setFlag(int i)
    {
        // Java uses only the low five bits of the shift distance, so i = -1 (the idle state) uses
        // bit 31.
        stateFlags |= 1 << i;
    }

    private void clearFlag(int i)
    {
        stateFlags &= ~(1 << i);
    }

    private boolean isFlagSet(int i)
    {
        return (stateFlags & 1 << i) != 0;
    }

    private void setCurrentFlag()
    {
        // The bit index is the current state, so this must be called, and its clear partner too,
        // before state is set back to -1.
        setFlag(state);
    }

    private void clearCurrentFlag()
    {
        clearFlag(state);
    }

    private boolean isCurrentFlagSet()
    {
        return isFlagSet(state);
    }

    public final void queueMoveTo(int x, int y)
    {
        Vector vector;
        (vector = new Vector()).addElement(new Integer(0));
        vector.addElement(new Integer(x));
        vector.addElement(new Integer(y));
        actionQueue.addElement(vector);
    }

    public final boolean queueInteract(EdithObject target)
    {
        Vector vector;
        (vector = new Vector()).addElement(new Integer(1));
        vector.addElement(target);
        actionQueue.addElement(vector);
        return true;
    }

    public final boolean queueAction(int i)
    {
        Vector vector;
        (vector = new Vector()).addElement(new Integer(i));
        actionQueue.addElement(vector);
        return true;
    }

    public final void cancelActions()
    {
        // The current flag is cleared before state becomes -1, because the flag index comes from
        // state.
        actionQueue.removeAllElements();
        clearCurrentFlag();
        state = -1;
        // Only a moving object has a route and flag 2 to undo. Flag 2 is the one walkTo and
        // routeTo add when movement starts.
        if(isMoving)
        {
            stopWalking();
            clearRoute();
            removeFlags(2);
        }
    }

    public final boolean queueTurnTowards(EdithObject target, boolean invert)
    {
        Vector vector;
        (vector = new Vector()).addElement(new Integer(2));
        vector.addElement(target);
        vector.addElement(new Boolean(invert));
        actionQueue.addElement(vector);
        return true;
    }

    public final void queueTurnTo(int facing)
    {
        Vector vector;
        (vector = new Vector()).addElement(new Integer(6));
        vector.addElement(new Integer(facing));
        actionQueue.addElement(vector);
    }

    /**
     * tick is the only caller and always passes reversed false, so the slot comes from flags[9],
     * which routeTo sets when it claims a slot.
     */
    private void turnTowards(EdithObject target, boolean invert, boolean reversed)
    {
        EdithObject turner = this;
        int slot = -1;
        if(reversed)
        {
            turner = target;
            target = this;
            slot = findSlot(turner.instanceId);
        } else
        {
            slot = turner.flags[9];
        }
        boolean turning = false;
        // A slot of -1 means no slot was claimed, so the action ends at once.
        if(slot != -1)
        {
            (new StringBuffer()).append("Invaled container Slot for targeted object(").append(target).append(") in TurnTowards primitive, container slot id: ").append(slot).toString();
            // Part positions are relative to the target, so the target's cell is added.
            int position[] = target.getPartPosition(slot);
            position[0] += target.posX;
            position[1] += target.posY;
            turning = faceToward(turner, position[0], position[1], invert);
        }
        // The action finishes on the first tick on which faceToward no longer needs to turn.
        if(!turning)
            state = -1;
    }

    private void routeTo(EdithObject target)
    {
        EdithObject router = this;
        boolean done = false;
        // A target with flag 1 ends the action at once.
        if(target.hasFlag(1))
            done = true;
        else
        if(!isCurrentFlagSet())
        {
            // Claim the first free slot of the target.
            done = false;
            // On the first tick, tries each part slot in turn. A blocked slot or a refused
            // assignSlotTo sets done, and a successful assignment clears done and stops the loop.
            // After at least one slot has been checked, done is true only if none was assigned.
            for(int slot = 0; slot < target.getPartCount(); slot++)
            {
                if(target.isSlotBlocked(slot, router.instanceId))
                {
                    done = true;
                } else
                {
                    router.flags[9] = slot;
                    if(target.assignSlotTo(router))
                    {
                        if(router instanceof RoutingSimObject)
                        {
                            ((RoutingSimObject)router).setAppearance(5, true, 0);
                            ((RoutingSimObject)router).isMoving = true;
                        }
                        setCurrentFlag();
                        router.addFlags(2);
                        done = false;
                        break;
                    }
                    done = true;
                }
            }

            // When no slot is free, a player also has its action cancelled and sees message 334
            // for 2000 ms.
            if(done)
            {
                if((router instanceof RoutingSimObject) && ((RoutingSimObject)router).isPlayer)
                {
                    SimsApp.instance.cancelPlayerAction(true, false);
                    MessageDialog.show(new MessageDialog(GameView.instance.getString(334)), 2000);
                }
                router.flags[9] = -1;
                done = true;
            }
        }
        // On each later tick, flags[8] picks the routing footprint and flags[9] the claimed slot.
        if(!done)
        {
            int routingSlot = router.flags[8];
            int position[] = target.getFootprintPosition(routingSlot);
            position[0] += target.posX;
            position[1] += target.posY;
            // On arrival, the slot is written with this object's id only if it is still free for
            // it. Either way the action ends.
            if(router.isAt(position[0], position[1], 0))
            {
                int slot = router.flags[9];
                if(target.isSlotBlocked(slot, router.instanceId))
                    done = true;
                else
                {
                    target.slotIds[slot] = router.instanceId;
                    done = true;
                    (new StringBuffer()).append("Object id ").append(router.instanceId).append(" has arrived at routing slot ").append(routingSlot).toString();
                }
            } else
            if(!tryRoute(position[0], position[1]))
            {
                (new StringBuffer()).append("Routing object: ").append(router.name).toString();
                (new StringBuffer()).append("Target object: ").append(target.name).toString();
                router.clearRoute();
                router.removeFlags(2);
                if(router instanceof RoutingSimObject)
                    ((RoutingSimObject)router).setAppearance(6, true, 0);
                int slot = router.flags[9];
                // If the slot has been taken, the flag is cleared but state stays 1, so the next
                // tick runs the claim loop again. The else branch does the same when the slot is
                // free but the footprint cell is blocked.
                if(target.isSlotBlocked(slot, router.instanceId) || !LotScene.instance.isBlocked(position[0], position[1]))
                {
                    if(target.isSlotBlocked(slot, router.instanceId))
                    {
                        clearCurrentFlag();
                        return;
                    }
                    // Try the other routing slots of the target.
                    int footprintCount = target.getFootprintCount();
                    // The first footprint whose slot type is free for this object and which yields
                    // a route becomes the new flags[8] and flags[9]. The current flag stays set,
                    // so the next tick follows that route.
                    for(int index = 0; index < footprintCount; index++)
                    {
                        int slotType = target.getFootprintType(index);
                        if(!target.isSlotBlocked(slotType, router.instanceId))
                        {
                            int footprint[] = target.getFootprintPosition(index);
                            footprint[0] += target.posX;
                            footprint[1] += target.posY;
                            router.setRouteTo(footprint[0], footprint[1]);
                            if(router.hasRoute())
                            {
                                router.flags[8] = index;
                                router.flags[9] = slotType;
                                (new StringBuffer()).append("Routing slot number: ").append(index).toString();
                                (new StringBuffer()).append("Location: ").append(footprint[0]).append(", ").append(footprint[1]).toString();
                                return;
                            }
                        }
                    }

                    if(router instanceof RoutingSimObject)
                    {
                        RoutingSimObject sim = (RoutingSimObject)router;
                        if(sim.isPlayer)
                        {
                            SimsApp.instance.cancelPlayerAction(true, false);
                            MessageDialog.show(new MessageDialog(GameView.instance.getString(334)), 2000);
                        }
                    }
                    // No alternative footprint could be routed to, so the action ends, and a
                    // player first sees message 334.
                    done = true;
                } else
                {
                    clearCurrentFlag();
                    return;
                }
            } else
            if(!router.hasFlag(2))
            {
                if(router instanceof RoutingSimObject)
                    ((RoutingSimObject)router).setAppearance(5, true, 0);
                router.addFlags(2);
            }
        }
        if(done)
        {
            // Common finish: clearCurrentFlag runs before state becomes -1, for the reason given
            // at setCurrentFlag.
            router.clearRoute();
            if(router instanceof RoutingSimObject)
            {
                ((RoutingSimObject)router).setAppearance(6, true, 0);
                ((RoutingSimObject)router).isMoving = false;
            }
            clearCurrentFlag();
            state = -1;
            router.removeFlags(2);
        }
    }

    private void walkTo(int x, int y)
    {
        EdithObject walker = this;
        int destX = x;
        int destY = y;
        // Start-up runs only on the first tick of the walk.
        if(!isCurrentFlagSet())
        {
            if(walker instanceof RoutingSimObject)
            {
                ((RoutingSimObject)walker).setAppearance(5, true, 0);
                ((RoutingSimObject)walker).isMoving = true;
            }
            setCurrentFlag();
            walker.addFlags(2);
        }
        // Reaching the destination cell clears the route, the flag and flag 2, and makes the
        // object idle.
        if(walker.isAt(destX, destY, 0))
        {
            walker.clearRoute();
            if(walker instanceof RoutingSimObject)
            {
                ((RoutingSimObject)walker).setAppearance(6, true, 0);
                ((RoutingSimObject)walker).isMoving = false;
            }
            clearCurrentFlag();
            state = -1;
            walker.removeFlags(2);
            (new StringBuffer()).append("Object id ").append(walker.instanceId).append(" has arrived.").toString();
        } else
        if(!tryRoute(destX, destY))
        {
            walker.clearRoute();
            if(walker instanceof RoutingSimObject)
            {
                ((RoutingSimObject)walker).setAppearance(6, true, 0);
                ((RoutingSimObject)walker).isMoving = false;
            }
            if((walker instanceof RoutingSimObject) && ((RoutingSimObject)walker).isPlayer)
                MessageDialog.show(new MessageDialog(GameView.instance.getString(334)), 2000);
            clearCurrentFlag();
            walker.removeFlags(2);
            // walker is this object, so the first test never holds. A player goes idle, while any
            // other object keeps state 0 with its flag cleared, so the next tick starts the walk
            // again and retries the route.
            if(!(walker instanceof RoutingSimObject))
                state = -1;
            if((walker instanceof RoutingSimObject) && ((RoutingSimObject)walker).isPlayer)
                state = -1;
        }
    }

    // Advances one step along the current route; returns false when no route can be followed.
    private boolean tryRoute(int x, int y)
    {
        EdithObject router = this;
        int oldX = router.posX;
        int oldY = router.posY;
        // A route is built only when none exists, so one set earlier, for example by setRouteTo in
        // routeTo, is reused.
        if(!router.hasRoute())
            router.setRouteTo(x, y);
        boolean failed;
        if(!router.hasRoute())
        {
            failed = true;
        } else
        {
            try
            {
                int step[] = router.getNextRouteDirection();
                boolean turning;
                // Turning comes before moving, and each quarter turn resets the timer, so the 500
                // ms wait before a step begins after the turn ends.
                if(turning = faceToward(router, router.posX + step[0], router.posY + step[1], false))
                {
                    router.resetTimer();
                } else
                if(router.hasElapsed(500))
                {
                    router.setPosX(router.posX + step[0]);
                    router.setPosY(router.posY + step[1]);
                    // The scene receives the old cell after posX and posY already hold the new
                    // one.
                    LotScene.instance.moveObjectTo(router, oldX, oldY, false);
                    router.resetTimer();
                    (new StringBuffer()).append("Routing object id ").append(router.instanceId).append(" to position: (").append(router.posX).append(", ").append(router.posY).append(")").toString();
                }
                failed = false;
            }
            catch(Exception exception)
            {
                exception.getMessage();
                failed = true;
            }
        }
        if(failed)
            return false;
        return true;
    }

    private boolean faceToward(EdithObject mover, int x, int y, boolean invert)
    {
        // Picks the quadrant direction from dx compared with dy and -dy. Examples: (1,0) gives 0,
        // (0,-1) gives 1, (-1,0) gives 2 and (0,1) gives 3. A zero offset falls through to 2.
        int dx = x - mover.posX;
        int dy = y - mover.posY;
        int direction;
        if(dx > dy)
        {
            if(dx > -dy)
                direction = 0;
            else
                direction = 1;
        } else
        if(dx > -dy)
            direction = 3;
        else
            direction = 2;
        // Invert selects the opposite of the four directions.
        if(invert)
            switch(direction)
            {
            case 0:
                direction = 2;
                break;

            case 1:
                direction = 3;
                break;

            case 2:
                direction = 0;
                break;

            case 3:
                direction = 1;
                break;
            }
        return rotateToward(mover, direction);
    }

    // Turns one quarter step towards the given facing; returns true while still turning.
    private boolean rotateToward(EdithObject mover, int facing)
    {
        if(mover.facing != facing)
        {
            // A target one step ahead (difference 1 mod 4) is reached by adding 1. Any other
            // difference adds 3, so a half turn, such as 0 to 2, takes two calls.
            if((facing - mover.facing + 4) % 4 == 1)
                mover.setFacing(mover.facing + 1);
            else
                mover.setFacing(mover.facing + 3);
            // Returns false once the facing is reached, whether on this step or because it already
            // matched.
            if(mover.facing != facing)
                return true;
        }
        return false;
    }

    private final void drawThoughtSkill(int i, int j, Graphics g)
    {
        int left = 0;
        int top = 0;
        // Sets a 32x19 cell centred on (i, j). The strip is drawn higher by effectFrame * 19 so
        // that only that row shows through the clip. Anchor 20 is TOP|LEFT, and the saved clip is
        // put back afterwards.
        left += i - 16;
        top += j - 9;
        int clip[] = ImageUtil.getClip(g);
        g.setClip(left, top, 32, 19);
        g.drawImage(RoutingSimObject.thoughtSkillsStrip, left, top - effectFrame * 19, 20);
        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    private final void drawPlumbBob(int i, int j, Graphics g)
    {
        // The marker is drawn only while the application's plumbBobMode is negative.
        if(SimsApp.instance.plumbBobMode < 0)
            g.drawImage(RoutingSimObject.plumbBob, i, j, 20);
    }

    private final void drawPlusIcon(int i, int j, Graphics g)
    {
        int left = 0;
        int top = 0;
        // Works like drawThoughtSkill, but with 32x16 rows from the plus strip.
        left += i - 16;
        top += j - 8;
        int clip[] = ImageUtil.getClip(g);
        g.setClip(left, top, 32, 16);
        g.drawImage(RoutingSimObject.needsPlusStrip, left, top - effectFrame * 16, 20);
        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    private final void drawMinusIcon(int i, int j, Graphics g)
    {
        int left = 0;
        int top = 0;
        // Works like drawPlusIcon, but the rows come from the minus strip.
        left += i - 16;
        top += j - 8;
        int clip[] = ImageUtil.getClip(g);
        g.setClip(left, top, 32, 16);
        g.drawImage(RoutingSimObject.needsMinusStrip, left, top - effectFrame * 16, 20);
        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    public static final void loadImages()
    {
        // The images are static and shared by all instances, and the draw helpers use them.
        thoughtSkillsStrip = ImageUtil.loadImage("thoughts/Thought_Skills_Strip", true);
        plumbBob = ImageUtil.loadImage("plumb_bob", true);
        needsMinusStrip = ImageUtil.loadImage("needs_icons/NeedsIcons_minus_Strip", true);
        needsPlusStrip = ImageUtil.loadImage("needs_icons/NeedsIcons_plus_Strip", true);
        doubleIcons = new Image[2];
        doubleIcons[0] = ImageUtil.loadImage("thoughts/DoublePlus", true);
        doubleIcons[1] = ImageUtil.loadImage("thoughts/DoubleMinus", true);
    }

    /**
     * Decides whether the marker is drawn and whether route failures cancel the player action and
     * show a message.
     */
    public boolean isPlayer;
    /**
     * Holds -1 while idle, or else the type of the running action.
     */
    private int state;
    private int stateFlags;
    private int targetX;
    private int targetY;
    private int targetFacing;
    private EdithObject targetObject;
    private Vector actionQueue;
    private boolean invertTurn;
    private boolean needsReroute = false;
    private boolean isRouting = false;
    /**
     * Selects the icon: 0 none, 1 plus, 2 thought skill, and any other value the minus icon.
     */
    private byte effectType;
    /**
     * Counts milliseconds since the effect started. A value of 0 means it was just reset, and 3000
     * or more hides the icon.
     */
    private long effectElapsed;
    /**
     * Holds the time of the last paint that advanced the effect clock.
     */
    private long effectStartTime;
    /**
     * The strip row that the icon draw methods show.
     */
    private int effectFrame;
    /**
     * The scale applied by getFacingOffset, where 0 means no shift.
     */
    private int moveScale;
    private int walkX;
    private int walkY;
    public boolean isMoving = false;
    private static Image thoughtSkillsStrip;
    private static Image plumbBob;
    private static Image needsMinusStrip;
    private static Image needsPlusStrip;
    private static Image doubleIcons[];
    private static final String looks[] = {
        "NW", "NE", "SE", "SW"
    };
}
