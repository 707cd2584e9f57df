package com.quasatia.sdk;

import android.content.Context;

/**
 * Where the SDK keeps its files on the device, all under the app's files folder, and the address of the precall
 * request (PressageSender).
 */
public class StoragePaths {

    public static String precallUrlTemplate = "https://business.quasatia.com/sfactor-ws/um?action=precall&sender=#{sender}&token=#{token}&target=#{target}&url=#{url}";

    public static String basePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/quasatia";
    }

    public static String cachePath(Context context) {
        return basePath(context) + "/cache";
    }

    public static String pagesPath(Context context) {
        return basePath(context) + "/pages";
    }

    /** html_templates.zip is unpacked here; it holds one folder, html_templates (the nested path). */
    public static String htmlTemplatesPath(Context context) {
        return basePath(context) + "/templates";
    }

    public static String nestedHtmlTemplatesPath(Context context) {
        return htmlTemplatesPath(context) + "/html_templates";
    }

    public static String channelCachePath(Context context, String groupId) {
        return basePath(context) + "/channels/" + groupId;
    }
}
