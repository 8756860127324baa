/*
 * Activity group that starts PhoneGapActivity inside itself, passes on the launching intent's
 * extras, and shows that activity's window as its own content.
 */
package com.cyvotia.app347272.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {
    @Override
    protected void onCreate(Bundle bundle) {
    	// Just shuffle off to the PhoneGapActivity.
    	super.onCreate(bundle);
        
    	Intent intent = new Intent(this,PhoneGapActivity.class);
        intent.putExtras(getIntent().getExtras());
        Window w = getLocalActivityManager().startActivity("PhoneGapActivity",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Using the child's decor view as this group's content makes the embedded activity fill
        // the group's screen.
        View  wd = w.getDecorView();
        
        setContentView(wd);
    }
}
