/*
 * Keeps the game's settings in memory and moves them to and from the first record of a store. load
 * and commit pass eleven values through a ByteBuffer in one fixed order, four ints then seven
 * booleans, so a new field must go at the same place in both. The static read and write helpers
 * are shared with other stores, such as the profiles record.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** The settings, kept in the record store "airhockey"; also reads and writes the other stores' one record. */
public final class SaveData {
    public int difficulty;
    public int selectedSlot;
    public int index;
    public int lessonId;
    public boolean confirmFlag = true;
    public boolean finished;
    public boolean skipRequested;
    public boolean showHints = true;
    public boolean vibration = true;
    public boolean singlePlayerEnabled;
    public boolean duelPlayerEnabled;
    private boolean loaded;

    public final void load() {
        byte[] data = read("airhockey");
        // False when the store is empty or could not be read, so hasData tells a first run apart;
        // the fields then keep their initial values.
        loaded = data != null;
        if (!loaded) {
            return;
        }
        ByteBuffer buffer = new ByteBuffer();
        buffer.setData(data);
        difficulty = buffer.readValue().count;
        selectedSlot = buffer.readValue().count;
        index = buffer.readValue().count;
        lessonId = buffer.readValue().count;
        confirmFlag = buffer.readValue().flagged;
        finished = buffer.readValue().flagged;
        skipRequested = buffer.readValue().flagged;
        showHints = buffer.readValue().flagged;
        vibration = buffer.readValue().flagged;
        singlePlayerEnabled = buffer.readValue().flagged;
        duelPlayerEnabled = buffer.readValue().flagged;
    }

    public final boolean hasData() {
        return loaded;
    }

    public final void commit() {
        ByteBuffer buffer = new ByteBuffer();
        buffer.writeInt(difficulty);
        buffer.writeInt(selectedSlot);
        buffer.writeInt(index);
        buffer.writeInt(lessonId);
        buffer.writeBoolean(confirmFlag);
        buffer.writeBoolean(finished);
        buffer.writeBoolean(skipRequested);
        buffer.writeBoolean(showHints);
        buffer.writeBoolean(vibration);
        buffer.writeBoolean(singlePlayerEnabled);
        buffer.writeBoolean(duelPlayerEnabled);
        write("airhockey", buffer.data);
        // Set even if write failed, since write only reports failures on the console.
        loaded = true;
    }

    /** The first record of a store, or null when there is none. */
    public static final byte[] read(String name) {
        try {
            // Passing true creates the store when it is missing, so a first run gets an empty
            // store and null instead of an exception.
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
            store.closeRecordStore();
            return data;
        } catch (RecordStoreException e) {
            return null;
        }
    }

    /** Writes the whole array as the store's first record. */
    public static final void write(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            try {
                if (store.getNumRecords() > 0) {
                    // Record IDs in a store start at 1, so record 1 is the one the first addRecord
                    // made.
                    store.setRecord(1, data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            System.out.println("not saved: " + name);
        }
    }
}
