/*
 * Confirm button handler that reports the chosen city through the static callback and closes the
 * picker.
 */
package cn.mivofen.xiuparty.widget.select_city;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final CityDistrictSelActivity activity;

    ConfirmClickListener(CityDistrictSelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The address keeps the untrimmed city name.
        activity.fullAddress = activity.province + " " + activity.selectedCity + " " + activity.district;
        // Any name containing 市 loses its last character, so 上海市 becomes 上海.
        if (activity.selectedCity.contains("市")) {
            activity.selectedCity = activity.selectedCity.substring(0, activity.selectedCity.length() - 1);
        }

        // An empty name skips the callback, but the screen still closes.
        if(!activity.selectedCity.equalsIgnoreCase("")){
            CityDistrictSelActivity.resultCallback.onCitySelected(activity.selectedCity);
        }

        activity.finish();
    }
}
