/*
 * Runs one match in which three Disc objects move inside a play area bounded by two Border
 * objects, with a Player2 that can join in. lanes[0] is the object that scores, and lanes[1] and
 * lanes[2] hold the two scores. setMode picks sprite sets and starting values for the mode and
 * calls startRace. After that, each frame the caller runs update (input, physics, goal checks, HUD
 * and tutorial results) and then draw and paintScene. Scores, HUD states and the Banner frame are
 * shared across these methods. Leaving the match goes through release and a screen switch on
 * GameController's screen manager.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Match {
		/**
		 * Score that ends the match, compared with == in startRace and hasResult; the constructor
		 * sets it to 2 when GameController.isDemo is set and to 7 otherwise, so the last Match
		 * built decides it for all.
		 */
		private static int finishLimit = 7;
        /**
         * Wall-clock time in milliseconds of the latest update call.
         */
        public long lastUpdateTime;
        /**
         * Passed to hud.show and to the player's draw and animate calls; starts at 0.
         */
        public int frameCount;
        /**
         * Index 0 is the moving object whose position decides goals; indexes 1 and 2 carry the two
         * scores and are reset at every startRace.
         */
        public Disc[] lanes;
        private Player2 player;
        public Border[] sides;
        /**
         * Rendered under everything else by draw, and its viewport is handed to both sides when
         * they draw.
         */
        public Scene background;
        public Input input;
        public Sprite mainImage;
        public Sprite pitImage;
        public Sprite carImage;
        public Sprite wheelImage;
        public Sprite leftSideImage;
        public Sprite rightSideImage;
        public Sprite playerImage;
        public Sprite ghostImage;
        public Sprite flagImage;
        public Sprite finishImage;
        public Sprite trackImage;
        public Sprite skyImage;
        public Shadow layerA;
        public Shadow layerB;
        public Shadow layerC;
        public Shadow layerD;
        public Tutorial menu;
        public MatchHud hud;
        /**
         * 0 and 1 use the animator sprite set and vertical play bounds; 2 uses the rules sprite
         * set and horizontal bounds.
         */
        public int mode;
        /**
         * Sum of update intervals while neither the HUD nor a tutorial step is active.
         */
        public int distance;
        /**
         * Banner whose frame is set together with each hud.show call and drawn behind HUD and menu
         * overlays; null until setMode and again after release.
         */
        private Banner effects;
        /**
         * Per-slot state for drawNumber: each entry is passed in and replaced by the call's
         * result, and clearDigits sets all four to -1.
         */
        private int[] digitSlots;

        /**
         * Builds every long-lived part once and links each part back to this match. Sprites stay
         * null until setMode loads them.
         */
        public Match() {
                super();
                this.digitSlots = new int[4];
                this.effects = null;
                this.mode = 0;
                this.distance = 0;
                this.frameCount = 0;
                new MenuPages();
                this.hud = new MatchHud(this);
                this.menu = new Tutorial(this);
                this.input = new Input(this);
                this.background = new Scene();
                this.player = new Player2();
                // Each Border, Disc and the Player2 gets this match through its sprite field.
                this.player.sprite = this;
                this.menu.setVisible(false);
                this.sides = new Border[2];
                for (int i = 0; i < 2; ++i) {
                        this.sides[i] = new Border();
                        this.sides[i].sprite = this;
                }
                this.lanes = new Disc[3];
                for (int i = 0; i < 3; ++i) {
                        this.lanes[i] = new Disc();
                        this.lanes[i].sprite = this;
                }
                this.mainImage = null;
                this.carImage = null;
                this.wheelImage = null;
                this.leftSideImage = null;
                this.rightSideImage = null;
                this.playerImage = null;
                this.trackImage = null;
                this.ghostImage = null;
                this.pitImage = null;
                this.skyImage = null;
                this.flagImage = null;
                this.finishImage = null;
                this.layerB = null;
                this.layerD = null;
                this.layerA = null;
                this.layerC = null;
                // Clears the borders and sets the digit slots to -1 before the first draw.
                this.reset();
                if (GameController.isDemo) {
                        Match.finishLimit = 2;
                        return;
                }
                Match.finishLimit = 7;
        }

        /**
         * Loads the sprite set for newMode, builds fresh Shadow layers and configures every
         * object, then starts the first race from side 1. Modes 0 and 1 read animator sprites, and
         * every other value reads rules sprites. The two sets differ in the Shadow attach argument
         * (0 or 3), in lanes[2]'s third configure value (196608 or 98304) and in lanes[1]'s image
         * argument. Always returns true; modeFlag is not read.
         */
        public final boolean setMode(int modeFlag, int newMode) {
                this.mode = newMode;
                // Back-references are set again because the same Disc, Border and Input objects
                // are reused across calls.
                for (int i = 0; i < 3; ++i) {
                        this.lanes[i].sprite = this;
                }
                this.sides[0].sprite = this;
                this.sides[1].sprite = this;
                this.input.scene = this;
                if (newMode != 0 && newMode != 1) {
                        this.mainImage = GameController.getInstance().rules.getSprite(6);
                        this.pitImage = GameController.getInstance().rules.getSprite(11);
                        this.carImage = GameController.getInstance().rules.getSprite(7);
                        this.wheelImage = GameController.getInstance().rules.getSprite(8);
                        this.leftSideImage = GameController.getInstance().rules.getSprite(5);
                        this.rightSideImage = GameController.getInstance().rules.getSprite(4);
                        this.playerImage = GameController.getInstance().rules.getSprite(3);
                        this.flagImage = GameController.getInstance().rules.getSprite(1);
                        this.finishImage = GameController.getInstance().rules.getSprite(2);
                        this.skyImage = GameController.getInstance().rules.getSprite(10);
                        // This set has no ghost image, so only drawDigits layout 3 (flag and
                        // finish images) works with it.
                        this.ghostImage = null;
                        this.effects = new Banner(GameController.getInstance().rules.getSprite(9));
                        this.background.setup(this.wheelImage, 16);
                        this.layerA = new Shadow();
                        this.layerB = new Shadow();
                        this.layerD = new Shadow();
                        this.layerC = new Shadow();
                        this.layerA.attach(this.skyImage, 3);
                        this.layerB.attach(this.skyImage, 3);
                        this.layerD.attach(this.skyImage, 3);
                        this.layerC.attach(this.skyImage, 3);
                        // lanes[1] and lanes[2] use mainImage, lanes[0] uses carImage, and each
                        // object gets its own Shadow layer so shadows can be drawn apart from the
                        // objects.
                        this.lanes[1].configure(1, 0, 1212416, 98304, 98304, 0, 0, 32768, 49152, 1, this.mainImage, 0, this.layerD);
                        this.lanes[2].configure(1, 0, 98304, 98304, 98304, 0, 0, 32768, 49152, 2, this.mainImage, 0, this.layerC);
                        this.lanes[0].configure(1, 0, 655360, 90112, 90112, 4096, -24576, 16384, 45056, 0, this.carImage, 2, this.layerA);
                        this.player.configure(1, 0, 655360, 81920, 81920, 0, 0, 0, 40960, 5, this.playerImage, this.layerB);
                        this.sides[0].configure(1, 0, 1310720, 0, this.leftSideImage);
                        this.sides[1].configure(1, 0, 1310720, 1, this.rightSideImage);
                        // Must come after configure, since startRace overwrites lanes[0]'s
                        // position and speed and reads the tutorial's next spec.
                        this.startRace(1);
                        this.hud.show(8, 0, this.frameCount, this.trackImage, newMode);
                        this.effects.setFrame(0);
                }
                else {
                        this.mainImage = GameController.getInstance().animator.getSprite(7);
                        this.pitImage = GameController.getInstance().animator.getSprite(4);
                        this.carImage = GameController.getInstance().animator.getSprite(8);
                        this.wheelImage = GameController.getInstance().animator.getSprite(9);
                        this.leftSideImage = GameController.getInstance().animator.getSprite(6);
                        this.rightSideImage = GameController.getInstance().animator.getSprite(5);
                        this.playerImage = GameController.getInstance().animator.getSprite(2);
                        // The returned sprite is not stored.
                        GameController.getInstance().animator.getSprite(3);
                        this.ghostImage = GameController.getInstance().animator.getSprite(1);
                        this.skyImage = GameController.getInstance().animator.getSprite(11);
                        this.flagImage = null;
                        this.finishImage = null;
                        this.effects = new Banner(GameController.getInstance().animator.getSprite(10));
                        this.background.setup(this.wheelImage, 16);
                        this.layerA = new Shadow();
                        this.layerB = new Shadow();
                        this.layerD = new Shadow();
                        this.layerC = new Shadow();
                        this.layerA.attach(this.skyImage, 0);
                        this.layerB.attach(this.skyImage, 0);
                        this.layerD.attach(this.skyImage, 0);
                        this.layerC.attach(this.skyImage, 0);
                        this.lanes[1].configure(1, 0, 1212416, 98304, 98304, 0, 0, 32768, 49152, 1, this.mainImage, 1, this.layerD);
                        this.lanes[2].configure(1, 0, 196608, 98304, 98304, 0, 0, 32768, 49152, 2, this.mainImage, 0, this.layerC);
                        this.lanes[0].configure(1, 0, 655360, 90112, 90112, 4096, -24576, 16384, 45056, 0, this.carImage, 2, this.layerA);
                        this.player.configure(1, 0, 655360, 81920, 81920, 0, 0, 0, 40960, 5, this.playerImage, this.layerB);
                        this.sides[0].configure(1, 0, 1310720, 0, this.leftSideImage);
                        this.sides[1].configure(1, 0, 1310720, 1, this.rightSideImage);
                        this.startRace(1);
                        // The opening HUD message is shown only when no tutorial step is running,
                        // so a tutorial starts straight on its first step.
                        if (this.menu.step == 0) {
                                this.hud.show(8, 0, this.frameCount, this.trackImage, newMode);
                                this.effects.setFrame(0);
                        }
                }
                return true;
        }

        /**
         * Stops two of the controller's players and drops the banner and every sprite reference.
         * The Shadow layers and the object settings stay. update calls it before each screen
         * switch, and setMode must run again before the match is drawn.
         */
        public final void release() {
                this.effects = null;
                GameController.getInstance().players[2].stop();
                GameController.getInstance().players[1].stop();
                this.pitImage = null;
                this.ghostImage = null;
                this.flagImage = null;
                this.finishImage = null;
                this.trackImage = null;
                this.playerImage = null;
                this.wheelImage = null;
                this.carImage = null;
                this.mainImage = null;
                this.leftSideImage = null;
                this.rightSideImage = null;
                this.skyImage = null;
        }

        /**
         * Draws the background and both borders over the full 240x320 area, then the scores. Mode
         * 2 uses digit layout 3 and modes 0 and 1 use layout 0; any other mode draws nothing.
         * Always returns 0.
         */
        public final int draw(final Graphics graphics) {
                switch (this.mode) {
                        case 0:
                        case 1: {
                                // Judged by paintScene's calls, the first two Backdrop.setClip
                                // arguments bound x (0 to 239 on a 240-wide screen) and the last
                                // two bound y.
                                Backdrop.setClip(0, 240, 0, 320);
                                this.background.render(graphics);
                                this.sides[0].draw(this.background.viewport, graphics);
                                this.sides[1].draw(this.background.viewport, graphics);
                                this.drawDigits(graphics, 0);
                                break;
                        }
                        case 2: {
                                Backdrop.setClip(0, 240, 0, 320);
                                this.background.render(graphics);
                                this.sides[0].draw(this.background.viewport, graphics);
                                this.sides[1].draw(this.background.viewport, graphics);
                                this.drawDigits(graphics, 3);
                                break;
                        }
                }
                return 0;
        }

        /**
         * Draws the moving objects, their shadows and the overlays on top of what draw painted.
         * Modes 0 and 1 clip to the vertical strip between the borders; mode 2 clips to the
         * horizontal strip between them. Overlays (banner, HUD, player overlay and menu) come last
         * so they cover the play objects.
         */
        public final void paintScene(final Graphics graphics) {
                Backdrop.setClip(0, 239, 0, 319);
                if (this.mode == 1 || this.mode == 0) {
                        // The player takes part only in mode 0 and only when the single-player
                        // option is saved as enabled; update uses the same test.
                        final boolean showPlayer = GameController.getInstance().saveData.singlePlayerEnabled && this.mode == 0;
                        Backdrop.setClip(0, 239, this.sides[0].bottomEdge(), this.sides[1].topEdge());
                        this.lanes[1].shadow.draw(graphics);
                        this.lanes[2].shadow.draw(graphics);
                        if (showPlayer) {
                                this.player.draw(graphics, 0, this.frameCount);
                        }
                        this.lanes[0].shadow.draw(graphics);
                        // Chooses the stacking order, with the object drawn last on top. Example:
                        // posY of lanes[0]=10, lanes[1]=15, lanes[2]=5 fails the first test,
                        // passes the second, and draws 1, 0, 2.
                        if (this.lanes[1].posY < this.lanes[0].posY) {
                                this.lanes[0].draw(graphics, 0);
                                this.lanes[1].draw(graphics, 0);
                                this.lanes[2].draw(graphics, 0);
                        }
                        else if (this.lanes[2].posY < this.lanes[0].posY) {
                                this.lanes[1].draw(graphics, 0);
                                this.lanes[0].draw(graphics, 0);
                                this.lanes[2].draw(graphics, 0);
                        }
                        else {
                                this.lanes[1].draw(graphics, 0);
                                this.lanes[2].draw(graphics, 0);
                                this.lanes[0].draw(graphics, 0);
                        }
                        if (showPlayer) {
                                // The player's shadow may extend above the top border but stops
                                // one pixel before sides[1]'s top edge.
                                Backdrop.setClip(0, 239, 0, this.sides[1].topEdge() - 1);
                                this.player.shadow.draw(graphics);
                        }
                        // Widens the clip to the whole screen only when something will draw
                        // outside the play strip; otherwise the strip clip stays in place.
                        if (this.hud.isShowing() || showPlayer || this.menu.isOpen()) {
                                Backdrop.setClip(0, 239, 0, 319);
                        }
                        if (this.hud.overlay != 0) {
                                this.effects.draw(graphics, 240, 320);
                        }
                        this.hud.draw(graphics);
                        if (showPlayer) {
                                this.player.drawOverlay(graphics, 0, this.frameCount);
                        }
                        // An open menu forces banner frame 0 and draws it again, over whatever
                        // frame the HUD set, just before the menu itself.
                        if (this.menu.isOpen()) {
                                this.effects.setFrame(0);
                                this.effects.draw(graphics, 240, 320);
                        }
                        this.menu.draw(graphics);
                }
                if (this.mode == 2) {
                        Backdrop.setClip(this.sides[0].rightEdge() + 1, this.sides[1].leftEdge() - 1, 0, 319);
                        if (GameController.getInstance().saveData.duelPlayerEnabled) {
                                this.player.draw(graphics, 3, this.frameCount);
                                this.player.shadow.draw(graphics);
                        }
                        // In mode 2 every object is drawn right after its own shadow, in index
                        // order, with no depth sort.
                        for (int i = 0; i < 3; ++i) {
                                this.lanes[i].shadow.draw(graphics);
                                this.lanes[i].draw(graphics, 3);
                        }
                        if (this.hud.isShowing() || GameController.getInstance().saveData.duelPlayerEnabled) {
                                Backdrop.setClip(0, 239, 0, 319);
                        }
                        if (this.hud.overlay != 0) {
                                this.effects.draw(graphics, 240, 320);
                        }
                        this.hud.draw(graphics);
                        if (GameController.getInstance().saveData.duelPlayerEnabled) {
                                this.player.drawOverlay(graphics, 3, this.frameCount);
                        }
                }
        }

        /**
         * Advances the match by one frame. Input and physics run for each Disc, the borders and
         * the player update, and goals are checked. Then the HUD and the tutorial get their turn.
         * Returns false only when keyState hits the 0x1C00000 mask; every other path returns true,
         * including those that request a screen switch.
         */
        public final boolean update(final int interval, final int keyCode, final int keyState) {
                this.lastUpdateTime = System.currentTimeMillis();
                // Any of the masked key bits ends the round at once through finishRound, and
                // nothing else in this frame runs.
                if ((keyState & 0x1C00000) != 0x0) {
                        this.finishRound();
                        return false;
                }
                if (this.mode == 1 || this.mode == 0) {
                        for (int i = 0; i < 3; ++i) {
                                this.lanes[i].handleInput(keyCode, keyState);
                                this.lanes[i].updatePhysics();
                                this.lanes[i].checkBounds(this.background);
                                // lanes[0] is tested against each Disc in turn, index 0 included,
                                // right after that Disc's bounds are checked.
                                this.lanes[0].collide(this.lanes[i]);
                        }
                        this.sides[0].update(interval);
                        this.sides[1].update(interval);
                        // Player2 tracks all three Discs before moving, so its movement uses this
                        // frame's Disc positions.
                        if (GameController.getInstance().saveData.singlePlayerEnabled && this.mode == 0) {
                                this.player.tick(interval);
                                this.player.track(this.lanes[0]);
                                this.player.track(this.lanes[1]);
                                this.player.track(this.lanes[2]);
                                this.player.move();
                                this.player.shadow.update();
                                this.player.shadow.refresh();
                                this.player.animate(0);
                        }
                        for (int j = 0; j < 3; ++j) {
                                this.lanes[j].move();
                                if (j == 2 || j == 1) {
                                        this.lanes[j].shadow.refresh();
                                }
                                this.lanes[j].animate(0);
                                switch (j) {
                                        case 0: {
                                                // Only lanes[0]'s shadow is moved along with it
                                                // here; lanes[1] and lanes[2] only refresh their
                                                // shadows.
                                                this.lanes[j].shadow.follow(this.lanes[j]);
                                                this.lanes[j].shadow.refresh();
                                                break;
                                        }
                                }
                        }
                        // Goal at the low end: lanes[0] must pass the edge by targetX, so with
                        // targetX=16384 the goal fires once posY < -16384. player.swapped picks
                        // which lane receives the point.
                        if (this.lanes[0].posY < -this.lanes[0].targetX) {
                                if (this.menu.step == 0) {
                                        if (this.player.swapped) {
                                                ++this.lanes[2].score;
                                        }
                                        else {
                                                ++this.lanes[1].score;
                                        }
                                        this.startRace(1);
                                }
                                else {
                                        this.lanes[0].flags = 0;
                                        final Disc vehicle = this.lanes[0];
                                        final int stopped = 0;
                                        this.lanes[0].speedX = 0;
                                        vehicle.velY = stopped;
                                        this.menu.trigger(10);
                                }
                        }
                        else if (this.lanes[0].posY > 1310720 + this.lanes[0].targetX) {
                                if (this.menu.step == 0) {
                                        if (this.player.swapped) {
                                                ++this.lanes[1].score;
                                        }
                                        else {
                                                ++this.lanes[2].score;
                                        }
                                        this.startRace(2);
                                }
                                else {
                                        this.lanes[0].flags = 0;
                                        final Disc vehicle = this.lanes[0];
                                        final int stopped = 0;
                                        this.lanes[0].speedX = 0;
                                        vehicle.velY = stopped;
                                        this.menu.trigger(9);
                                }
                        }
                        // The HUD's return code picks the next HUD message, and the banner frame
                        // changes with it.
                        switch (this.hud.update(interval, keyState)) {
                                case 1: {
                                        this.hud.show(5, 0, this.frameCount, this.trackImage, this.mode);
                                        this.effects.setFrame(4);
                                        break;
                                }
                                case 2: {
                                        this.hud.show(6, 0, this.frameCount, this.trackImage, this.mode);
                                        this.effects.setFrame(3);
                                        break;
                                }
                                // In mode 1 a new record first shows HUD message 9. In every other
                                // case code 3 falls through into code 7 and leaves the match.
                                case 3: {
                                        if(this.mode == 1 && GameController.getInstance().effects.isNewRecord()) {
                                                this.hud.show(9, 0, this.frameCount, this.trackImage, this.mode);
                                                this.effects.setFrame(4);
                                                break;
                                        }
                                }
                                // Releases the sprites before switching screens. If
                                // GameController.isDemo is set, it only asks for a repaint instead
                                // of setting the controller's mode to 19.
                                case 7: {
                                        this.release();
                                        if (GameController.isDemo) {
                                                GameController.getInstance().requestRepaint();
                                        }
                                        else {
                                                GameController.getInstance().mode = 19;
                                        }
                                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
                                        return true;
                                }
                                // With GameController.isDemo set, a score of 2 on lanes[1] shows
                                // message 6 and on lanes[2] shows message 5. Otherwise either lane
                                // at 6 shows message 10.
                                case 6: {
                                        if (GameController.isDemo) {
                                                if (this.lanes[1].score == 2) {
                                                        this.hud.show(6, 0, this.frameCount, this.trackImage, this.mode);
                                                }
                                                else if (this.lanes[2].score == 2) {
                                                        this.hud.show(5, 0, this.frameCount, this.trackImage, this.mode);
                                                }
                                        }
                                        else if (this.lanes[1].score == 6 || this.lanes[2].score == 6) {
                                                this.hud.show(10, 0, this.frameCount, this.trackImage, this.mode);
                                                this.effects.setFrame(0);
                                        }
                                        break;
                                }
                        }
                        // A true result from the tutorial starts a new race from side 1.
                        if (this.menu.update(interval, keyState)) {
                                this.startRace(1);
                        }
                }
                // Mode 2 repeats the same frame steps but with layout 3 and the duel-player
                // option. Goals here always score, because there is no tutorial branch.
                if (this.mode == 2) {
                        for (int k = 0; k < 3; ++k) {
                                this.lanes[k].handleInput(keyCode, keyState);
                                this.lanes[k].updatePhysics();
                                this.lanes[k].checkBounds(this.background);
                                this.lanes[0].collide(this.lanes[k]);
                        }
                        this.sides[0].update(interval);
                        this.sides[1].update(interval);
                        if (GameController.getInstance().saveData.duelPlayerEnabled) {
                                this.player.tick(interval);
                                this.player.track(this.lanes[0]);
                                this.player.track(this.lanes[1]);
                                this.player.track(this.lanes[2]);
                                this.player.move();
                                this.player.shadow.update();
                                this.player.shadow.refresh();
                                this.player.animate(3);
                        }
                        for (int l = 0; l < 3; ++l) {
                                this.lanes[l].move();
                                if (l == 0) {
                                        this.lanes[l].animate(3);
                                        this.lanes[l].shadow.follow(this.lanes[l]);
                                        this.lanes[l].shadow.refresh();
                                }
                                else {
                                        this.lanes[l].shadow.refresh();
                                        this.lanes[l].animate(3);
                                }
                        }
                        for (int i = 0; i < 3; ++i) {
                                this.lanes[i].move();
                                this.lanes[i].animate(3);
                        }
                        if (this.lanes[0].posY < -this.lanes[0].targetX) {
                                if (this.player.swapped) {
                                        ++this.lanes[2].score;
                                }
                                else {
                                        ++this.lanes[1].score;
                                }
                                this.startRace(1);
                        }
                        else if (this.lanes[0].posY > 1310720 + this.lanes[0].targetX) {
                                if (this.player.swapped) {
                                        ++this.lanes[1].score;
                                }
                                else {
                                        ++this.lanes[2].score;
                                }
                                this.startRace(2);
                        }
                        switch (this.hud.update(interval, keyState)) {
                                case 1: {
                                        this.hud.show(5, 0, this.frameCount, this.trackImage, this.mode);
                                        this.effects.setFrame(4);
                                        break;
                                }
                                case 2: {
                                        this.hud.show(6, 0, this.frameCount, this.trackImage, this.mode);
                                        this.effects.setFrame(3);
                                        break;
                                }
                                case 3: {
                                        this.hud.show(7, 0, this.frameCount, this.trackImage, this.mode);
                                        this.effects.setFrame(0);
                                        break;
                                }
                                // Codes 4 and 5 are the only exits in mode 2: 4 opens the options
                                // screen, 5 resets the controller's mode to 0 and returns to the
                                // game screen.
                                case 4: {
                                        this.release();
                                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().optionsScreenId);
                                        return true;
                                }
                                case 5: {
                                        this.release();
                                        GameController.getInstance().mode = 0;
                                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
                                        return true;
                                }
                                case 6: {
                                        if (this.lanes[1].score == 6 || this.lanes[2].score == 6) {
                                                this.hud.show(10, 0, this.frameCount, this.trackImage, this.mode);
                                                this.effects.setFrame(0);
                                        }
                                        break;
                                }
                        }
                }
                // Only counts frames of live play; an early return above skips it.
                if (!this.hud.isShowing() && this.menu.step == 0) {
                        this.distance += interval;
                }
                return true;
        }

        /**
         * Sets the controller's mode for the game screen and requests the switch. It defaults to
         * 8, and mode 2 always gives 6. Modes 0 and 1 give 6 and 7 only when no tutorial step is
         * active, so leaving during a tutorial keeps 8.
         */
        public final void finishRound() {
                GameController.getInstance().mode = 8;
            	switch (this.mode) {
            		case 0: {
            	        if (this.menu.step == 0) {
            	                GameController.getInstance().mode = 6;
            	        }
            	        break;
            		}
            		case 1: {
            	        if (this.menu.step == 0) {
            	                GameController.getInstance().mode = 7;
            	        }
            	        break;
            		}
            		case 2: {
            	        GameController.getInstance().mode = 6;
            	        break;
            		}
            	}
            	GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
        }

        /**
         * Layout 0 draws both scores with ghostImage and layout 3 draws lanes[1] with finishImage
         * and lanes[2] with flagImage. Each layout must match the sprite set setMode loaded for
         * the current mode, or the image is null. Each score uses two slots: one with the raw
         * score and one with the score plus 8.
         */
        public final void drawDigits(final Graphics graphics, final int layout) {
                switch (layout) {
                        case 0: {
                                this.digitSlots[0] = this.ghostImage.drawNumber(graphics, this.digitSlots[0], 0, 0, this.lanes[2].score);
                                this.digitSlots[1] = this.ghostImage.drawNumber(graphics, this.digitSlots[1], 0, 0, this.lanes[1].score + 8);
                                break;
                        }
                        case 3: {
                                this.digitSlots[0] = this.finishImage.drawNumber(graphics, this.digitSlots[0], -3, 0, this.lanes[1].score);
                                this.digitSlots[1] = this.finishImage.drawNumber(graphics, this.digitSlots[1], 0, 0, this.lanes[1].score + 8);
                                this.digitSlots[2] = this.flagImage.drawNumber(graphics, this.digitSlots[2], -3, 0, this.lanes[2].score);
                                this.digitSlots[3] = this.flagImage.drawNumber(graphics, this.digitSlots[3], 0, 0, this.lanes[2].score + 8);
                                break;
                        }
                }
        }

        /**
         * Starts the next race after a point, or the first one, with lanes[0] placed on the side
         * named by tileId. tileId indexes lanes, and the shown callers pass only 1 or 2. The
         * tutorial's next spec, if any, overrides the start. Otherwise the scoring lane's score
         * decides between the match-end message, a point message, or a plain start. Always returns
         * true.
         */
        public final boolean startRace(final int tileId) {
                this.lanes[1].reset();
                this.lanes[2].reset();
                TileSpec tileSpec;
                final Disc vehicle = this.lanes[0];
                int hitKind;
                // hitKind is read from lanes[0] before vehicle.reset runs. A last side other than
                // tileId gives 2, and bounceCount 1 gives 1. Any other count gives bounceCount+1:
                // 2 gives 3, 4 gives 5, and 0 gives 1.
                if (vehicle.lastSide != tileId) {
                        hitKind = 2;
                }
                else {
                        if (vehicle.bounceCount == 1) {
                                hitKind = 1;
                        }
                        else {
                                hitKind = 3 + vehicle.bounceCount - 2;
                        }
                }
                vehicle.reset();
                vehicle.speedX = 32768;
                this.player.reset();
                if (tileId == 2) {
                        // Side 2 starts lanes[0] at 819200 and side 1 at 491520, both inside the
                        // 0..1310720 span that the goal checks use.
                        vehicle.posY = 819200;
                }
                else {
                        vehicle.posY = 491520;
                }
                vehicle.inPlay = true;
                this.sides[0].reset(0);
                this.sides[1].reset(0);
                // A tutorial spec replaces position, speed and vertical velocity, and switches
                // lanes[1]'s flags off. lanes[0] stays flagged unless the spec's tileIndex is -1.
                if ((tileSpec = this.menu.nextSpec()) != null) {
                        vehicle.posY = tileSpec.y;
                        vehicle.posX = tileSpec.x;
                        final Disc secondLane = this.lanes[1];
                        final int width = tileSpec.tileIndex;
                        vehicle.speedX = width;
                        vehicle.velY = tileSpec.frameCount;
                        secondLane.flags = 0;
                        if (width == -1) {
                                this.lanes[0].flags = 0;
                        }
                        else {
                                this.lanes[0].flags = 1;
                        }
                }
                else {
                        // When a lane reaches finishLimit exactly, mode 1 brackets the point
                        // handling with beginResult and commitResult. The lane's HUD message (2 or
                        // 4) and banner frame (1 or 2) are shown, and every Disc's flags are
                        // cleared.
                        if (this.lanes[tileId].score == Match.finishLimit) {
                                if (this.mode == 1) {
                                        GameController.getInstance().effects.beginResult(this.lanes[1].score, this.lanes[2].score);
                                }
                                if (tileId == 2) {
                                        this.hud.show(2, hitKind, this.frameCount, this.trackImage, this.mode);
                                        this.effects.setFrame(1);
                                }
                                else {
                                        this.hud.show(4, hitKind, this.frameCount, this.trackImage, this.mode);
                                        this.effects.setFrame(2);
                                }
                                this.onCollision(tileId, hitKind);
                                if (this.mode == 1) {
                                        GameController.getInstance().effects.commitResult(this.lanes[1].score, this.lanes[2].score);
                                }
                                this.lanes[1].flags = 0;
                                this.lanes[2].flags = 0;
                                this.lanes[0].flags = 0;
                        }
                        else if (this.lanes[tileId].score != 0) {
                                if (tileId == 2) {
                                        this.hud.show(1, hitKind, this.frameCount, this.trackImage, this.mode);
                                        this.effects.setFrame(1);
                                }
                                else {
                                        this.hud.show(3, hitKind, this.frameCount, this.trackImage, this.mode);
                                        this.effects.setFrame(2);
                                }
                                this.onCollision(tileId, hitKind);
                        }
                        else {
                                this.lanes[1].flags = 1;
                                this.lanes[0].flags = 1;
                        }
                }
                return true;
        }

        /**
         * Called by startRace after a point, with side as the scoring lane and hitKind as computed
         * there. Only mode 1 touches the effects counters. Side 2 maps hitKind 1→5, 3→1, 4→2, 5→3
         * and 6→4, and other values add nothing. Any other side counts only hitKind 2, in slot 6.
         * In every mode it vibrates for 500 ms if the saved vibration setting allows, and plays
         * sound 10.
         */
        private void onCollision(final int side, final int hitKind) {
                if (this.mode == 1) {
                        if (side == 2) {
                                switch (hitKind) {
                                        case 1: {
                                                final int[] counters = GameController.getInstance().effects.counters;
                                                ++counters[5];
                                                break;
                                        }
                                        case 3: {
                                                final int[] counters = GameController.getInstance().effects.counters;
                                                ++counters[1];
                                                break;
                                        }
                                        case 4: {
                                                final int[] counters = GameController.getInstance().effects.counters;
                                                ++counters[2];
                                                break;
                                        }
                                        case 5: {
                                                final int[] counters = GameController.getInstance().effects.counters;
                                                ++counters[3];
                                                break;
                                        }
                                        case 6: {
                                                final int[] counters = GameController.getInstance().effects.counters;
                                                ++counters[4];
                                                break;
                                        }
                                }
                        }
                        else if (hitKind == 2) {
                                final int[] counters = GameController.getInstance().effects.counters;
                                ++counters[6];
                        }
                }
                if (GameController.getInstance().saveData.vibration) {
                        BaseScreen.display.vibrate(500);
                }
                GameController.getInstance().soundTable.playSound(10, false);
        }

        private void clearDigits() {
                for (int i = 0; i < this.digitSlots.length; ++i) {
                        this.digitSlots[i] = -1;
                }
        }

        /**
         * Must run before drawDigits so every slot starts at -1; the constructor calls it.
         */
        public final void reset() {
                for (int i = 0; i < this.sides.length; ++i) {
                        this.sides[i].clear();
                }
                this.clearDigits();
        }

        /**
         * True only when a score equals finishLimit exactly; a score beyond it would return false.
         */
        public final boolean hasResult() {
        	if (this.lanes[1].score == Match.finishLimit || this.lanes[2].score == Match.finishLimit) {
        		return true;
        	}
        	return false;
        }
}
