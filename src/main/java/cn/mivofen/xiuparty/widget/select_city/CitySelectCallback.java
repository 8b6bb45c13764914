/*
 * Receives the city name chosen on the picker screen.
 */
package cn.mivofen.xiuparty.widget.select_city;

public interface CitySelectCallback {

    public void onCitySelected(String city);
}
