/*
 * Static pass-through helpers for Android platform APIs. They build and configure a ContentInfo,
 * read rounded corners from WindowInsets, mark a job as expedited and request package checksums.
 * Each method makes one call on the object it is given and adds no checks of its own.
 */
package app.core;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public abstract class CompatApi {
    
    public static ContentInfo.Builder buildContentInfo(ClipData clipData, int dataSource) {
        return new ContentInfo.Builder(clipData, dataSource);
	}
    
	public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
	}
    
	public static void setContentLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
	}
    
	public static void setContentExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
	}
    
	/**
	 * The literal positions follow RoundedCorner's constants: 0 top-left, 1 top-right, 2
	 * bottom-right, 3 bottom-left. A null result means the display reports no rounded corner
	 * there.
	 */
	public static RoundedCorner getBottomLeftCorner(WindowInsets windowInsets2) {
       return windowInsets2.getRoundedCorner(3);
	}
    
	public static RoundedCorner getBottomRightCorner(WindowInsets windowInsets2) {
       return windowInsets2.getRoundedCorner(2);
	}
    
	public static RoundedCorner getTopLeftCorner(WindowInsets windowInsets2) {
        return windowInsets2.getRoundedCorner(0);
	}
    
	public static RoundedCorner getTopRightCorner(WindowInsets windowInsets2) {
       return windowInsets2.getRoundedCorner(1);
	}
    
	public static void setJobExpedited(JobInfo.Builder builder) {
       builder.setExpedited(true);
	}
    
	public static void requestPackageChecksums(PackageManager packageManager, String packageName, ArrayList trustedInstallers, PackageManager.OnChecksumsReadyListener listener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        // Passes false so split APKs are left out, and passes 8 as the required checksum-type
        // bitmask. Results arrive asynchronously through the listener. A missing package surfaces
        // as NameNotFoundException.
        packageManager.requestChecksums(packageName, false, 8, trustedInstallers, listener);
	}
}
