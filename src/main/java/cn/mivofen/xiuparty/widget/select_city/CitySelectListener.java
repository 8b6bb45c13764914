/*
 * Handles a city spinner choice. It looks up the City at that position in the activity's
 * currentCities, records its name and district list on the activity, and sends message 2 so
 * SelectionHandler rebuilds the district spinner from the district names.
 */
package cn.mivofen.xiuparty.widget.select_city;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class CitySelectListener implements AdapterView.OnItemSelectedListener {
    final CityDistrictSelActivity activity;

    CitySelectListener(CityDistrictSelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        String cityName;
        ArrayList<String> districtNames;

        cityName = activity.currentCities.get(position).getName();
        activity.selectedCity = cityName;

        districtNames = new ArrayList<String>();
        activity.currentDistricts = activity.currentCities.get(position).getDistricts();
        for (District district : activity.currentCities.get(position)
                .getDistricts()) {
            districtNames.add(district.getName());
        }

        // A city without districts clears the district field, so confirming does not append the
        // district of a city picked earlier.
        if (districtNames.size() == 0) {
            activity.district = "";
        }

        Message message = new Message();
        message.what = 2;
        message.obj = districtNames;
        activity.handler.sendMessage(message);

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
