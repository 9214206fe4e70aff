/*
 * Holds eight profiles and keeps them as one record. init fills every slot with a cleared profile,
 * then, when the record exists, loads each slot from it in slot order. resetSlot, resetAll and
 * hide all rewrite the whole record through save. save must write the slots in the same order that
 * init reads them.
 */
package unnamed;

/** The eight career profiles, kept in the record store "profiles". */
public final class ProfileSlots {
    public Profile[] slots = new Profile[8];

    public final void init() {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new Profile();
            clear(i);
        }
        byte[] data = SaveData.read("profiles");
        if (data != null) {
            ByteBuffer buffer = new ByteBuffer();
            buffer.setData(data);
            for (int i = 0; i < slots.length; i++) {
                slots[i].load(buffer);
            }
        }
    }

    /**
     * Changes only the in-memory settings; the choice is stored when SaveData.commit runs.
     */
    public final void selectSlot(int i) {
        GameController.getInstance().saveData.index = i;
    }

    public final void resetSlot(int i) {
        clear(i);
        save();
    }

    public final void resetAll() {
        for (int i = 0; i < slots.length; i++) {
            clear(i);
        }
        save();
    }

    /** A career match was left: keep its results. */
    public final void hide() {
        save();
    }

    private void clear(int i) {
        slots[i].reset(GameController.getInstance().strings.getStrings('\u00f5')[0]);
        slots[i].setActive(false);
    }

    private void save() {
        ByteBuffer buffer = new ByteBuffer();
        for (int i = 0; i < slots.length; i++) {
            slots[i].save(buffer);
        }
        SaveData.write("profiles", buffer.data);
    }
}
