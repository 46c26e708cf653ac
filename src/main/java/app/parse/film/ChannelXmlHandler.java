/*
 * SAX handler that turns a feed of "file" elements into a list of ChannelCategory entries.
 * startDocument creates the list, and startElement records the current tag and opens a new entry
 * on each "file". characters buffers text for four known child tags, and endElement copies that
 * text into the open entry, then numbers and stores the entry when its "file" closes. The text
 * buffer and the current tag are shared across these callbacks and are reset after every closing
 * tag.
 */
package app.parse.film;

import android.content.res.Resources;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.ChannelCategory;
import com.pelsatro.ifunstv.R;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ChannelXmlHandler extends DefaultHandler {
	/**
	 * Created in startDocument and null until parsing starts, so getItems returns null before a
	 * parse.
	 */
	private List<ChannelCategory> items = null;
	private ChannelCategory currentItem = null;;
	private String currentTag = null;
	/**
	 * Running count of closed "file" elements, so the first entry gets code 1 and the second gets
	 * code 2.
	 */
	private int fileIndex = 0;
	private StringBuilder sb = new StringBuilder();

	public ChannelXmlHandler(String url) {
	}

	public List<ChannelCategory> getItems() {
		return items;
	}
   
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if (currentTag == null)
			return;

		// A parser may deliver one element's text in several chunks, so the text is appended
		// rather than assigned.
		if (currentTag.equals("enname")) {
			sb.append(ch, start, length);
		} else if (currentTag.equals("name")) {
			sb.append(ch, start, length);
		} else if (currentTag.equals("html")) {
			sb.append(ch, start, length);
		}
        else if (currentTag.equals("sort")) {
            sb.append(ch, start, length);
        }
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		sb.setLength(0);
		sb = null;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

        Resources resources = TVApplication.getInstance().getResources();
		String languange = resources.getString(R.string.language);
        // The app's language string picks the title source: "english" reads enname, and any other
        // value reads name.
        if(languange.equals("english")){
            if (localName.equals("enname")) {
                currentItem.setTitle(sb.toString());
            }
        }else{
            if (localName.equals("name")) {
                currentItem.setTitle(sb.toString());
            }
        }

		if (localName.equals("html")) {
			currentItem.setUrl(sb.toString());
		} else if(localName.equals("sort"))
        {
            currentItem.setDescription(sb.toString());
        }

		if (qName.equals("file")) {
			currentItem.getDescription();
			// The count goes up before setCode, so numbering starts at 1, not 0.
			fileIndex++;
			currentItem.setCode(fileIndex);
			items.add(currentItem);
		}

		// Clearing the tag stops whitespace between elements from being buffered after a child
		// element has closed.
		currentTag = null;
		sb.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		items = new ArrayList<ChannelCategory>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		currentTag = qName;

		if (qName.equals("file")) {
			currentItem = new ChannelCategory();
		}
	}
}
