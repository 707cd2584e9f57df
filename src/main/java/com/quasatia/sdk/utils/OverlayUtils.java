package com.quasatia.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasatia.sdk.PressageActivity;
import com.quasatia.sdk.StoragePaths;

/**
 * The chat head (the pressage's logo floating over other apps) and the full pressage view. The boolean flags are
 * passed by the callers; nothing here depends on them.
 */
public class OverlayUtils {

    /** Needs the overlay permission; a tap on the head removes it and opens the pressage. */
    public static void showChatHead(final Context context, final Pressage pressage, boolean animate) {
        if (!OverlayPermissionUtil.canDrawOverlays(context)) {
            return;
        }
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final ImageView head = new ImageView(context);
        setLogo(head, pressage);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                OverlayPermissionUtil.getOverlayWindowType(context, false),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.removeView(head);
                context.startActivity(new Intent(context, PressageActivity.class).putExtra("pressage", pressage)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        windowManager.addView(head, params);
    }

    /**
     * Adds the pressage (its image, else its logo, with name and text) through viewManager; a tap removes it. A
     * given history item is saved with the pressage.
     */
    public static void showPressage(Activity activity, Pressage pressage, boolean animate, boolean fromChatHead,
                                    final ViewManager viewManager, HistoryItem historyItem) {
        final LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xE0000000);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        if (pressage.data != null) {
            image.setImageBitmap(BitmapFactory.decodeByteArray(pressage.data, 0, pressage.data.length));
        } else {
            setLogo(image, pressage);
        }
        view.addView(image);
        for (String s : new String[]{pressage.name, pressage.text, pressage.extra_text}) {
            if (s != null) {
                TextView text = new TextView(activity);
                text.setText(s);
                text.setTextColor(0xFFFFFFFF);
                text.setGravity(Gravity.CENTER);
                view.addView(text);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewManager.removeView(view);
            }
        });
        if (historyItem != null) {
            historyItem.pressage = pressage;
            HistoryDatabase.getInstance().saveToHistory(activity, historyItem, pressage.senderNumber);
        }
        viewManager.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The GIF or logo file of the pressage, else the app's icon. */
    private static void setLogo(ImageView view, Pressage pressage) {
        Context context = view.getContext();
        String path = pressage.logoFilePath != null ? pressage.logoFilePath
                : StoragePaths.channelCachePath(context, pressage.groupId) + "/" + pressage.logoName;
        Bitmap logo = BitmapFactory.decodeFile(path);
        if (logo != null) {
            view.setImageBitmap(logo);
        } else {
            view.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        }
    }
}
