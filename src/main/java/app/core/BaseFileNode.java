package app.core;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * A file on the local file system, backed by a java.io.File.
 */
public class BaseFileNode implements FileHandle {
    public File file;

    public BaseFileNode(String path) {
        file = new File(path);
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public long length() {
        return file.length();
    }

    // From the file extension, application/octet-stream when unknown
    @Override
    public String getMimeType() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    public InputStream openInputStream() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public String getPath() {
        return file.getPath();
    }

    @Override
    public OutputStream getOutputStream() {
        try {
            return new FileOutputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getShellPath() {
        return "'" + file.getPath().replace("'", "'\\''") + "'";
    }

    @Override
    public boolean isReadable() {
        return file.canRead();
    }

    @Override
    public FileHandle getParentFile() {
        String parent = file.getParent();
        return parent != null ? new BaseFileNode(parent) : null;
    }

    @Override
    public boolean delete() {
        return file.delete();
    }

    public boolean mkdirs() {
        return file.mkdirs();
    }
}
