/*
 * Catches exceptions that no thread handles, writes a crash report to external storage, and then
 * either passes the exception on to the handler installed before or ends the process. init must
 * run first: it stores the context and registers the one shared instance as the default handler.
 * On a crash, uncaughtException calls handleException. That fills the shared infos map with
 * package and Build values through collectDeviceInfo, then has saveCrashLog write those entries
 * and the stack traces to a file whose name carries a timestamp.
 */
package com.sysadex.sevennujoom.android.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static CrashHandler instance = new CrashHandler();        // 单例模式
    
    /**
     * Null when no handler was installed before init. In that case uncaughtException always takes
     * the sleep-and-kill path.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;        // 系统默认的UncaughtException处理类
    
    private Context context;        // 程序的Context对象
    
    /**
     * Kept across calls. Later collections overwrite entries that have the same key rather than
     * adding new ones.
     */
    private Map<String, String> infos = new HashMap<String, String>();        // 用来存储设备信息和异常信息
    
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");        // 用于格式化日期,作为日志文件名的一部分
    
    private CrashHandler()
    {
    }
    
    public static CrashHandler getInstance()
    {
        return instance;
    }
    
    /**
     * 初始化
     */
    public void init(Context context)
    {
        this.context = context;
        // A second init (the home created again) keeps the handler that the first one found.
        if (Thread.getDefaultUncaughtExceptionHandler() != this)
        {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    
    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // Delegates only when the report step ran and a previous handler exists. A null throwable,
        // or no earlier handler, leads to the sleep and kill instead.
        if (handleException(ex) && defaultHandler != null)
        {
            defaultHandler.uncaughtException(thread, ex);        // 记录日志后交给系统默认的异常处理器来处理
        }
        else
        {
            try
            {
                // Waits three seconds before the process is killed. An interrupt is only logged,
                // and the kill still follows.
                Thread.sleep(3000);
            }
            catch (InterruptedException e)
            {
                Logger.error("CrashHandler", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);        // 退出程序
        }
    }
    
    /**
     * 自定义错误处理,收集错误信息并保存到文件.
     * 
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex)
    {
        if (ex == null)
        {
            return false;
        }
        // Uses the context stored by init, so init must have been called before any crash is
        // handled.
        collectDeviceInfo(context);        // 收集设备参数信息
        saveCrashLog(ex);                // 保存日志文件
        return true;
    }
    
    /**
     * 保存错误信息到文件中
     * 
     * @return 返回文件名称
     */
    private String saveCrashLog(Throwable ex)
    {
        String fileName = null;
        StringBuffer crashLog = new StringBuffer();
        // Writes one key=value line per collected entry, in HashMap iteration order, so the order
        // of lines is not fixed.
        for (Map.Entry<String, String> entry : infos.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            crashLog.append(key + "=" + value + "\n");
        }
        
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Prints the trace of ex, then the loop appends the trace of each cause in turn down the
        // chain.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null)
        {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        crashLog.append(result);
        try
        {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // Holds both a readable time to the second and the raw milliseconds, so two crashes in
            // the same second still get different names unless they share the same millisecond.
            fileName = "crash-" + time + "-" + timestamp + ".log";
            // The file is written only when external storage is mounted. Otherwise nothing is
            // written, but the name is still returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                File dir = new File("/sdcard/fission/crash/");
                if (!dir.exists())
                {
                    // mkdirs also creates missing parent folders. Its result is not checked, so a
                    // failure shows up as an exception from the stream below.
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream("/sdcard/fission/crash/" + fileName);
                // getBytes with no charset uses the platform default encoding.
                fos.write(crashLog.toString().getBytes());
                fos.close();
            }
        }
        catch (Exception e)
        {
            Logger.error("CrashHandler", "an error occured while writing file...", e);
            // Any failure while writing makes the method return null in place of the name.
            fileName = null;
        }
        return fileName;
    }
    
    public void collectDeviceInfo(Context context)
    {
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null)
            {
                // A missing versionName is stored as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.error("CrashHandler", "an error occured when collect package info", e);
        }
        // Reads every field declared on Build by reflection and stores each one's name with the
        // text of its static value.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields)
        {
            try
            {
                field.setAccessible(true);
                // A field whose value is null makes toString throw. The per-field catch keeps that
                // from stopping the remaining fields.
                infos.put(field.getName(), field.get(null).toString());
                Logger.debug("CrashHandler", field.getName() + " : " + field.get(null));
            }
            catch (Exception e)
            {
                Logger.error("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }
}
