/*
 * Keeps a list of strings in a record store named by the caller, one modified-UTF string per
 * record. save opens the store, creating it when absent, appends one record and closes it. readAll
 * reopens the store and reads records into a 40-entry array, and delete removes the whole store.
 * Record store errors are swallowed, so failures show only as missing records or an unchanged
 * store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveStore 
{
	/**
	 * This default is replaced by the constructor argument.
	 */
	public String name = "Panic";
	public RecordStore store = null;

	/**
	 * Holds the last string read by readRecord and is shared across reads; it is null after a
	 * failed read.
	 */
	public String lastRecord;
	/**
	 * Counts the entries filled by the most recent readAll.
	 */
	public int recordCount;
	

	public SaveStore(String name) 
	{
		this.name = name;
	}

	/**
	 * Holds up to 40 entries: records past the 40th are not read, and slots past recordCount stay
	 * null. Enumerating without a comparator gives no guaranteed order.
	 */
	public final String[] readAll() 
	{
		String resp[]= new String[40];
		
		try
		{
			store = RecordStore.openRecordStore(name, true);
			try
			{
				RecordEnumeration re = store.enumerateRecords(null, null, false);
				recordCount = 0;
				while(re.hasNextElement() && recordCount < resp.length)
				{
					resp[recordCount] = readRecord(store, re.nextRecordId());
					recordCount++;
				}
			}
			finally
			{
				// Closing in finally keeps the store from staying open when a read throws.
				store.closeRecordStore();
			}
		}
		catch(RecordStoreException e){}
		return resp;
	}

	/**
	 * Gives null for a record that cannot be read or holds no text.
	 */
	private String readRecord(RecordStore recordStore, int recordId) 
	{
		lastRecord = null;
		try
		{
			byte bytes[]= recordStore.getRecord(recordId);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			DataInputStream dis = new DataInputStream(bais);
			try
			{
				lastRecord = dis.readUTF();
			}
			catch(EOFException e){}
			catch(IOException e){}
		}
		catch(RecordStoreException e){}
		
		return lastRecord;
	}

	public final void save(String utfValue) 
	{
			try 
			{
				store = RecordStore.openRecordStore(name, true);
				writeRecord(store, utfValue);
				store.closeRecordStore();
				
			}
			catch(RecordStoreException e){}
	}

	private static void writeRecord(RecordStore recordStore, String utfValue) 
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try
		{
			// writeUTF prefixes the bytes with a two-byte length, which readUTF uses to read them
			// back.
			dos.writeUTF(utfValue);
		}
		catch(IOException e){}
		byte bytes[] = baos.toByteArray();
		try
		{
			recordStore.addRecord(bytes, 0, bytes.length);
		}
		catch(RecordStoreException e){}
	}

	public final void delete() 
	{
		try 
		{
			RecordStore.deleteRecordStore(name);
			
		}
		catch (RecordStoreException e){}
	}
}
