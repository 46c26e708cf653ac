/*
 * Fetches the document at a URL through HttpRequest with the type tag "backhome" and returns its
 * parsed value as a list of ChannelCategory. XmlParser.parseByType uses the same tag to pick
 * ChannelXmlHandler.
 */
package app.parse.back;

import app.net.HttpRequest;

import com.pelsatro.goddess.publics.entity.ChannelCategory;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class BackHomeParser {
    public List<ChannelCategory> parseBackHome(String url) throws IOException, ParserConfigurationException, SAXException {
        // The empty anonymous subclass records List<ChannelCategory> as its generic superclass, so
        // reflection can read that type at runtime.
        final HttpRequest<List<ChannelCategory>> xmlParser = new HttpRequest<List<ChannelCategory>>() {
        };
        xmlParser.get(url,"backhome");
        return xmlParser.execute2().getValue();
    }
}
