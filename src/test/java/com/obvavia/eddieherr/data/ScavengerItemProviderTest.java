/*
 * Tests the content provider behind the scavenger item URI against a freshly created skin
 * database. An update changes a row only when its selection matches the id in the URI, and a query
 * on that URI returns just that row. A query on the collection path with no id throws.
 */
package com.obvavia.eddieherr.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.util.SeedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScavengerItemProviderTest {

	@Test
	public void readsAndUpdatesOnlyTheItemOfTheUri() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SeedPreferences.setSelectedSkin(context, "4873");
		DBHelper helper = new DBHelper(context, "4873", 0);
		helper.createDataBase();
		helper.close();
		ContentResolver resolver = context.getContentResolver();
		// The item URI comes from a string resource pattern, filled with the package name and the
		// item id 2.
		Uri item2 = Uri.parse(String.format(context.getString(R.string.scavenger_item_uri), context.getPackageName(), 2));

		ContentValues values = new ContentValues();
		values.put("Completed", 1);
		// On item 2's URI, a selection of _id = 1 updates 0 rows and _id = 2 updates 1. So the
		// URI's id and the selection both limit which rows change.
		assertEquals(0, resolver.update(item2, values, "_id = 1", null));
		assertEquals(1, resolver.update(item2, values, "_id = 2", null));

		Cursor c = resolver.query(item2, context.getResources().getStringArray(R.array.scavenger_item_projection), null, null,
				context.getString(R.string.scavenger_list_sort));
		assertTrue(c.moveToFirst());
		assertEquals("PROSHOP1", c.getString(c.getColumnIndex("Guid")));
		assertEquals(1, c.getInt(c.getColumnIndex("Completed")));
		// Only one row comes back for the item URI, and it carries the update made above.
		assertFalse(c.moveToNext());
		c.close();

		// The collection path without an id is rejected with IllegalArgumentException instead of
		// returning a cursor.
		assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.parse("content://com.obvavia.eddieherr.provider/scavengeritems"),
				null, null, null, null));
	}
}
