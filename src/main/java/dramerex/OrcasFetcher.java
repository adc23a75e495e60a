/*
 * Fetches a program over HTTP. The constructor reads the program ID and fetch URL from the config
 * and maps its fetch mode. fetchProgram builds a DeviceInfo message with the VM version, API
 * level, model, package name, version code, program ID, OS type and host type. That message is
 * Base64-encoded into a query parameter of the fetch URL and sent through HttpFetcher.
 * OrcasResultHandler instances in modes 0, 1 and 2 are chained to the request, the last two
 * registered with UnknownHostException and SocketException. The session helper tracks the final
 * future under a fetch event ID, and that future is returned.
 */
package dramerex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import app.core.Base64Codec;
import app.core.ConstantMapper;
import app.core.MapBuilder;
import app.core.OrcasResultHandler;
import app.core.OsTypeCodes;
import app.core.ProgramSource;
import app.core.ProgramVmInfo;
import app.core.k10;
import app.core.o0;
import app.core.ou0;
import app.core.un1;
import app.core.wa0;
import app.core.xa0;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;

public final class OrcasFetcher
    implements ProgramSource
{

    public final Context context;
    public final ExecutorService executor;
    public final HttpFetcher httpClient;
    public final SessionHelper resultListener;
    public final ProgramVerifier programVerifier;
    public final String programId;
    public final int fetchMode;
    public final String fetchUrl;

    public OrcasFetcher(Context context1, ExecutorService executorservice, OrcasConfig config, HttpFetcher httpfetcher, SessionHelper sessionhelper, ProgramVerifier programverifier)
    {
        context = context1;
        executor = executorservice;
        httpClient = httpfetcher;
        resultListener = sessionhelper;
        programVerifier = programverifier;
        programId = config.getProgramId();
        // ConstantMapper._getNumber yields a number; 0 through 6 map to 1 through 7, and anything
        // else maps to 0, which is then raised to 1. So fetchMode always ends in 1..7: for
        // example, 3 gives 4 and 9 gives 1.
        int i = ConstantMapper._getNumber(config.getFetchMode());
        int j;
        switch (i)
        {
        case 0:
            j = 1;
            break;
        case 1:
            j = 2;
            break;
        case 2:
            j = 3;
            break;
        case 3:
            j = 4;
            break;
        case 4:
            j = 5;
            break;
        case 5:
            j = 6;
            break;
        case 6:
            j = 7;
            break;
        default:
            j = 0;
            break;
        }
        if (j == 0)
        {
            j = 1;
        }
        fetchMode = j;
        // The URL string is read once here; fetchProgram parses it again on every call.
        fetchUrl = config.getFetchUrl().getValue();
    }

    @Override
    public final ou0 fetchProgram()
    {
        EventId eventid = EventId.EVENT_ID_ORCAS_FETCHER_FETCH_PROGRAM;
        MessageBuilder messagebuilder = DeviceInfo.newBuilder();
        byte[] versionBytes = ProgramVmInfo.versionBytes();
        qq vmVersion = sq.a(versionBytes, 0, versionBytes.length);
        messagebuilder.b();
        ((DeviceInfo)messagebuilder.b).setVmVersion(vmVersion);
        long l = android.os.Build.VERSION.SDK_INT;
        messagebuilder.b();
        DeviceInfo deviceinfo = (DeviceInfo)messagebuilder.b;
        // Each value written through the static setters is paired with its own bit ORed into
        // bitField0: 2 for the API level, 0x10 for the version code, 0x40 for the OS type and 0x80
        // for the host type.
        DeviceInfo.setBitField0(deviceinfo, DeviceInfo.getBitField0(deviceinfo) | 2);
        DeviceInfo.setApiLevel(deviceinfo, l);
        String model = Build.MODEL;
        messagebuilder.b();
        ((DeviceInfo)messagebuilder.b).setModel(model);
        Context context1 = context;
        String packageName = context1.getPackageName();
        messagebuilder.b();
        ((DeviceInfo)messagebuilder.b).setAppId(packageName);
        // If the package manager cannot find this package, the version code stays -1 and the fetch
        // still goes ahead.
        int i = -1;
        try
        {
            i = context1.getPackageManager().getPackageInfo(context1.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException namenotfoundexception) { }
        l = i;
        messagebuilder.b();
        deviceinfo = (DeviceInfo)messagebuilder.b;
        DeviceInfo.setBitField0(deviceinfo, DeviceInfo.getBitField0(deviceinfo) | 0x10);
        DeviceInfo.setAppVersionCode(deviceinfo, l);
        messagebuilder.b();
        ((DeviceInfo)messagebuilder.b).setHostVersion(programId);
        messagebuilder.b();
        deviceinfo = (DeviceInfo)messagebuilder.b;
        deviceinfo.getClass();
        // The OS type is always code 2 from OsTypeCodes, while the host type comes from fetchMode
        // through MapBuilder._getNumber$2.
        DeviceInfo.setOsType(deviceinfo, OsTypeCodes.of(2));
        DeviceInfo.setBitField0(deviceinfo, DeviceInfo.getBitField0(deviceinfo) | 0x40);
        messagebuilder.b();
        deviceinfo = (DeviceInfo)messagebuilder.b;
        deviceinfo.getClass();
        DeviceInfo.setHostType(deviceinfo, MapBuilder._getNumber$2(fetchMode));
        DeviceInfo.setBitField0(deviceinfo, DeviceInfo.getBitField0(deviceinfo) | 0x80);
        byte[] payload = ((DeviceInfo)messagebuilder.a()).a();
        // The encoder comes from Base64Codec.create(true), and its output goes on the parsed fetch
        // URL; buildUpon starts from the existing URL, so any query already in fetchUrl is kept.
        String encoded = Base64Codec.create(true).encode(payload);
        String url = Uri.parse(fetchUrl).buildUpon().appendQueryParameter("", encoded).build().toString();
        byte[] body = new byte[0];
        // The request is sent with an empty byte array as its body; the mode-0 handler is chained
        // on the injected executor.
        xa0 future = un1.Y(xa0.s(httpClient.fetch(url, false, body, null)), new OrcasResultHandler(this, 0), executor);
        Class<UnknownHostException> hostErrorClass = UnknownHostException.class;
        OrcasResultHandler hostErrorHandler = new OrcasResultHandler(this, 1);
        k10 directExecutor = k10.INSTANCE;
        // Both error handlers are registered with k10.INSTANCE, not with the injected executor.
        o0 result = future.r(hostErrorClass, hostErrorHandler, directExecutor).r(SocketException.class, new OrcasResultHandler(this, 2), directExecutor);
        // Tracking is attached to the last future in the chain, which includes both error
        // handlers, and that same future is returned.
        resultListener.track(eventid, (wa0)result);
        return result;
    }
}
