/*
 * SAX handler that turns a list of film "link" elements into five ChannelList groups, one for each
 * day from one to five days back. Each link's "filmname" text is split into date, start time and
 * name, and its "filmid" text becomes the netmask field of the same NetworkInfo2. When a link
 * closes it is filed by its distance in days, and when "links" closes the five groups are reversed
 * and appended to the result. Parsing needs namespace awareness, because endElement tests
 * localName for the two text fields.
 */
package app.parse.film;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.pelsatro.goddess.publics.entity.ChannelList;
import com.pelsatro.goddess.publics.entity.NetworkInfo2;
import com.pelsatro.goddess.vod.utils.DateUtils;

/**
 * @描述 电影
 */
@SuppressWarnings("unused")
public class FilmXmlHandler extends DefaultHandler {
    /**
     * Result list; it stays empty until a "links" end tag appends the five groups, and is null
     * before startDocument.
     */
    private List<ChannelList> groups;
    /**
     * groupOne to groupFive hold links one to five days back; links at any other distance are
     * dropped.
     */
    private List<NetworkInfo2> groupOne = null;
    private List<NetworkInfo2> groupTwo = null;
    private List<NetworkInfo2> groupThree = null;
    private List<NetworkInfo2> groupFour = null;
    private List<NetworkInfo2> groupFive = null;

    /**
     * Name of the element just opened, cleared on every end tag, so only text directly after a
     * filmname or filmid start tag is collected.
     */
    private String currentTag = null;
    /**
     * Collects the text of the current field across several characters callbacks; endElement reads
     * it and then empties it.
     */
    private StringBuilder text = new StringBuilder();
    private NetworkInfo2 currentLink;

    public FilmXmlHandler(String str_type) {
    }


    public List<ChannelList> getGroups() {
        return groups;
    }

    /**
     * 开始解析xml字节流的时候会回调这个函数
     */

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        groups = new ArrayList<>();
        groupOne = new ArrayList<>();
        groupTwo = new ArrayList<>();
        groupThree = new ArrayList<>();
        groupFour = new ArrayList<>();
        groupFive = new ArrayList<>();
    }

    /**
     * 文档解析结束时回调这个函数
     */

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        text.setLength(0);
        text = null;
    }

    /**
     * 解析xml子节点时候会回调这个函数（startElement和endElement是配对的）
     */

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // startElement keys off qName, while endElement tests localName for the text fields and
        // qName for link and links.
        currentTag = qName;
        // Each link start creates a new NetworkInfo2 that the following filmname and filmid end
        // tags fill in.
        if (qName.equals("link")) {
            currentLink = new NetworkInfo2();
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // Example: the text "D|20:00-21:30|News" stores D as name, "20:00" as address and "News"
        // as gateway. With fewer than three '|' parts, split[1] or split[2] throws
        // ArrayIndexOutOfBoundsException.
        if (localName.equals("filmname")) {
            // 文本格式：日期|时间-…|名称
            final String str = text.toString();
            final String[] split = str.split("\\|");
            final String date = split[0];
            final String time = split[1];
            final String name = split[2];
            // The hyphen is escaped for the regex, and only the part before the first hyphen, the
            // start time, is kept.
            final String[] splitTime = time.split("\\-");
            currentLink.setName(date);
            currentLink.setAddress(splitTime[0]);
            currentLink.setGateway(name);

        } else if (localName.equals("filmid")) {
            // The whole filmid text is stored through setNetmask.
            currentLink.setNetmask(text.toString());
        }
        // The current year is prefixed to the stored date before daysAgo measures it. daysAgo is
        // recomputed in each branch until one matches, so a link at distance 0 or 6 runs it five
        // times and is added nowhere.
        if (qName.equals("link")) {
            // 按距今的天数（1~5）分组
            if (DateUtils.daysAgo(DateUtils.currentYear() + currentLink.getName()) == 1) {
                groupOne.add(currentLink);
            } else if (DateUtils.daysAgo(DateUtils.currentYear() + currentLink.getName()) == 2) {
                groupTwo.add(currentLink);
            } else if (DateUtils.daysAgo(DateUtils.currentYear() + currentLink.getName()) == 3) {
                groupThree.add(currentLink);
            } else if (DateUtils.daysAgo(DateUtils.currentYear() + currentLink.getName()) == 4) {
                groupFour.add(currentLink);
            } else if (DateUtils.daysAgo(DateUtils.currentYear() + currentLink.getName()) == 5) {
                groupFive.add(currentLink);
            }
        }
        // Appends exactly five ChannelLists in order one to five days back, even when some groups
        // are empty, so group index i holds links i+1 days old.
        if (qName.equals("links")) {
            final ChannelList channelList1 = new ChannelList();
            // Reversing puts the last link read in each group first.
            Collections.reverse(groupOne);
            channelList1.setChannels(groupOne);
            groups.add(channelList1);
            final ChannelList channelList2 = new ChannelList();
            Collections.reverse(groupTwo);
            channelList2.setChannels(groupTwo);
            groups.add(channelList2);
            final ChannelList channelList3 = new ChannelList();
            Collections.reverse(groupThree);
            channelList3.setChannels(groupThree);
            groups.add(channelList3);
            final ChannelList channelList4 = new ChannelList();
            Collections.reverse(groupFour);
            channelList4.setChannels(groupFour);
            groups.add(channelList4);
            final ChannelList channelList5 = new ChannelList();
            Collections.reverse(groupFive);
            channelList5.setChannels(groupFive);
            groups.add(channelList5);


        }

        // Reset after every end tag, so text from one element never carries into the next.
        currentTag = null;
        text.setLength(0);
    }


    /**
     * 子节点的文本会回调这个函数
     */

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        super.characters(chars, start, length);
        // Text that arrives when no tracked element is open, such as whitespace after an end tag,
        // is skipped.
        if (currentTag == null)
            return;
        // Only filmname and filmid text is collected; text inside any other element is ignored.
        if (currentTag.equals("filmname")) {
            text.append(chars, start, length);
        } else if (currentTag.equals("filmid")) {
            text.append(chars, start, length);
        }

    }

}
