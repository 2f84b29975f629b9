// The device's own content the app reads (contacts, call log): rows the host puts in, served by a content provider.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Rows extends ContentProvider {

	/**
	 * Holds, per authority, the rows in insertion order. It is static so every provider instance
	 * Robolectric creates sees the same data, and it is guarded by the Rows.class lock in the
	 * static methods and in query. reset must run between tests.
	 */
	private static final Map<String, List<Map<String, Object>>> ROWS = new LinkedHashMap<String, List<Map<String, Object>>>();

	public static synchronized void reset() {
		ROWS.clear();
	}

	/** Serves the uri's authority (empty until rows are added). */
	public static synchronized List<Map<String, Object>> install(Uri uri) {
		// Registers the provider only the first time an authority appears; later calls return the
		// existing list.
		if (!ROWS.containsKey(uri.getAuthority())) {
			ROWS.put(uri.getAuthority(), new ArrayList<Map<String, Object>>());
			// Registers a new Rows instance with Robolectric's content resolver for this
			// authority, so the app's queries on it reach query below.
			Robolectric.setupContentProvider(Rows.class, uri.getAuthority());
		}
		return ROWS.get(uri.getAuthority());
	}

	/** Adds a row (column, value, column, value...) under the uri's authority; returns its _id. */
	public static synchronized long add(Uri uri, Object... columnsAndValues) {
		List<Map<String, Object>> rows = install(uri);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		// _id is the 1-based position, so the third row added gets 3. The value returned below
		// equals this id only because rows are never removed.
		row.put(BaseColumns._ID, rows.size() + 1L);
		// Pairs are read two at a time. A later duplicate column overwrites an earlier one,
		// including _id.
		for (int i = 0; i < columnsAndValues.length; i += 2) row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
		rows.add(row);
		return rows.size();
	}

	/** All rows, or the one whose _id ends the uri; in the projection's columns. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		synchronized (Rows.class) {
			List<Map<String, Object>> rows = ROWS.get(uri.getAuthority());
			Set<String> all = new LinkedHashSet<String>();
			// Columns are the union over all rows in first-seen order; they are used only when the
			// projection is null.
			for (Map<String, Object> row : rows) all.addAll(row.keySet());
			String[] columns = projection != null ? projection : all.toArray(new String[0]);
			String last = uri.getLastPathSegment();
			MatrixCursor cursor = new MatrixCursor(columns);
			for (Map<String, Object> row : rows) {
				// A numeric last segment, as in .../3, keeps only the row whose _id is 3; any
				// other last segment returns all rows. selection, args and sortOrder are ignored.
				if (last != null && last.matches("\\d+") && !last.equals(String.valueOf(row.get(BaseColumns._ID)))) continue;
				Object[] values = new Object[columns.length];
				// A column a row lacks is null in that cell.
				for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
				cursor.addRow(values);
			}
			return cursor;
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
