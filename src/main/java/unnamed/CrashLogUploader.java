/*
 * Appends one crash record to a file named crashLog under the given directory and, when uploading
 * is on, sends the whole file as one crash event. The record holds the session info, the thread
 * name and each stack-trace line, all joined by "&&". run() checks two static switches:
 * reportEnabled gates everything, and uploadEnabled gates only the network part. The file is
 * deleted only after an upload reports OK, so records from earlier failed runs stay and are sent
 * again with the next crash.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.log.NetworkSuccessStatus;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;

public class CrashLogUploader implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean reportEnabled = true;
    public static boolean uploadEnabled = false;
    public StringBuilder logBuilder = new StringBuilder();
    public final String logPath;
    public final String sessionInfo;
    public final Thread thread;
    public final Throwable throwable;
    public final String versionName;

    /**
     * Treats a trace as an SDK crash when any part of it contains the SDK package prefix; when the
     * patch proxy reports support, its result is used instead.
     */
    public final boolean containsSdkFrame(String stackTrace) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{stackTrace}, this, changeQuickRedirect, false, 879, new Class[]{String.class}, Boolean.TYPE);
        return patchProxyResult.isSupported ? (Boolean) patchProxyResult.result : stackTrace.contains("com.xiaomi.gamecenter.sdk");
    }

    public CrashLogUploader(String baseDir, String sessionInfo, String versionName, Thread thread, Throwable throwable) {
        // On Android the separator is "/", so a baseDir of "/data/x" gives "/data/x/crashLog".
        this.logPath = baseDir + File.separator + "crashLog";
        this.thread = thread;
        this.throwable = throwable;
        this.versionName = versionName;
        this.sessionInfo = sessionInfo;
    }

    @Override // java.lang.Runnable
    public void run() {
        // When the patch proxy reports support, or reporting is switched off, nothing is written
        // or sent.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 878, new Class[0], Void.TYPE).isSupported || !reportEnabled) {
            return;
        }
        // Entries in the crash log are separated by "&&".
        this.logBuilder.append(this.sessionInfo).append("&&");
        this.logBuilder.append("Thread: ").append(this.thread.getName()).append("&&");
        // Log.getStackTraceString returns an empty string for a null throwable; then only the
        // session and thread entries are written, firstLine stays empty and the source stays Game.
        String stackTraceString = Log.getStackTraceString(this.throwable);
        boolean isSdkCrash = false;
        String firstLine = "";
        if (!TextUtils.isEmpty(stackTraceString)) {
            isSdkCrash = containsSdkFrame(stackTraceString);
            String[] lines = stackTraceString.split("\n");
            if (lines.length > 0) {
                // This first line of the trace is passed as the first argument to
                // CrashEventFactory.create.
                firstLine = lines[0];
            }
            for (String line : lines) {
                this.logBuilder.append(line).append("&&");
            }
        }
        // Append mode keeps earlier records, so the re-read returns the full accumulated log
        // rather than just this run's text.
        FileUtils.writeText(this.logPath, this.logBuilder.toString(), true);
        final String crashLog = FileUtils.readText(this.logPath);
        if (uploadEnabled) {
            String source = "Game";
            if (isSdkCrash) {
                source = "SDK";
            }
            // This event is reported before the crash upload, whatever that upload's outcome turns
            // out to be.
            EventReporter.report(new ReportEvent.Builder().setEventId(13006).setVersion(this.versionName).setSource(source).setInfo(ClientInfo.current().toString()).build());
            CrashEvent event = CrashEventFactory.create(firstLine, "MIO_MI_SP", "crash", crashLog, "GameVersion:" + this.versionName, ClientInfo.current().toString(), System.currentTimeMillis(), source);
            UploadRequest request = new UploadRequest();
            request.getEvents().add(event);
            // The upload blocks this thread; a null result or any status other than OK leaves the
            // file in place, so it is sent again next time.
            UploadResult result = UploadClient.getInstance().upload(request, 3000);
            if (result != null && result.getStatus() == NetworkSuccessStatus.OK) {
                new File(this.logPath).delete();
                Logger.info("GameCrashLog", "upload succeed");
                return;
            }
            Logger.error("GameCrashLog", "upload failed");
        }
    }
}
