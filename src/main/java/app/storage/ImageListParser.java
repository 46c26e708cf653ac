/*
 * Builds an ImageResponse from an XML document as a SAX handler. startDocument creates the image
 * list, and startElement records the open tag and creates the info object or a new Image.
 * characters routes text into the image being built, and endElement completes each file into the
 * list and attaches the list to the info when info closes. The open tag, the current image, file
 * name, time and URL buffer are shared between callbacks, so an info element must open before it
 * closes; getInfo is read once parsing ends.
 */
package app.storage;

import com.pelsatro.goddess.live.bean.Image;
import com.pelsatro.goddess.publics.entity.ImageResponse;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ImageListParser extends DefaultHandler {
    private List<Image> images;
    private ImageResponse info;
    /**
     * Holds the name of the most recently opened element and is cleared by every end tag, so text
     * after a closing tag, such as whitespace between siblings, is ignored.
     */
    private String currentTag = null;
    private Image currentImage;
    private String currentFileName = null;
    private String currentTime = null;
    /**
     * Accumulates URL text because SAX may split one text node across several characters calls; it
     * is emptied whenever a url tag opens.
     */
    private final StringBuilder currentUrl = new StringBuilder();

    public ImageResponse getInfo() {
        return info;
    }

    public ImageListParser(String xml) {
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if (currentTag == null) {
            return;
        }
        // Time and img text are assigned on each call rather than accumulated, unlike url below.
        if ("time".equals(currentTag)) {
            String time = new String(ch, start, length);
            if (currentImage != null) {
                // The time is only held here; it is copied onto the image when the file element
                // ends.
                currentTime = time;
            }
        } else if (currentTag.equals("img")) {
            String data = new String(ch, start, length);
            if (currentImage != null) {
                currentImage.setImage(data);
            }

        } else if (currentTag.equals("url")) {
            String data = new String(ch, start, length);
            currentUrl.append(data);
            if (currentImage != null) {
                currentImage.setUrl(currentUrl.toString());
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }


    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        if ("info".equals(qName)) {
            info.setImages(images);
        }
        if (qName.equals("file")) {
            // currentTime and currentFileName are not reset between files, so a file with no time
            // element takes the previous file's time.
            currentImage.setTime(currentTime);
            currentImage.setName(currentFileName);
            images.add(currentImage);
        }
        currentTag = null;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A fresh list per document, so reusing the handler for another parse does not carry old
        // images over.
        images = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        currentTag = qName;
        if ("url".equals(qName)) {
            currentUrl.setLength(0);
        }
        if ("info".equals(qName)) {
            info = new ImageResponse();
        }
        if (qName.equals("ad")) {
        }

        if (qName.equals("file")) {
            currentImage = new Image();
            // The file name is taken from the first attribute by position, not by name, so
            // attribute order in the XML matters.
            currentFileName = attributes.getValue(0);
        }
    }
}
