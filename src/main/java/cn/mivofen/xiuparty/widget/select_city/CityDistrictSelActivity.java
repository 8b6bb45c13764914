/*
 * Screen that lets the user pick a region from three cascading spinners or from nine hot-city
 * labels. onCreate binds views, reads the provinces, cities and districts asset files into one
 * province-to-city-to-district tree, and fills the province spinner. A province choice sends
 * message 1 to SelectionHandler, which rebuilds the city spinner; a city choice in
 * CitySelectListener sends message 2, which rebuilds the district spinner. The chosen province,
 * city and district live in package fields that ConfirmClickListener reads, and results leave
 * through the static resultCallback before the screen finishes.
 */
package cn.mivofen.xiuparty.widget.select_city;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityDistrictSelActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	private Spinner provinceSpinner;
	Spinner citySpinner;
	Spinner districtSpinner;
	private List<Province> provinces;
	private List<City> cities;
	private List<District> districts;
	private ArrayAdapter provinceAdapter;
	ArrayAdapter cityAdapter;
	ArrayAdapter districtAdapter;
	/**
	 * These two lists mirror the lists behind the city and district spinners, so a spinner
	 * position indexes them directly.
	 */
	List<City> currentCities;
	List<District> currentDistricts;

	private ProvinceXmlParser provinceParser;
	private CityXmlParser cityParser;
	private DistrictXmlParser districtParser;
	AdapterView.OnItemSelectedListener cityListener;
	AdapterView.OnItemSelectedListener districtListener;
	Context context;
	String selectedCity = "";
	/**
	 * Static hand-off slot that CityPickerLauncher.open fills before this activity starts; onClick
	 * and ConfirmClickListener call it without a null check.
	 */
	public static CitySelectCallback resultCallback;
	String district;
	String fullAddress;
	String province;
	/**
	 * Created along with the activity on the main thread, so its messages run there and may touch
	 * the spinners.
	 */
	Handler handler = new SelectionHandler(this);
	private TextView hotCity5;
	private TextView hotCity1;
	private TextView hotCity2;
	private TextView hotCity3;
	private TextView hotCity4;
	private TextView hotCity6;
	private TextView hotCity7;
	private TextView hotCity8;
	private TextView hotCity9;
	private TextView okButton;
	private ImageView exitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_mine_district);

		// Views must be bound and the data loaded before setupProvinceSpinner, which reads both
		// provinceSpinner and provinces.
		bindViews();
		loadRegionData();
		setupProvinceSpinner();
	}

	private void setupProvinceSpinner() {
		List<String> spinnerDataList = new ArrayList<String>();
		for (Province province : this.provinces) {
			spinnerDataList.add(province.getName());
		}
		
		provinceAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, spinnerDataList);
		provinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Once laid out, the spinner reports its initial selection to onItemSelected, which starts
		// the cascade for the first province.
		provinceSpinner.setAdapter(provinceAdapter);
	}
	
	private void bindViews() {
		context = this;
		this.hotCity1=(TextView) this.findViewById(R.id.hot_city1);
		this.hotCity2=(TextView) this.findViewById(R.id.hot_city2);
		this.hotCity3=(TextView) this.findViewById(R.id.hot_city3);
		this.hotCity4=(TextView) this.findViewById(R.id.hot_city4);
		this.hotCity5=(TextView) this.findViewById(R.id.hot_city5);
		this.hotCity6=(TextView) this.findViewById(R.id.hot_city6);
		this.hotCity7=(TextView) this.findViewById(R.id.hot_city7);
		this.hotCity8=(TextView) this.findViewById(R.id.hot_city8);
		this.hotCity9=(TextView) this.findViewById(R.id.hot_city9);
		this.hotCity1.setOnClickListener(this);
		this.hotCity2.setOnClickListener(this);
		this.hotCity3.setOnClickListener(this);
		this.hotCity4.setOnClickListener(this);
		this.hotCity5.setOnClickListener(this);
		this.hotCity6.setOnClickListener(this);
		this.hotCity7.setOnClickListener(this);
		this.hotCity8.setOnClickListener(this);
		this.hotCity9.setOnClickListener(this);
		this.provinceSpinner = (Spinner) findViewById(R.id.province_spinner);
		this.citySpinner = (Spinner) findViewById(R.id.city_spinner);
		this.districtSpinner = (Spinner) findViewById(R.id.district_spinner);
		this.exitButton = (ImageView) findViewById(R.id.city_titel_exit);
		this.okButton = (TextView) findViewById(R.id.city_ok);
		// The city and district listeners are only created here; SelectionHandler attaches them
		// when it installs each new adapter.
		this.provinceSpinner.setOnItemSelectedListener(this);
		this.exitButton.setOnClickListener(new CloseClickListener(this));
		this.okButton.setOnClickListener(new ConfirmClickListener(this));
		cityListener = new CitySelectListener(this);
		districtListener = new DistrictSelectListener(this);
	}

	private void loadRegionData() {
		InputStream inputStream;

		// Any failure, such as a missing asset or a parse error, is printed and swallowed. Lists
		// loaded before the failure stay as they are, and the merge below is skipped.
		try {
			inputStream = getAssets().open("provinces.xml");
			this.provinceParser = new ProvinceXmlParser();
			this.provinces = this.provinceParser.parse(inputStream);

			inputStream = getAssets().open("cities.xml");
			this.cityParser = new CityXmlParser();
			this.cities = this.cityParser.parse(inputStream);

			inputStream = getAssets().open("districts.xml");
			this.districtParser = new DistrictXmlParser();
			this.districts = this.districtParser.parse(inputStream);

			// Attach the districts to their cities and the cities to their provinces
			int cityIndex = 0, districtIndex = 0;
			// This is a single merge pass. It needs cities grouped by province in province order,
			// and districts grouped by city in city order. A mismatch ends the current group, and
			// a city out of order is never attached. Example: A(id 1) and B(id 2) with cities
			// c(parent 1), d(parent 1), e(parent 2) give A={c,d} and B={e}.
			for (int provinceIndex = 0; provinceIndex < this.provinces.size(); provinceIndex++) {
				Province province = this.provinces.get(provinceIndex);
				// cityIndex and districtIndex carry over between provinces and cities, so each
				// list is walked once in total and nothing is attached twice.
				while (cityIndex < this.cities.size()) {
					City city = this.cities.get(cityIndex);
					if (province.getId() == city.getParentCode()) {
						while (districtIndex < this.districts.size()) {
							District district = this.districts
									.get(districtIndex);
							if (city.getCode() == district.getParentCode()) {
								city.addDistrict(district);
								districtIndex++;
							} else {
								break;
							}
						}
						// A city is attached only after its run of districts has been consumed, so
						// the next city starts at the following district.
						province.addCity(city);
						cityIndex++;
					} else {
						break;
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		String provinceName;
		ArrayList<String> cityNames = new ArrayList<String>();
		
		// position indexes provinces directly because the province adapter was built from this
		// list in the same order.
		provinceName = provinces.get(position).getName();
		province = provinceName;

		for (City city : provinces.get(position).getCities()) {
			cityNames.add(city.getName());
		}
		
		// Kept so CitySelectListener can map city spinner positions back to City objects.
		this.currentCities = provinces.get(position).getCities();

		Message message = new Message();
		// Message 1 tells SelectionHandler to rebuild the city spinner from these names.
		message.what = 1;
		message.obj = cityNames;
		handler.sendMessage(message);

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Releasing Back closes the screen without reporting a city; false is returned for
			// every key.
			this.finish();
		}
		return false;
	}
	@Override
	public void onClick(View arg0) {
		// Each hot-city label sets selectedCity to its own text; any other id leaves the earlier
		// value in place.
		switch (arg0.getId()) {
		case R.id.hot_city1:
			selectedCity = (String) this.hotCity1.getText();
			break;
		case R.id.hot_city2:
			selectedCity = (String) this.hotCity2.getText();
			break;
		case R.id.hot_city3:
			selectedCity = (String) this.hotCity3.getText();
			break;
		case R.id.hot_city4:
			selectedCity = (String) this.hotCity4.getText();
			break;
		case R.id.hot_city5:
			selectedCity = (String) this.hotCity5.getText();
			break;
		case R.id.hot_city6:
			selectedCity = (String) this.hotCity6.getText();
			break;
		case R.id.hot_city7:
			selectedCity = (String) this.hotCity7.getText();
			break;
		case R.id.hot_city8:
			selectedCity = (String) this.hotCity8.getText();
			break;
		case R.id.hot_city9:
			selectedCity = (String) this.hotCity9.getText();
			break;

		default:
			break;
		}
		// Unlike the confirm button, this path reports the text as it is, with no suffix trimming
		// and no empty check, then finishes.
		resultCallback.onCitySelected(selectedCity);
		finish();
	}

}
