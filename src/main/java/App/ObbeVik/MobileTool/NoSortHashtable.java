/*
 * put adds a key to the order list only the first time, so replacing a value keeps the key's
 * position; clear empties both the list and the table.
 */
package App.ObbeVik.MobileTool;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A Hashtable that remembers the order in which keys were first put, so entries can also be read
 * by position.
 */
public class NoSortHashtable extends Hashtable<Object, Object>
{
	private ArrayList<Object> keys = new ArrayList<Object>();

	@Override
	public synchronized Object put(Object key, Object value)
	{
		// Checked before super.put, because after it the key would always be present.
		if (!containsKey(key)) keys.add(key);
		return super.put(key, value);
	}

	public synchronized Object get(int index)
	{
		return get(keys.get(index));
	}

	public synchronized Object getKey(int index)
	{
		return keys.get(index);
	}

	@Override
	public synchronized void clear()
	{
		keys.clear();
		super.clear();
	}
}
