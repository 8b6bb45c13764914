/*
 * Rebuilds the activity's lower spinners from name lists sent as messages: what 1 carries city
 * names, what 2 carries district names, and other codes are ignored. Each rebuild installs a fresh
 * ArrayAdapter and reattaches the matching listener. The new adapter's first item then becomes the
 * selection, which carries the cascade one level further down.
 */
package cn.mivofen.xiuparty.widget.select_city;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

class SelectionHandler extends Handler {
    final CityDistrictSelActivity activity;

    SelectionHandler(CityDistrictSelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                List<String> cities = new ArrayList<String>();
                cities =  (ArrayList) msg.obj;
                // An empty city list disables the spinner, which then has nothing to select, so no
                // city or district callback follows.
                if (cities.size() == 0) {
                    activity.citySpinner.setEnabled(false);
                } else {
                    activity.citySpinner.setEnabled(true);
                }
                activity.cityAdapter = new ArrayAdapter(activity.context, android.R.layout.simple_spinner_item, cities);
                activity.cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.citySpinner.setAdapter(activity.cityAdapter);
                activity.citySpinner.setOnItemSelectedListener(activity.cityListener);
                break;
            case 2:
                List<String> districtNames = new ArrayList<String>();
                districtNames =  (ArrayList) msg.obj;
                // The district spinner stays enabled even when the list is empty.
                activity.districtAdapter = new ArrayAdapter(activity.context, android.R.layout.simple_spinner_item, districtNames);
                activity.districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.districtSpinner.setAdapter(activity.districtAdapter);
                activity.districtSpinner.setOnItemSelectedListener(activity.districtListener);
                break;
            default:
                break;
        }
    }
}
