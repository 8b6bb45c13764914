/*
 * Records the chosen district's name on the activity. position indexes currentDistricts, which
 * CitySelectListener replaces before it asks for the district adapter, so both come from the same
 * city.
 */
package cn.mivofen.xiuparty.widget.select_city;

import android.view.View;
import android.widget.AdapterView;

class DistrictSelectListener implements AdapterView.OnItemSelectedListener {
    final CityDistrictSelActivity activity;

    DistrictSelectListener(CityDistrictSelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        String districtName;

        districtName = activity.currentDistricts.get(position).getName();
        activity.district = districtName;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
