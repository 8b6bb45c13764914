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

/**
 * Reads provinces from an XML stream with SAX: parse creates a fresh handler, runs the stream
 * through it and returns the handler's list. The handler starts an empty list at document start.
 * On each Province opening tag it fills a Province from the ID and ProvinceName attributes. On the
 * closing tag it appends that object, so provinces appear in document order. Each Province's city
 * list stays empty, since this parser never calls addCity.
 */
class ProvinceXmlParser implements ProvinceParser {

    @Override
    public List<Province> parse(InputStream is) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser saxParser = factory.newSAXParser();
        ProvinceHandler handler = new ProvinceHandler();
        saxParser.parse(is, handler);
        return handler.getProvinces();
    }

    /**
     * currentProvince carries one Province from its opening to its closing callback, so a handler
     * is good for a single parse.
     */
    public class ProvinceHandler extends DefaultHandler {
        private List<Province> provinces;
        private Province currentProvince;

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
        }

        public List<Province> getProvinces() {
            return provinces;
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            if (localName.equals("Province")) {
                provinces.add(currentProvince);
            }
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            // getProvinces returns null until parsing starts, and returns an empty list for a
            // document without Province elements.
            provinces = new ArrayList<Province>();
        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, name, attributes);
            if (localName.equals("Province")) {
                currentProvince = new Province();
                // parseInt throws NumberFormatException if ID is missing or not numeric, which
                // stops the parse. For example, ID="7" gives id 7.
                currentProvince.setId(Integer.parseInt(attributes.getValue("ID")));
                currentProvince.setName(attributes.getValue("ProvinceName"));
            }
            // This runs for every element, so an element without these attributes logs "nullnull".
            Log.v("startElement", attributes.getValue("ID") + attributes.getValue("ProvinceName"));
        }

        // External entities are never loaded; they resolve to empty content.
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }
    }
}
