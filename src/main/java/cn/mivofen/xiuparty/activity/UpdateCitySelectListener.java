/*
 * Puts the chosen city into the city text field; a null or empty choice is ignored and keeps the
 * previous text.
 */
package cn.mivofen.xiuparty.activity;

import cn.mivofen.xiuparty.widget.select_city.CitySelectCallback;

class UpdateCitySelectListener implements CitySelectCallback {
	final UpdateUserInfoActivity activity;

	UpdateCitySelectListener(UpdateUserInfoActivity uv) {
		this.activity = uv;
	}

	@Override
	public void onCitySelected(String city) {

		if ((city != null) && (!city.equalsIgnoreCase("")))
			this.activity.cityText.setText(city);
	}
}
