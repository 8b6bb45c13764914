/*
 * Reads cities from an XML stream with SAX: parse builds a fresh handler, runs the stream through
 * it and returns the list that handler collected. The handler creates the list when the document
 * starts. Each time a City element opens, it builds a City from the ID, CityName and PID
 * attributes. When that element closes, it appends the same object, so the list keeps document
 * order.
 */
package cn.mivofen.xiuparty.widget.select_city;

import android.util.Log;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class CityXmlParser implements CityParser {

    @Override
    public List<City> parse(InputStream is) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser saxParser = factory.newSAXParser();
        CityHandler handler = new CityHandler();
        saxParser.parse(is, handler);
        return handler.getCities();
    }

    /**
     * currentCity carries one City from its opening callback to its closing callback, so each
     * parse needs its own handler, as parse creates.
     */
    private class CityHandler extends DefaultHandler {
        private List<City> cities;
        private City currentCity;

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
        }

        public List<City> getCities() {
            return cities;
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            if (localName.equals("City")) {
                cities.add(currentCity);
            }
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            // The list is created here rather than at construction, so getCities returns null
            // until parsing starts, and a document with no City elements yields an empty list.
            cities = new ArrayList<City>();
        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, name, attributes);
            if (localName.equals("City")) {
                currentCity = new City();
                // parseInt throws NumberFormatException when ID or PID is absent or not numeric,
                // and that ends parsing and leaves parse. For example, ID="12" PID="3" gives code
                // 12 and parent code 3.
                currentCity.setCode(Integer.parseInt(attributes.getValue("ID")));
                currentCity.setName(attributes.getValue("CityName"));
                currentCity.setParentCode(Integer.parseInt(attributes.getValue("PID")));
            }
            // This runs for every element, not only City, so an element without these attributes
            // logs "nullnull".
            Log.v("startElement", attributes.getValue("ID") + attributes.getValue("CityName"));
        }

        // External entities are never loaded; they resolve to empty content.
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }
    }
}
