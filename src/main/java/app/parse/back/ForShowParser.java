/*
 * Fetches the document at a URL through HttpRequest with the type tag "forshow" and returns its
 * parsed value as a list of ChannelList. XmlParser.parseByType routes this tag to parseForShow.
 */
package app.parse.back;

import app.net.HttpRequest;

import com.pelsatro.goddess.publics.entity.ChannelList;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 解析频道
 */

@SuppressWarnings("all")
public class ForShowParser {
    public List<ChannelList> parseForShow(String url) throws IOException, ParserConfigurationException, SAXException {
        // The anonymous subclass keeps List<ChannelList> readable by reflection as its generic
        // superclass type.
        final HttpRequest<List<ChannelList>> httpRequest = new HttpRequest<List<ChannelList>>() {
        };
        httpRequest.get(url,"forshow");
        return httpRequest.execute2().getValue();
    }
}
