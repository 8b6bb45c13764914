/*
 * Reads districts from an XML stream with SAX: parse builds a fresh handler, feeds the stream
 * through it and returns the collected list. The handler starts an empty list when the document
 * begins. On each District opening tag it fills a District from the ID, DistrictName and CID
 * attributes, with CID becoming the parent code. On the matching closing tag it appends that
 * object, so districts appear in document order.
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

class DistrictXmlParser implements DistrictParser {

    @Override
    public List<District> parse(InputStream is) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser saxParser = factory.newSAXParser();
        DistrictHandler handler = new DistrictHandler();
        saxParser.parse(is, handler);
        return handler.getDistricts();
    }

    /**
     * currentDistrict links the opening and closing callbacks of one District element, so each
     * parse uses its own handler instance.
     */
    public class DistrictHandler extends DefaultHandler {
        private List<District> districts;
        private District currentDistrict;

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
        }

        public List<District> getDistricts() {
            return districts;
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            if (localName.equals("District")) {
                districts.add(currentDistrict);
            }
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            // The list only exists once the document starts, so getDistricts returns null before
            // parsing, and a document without District elements gives an empty list.
            districts = new ArrayList<District>();
        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, name, attributes);
            if (localName.equals("District")) {
                currentDistrict = new District();
                // A missing or non-numeric ID or CID makes parseInt throw NumberFormatException,
                // which aborts the parse. For example, ID="105" CID="12" yields code 105 under
                // parent 12.
                currentDistrict.setCode(Integer.parseInt(attributes.getValue("ID")));
                currentDistrict.setName(attributes.getValue("DistrictName"));
                currentDistrict.setParentCode(Integer.parseInt(attributes.getValue("CID")));
            }
            // This logs on every element, including non-District ones, where absent attributes
            // print as "nullnull".
            Log.v("startElement", attributes.getValue("ID") + attributes.getValue("DistrictName"));
        }

        // External entities are never loaded; they resolve to empty content.
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }
    }
}
