/*
 * Keeps an int array in record 1 of a named MIDP record store, stored as a count followed by each
 * value, written with DataOutputStream. The array belongs to the caller; the constructor and load
 * write into it in place, so the caller's references see loaded values. Each operation opens the
 * store, works on it and closes it again.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class RecordStoreHelper {
   private RecordStore store;
   private String storeName;
   private int[] values;

   /**
    * Tries to read an existing record into the array. Any failure, including a missing store,
    * falls through to creating the store with the array's current values as its first record.
    */
   public RecordStoreHelper(String name, int[] values) {
      this.storeName = name;
      this.values = values;

      try {
         this.store = RecordStore.openRecordStore(this.storeName, false);
         byte[] record = this.store.getRecord(1);
         ByteArrayInputStream input = new ByteArrayInputStream(record);
         DataInputStream dataInput = new DataInputStream(input);
         int count = dataInput.readInt();

         for(int i = 0; i < count; ++i) {
            this.values[i] = dataInput.readInt();
         }

         dataInput.close();
         input.close();
         this.store.closeRecordStore();
      } catch (Exception e) {
         // no stored record yet: create the store with the current values
         try {
            this.store = RecordStore.openRecordStore(this.storeName, true);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            DataOutputStream dataOutput = new DataOutputStream(output);
            dataOutput.writeInt(this.values.length);

            for(int i = 0; i < this.values.length; ++i) {
               dataOutput.writeInt(this.values[i]);
            }

            this.store.addRecord(output.toByteArray(), 0, output.toByteArray().length);
            dataOutput.close();
            output.close();
            this.store.closeRecordStore();
         } catch (Exception e2) {
            System.out.println("初始化数据错误!");
         }
      }

   }

   /**
    * Overwrites record 1 with the array length and every value. Errors are printed and not
    * rethrown.
    */
   public final void save() {
      ByteArrayOutputStream output = null;
      DataOutputStream dataOutput = null;

      try {
         this.store = RecordStore.openRecordStore(this.storeName, false);
         output = new ByteArrayOutputStream();
         dataOutput = new DataOutputStream(output);
         dataOutput.writeInt(this.values.length);

         for(int i = 0; i < this.values.length; ++i) {
            dataOutput.writeInt(this.values[i]);
         }

         this.store.setRecord(1, output.toByteArray(), 0, output.toByteArray().length);
         dataOutput.close();
         output.close();
         this.store.closeRecordStore();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Reads record 1 into the same array and returns that array. On failure it prints a message and
    * returns the array with whatever values it already held.
    */
   public final int[] load() {
      try {
         this.store = RecordStore.openRecordStore(this.storeName, false);
         byte[] record = this.store.getRecord(1);
         ByteArrayInputStream input = new ByteArrayInputStream(record);
         DataInputStream dataInput = new DataInputStream(input);
         int count = dataInput.readInt();

         for(int i = 0; i < count; ++i) {
            this.values[i] = dataInput.readInt();
         }

         dataInput.close();
         input.close();
         this.store.closeRecordStore();
      } catch (Exception e) {
         System.out.println("获得数据失败");
      }

      return this.values;
   }
}
