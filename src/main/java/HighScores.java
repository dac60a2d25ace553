/*
 * Keeps a small sorted high-score table both in memory and in a record store. Each record is the
 * text name=score. open sets the store name, table size and sort direction, and load fills the
 * entry list in sorted order through comparator. qualifies and add work on the in-memory list, and
 * add then writes the change to the store, deleting the record that fell off the end. toText
 * formats the list for display. open has to be called first, because it creates the list the other
 * methods read.
 */
import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class HighScores {
    public static final byte SORT_ASCENDING = 1;
    public static final byte SORT_DESCENDING = 2;
    private static RecordStore store;
    private static int maxEntries;
    private static String storeName;
    private static byte recordType;
    private static byte sortDirection;
    private static Vector entries;
    /**
     * Orders raw records by the number after the first '=', counting a number that cannot be
     * parsed as 0. For SORT_DESCENDING a higher score PRECEDES, so name=50 comes before name=30;
     * SORT_ASCENDING reverses this.
     */
    static RecordComparator comparator = new RecordComparator() {
        public int compare(byte[] buffer1, byte[] buffer2) {
            int i;
            for (i = 0; i <= buffer1.length; i++) {
                if (buffer1[i] == '=') {
                    break;
                }
            }
            String scoreStringA = new String(buffer1, i + 1, buffer1.length -
                                             i - 1);
            int scoreA = 0;
            try {
                scoreA = Integer.parseInt(scoreStringA);
            } catch (NumberFormatException ex) {
            }
            for (i = 0; i <= buffer2.length; i++) {
                if (buffer2[i] == '=') {
                    break;
                }
            }
            String scoreStringB = new String(buffer2, i + 1, buffer2.length -
                                             i - 1);
            int scoreB = 0;
            try {
                scoreB = Integer.parseInt(scoreStringB);
            } catch (NumberFormatException ex1) {
            }

            if (scoreA == scoreB) {
                return RecordComparator.EQUIVALENT;
            } else if (scoreA > scoreB) {
                if (sortDirection == SORT_ASCENDING) {
                    return RecordComparator.FOLLOWS;
                } else {
                    return RecordComparator.PRECEDES;
                }
            } else {
                if (sortDirection == SORT_ASCENDING) {
                    return RecordComparator.PRECEDES;
                } else {
                    return RecordComparator.FOLLOWS;
                }
            }
        }
    };

    public static void open(String name, int maxHighScores, byte order) {
        storeName = name;
        maxEntries = maxHighScores;
        sortDirection = order;
        // A fresh list is made on each call, so reopening does not keep entries from the old
        // table.
        entries = new Vector(maxHighScores);
        load();
    }

    /**
     * Checks if current score qualifies for a highscore.
     */
    public static boolean qualifies(int score) {
        int i;
        // A table with a free slot accepts any score.
        if (entries.size() < maxEntries) {
            return true;
        }
        // Stops at the first entry the score ties or beats, in the table's direction. Example,
        // descending and full [50, 40, 30, 20, 10]: a score of 10 ties the last entry and
        // qualifies, while 5 runs off the end and does not.
        for (i = 0; i < entries.size(); i++) {
            String entry = (String) (entries.elementAt(i));
            String entryScoreString = entry.substring(
                    entry.indexOf('=') + 1, entry.length());
            int entryScore = 0;
            try {
                entryScore = Integer.parseInt(entryScoreString);
            } catch (NumberFormatException ex) {}
            if (sortDirection == SORT_ASCENDING) {
                if (score <= entryScore) {
                    break;
                }
            } else {
                if (score >= entryScore) {
                    break;
                }
            }
        }
        if (i >= entries.size()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * adds values to highscore table
     * @param  name  player name
     * @param  score  player score
     */
    public static void add(String name, int score) {
        try {
            boolean inserted = false;
            // A null name is stored as player.
            String newRecord = (name == null ? "player" : name) + "=" + score;
            if (entries.size() != 0) {
                // Inserts before the first entry the score ties or beats, so a new score goes
                // ahead of an equal older one. Example, descending [50, 30]: a new 30 lands at
                // index 1, giving [50, 30 (new), 30].
                for (int cmp = 0; cmp < entries.size(); cmp++) {
                    String entry = (String) (entries.elementAt(cmp));
                    String entryScoreString = entry.substring(entry.indexOf('=') +
                            1, entry.length());
                    int entryScore=0;
                    try{
                        entryScore = Integer.parseInt(entryScoreString);
                    }catch (NumberFormatException ex) {}
                    if (sortDirection == SORT_ASCENDING) {
                        if (score <= entryScore) {
                            entries.insertElementAt(newRecord, cmp);
                            inserted = true;
                            break;
                        }
                    } else {
                        if (score >= entryScore) {
                            entries.insertElementAt(newRecord, cmp);
                            inserted = true;
                            break;
                        }
                    }
                }
                // A score below every entry is appended only while the table has room.
                if (inserted == false) {
                    if (entries.size() < maxEntries) {
                        entries.addElement(newRecord);
                    }
                }
            } else {
                entries.addElement(newRecord);
            }

            // Store errors are swallowed by the outer catch, and by then the in-memory list has
            // already been changed.
            store = RecordStore.openRecordStore(storeName, true);
            // Insertion can push the list one past maxEntries. In that case the last entry is
            // dropped from the list, and the first stored record with the same text is deleted
            // from the store as well.
            if (entries.size() > maxEntries) {
                String entry = (String) (entries.elementAt(entries.size() - 1));
                entries.removeElementAt(entries.size() - 1);
                RecordEnumeration re = store.enumerateRecords(null, comparator, false);
                while (re.hasNextElement()) {
                    int id = re.nextRecordId();
                    String buffer = new String(store.getRecord(id));
                    if (buffer.equals(entry)) {
                        store.deleteRecord(id);
                        break;
                    }
                }
            }
            byte[] record = newRecord.getBytes();
            store.addRecord(record, 0, record.length);
            store.closeRecordStore();
        } catch (Exception ex) {}
    }

    private static void load() {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            // Records come back sorted by comparator, so entries starts out in table order.
            RecordEnumeration re = store.enumerateRecords(null, comparator, false);
            while (re.hasNextElement()) {
                entries.addElement(new String(re.nextRecord()));
            }
            store.closeRecordStore();
        } catch (Exception ex) {}
    }

    public static StringBuffer toText() {
        StringBuffer buffer = new StringBuffer();
        String entry;
        for (int i = 0; i < entries.size(); i++) {
            entry = (String) (entries.elementAt(i));
            // Each line reads "rank. name ... score", with ranks counted from 1.
            buffer.append((i + 1) + ". ");
            buffer.append(entry.substring(0, entry.indexOf('=')));
            buffer.append(" ... ");
            buffer.append(entry.substring(entry.indexOf('=') + 1, entry.length()));
            buffer.append("\n");
        }
        System.gc();
        return buffer;
    }
}
