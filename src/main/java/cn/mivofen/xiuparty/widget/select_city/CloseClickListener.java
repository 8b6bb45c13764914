/*
 * Click handler that closes the picker without reporting any selection to the callback.
 */
package cn.mivofen.xiuparty.widget.select_city;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CityDistrictSelActivity activity;

    CloseClickListener(CityDistrictSelActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
