/*
 * Keeps a file explorer's data in SQLite through BaseDatabase: favorite folders in explorer_favs,
 * network folder definitions read from a table, and icons stored as PNG blobs in bitmaps. The
 * in-memory cache holds whichever of favorites or net folders was loaded last, because both
 * loaders clear and refill the same map. Favorite reads call loadFavorites lazily when the cache
 * is empty. That load also seeds default entries and adds external storage directories that are
 * not already listed. Most database errors are logged and swallowed, so callers get null, an
 * unchanged table or a cache that still changes.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import lib3c.lib3c_root;

/**
 * The cache type depends on kind. Kind 2 keeps a HashMap of pending entries that is flushed on
 * release. Every other kind keeps a TreeMap ordered by name, ignoring case. The favorite
 * and net-folder methods cast it to TreeMap, so they fail with a ClassCastException for kind 2.
 */
public final class ExplorerDatabase extends BaseDatabase {
	/**
	 * Chooses the store options and the cache type. The constructor that takes an SQLiteDatabase
	 * fixes it at 1.
	 */
	public final int kind;
	/**
	 * Holds name to path strings for favorites, or name to NetFolder for net folders. In the
	 * TreeMap form, "Root" and "root" are the same key.
	 */
	public final AbstractMap cache;

	public ExplorerDatabase(final Context context, final SQLiteDatabase database) {
		super(context, database);
		this.kind = 1;
		this.cache = new TreeMap(String.CASE_INSENSITIVE_ORDER);
	}

	public ExplorerDatabase(final Context context, final int kind) {
		// Kind 2 opens its store with options 9. Any other kind uses options 4, the same options
		// loadFavorites uses to read sd_links.
		super(context, new StoreOptions((kind == 2) ? 9 : 4));
		this.kind = kind;
		switch (kind) {
			case 2:
				this.cache = new HashMap();
				break;
			default:
				this.cache = new TreeMap(String.CASE_INSENSITIVE_ORDER);
		}
	}

	/**
	 * For kind 2, the pending map is flushed only when this release brings the open count to 0, so
	 * nested users of one instance do not flush early.
	 */
	@Override
	public void release(){
		switch (this.kind) {
			default: {
				super.release();
				break;
			}
			case 2:
			super.release();
			if(getOpenCount() ==0) {
				this.flushPending();
				break;
			}
		}
	}
	
	public void flushPending()
	{
		HashMap hashMap;
		// Copying and clearing happen under the map's monitor, so entries added during the flush
		// wait for the next one.
		synchronized ((HashMap)this.cache) {
			hashMap = new HashMap((HashMap)this.cache);
			((HashMap)this.cache).clear();
		}
		// An empty map creates no ServiceAction. Otherwise the copy is handed to a new
		// ServiceAction with code 5.
		if (hashMap.size() != 0) {
			new ServiceAction(5, this, hashMap);
		}
	}

	/**
	 * Only kind 0 clears its cache after the base finalize.
	 */
	@Override
	public void finalize() {
		switch (this.kind) {
			default: {
				super.finalize();
				break;
			}
			case 0:
			super.finalize();
			this.cache.clear();
		}
	}

	/**
	 * Loads first so the cache matches the table before the key is removed. The cache entry is
	 * dropped even when the delete fails. If the last favorite is removed, the next read reloads
	 * and seeds the defaults again.
	 */
	public void removeFavorite(final String s) {
		if (((TreeMap)this.cache).isEmpty()) {
			this.loadFavorites();
		}
		try {
			this.getDatabase().delete("explorer_favs", "name = ?", new String[] { s });
		}
		catch (Exception ex) {
			Log.e("3c.db", "Failed to delete fav", (Throwable)ex);
		}
		((TreeMap)this.cache).remove(s);
	}
	
	/**
	 * Returns null when no row matches or when the query or decode throws. The finally block
	 * closes the cursor on every path.
	 */
	public BitmapDrawable getIcon(String name) {
		Cursor cursor = null;
		try {
			cursor = this.getDatabase().query("bitmaps", new String[] { "icon" }, "name = ?", new String[] { name }, (String)null, (String)null, (String)null);
			if (cursor != null && cursor.moveToFirst()) {
				final byte[] array = cursor.getBlob(cursor.getColumnIndex("icon"));
				final Bitmap decodeByteArray = BitmapFactory.decodeByteArray(array, 0, array.length);
				final BitmapDrawable bitmapDrawable = new BitmapDrawable(this.context.getResources(), decodeByteArray);
				return bitmapDrawable;
			}
			return null;
		}
		catch (Exception ex) {
			Log.e("3c.ui.utils", "Failed loading package drawable " + name, (Throwable)ex);
			return null;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ex2) {
					}
			}
		}
	}

	/**
	 * Keys come out in case-insensitive name order. getFavoritePaths returns values in the same
	 * order, so the two arrays line up by index.
	 */
	public String[] getFavoriteNames() {
		if (((TreeMap)this.cache).isEmpty()) {
			this.loadFavorites();
		}
		return (String[]) ((TreeMap)this.cache).keySet().toArray(new String[0]);
	}

	public String[] getFavoritePaths() {
		if (((TreeMap)this.cache).isEmpty()) {
			this.loadFavorites();
		}
		return (String[]) ((TreeMap)this.cache).values().toArray(new String[0]);
	}

	public void putFavorite(String key, String path) {
		final ContentValues contentValues = new ContentValues();
		contentValues.put("name", key);
		contentValues.put("path", path);
		try {
			// A key already in the cache goes straight to update. Otherwise insert is tried, and
			// an insert that returns -1 falls back to update. The cache is written even if both
			// fail.
			if (((TreeMap)this.cache).containsKey(key) || this.getDatabase().insert("explorer_favs", (String)null, contentValues) == -1L) {
				this.getDatabase().update("explorer_favs", contentValues, "name = ?", new String[] { key });
			}
		}
		catch (Exception ex) {
			Log.w("3c.db", "Failed to store fav", (Throwable)ex);
		}
		((TreeMap)this.cache).put(key, path);
	}
	
	/**
	 * If the query throws, the cache is not cleared and keeps whatever it held, which may be net
	 * folders.
	 */
	public void loadFavorites() {
		Cursor nets;

		try {
			nets = this.getDatabase().query("explorer_favs", (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null);
		}
		catch (Exception ex2) {
			Log.e("3c.db", "Failed to load favs", (Throwable)ex2);
			nets = null;
		}
		if (nets != null) {
			nets.moveToFirst();
			final int count = nets.getCount();
			((TreeMap)this.cache).clear();
			for (int i = 0; i < count; ++i) {
				((TreeMap)this.cache).put(nets.getString(0), nets.getString(1));
				nets.moveToNext();
			}
			nets.close();
		}
		// An empty table gets defaults: "Root" -> "/" when root is available, otherwise "System"
		// and "Vendor". putFavorite also writes them to the table, so they are seeded only once.
		if (((TreeMap)this.cache).isEmpty()) {
			if (lib3c_root.rootAvailable) {
				this.putFavorite("Root", "/");
			}
			else {
				this.putFavorite("System", "/system");
				this.putFavorite("Vendor", "/vendor");
			}
		}

		// Opens a separate store to read the sd_links paths. Exceptions from this query are not
		// caught here.
		StoreOptions options = new StoreOptions(4);
        BaseDatabase store = new BaseDatabase(this.context, options);

        // Récupérer les liens (Aliens)
        Cursor linksCursor = store.getDatabase().query("sd_links", null, null, null, null, null, "path");
        List<String[]> aliens = new ArrayList<>();

        if (linksCursor != null) {
            if (linksCursor.moveToFirst()) {
                do {
                    aliens.add(new String[]{
                        linksCursor.getString(linksCursor.getColumnIndex("path")),
                        linksCursor.getString(linksCursor.getColumnIndex("destination"))
                    });
                } while (linksCursor.moveToNext());
            }
            linksCursor.close();
        }
        
        store.release();

        // Préparer tes listes
        int alienCount = aliens.size();
        List<String> aliensPaths = new ArrayList<>();
        for (int i = 0; i < alienCount; ++i) {
            aliensPaths.add(aliens.get(i)[0]);
        }

        // Logique SD Card / External Dirs
        Context context = this.context;
        StorageMounts finder = new StorageMounts(context);                                                         
        String[] areas = finder.getExternalDirs();

        // On récupère la map actuelle pour filtrer les doublons
        final TreeMap currentCache = (TreeMap) this.cache;

        // Skips directories listed as sd_links paths. Each other directory becomes a favorite
        // named "SD:" plus its last path segment, e.g. /storage/ABCD-1234 becomes "SD:ABCD-1234".
        // That happens only when neither the key nor the exact path string is already cached.
        for (String external : areas) {
            File storage = new File(external);
            if (!aliensPaths.contains(storage.getPath())) {
                String key = "SD:" + storage.getName();
                if (!currentCache.containsKey(key) && !currentCache.containsValue(storage.getPath())){
                    putFavorite(key, storage.getPath());
                }
            }
        }
	}
	
	/**
	 * A null s reads explorer_nets and parses type text with ConstantMapper, using 1 if parsing
	 * fails. A non-null s names the table to read and expects numeric types.
	 */
	public void loadNetFolders(final String s) {
		Cursor nets;
		try {
			// Détermine la table : "explorer_nets" par défaut si s est null, sinon s
			String tableName = (s == null) ? "explorer_nets" : s;
			nets = this.getDatabase().query(tableName, (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null);
		}
		catch (Exception ex) {
			Log.e("3c.db", "Failed to load net folders", (Throwable)ex);
			nets = null;
		}

		if (nets != null) {
			nets.moveToFirst();
			final int count = nets.getCount();
			((TreeMap)this.cache).clear();

			for (int i = 0; i < count; ++i) {
				final NetFolder netFolder = new NetFolder();

				netFolder.name = nets.getString(nets.getColumnIndex("name"));
				String folderType = nets.getString(nets.getColumnIndex("type"));

				if (s != null) {
					int folderType_2 = -1;
					try {
						folderType_2 = Integer.parseInt(folderType);
					} catch (NumberFormatException e) {
						folderType_2 = -1;
					}
					
					// Numeric types map 0->6, 1->2, 2->1, 3->2 plus secure, 4->3. Any other or
					// unparsable value leaves type at NetFolder's default.
					switch (folderType_2) {
						case 0: {
							netFolder.type = 6;
							break;
						}
						case 1: {
							netFolder.type = 2;
							break;
						}
						case 2: {
							netFolder.type = 1;
							break;
						}
						case 3: {
							netFolder.type = 2;
							netFolder.secure = true;
							break;
						}
						case 4: {
							netFolder.type = 3;
							break;
						}
					}
				}
				else {
					try {
						netFolder.type = ConstantMapper.parseNetFolderType(folderType);
					} catch (IllegalArgumentException e) {
						netFolder.type = 1;
					}
				}

				netFolder.domain = nets.getString(nets.getColumnIndex("domain"));
				netFolder.user = nets.getString(nets.getColumnIndex("user"));
				netFolder.password = nets.getString(nets.getColumnIndex("password"));
				netFolder.server = nets.getString(nets.getColumnIndex("server"));
				
				// Utiliser getColumnIndex une seule fois pour "secure"
				int secureIndex = nets.getColumnIndex("secure");
				// secure stays true once type 3 set it. Otherwise a missing secure column also
				// gives true, and a present column gives true only for 1. For example, type "1"
				// with secure 0 gives false.
				netFolder.secure = netFolder.secure || (secureIndex == -1 || nets.getInt(secureIndex) == 1);
				
				// Utiliser getColumnIndex une seule fois pour "port"
				int portIndex = nets.getColumnIndex("port");
				// A table without a port column yields an empty port string rather than null.
				netFolder.port = (portIndex != -1 ? nets.getString(portIndex) : "");
				
				netFolder.path = nets.getString(nets.getColumnIndex("path"));

				((TreeMap)this.cache).put(netFolder.name, netFolder);
				nets.moveToNext();
			}
			nets.close();
		}
	}

	/**
	 * A non-bitmap drawable is rendered n wide by n2 high. The stored copy is created n2 wide by n
	 * high, so n=48, n2=32 renders 48x32 and is scaled into a 32x48 PNG.
	 */
	public void storeIcon(final String s, final Drawable drawable, final int n, final int n2) {
		Bitmap bitmap = null;
		try {
			if (drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable)drawable).getBitmap();
			}
			else {
				bitmap = Bitmap.createBitmap(n, n2, Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, n, n2);
				drawable.draw(canvas);
			}
			if (bitmap != null) {
				final Bitmap bitmap2 = Bitmap.createBitmap(n2, n, Bitmap.Config.ARGB_8888);
				final Canvas canvas2 = new Canvas(bitmap2);
				// Paint flags 3 combine anti-aliasing (1) and bitmap filtering (2) for the scaled
				// copy.
				canvas2.drawBitmap(bitmap, (Rect)null, new Rect(0, 0, n2, n), new Paint(3));
				if (bitmap2 != null) {
					final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					bitmap2.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
					final byte[] value = byteArrayOutputStream.toByteArray();
					final ContentValues contentValues = new ContentValues();
					contentValues.put("name", s);
					contentValues.put("icon", value);
					// replace inserts the row, or replaces a row it conflicts with, so storing a
					// name again overwrites its icon.
					this.getDatabase().replace("bitmaps", (String)null, contentValues);
					if (bitmap2 != bitmap) {
						bitmap2.recycle();
					}
				}
				// Only a bitmap rendered here is recycled. A BitmapDrawable's own bitmap stays in
				// use by that drawable.
				if (!(drawable instanceof BitmapDrawable)) {
					bitmap.recycle();
				}
			}
		}
		catch (Exception ex) {
			Log.e("3c.ui.utils", "Failed to set icon to DB for " + s, (Throwable)ex);
		}
	}
	
}
