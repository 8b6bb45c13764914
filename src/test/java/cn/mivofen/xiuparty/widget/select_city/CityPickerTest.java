/*
 * Drives the city picker. CityPickerLauncher starts CityDistrictSelActivity from a host activity.
 * The province, city and district spinners refill one another as selections change, and the OK
 * button hands the chosen city to the callback. The picker reads its data through a SAX parser, so
 * the test installs AndroidSax as the JAXP factory first.
 */
package cn.mivofen.xiuparty.widget.select_city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;

import cn.mivofen.xiuparty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityPickerTest {

	/** Android's SAX parser reports local names (namespaces on); the JDK's default does not. */
	public static class AndroidSax extends SAXParserFactory {
		/**
		 * Every call is passed to the JDK's default factory. The constructor makes it
		 * namespace-aware, so elements arrive with local names, as the existing note says
		 * Android's parser gives.
		 */
		private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

		public AndroidSax() {
			jdk.setNamespaceAware(true);
		}

		@Override
		public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
			return jdk.newSAXParser();
		}

		@Override
		public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
			jdk.setFeature(name, value);
		}

		@Override
		public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
			return jdk.getFeature(name);
		}
	}

	/**
	 * The listener that refills the dependent spinners runs only once the main looper is idled, so
	 * counts are read after that.
	 */
	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickAProvinceThenACity() {
		// Naming the class in this system property makes SAXParserFactory.newInstance return it.
		// The property stays set for the rest of the JVM.
		System.setProperty("javax.xml.parsers.SAXParserFactory", AndroidSax.class.getName());
		final String[] picked = new String[1];
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CityPickerLauncher.open(host, city -> picked[0] = city);
		// The launcher's intent is taken from the host's started activities and used to build the
		// picker, so the picker gets the same extras.
		Activity picker = Robolectric.buildActivity(CityDistrictSelActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Spinner provinces = (Spinner) picker.findViewById(R.id.province_spinner);
		Spinner cities = (Spinner) picker.findViewById(R.id.city_spinner);
		Spinner districts = (Spinner) picker.findViewById(R.id.district_spinner);

		// Each province, the first one too, holds its own cities once.
		assertEquals(3, provinces.getCount());
		// At start the first province is selected, so its first city and that city's two districts
		// are shown.
		assertEquals("北京市", cities.getItemAtPosition(0));
		assertEquals(2, districts.getCount());
		select(provinces, 2);
		assertEquals(1, cities.getCount());
		assertEquals(1, districts.getCount());
		select(provinces, 1);
		assertEquals(2, cities.getCount());
		select(cities, 1);
		assertEquals("南山区", districts.getItemAtPosition(0));
		// OK passes the selected city's name to the callback given to open.
		picker.findViewById(R.id.city_ok).performClick();
		assertEquals("深圳", picked[0]);
	}
}
