package com.jallerio.utlis;

import android.content.Context;
import android.widget.Toast;

/** The settings screen's update check: as UpdateManagers, and says so when the app is up to date. */
public class UpdateManager extends UpdateManagers {
    public UpdateManager(Context context) {
        super(context);
    }

    @Override
    public boolean checkUpdateInfo() {
        boolean update = super.checkUpdateInfo();
        if (!update) {
            Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
        return update;
    }
}
