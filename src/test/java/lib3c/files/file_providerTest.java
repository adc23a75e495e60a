/*
 * Reads files through file_provider with content URIs under its authority, the way another app
 * would, using the ContentResolver. setUp registers the provider and writes a small temporary
 * file. The tests cover the root_files mapping, where an absolute path follows the prefix, the
 * all_files mapping, which resolves names under /sdcard, and a missing file, which reads as an
 * empty stream.
 */
package lib3c.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import app.core.PipeTransferThread;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reads files through the provider declared in the manifest, as another app would. */
@RunWith(RobolectricTestRunner.class)
public class file_providerTest {
    /**
     * This must be the authority the provider is registered under, or the resolver finds no
     * provider.
     */
    private static final String AUTH = "ccc71.st.cpu.files";
    private static final byte[] DATA = "1200000 800000\n".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file;

    @Before
    public void setUp() throws IOException {
        Robolectric.setupContentProvider(file_provider.class);
        file = tmp.newFile("cpu.txt");
        Files.write(file.toPath(), DATA);
    }

    private static byte[] read(String path) throws IOException, InterruptedException {
        // The path goes straight after the authority, so a root_files path carries the file's full
        // absolute path after the prefix.
        Uri uri = Uri.parse("content://" + AUTH + path);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            // Robolectric's pipe is a file that does not block its reader: let the copy end first
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Joining every copier thread means the whole file has been written into the pipe
                // before the read starts.
                if (thread instanceof PipeTransferThread) thread.join();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void readsFileThroughEachMapping() throws IOException, InterruptedException {
        assertArrayEquals(DATA, read("/root_files" + file.getPath()));

        // /sdcard is the phone stand-in's shared storage (stubs/device/run)
        Files.write(new File("/sdcard/" + file.getName()).toPath(), DATA);
        assertArrayEquals(DATA, read("/all_files/" + file.getName()));
    }

    // A missing file still opens, as an empty stream.
    @Test
    public void missingFileReadsEmpty() throws IOException, InterruptedException {
        // Adding ".none" names a file that does not exist; the stream still opens and yields zero
        // bytes.
        assertEquals(0, read("/root_files" + file.getPath() + ".none").length);
    }
}
