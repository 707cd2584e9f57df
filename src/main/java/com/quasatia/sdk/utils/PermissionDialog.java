/*
 * Dialog that explains the overlay permission and offers to open the system overlay-permission
 * settings screen for this package. Its layout and views are found by resource name through
 * ResourceIds. A host app can therefore supply its own permission_popup layout, with
 * default_permission_popup as the fallback. The close, ok and checkbox views may each be absent
 * and are then left unwired. The checkbox stores its state under permission_dialog_disabled in
 * PrefsCache.
 */
package com.quasatia.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

public class PermissionDialog extends Dialog {
    private Context context;
    /**
     * 0 means no layout has been chosen yet; onCreate then resolves one by name.
     */
    private int layoutId;
    
    
    private void bindClickById(Context context, String identifier, View.OnClickListener clicl) {
	int id = ResourceIds.getViewId(context, identifier);
	// An id of 0 means the name wasn't found, so a layout without this view is tolerated.
	if(id == 0)
	    return;
	
	setClickListenerIfPresent(findViewById(id), clicl);
    }
    
    private void setClickListenerIfPresent(View view, View.OnClickListener clickListener) {
        if(view == null)
            return;

        view.setOnClickListener(clickListener);
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	
	// Called before setContentView, as Dialog requires for window features.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	
	if(layoutId == 0) {
	    layoutId = ResourceIds.getLayoutId(context, "permission_popup");
	    if(layoutId == 0)
		layoutId = ResourceIds.getLayoutId(context, "default_permission_popup");
	}
	
	setContentView(layoutId);
	
	bindClickById(context, "close_button", new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		dismiss();
	    }
	});
	
	bindClickById(context, "ok_button", new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		// Dismisses first, then opens the settings screen; a failure to start it is only printed.
		dismiss();
		try {
		    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+context.getPackageName()));
		    intent.setData(Uri.parse("package:"+context.getPackageName()));
		    context.startActivity(intent);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	});
	
	
	int id = ResourceIds.getViewId(context, "dont_show_again_cb");
        final CheckBox checkBox = (CheckBox) findViewById(id);
	setClickListenerIfPresent(checkBox, new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		// Stored as the string "true" or "false"; putString also clears the whole PrefsCache
		// memory cache.
		PrefsCache.getInstance().putString(context, "permission_dialog_disabled", checkBox.isChecked() ? "true" : "false");
	    }
	});
    }

    public PermissionDialog(Context context) {
	super(context);
	this.context = context;
    }
}
