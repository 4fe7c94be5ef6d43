import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The saved progress: the unlocked level as text, in one record of one record store.
 */
public class DataBase {

    static final String STORE = "unloackLevel";

    void Updat_Level(String level) {
        byte data[] = level.getBytes();
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println("Updat_Level " + e);
        }
    }

    /**
     * The stored level, or "1" when nothing is stored yet.
     */
    String Get_Level() {
        String level = "1";
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            if (rs.getNumRecords() > 0) {
                level = new String(rs.getRecord(1));
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println("Get_Level " + e);
        }
        return level;
    }
}
