/*
 * Acts as one helper with many roles. Each constructor picks a numeric kind and fills three
 * untyped slots, primary, secondary and tertiary, with the objects that role needs. Each method
 * then casts those slots to the types it expects, so a method works only on an instance built by
 * the matching constructor. The largest role, kind 11, edits CPU frequency governor tunables under
 * sysfs. It may switch every core to the wanted governor so that governor's tunables directory
 * appears, then reads the tunable files or writes them through a generated echo script, keeps a
 * one-time .original backup in the app's governors directory, and puts the earlier governors back.
 * Other roles resolve styled view attributes and fonts, run Room queries on a WorkManager
 * database, extract native libraries from a split's zip file, cache view models by key, track
 * activity states for listeners, and access a field by reflection.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.preference.Preference;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.WorkDatabase_Impl;

import ccc71.st.cpu.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Only toString branches on kind; every other method casts the slots blindly, so calling a method
 * meant for another role fails with a ClassCastException or NullPointerException.
 */
public class CpuFreqController implements
        Preference.OnPreferenceChangeListener, LibraryExtractor, ZipVisitor, ChangeCallback, Extensible, ValueProvider, FactoryHolder
{
	public static CpuFreqController instance;

    /**
     * Set by the constructors to 0, 2, 4, 6, 7, 8, 9, 11, 14 or 15, or to whatever the caller
     * passes to the generic constructors; visit passes 20.
     */
    public int kind;
	public Object primary;
	public Object secondary;
	public Object tertiary;
	
	/**
	 * Emits one line of the form "echo VALUE > DIR/NAME" per row, where DIR comes from
	 * findCpufreqDir. For example, prefname "ondemand" and row {"sampling_rate", "50000"} give
	 * "echo 50000 > /sys/devices/system/cpu/cpu0/cpufreq/ondemand/sampling_rate" when the per-cpu0
	 * directory exists.
	 */
	public static String buildEchoScript(String prefname, ArrayList tableContent) {
		// A null table, such as the null that readVoltageFile passes on a failed read, yields an
		// empty script rather than an exception.
		if (tableContent == null) {
            return "";
        }

        String path = findCpufreqDir(prefname).getPath();
		StringBuilder script = new StringBuilder();
        int size = tableContent.size();

        for (int i = 0; i < size; i++) {
            String[] entry = (String[]) tableContent.get(i);
            // Rows with only a name and no value are skipped, because entry[1] would not exist.
            if (entry.length > 1) {
                script.append("echo ");
                MapBuilder.appendAll(script, entry[1], " > ", path, "/");
                script.append(entry[0]);
                script.append("\n");
            }
        }

        return script.toString();
	}
	
	/**
	 * Prefers the per-cpu0 location and falls back to the global one. The fallback is returned
	 * even when it does not exist either, so callers must check exists() themselves.
	 */
	public static BaseFileNode findCpufreqDir(String key) {
        BaseFileNode dir = FileFactory.getFile("/sys/devices/system/cpu/cpu0/cpufreq/" + key);
        if (!dir.exists()) {
            dir = FileFactory.getFile("/sys/devices/system/cpu/cpufreq/" + key);
        }

        return dir;
	}
	
    /**
     * Builds a kind 2 wrapper around the styled attributes. The caller must end with
     * recycleAttributes once the attribute getters are done.
     */
    public static CpuFreqController obtainAttributes(Context context, AttributeSet attrs, int[] styleable) {
        return new CpuFreqController(context, context.obtainStyledAttributes(attrs, styleable));
    }

    public static CpuFreqController obtainAttributesWithStyle(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr) {
        return new CpuFreqController(context, context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0));
    }

    /**
     * Writes one "key=value" line per two-element row. It returns true only when the file exists
     * after a successful close.
     */
    public static boolean writeKeyValueFile(ArrayList entries, File outFile) {
        boolean success = false;
        BufferedWriter writer = null;

        try {
            // Creates the missing parent directories, such as the governors directory, before the
            // writer opens the file.
            outFile.getParentFile().mkdirs();
            writer = new BufferedWriter(new FileWriter(outFile), 256);

            int size = entries.size();
            for (int i = 0; i < size; i++) {
                String[] entry = (String[]) entries.get(i);
                writer.write(entry[0]);
                writer.write('=');
                writer.write(entry[1]);
                // Character 10 is the newline that ends each line.
                writer.write(10);
            }

            // The writer is closed before the existence check so the buffered lines reach the
            // file. The second close in finally does nothing on an already closed BufferedWriter.
            writer.close();
            success = outFile.exists();
        } catch (IOException e) {
            // A failed write removes the partial file, so no truncated backup is left behind for
            // backupOriginal to mistake for a complete one.
            outFile.delete();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e1) {
                    // no-op
                }
            }
        }

        return success;
    }

    /**
     * Saves the current tunables of governor filename to "<data>/governors/<filename>.original"
     * only when that file is absent. The first values captured survive every later save.
     */
    public void backupOriginal(String filename) {
        File backupFile = new File((String)secondary + filename + ".original");

		if (!backupFile.exists()) {
			// The read may briefly switch the cores' governors and then restore them; see
			// readVoltageTable.
			ArrayList entries = readVoltageTable(filename);
			writeKeyValueFile(entries, backupFile);
		}
	}

    public boolean isNightMode() {
		// Requires primary to be an Activity, as the kind 14 constructor sets it.
		boolean nightMode = (((Activity)primary).getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
		return nightMode;
	}

    public CpuFreqController(int kind) {
        this.kind = kind;
    }

    /**
     * Sets up the governor role: primary is a CpuHelper, secondary is the backup directory path
     * ending in "/governors/", and tertiary is the Context used when setting governors.
     */
    public CpuFreqController(Context context) {
        this.kind = 11;
        this.tertiary = context;
        this.primary = new CpuHelper(context);
        String filesDir = Preferences.getDataPath(context);
        this.secondary = filesDir.concat("/governors/");
    }

    public CpuFreqController(int kind, Object primary, Object secondary, Object tertiary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
	}

    /**
     * Chains to the three-argument form with empty extras; getClass() here only serves as a null
     * check that throws on a null store.
     */
    public CpuFreqController(ModelStore primary, ModelFactory secondary) {
        this(primary, secondary, EmptyModelExtras.INSTANCE);
        this.kind = 7;
        primary.getClass();
	}

    public CpuFreqController(ModelStore primary, ModelFactory secondary, ModelExtras tertiary) {
        this.kind = 7;
        // The getClass() calls throw early on a null store or null extras, before any slot is
        // filled.
        primary.getClass();
        tertiary.getClass();
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
	}
	
    /**
     * Sets up the activity state role: the ReentrantLock in secondary guards the WeakHashMap in
     * tertiary, and the weak keys let finished activities be collected.
     */
    public CpuFreqController(ListenerHolder primary) {
        this.kind = 0;
        this.primary = primary;
        this.secondary = new ReentrantLock();
        this.tertiary = new WeakHashMap<>();
    }

    /**
     * The tertiary slot receives the Config argument, which queryProductDetails reads; the
     * ImportExtra argument is not stored.
     */
    public CpuFreqController(BillingRequest primary, ProductCache secondary, ImportExtra tertiary, Config quaternary) {
        this.kind = 4;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = quaternary;
    }

    /**
     * One ThermalConfig serves as the head of a linked chain and sits in both secondary and
     * tertiary. toString walks the chain starting from the record after that head.
     */
    public CpuFreqController(String primary) {
        this.kind = 15;
        this.tertiary = this.secondary = new ThermalConfig(14, false);
        this.primary = primary;
    }

    /**
     * Wraps the given executor so submit goes through an OrderedExecutor. A main-looper Handler
     * and a CallbackHandler bound to this instance fill the other two slots.
     */
    public CpuFreqController(ExecutorService primary) {
        this.kind = 8;
        this.secondary = new Handler(Looper.getMainLooper());
        this.tertiary = new CallbackHandler(this);
        this.primary = new OrderedExecutor(primary);
    }

    /**
     * The slots are rotated: the first argument goes to tertiary, the second to primary and the
     * third to secondary. The boolean is ignored.
     */
    public CpuFreqController(Object primaryArg, Object secondaryArg, Object tertiaryArg, int kind, boolean unused) {
        this.kind = kind;
        this.tertiary = primaryArg;
        this.primary = secondaryArg;
        this.secondary = tertiaryArg;
    }

    /**
     * Leaves tertiary null, so hideLoading returns early until a View is stored there.
     */
    public CpuFreqController(Activity activity) {
        this.kind = 14;
        this.tertiary = null;
        this.primary = activity;
        this.secondary = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }

    public CpuFreqController(Context context, LocationManager locationManager) {
        this.kind = 6;
        this.tertiary = new LocationTracker();
        this.primary = context;
        this.secondary = locationManager;
    }

    public CpuFreqController(Context context, TypedArray attributes) {
        this.kind = 2;
        this.primary = context;
        this.secondary = attributes;
    }

    /**
     * Kind 9 holds two StatementPools, which deleteSystemIdInfoById and deleteSystemIdInfo need.
     * Any other kind holds an EntityInserter in secondary, which insertSystemIdInfo needs, with a
     * StatementPool in tertiary.
     */
    public CpuFreqController(WorkDatabase_Impl primary, int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                this.primary = primary;
                new AtomicBoolean(false);
                this.secondary = new StatementPool(primary, 1);
                this.tertiary = new StatementPool(primary, 2);
                break;
            default:
                this.primary = primary;
                this.secondary = new EntityInserter(primary, 2);
                this.tertiary = new StatementPool(primary, 0);
                break;
        }
    }

    @Override
    public String toString() {
        // Only kind 15 has a custom form, "name{v1, v2}"; every other kind falls back to the
        // default identity string.
        switch (kind) {
            case 15: {
                StringBuilder sb = new StringBuilder(32);
                sb.append((String)primary);
                sb.append('{');
                ThermalConfig record = (ThermalConfig)((ThermalConfig)secondary).extra;
                // Starts empty so that ", " appears only between values, never before the first.
                String separator = "";

                while (record != null) {
                    Object value = record.data;
                    sb.append(separator);
                    // Array values are wrapped in a one-element array so deepToString also prints
                    // primitive arrays, and then the outer brackets are cut off. For example,
                    // int[]{1, 2} gives "[[1, 2]]", which is trimmed to "[1, 2]".
                    if (value != null && value.getClass().isArray()) {
                        String arrayString = Arrays.deepToString(new Object[]{ value });
                        sb.append(arrayString, 1, arrayString.length() - 1);
                    } else {
                        sb.append(value);
                    }

                    record = (ThermalConfig)record.extra;
                    separator = ", ";
                }

                sb.append('}');
                return sb.toString();
            }

            default:
                return super.toString();
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        lib3c_ui_settings parentActivity = (lib3c_ui_settings)primary;
        lib3c_general_fragment settingsFragment = (lib3c_general_fragment)tertiary;

        if (!settingsFragment.isAdded()) {
            return false;
        }

        String pathValue = (String)newValue;
        if (pathValue != null) {
            String appDataPref = Preferences.getString(
                    parentActivity.getString(R.string.PREFSKEY_APP_DATA), "1");
            String filesDir = Preferences.getDataPath(parentActivity);

            new AnalyzeTask(
                    this,
                    parentActivity,
                    settingsFragment.getString(R.string.text_analyzing_content),
                    filesDir,
                    pathValue,
                    appDataPref
            ).execute(new Void[0]);
        }

        return true;
    }

    @Override
    public void extractLibrary(LibraryEntry entry, File target, boolean force) throws IOException {
        ((HashSet)primary).add(target);
        if (force) {
            return;
        }

        SplitInfo splitInfo = (SplitInfo)secondary;
        String splitName = splitInfo.splitName;
        String libraryName = entry.libraryName;
        ZipEntry zipEntry = entry.entry;
        String nativeDir = splitInfo.nativeDir.getAbsolutePath();
        String zipEntryName = zipEntry.getName();
        String targetPath = target.getAbsolutePath();

        StringBuilder message = MapBuilder.concatAll(
                "NativeLibraryExtractor: split '",
                splitName,
                "' has native library '",
                libraryName,
                "' that does not exist; extracting from '"
        );
        MapBuilder.appendAll(message, nativeDir, "!", zipEntryName, "' to '");

        Log.i("SplitCompat", message.append(targetPath).append("'").toString());

        ZipFile zipFile = (ZipFile)tertiary;
        byte[] buffer = new byte[4096];

        // Deletes any stale copy first; FileOutputStream would also truncate, but deleting starts
        // the copy from a fresh file.
        if (target.exists()) {
            target.delete();
        }

        InputStream input = zipFile.getInputStream(zipEntry);
        try {
            FileOutputStream output = new FileOutputStream(target);
            try {
                // Removes write permission for the owner and then for everyone after the stream is
                // open. The open descriptor can still write, while later writers are refused.
                target.setWritable(false, true);
                target.setWritable(false, false);

                while (true) {
                    int bytesRead = input.read(buffer);
                    // read returns -1 at the end of the entry, so any non-positive count ends the
                    // copy.
                    if (bytesRead <= 0) {
                        break;
                    }
                    output.write(buffer, 0, bytesRead);
                }
            } catch (Throwable t) {
                try {
                    output.close();
                } catch (Throwable t2) {
                    t.addSuppressed(t2);
                }
                throw t;
            }
            output.close();
        } catch (Throwable t3) {
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable t4) {
                    t3.addSuppressed(t4);
                }
            }
            throw t3;
        }
        input.close();
    }

    @Override
    public void visit(ZipFile zipFile, HashSet entryNames) throws IOException {
        HashSet collected = (HashSet)primary;
        ExtractorHost extractorHost = (ExtractorHost)tertiary;
        SplitInfo splitInfo = (SplitInfo)secondary;

        HashSet localEntries = new HashSet();
        extractorHost.extract(splitInfo, entryNames, new CpuFreqController(20, localEntries, splitInfo, zipFile));
        collected.addAll(localEntries);
    }

    @Override
    public Object createBundle() {
        return new ProviderBundle(
                ProviderHelper.wrap((ValueProvider)primary),
                ProviderHelper.wrap((ValueProvider)secondary),
                ProviderHelper.wrap((ValueProvider)tertiary)
        );
    }

    @Override
    public Object get() {
        Limiter tableConverter1 = new Limiter(22);
        Limiter tableConverter2 = new Limiter(20);
        Store supportSQLiteDatabase = (Store) ((StorageMounts)primary).get();
        Cache markdownPlugins = (Cache) ((ValueProvider)secondary).get();
        ImportSettingsListener markdownPluginListener = (ImportSettingsListener) ((ValueProvider)tertiary).get();
        return new Config(tableConverter1, tableConverter2, supportSQLiteDatabase, markdownPlugins, markdownPluginListener);
    }

    /**
     * The order matters. readDefaultValues may switch every core to governor key so that its
     * directory exists, backupOriginal then reads that directory, the echo script writes the new
     * values, and finally the earlier governors are put back.
     */
    public void saveVoltageTable(String key, ArrayList settings) {
        String[] oldSettings = readDefaultValues(key);
        backupOriginal(key);

        MpConfigurator mpConfigurator = new MpConfigurator(buildEchoScript(key, settings), true);
        mpConfigurator.run();

        if (oldSettings != null) {
            CpuHelper cpuControl = (CpuHelper) primary;
            Context context = (Context) tertiary;
            cpuControl.getClass();
            // Restores at most one governor per CPU. For example, with 8 CPUs and 4 saved entries
            // only cores 0 to 3 are reset, and null entries are skipped.
            int limit = Math.min(CpuHelper.getCpuCount(), oldSettings.length);

            for (int i = 0; i < limit; i++) {
                String governor = oldSettings[i];
                if (governor != null) {
                    CpuHelper.setGovernor(i, context, governor);
                }
            }
        }
    }

    /**
     * Returns null when the tunables directory for governor key already exists, and changes
     * nothing. Otherwise it records each core's current governor, switches all cores to key so the
     * kernel exposes its directory, and returns the recorded list; the caller must put it back.
     */
    public String[] readDefaultValues(String key) {
        CpuHelper cpuControl = (CpuHelper) primary;
        File cpufreqFile = new File(MapBuilder.concat("/sys/devices/system/cpu/cpufreq/", key));
        File cpu0File = new File(MapBuilder.concat("/sys/devices/system/cpu/cpu0/cpufreq/", key));

        if (cpufreqFile.exists() || cpu0File.exists()) {
            return null;
        } else {
            cpuControl.getClass();
            String[] oldSettings = CpuHelper.getGovernorsPerCpu();
            CpuHelper.setGovernorAll((Context) tertiary, key);
            return oldSettings;
        }
    }

    public void hideLoading() {
        // Does nothing without a View in tertiary; otherwise the ViewTask runs on the UI thread of
        // the Activity in primary.
        Log.i("HsdpLoadingPanel", "try to hideLoading");

        View view = (View)tertiary;
        if (view == null) {
            return;
        }

        Activity activity = (Activity)primary;
        Runnable task = new ViewTask(15, this, view);
        activity.runOnUiThread(task);
    }

    /**
     * Reads the Field in secondary from the object in primary and casts it to the Class in
     * tertiary. Any failure, including an access error or a failed cast, is rethrown as
     * FieldAccessException with the names in the message.
     */
    public Object getFieldValue() {
        Field field = (Field)secondary;
        Object owner = primary;
        Class<?> targetType = (Class<?>)tertiary;

        try {
            return targetType.cast(field.get(owner));
        } catch (Exception e) {
            String fieldName = field.getName();
            String ownerType = owner.getClass().getName();
            String objectType = targetType.getName();

            StringBuilder message = MapBuilder.concatAll(
                    "Failed to get value of field ",
                    fieldName,
                    " of type ",
                    ownerType,
                    " on object of type "
            );
            message.append(objectType);
            throw new FieldAccessException(message.toString(), e);
        }
    }

    /**
     * Writes through the same reflective Field as getFieldValue; tertiary is used only in the
     * error message.
     */
    public void setFieldValue(Object value) {
        Object owner = primary;
        Field field = (Field)secondary;

        try {
            field.set(owner, value);
        } catch (Exception e) {
            String fieldName = field.getName();
            String ownerType = owner.getClass().getName();
            String objectType = ((Class<?>)tertiary).getName();

            StringBuilder message = MapBuilder.concatAll(
                    "Failed to set value of field ",
                    fieldName,
                    " of type ",
                    ownerType,
                    " on object of type "
            );
            message.append(objectType);
            throw new FieldAccessException(message.toString(), e);
        }
    }

    /**
     * Stores the new state under the lock but calls listeners after unlocking, so callbacks never
     * run while the lock is held. Setting the same state twice returns early and notifies no one.
     */
    public void setActivityState(Activity activity, ActivityState newState) {
        WeakHashMap stateMap = (WeakHashMap)tertiary;
        // This getClass() call only rejects a null activity before the lock is taken.
        activity.getClass();

        ReentrantLock lock = (ReentrantLock)secondary;
        lock.lock();

        try {
            if (newState.equals((ActivityState)stateMap.get(activity))) {
                // Returning inside try still runs the finally block, so the lock is released on
                // this path too.
                return;
            }

            ActivityState previous = (ActivityState)stateMap.put(activity, newState);
        } finally {
            lock.unlock();
        }

        ListenerHolder holder = (ListenerHolder)primary;
        ListenerRegistry registry = (ListenerRegistry)holder.registry;
        CopyOnWriteArrayList<ActivityListener> list = (CopyOnWriteArrayList<ActivityListener>)registry.listeners;

        // The copy-on-write list lets listeners be added or removed while this loop runs. Only
        // listeners bound to this activity get the state.
        for (ActivityListener listener : list) {
            if (!listener.activity.equals(activity)) {
                continue;
            }

            listener.callback = newState;
            listener.settings.accept(newState);
        }
    }

    /**
     * After this call the TypedArray is back in the pool; no attribute getter may be called on
     * this instance again.
     */
    public void recycleAttributes() {
        ((TypedArray)secondary).recycle();
    }

    public SystemIdRecord getSystemIdInfo(String str) {
		RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?", 1);
		// Binding NULL makes "work_spec_id=?" match nothing in SQL, so a null key yields null.
		if (str == null) {
			acquire.bindNull(1);
		} else {
			acquire.bindString(1, str);
		}
		((WorkDatabase_Impl)this.primary).assertNotSuspendingTransaction();
		SystemIdRecord systemIdInfo = null;
		Cursor query = ((WorkDatabase_Impl)this.primary).query(acquire, null);
		try {
			int columnIndexOrThrow = query.getColumnIndexOrThrow("work_spec_id");
			int columnIndexOrThrow2 = query.getColumnIndexOrThrow("system_id");
			// Only the first row is read; an empty result returns null.
			if (query.moveToFirst()) {
				String string = query.getString(columnIndexOrThrow);
				int i = query.getInt(columnIndexOrThrow2);
				systemIdInfo = new SystemIdRecord(i, string);
			}
			return systemIdInfo;
		} finally {
			query.close();
			acquire.release();
		}
	}

	/**
	 * Calling setTransactionSuccessful only after a successful insert means endTransaction commits
	 * only then and rolls back on any exception.
	 */
	public void insertSystemIdInfo(SystemIdRecord systemIdInfo) {
		((WorkDatabase_Impl)this.primary).assertNotSuspendingTransaction();
		((WorkDatabase_Impl)this.primary).beginTransaction();
		try {
			((EntityInserter)this.secondary).insert(systemIdInfo);
			((WorkDatabase_Impl)this.primary).setTransactionSuccessful();
		} finally {
			((WorkDatabase_Impl)this.primary).endTransaction();
		}
	}

	/**
	 * Uses the StatementPool in tertiary; the shared statement is released in finally so it can be
	 * reused even after a failure.
	 */
	public void deleteSystemIdInfo(String str) {
		((WorkDatabase_Impl)this.primary).assertNotSuspendingTransaction();
		SharedSQLiteStatement statement = (StatementPool)this.tertiary;
		SupportSQLiteStatement acquire = statement.acquire();
		if (str == null) {
			((SupportSQLiteProgram)acquire).bindNull(1);
		} else {
			((SupportSQLiteProgram)acquire).bindString(1, str);
		}
		((WorkDatabase_Impl)this.primary).beginTransaction();
		try {
			((SupportSQLiteStatement)acquire).executeUpdateDelete();
			((WorkDatabase_Impl)this.primary).setTransactionSuccessful();
		} finally {
			((WorkDatabase_Impl)this.primary).endTransaction();
			statement.release(acquire);
		}
	}

	/**
	 * Uses the StatementPool in secondary, which only the kind 9 branch of the WorkDatabase
	 * constructor provides.
	 */
	public void deleteSystemIdInfoById(String str) {
		((WorkDatabase_Impl)this.primary).assertNotSuspendingTransaction();
		SharedSQLiteStatement statement = (StatementPool)this.secondary;
		SupportSQLiteStatement acquire = statement.acquire();
		if (str == null) {
			((SupportSQLiteProgram)acquire).bindNull(1);
		} else {
			((SupportSQLiteProgram)acquire).bindString(1, str);
		}
		((WorkDatabase_Impl)this.primary).beginTransaction();
		try {
			((SupportSQLiteStatement)acquire).executeUpdateDelete();
			((WorkDatabase_Impl)this.primary).setTransactionSuccessful();
		} finally {
			((WorkDatabase_Impl)this.primary).endTransaction();
			statement.release(acquire);
		}
	}

    /**
     * Returns the stored model under key when it is an instance of modelClass. Otherwise it
     * creates a new one through the factory, stores it under key, and clears whatever model it
     * replaced.
     */
    public StoredModel getOrCreateViewModel(String key, Class modelClass) {
        ModelFactory viewModelFactory = (ModelFactory)secondary;
        ModelStore viewModelStore = (ModelStore)primary;

        viewModelStore.getClass();

        LinkedHashMap viewModelMap = viewModelStore.models;
        StoredModel existingViewModel = (StoredModel)viewModelMap.get(key);

        // A null entry also fails this instance check, so a missing key goes on to creation.
        if (modelClass.isInstance(existingViewModel)) {
            SavedStateFactory savedStateFactory = null;

            if (viewModelFactory instanceof SavedStateFactory) {
                savedStateFactory = (SavedStateFactory)viewModelFactory;
            }

            // With a saved-state factory that has a registry, the reused model is attached to that
            // registry and lifecycle again before it is returned.
            if (savedStateFactory != null) {
                existingViewModel.getClass();

                StateRegistry registry = savedStateFactory.registry;
                if (registry != null) {
                    StateLifecycle lifecycle = savedStateFactory.lifecycle;
                    lifecycle.getClass();
                    DebugSettings.attach(existingViewModel, lifecycle, registry);
                }
            }

            existingViewModel.getClass();
            return existingViewModel;
        }

        // The extras are copied from tertiary and the key is added, so the factory can see which
        // key it is creating for.
        MutableModelExtras creationExtras = new MutableModelExtras((ModelExtras)tertiary);
        UninitializedValue keyExtra = UninitializedValue.key;
        creationExtras.map.put(keyExtra, key);

        StoredModel newViewModel = null;

        try {
            newViewModel = viewModelFactory.create(modelClass, creationExtras);
        } catch (AbstractMethodError abstractMethodError) {
            newViewModel = viewModelFactory.create(modelClass);
        }

        newViewModel.getClass();

        // If a model of another class sat under this key, for example a FooModel when a BarModel
        // is requested, put returns it and it is cleared.
        StoredModel replacedViewModel = (StoredModel)viewModelMap.put(key, newViewModel);
        if (replacedViewModel != null) {
            replacedViewModel.clear();
        }

        return newViewModel;
    }

    /**
     * Tasks go through the OrderedExecutor built by the kind 8 constructor around the given
     * ExecutorService.
     */
    public void submit(Runnable task) {
        OrderedExecutor executor = (OrderedExecutor)primary;
        executor.execute(task);
    }

    @Override
    public Object create() {
        ValueProvider rootProviderWrapper = (ValueProvider)primary;
        ProviderResult rootProviderResult = (ProviderResult)rootProviderWrapper.get();

        AppHolder appHolder = (AppHolder)secondary;
        Application application = (Application)appHolder.application;
        Scope scope = Scopes.DEFAULT;
        java.util.Objects.requireNonNull(scope);

        ValueProvider applicationProviderWrapper = (ValueProvider)tertiary;
        AppState applicationScopedState = (AppState)applicationProviderWrapper.get();

        return new ComponentFactory(application, scope, applicationScopedState, false);
    }

    /**
     * A resource id is resolved through FileUtils with the stored context. Without one, as with a
     * missing attribute or an inline value, TypedArray's own getDrawable handles it.
     */
    public Drawable getDrawableAttr(int attrIndex) {
        TypedArray typedArray = (TypedArray)secondary;

        if (typedArray.hasValue(attrIndex)) {
            int resourceId = typedArray.getResourceId(attrIndex, 0);
            if (resourceId != 0) {
                Context context = (Context)primary;
                return FileUtils.getDrawableForResource(context, resourceId);
            }
        }

        return ((TypedArray)secondary).getDrawable(attrIndex);
    }

    /**
     * Unlike getDrawableAttr, this returns null for anything that is not a resource reference. The
     * lookup locks the shared cache instance.
     */
    public Drawable getCachedDrawableAttr(int attrIndex) {
        if (((TypedArray)secondary).hasValue(attrIndex)) {
            int resourceId = ((TypedArray)secondary).getResourceId(attrIndex, 0);
            if (resourceId != 0) {
                DrawableCache drawableCache = DrawableCache.getInstance();
                Context context = (Context)primary;
                Drawable drawable;
                synchronized (drawableCache) {
                    drawable = drawableCache.resourceManager.getDrawable(context, resourceId, true);
                }
                return drawable;
            }
        }

        return null;
    }

    /**
     * Also falls back to TypedArray's own parsing when resolving the resource id gives null.
     */
    public ColorStateList getColorStateListAttr(int attrIndex) {
        TypedArray typedArray = (TypedArray)secondary;

        if (typedArray.hasValue(attrIndex)) {
            int resourceId = typedArray.getResourceId(attrIndex, 0);
            if (resourceId != 0) {
                Context context = (Context)primary;
                ColorStateList colorStateList = FileUtils.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }

        return ((TypedArray)secondary).getColorStateList(attrIndex);
    }

    /**
     * Returns null when the attribute has no resource id or the context is restricted. Success and
     * failure are reported through the callback; a found typeface is also returned directly.
     */
    public Typeface loadFontResource(int attrIndex, int style, FontCallback callback) {
        TypedArray typedArray = (TypedArray)secondary;
        int resId = typedArray.getResourceId(attrIndex, 0);
        Typeface typeface = null;

        if (resId != 0) {
            // tertiary is used as a reusable TypedValue buffer and is created on first use, since
            // the attribute constructor leaves it unset.
            if ((TypedValue)tertiary == null) {
                tertiary = new TypedValue();
            }

            Context context = (Context)primary;
            TypedValue typedValue = (TypedValue)tertiary;
            ThreadLocal cache = TypefaceCache.cache;
            if (!context.isRestricted()) {
                Resources resources = context.getResources();
                resources.getValue(resId, typedValue, true);
                CharSequence string = typedValue.string;
                // A font resource must resolve to a file path string; any other value type is
                // reported as not a font.
                if (string == null) {
                    throw new Resources.NotFoundException("Resource \"" + resources.getResourceName(resId) + "\" ("
                            + Integer.toHexString(resId) + ") is not a Font: " + typedValue);
                }

                String fileName = string.toString();
                // Only paths under "res/" are loaded; anything else reports failure and returns
                // null.
                if (!fileName.startsWith("res/")) {
                    callback.onFailed();
                } else {
                    int assetCookie = typedValue.assetCookie;
                    MemoryCache typefaceCache = TypefaceLoader.cache;
                    Typeface cached = (Typeface)typefaceCache.get(
                            TypefaceLoader.createCacheKey(resources, resId, fileName, assetCookie, style));
                    if (cached != null) {
                        // Even a cache hit posts the callback to the main looper, so the callback
                        // runs later rather than inside this call.
                        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(11, callback, cached));
                        typeface = cached;
                    } else {
                        try {
                            // An ".xml" file is parsed as a font-family description; other files
                            // are loaded directly as a single font.
                            if (fileName.toLowerCase().endsWith(".xml")) {
                                FontFamilyEntry family = FontXmlParser.parse(resources.getXml(resId), resources);
                                if (family == null) {
                                    Log.e("ResourcesCompat", "Failed to find font-family tag");
                                    callback.onFailed();
                                    return typeface;
                                }
                                return TypefaceLoader.createFromFamily(context, family, resources, resId, fileName,
                                        typedValue.assetCookie, style, callback);
                            }

                            int fileCookie = typedValue.assetCookie;
                            Typeface loaded = TypefaceLoader.impl.createFromFontFile(context, resources, resId, fileName, style);
                            if (loaded != null) {
                                // Only a successfully loaded typeface is cached, under a key built
                                // from the resource, path, asset cookie and style.
                                typefaceCache.put(TypefaceLoader.createCacheKey(resources, resId, fileName, fileCookie, style), loaded);
                            }

                            if (loaded != null) {
                                new Handler(Looper.getMainLooper()).post(new CallbackRunnable(11, callback, loaded));
                            } else {
                                callback.onFailed();
                            }
                            return loaded;
                        } catch (XmlPullParserException e) {
                            Log.e("ResourcesCompat", "Failed to parse xml resource ".concat(fileName), e);
                        } catch (IOException e) {
                            Log.e("ResourcesCompat", "Failed to read xml resource ".concat(fileName), e);
                        }
                        // Reached only after an XML parse or read exception has been logged; the
                        // method then returns null.
                        callback.onFailed();
                    }
                }
                return typeface;
            }
        }

        return null;
    }

    /**
     * Reads every tunable file of governor key into {name, content} rows. It may switch the cores
     * to that governor first and puts back the earlier governors at the end.
     */
    public ArrayList readVoltageTable(String key) {
        ArrayList voltageTable = new ArrayList();
        String[] defaultValues = readDefaultValues(key);
        BaseFileNode fileWrapper = findCpufreqDir(key);

        if (fileWrapper.exists()) {
            BaseFileNode[] files = fileWrapper.listFiles();
            String[] fileNames = new String[files != null ? files.length : 0];
            if (files != null) {
                for (int i = 0; i < fileNames.length; i++) {
                    fileNames[i] = files[i].getName();
                }
            }

            for (String fileName : fileNames) {
                // Files whose names contain "boostpulse" are skipped.
                if (!fileName.contains("boostpulse")) {
                    String filePath = fileWrapper.getPath() + "/" + fileName;
                    String fileContent = SysFs.readFile(filePath);

                    // Content that reads as a failure, with "error" or "denied", is dropped along
                    // with null reads, so unreadable tunables do not enter the table.
                    if (fileContent != null && !fileContent.contains("error") && !fileContent.contains("denied")) {
                        voltageTable.add(new String[]{fileName, fileContent});
                    }
                }
            }

            Collections.sort(voltageTable, new SortComparator(3));
        }

		// Governors are restored after the reads, whether the directory existed or not.
		if (defaultValues != null) {
            CpuHelper cpuControl = (CpuHelper)primary;
            Context context = (Context)tertiary;
            cpuControl.getClass();

            int numCores = Math.min(CpuHelper.getCpuCount(), defaultValues.length);

            for (int i = 0; i < numCores; i++) {
                String governor = defaultValues[i];
                if (governor != null) {
                    CpuHelper.setGovernor(i, context, governor);
                }
            }
		}

		return voltageTable;
	}
	
	/**
	 * Reads "key=value" lines into rows split on '='. A missing file or a read error leaves the
	 * result null, which is passed to saveVoltageTable and also returned.
	 */
	public ArrayList readVoltageFile(String key, BaseFileNode file) {
		BufferedReader stream = null;
		ArrayList voltage = null;

		if (file.exists()) {
			ArrayList lines = new ArrayList();
			try {
				stream = new BufferedReader(new FileReader(file.file), 512);
				String line;
				while ((line = stream.readLine()) != null) {
					lines.add(ArrayUtils.split(line, '='));
				}
				// the table is only kept when it was read completely
				voltage = lines;
			} catch (Exception ex) {
				Log.w("3c.control", "Failed loading voltage table", ex);
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception e2) {
						// ignore
					}
				}
			}
		}
		// Still runs on null: the script is empty, but governors may be switched, a backup may be
		// written and governors restored.
		saveVoltageTable(key, voltage);
		return voltage;
	}

    /**
     * Rebuilds the billing request with the same id and extras and the default mode. It then
     * queues a StoreTask on the store's executor with a request carrying the current limiter
     * values and a ProductInfo for the payload.
     */
    public void queryProductDetails(EventRecord payload) {
        ResultBuilder resultBuilder = new ResultBuilder(16);
        Config config = (Config)tertiary;
        BillingRequest billingRequest = (BillingRequest)primary;
        ProductCache productCache = (ProductCache)secondary;

        Store store = config.store;

        Builder builder = BillingRequest.builder();
        builder.setId(billingRequest.id);
        builder.mode = NetworkTracer.DEFAULT;
        builder.extra = billingRequest.extras;
        BillingRequest updatedBillingRequest = builder.build();

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.params = new HashMap();
        requestBuilder.first = config.firstLimiter.current();
        requestBuilder.second = config.secondLimiter.current();
        requestBuilder.label = "PLAY_BILLING_LIBRARY";
        requestBuilder.payload = new ProductInfo(productCache, payload.payload.get());
        requestBuilder.listener = null;

        Request request = requestBuilder.build();
        store.executor.execute(new StoreTask(store, updatedBillingRequest, resultBuilder, request));
    }
}
