/*
 * Parses a film list XML stream through SAX callbacks and sorts each link entry into one of seven
 * day buckets, which are then wrapped as ChannelList groups. startDocument must run first, because
 * it creates the eight lists. startElement opens a new NetworkInfo2 for each link and records the
 * current tag. characters buffers text only for filmname and filmid. endElement copies that text
 * onto the film, files the film by day and, at the closing links tag, appends the seven groups in
 * order; getGroups hands that list out after parsing.
 */
package com.pelsatro.goddess.Mlvod.utils;

import com.pelsatro.goddess.publics.entity.ChannelList;
import com.pelsatro.goddess.publics.entity.NetworkInfo2;
import com.pelsatro.goddess.vod.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FilmListHandler extends DefaultHandler {

  /**
   * Seven buckets numbered to match the daysAgo result tested in endElement (1 to 7); all are null
   * until startDocument runs.
   */
  private List<NetworkInfo2> category1Films = null;
  private List<NetworkInfo2> category2Films = null;
  private List<NetworkInfo2> category3Films = null;
  private List<NetworkInfo2> category4Films = null;
  private List<NetworkInfo2> category5Films = null;
  private List<NetworkInfo2> category6Films = null;
  private List<NetworkInfo2> category7Films = null;
  /**
   * Filled only when the closing links element arrives, one entry per bucket in order 1 to 7, so
   * the day-1 films sit at index 0.
   */
  private List<ChannelList> groups = null;
  /**
   * Film being built; replaced at each link start, and filmname or filmid text is written onto
   * whichever film is current.
   */
  private NetworkInfo2 currentFilm;
  private String currentTag = null;
  /**
   * Collects text across several characters calls, since SAX may deliver one text node in chunks;
   * emptied at the end of every element.
   */
  private StringBuilder textBuffer = new StringBuilder();

  /**
   * Builds no state; every list is created in startDocument instead.
   */
  public FilmListHandler(String filmsURL) {
  }

  public List<ChannelList> getGroups() {
    return groups;
  }

  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
    super.characters(ch, start, length);
    // Text arriving after an element closed is ignored, because endElement resets currentTag to
    // null.
    if (currentTag == null) {
      return;
    }
    if (currentTag.equals("filmname")) {
      textBuffer.append(ch, start, length);
    } else if (currentTag.equals("filmid")) {
      textBuffer.append(ch, start, length);
    }
  }

  @Override
  public void endDocument() throws SAXException {
    super.endDocument();

    textBuffer.setLength(0);
    textBuffer = null;
  }

  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException {
    super.endElement(uri, localName, qName);

    if (localName.equals("filmname")) {
      // the text holds three fields separated by '|'
      String[] content = textBuffer.toString().split("\\|");
      // Example: text "a|b-c|d" gives name "a", address "b" (the second field up to its first '-')
      // and gateway "d"; text with fewer than three fields throws ArrayIndexOutOfBoundsException
      // here.
      String treamName = content[0];
      String url = content[1];
      String nets = content[2];
      String[] urlParts = url.split("\\-");
      currentFilm.setName(treamName);
      currentFilm.setAddress(urlParts[0]);
      currentFilm.setGateway(nets);
    } else if (localName.equals("filmid")) {
      currentFilm.setNetmask(textBuffer.toString());
    }

    // The film name is appended to the current year and passed to DateUtils.daysAgo, recomputed in
    // each branch; a result outside 1 to 7 leaves the film out of every group.
    if (qName.equals("link")) {
      // sort the film into a group by how many days ago it is, 1 to 7
      if (DateUtils.daysAgo(DateUtils.currentYear() + currentFilm.getName()) == 1) {
        category1Films.add(currentFilm);
      } else if (DateUtils.daysAgo(DateUtils.currentYear() + currentFilm.getName()) == 2) {
        category2Films.add(currentFilm);
      } else if (DateUtils.daysAgo(DateUtils.currentYear() + currentFilm.getName()) == 3) {
        category3Films.add(currentFilm);
      } else if (DateUtils.daysAgo(DateUtils.currentYear() + currentFilm.getName()) == 4) {
        category4Films.add(currentFilm);
      } else if (DateUtils.daysAgo(DateUtils.currentYear() + currentFilm.getName()) == 5) {
        category5Films.add(currentFilm);
      } else if (DateUtils.daysAgo(DateUtils.currentYear() + currentFilm.getName()) == 6) {
        category6Films.add(currentFilm);
      } else if (DateUtils.daysAgo(DateUtils.currentYear() + currentFilm.getName()) == 7) {
        category7Films.add(currentFilm);
      }
    }

    // Each bucket is wrapped as a ChannelList and added in order 1 to 7, so each links element
    // adds exactly seven groups, empty buckets included.
    if (qName.equals("links")) {
      ChannelList channelList1 = new ChannelList();
      channelList1.setChannels(category1Films);
      groups.add(channelList1);

      ChannelList channelList2 = new ChannelList();
      channelList2.setChannels(category2Films);
      groups.add(channelList2);

      ChannelList channelList3 = new ChannelList();
      channelList3.setChannels(category3Films);
      groups.add(channelList3);

      ChannelList channelList4 = new ChannelList();
      channelList4.setChannels(category4Films);
      groups.add(channelList4);

      ChannelList channelList5 = new ChannelList();
      channelList5.setChannels(category5Films);
      groups.add(channelList5);

      ChannelList channelList6 = new ChannelList();
      channelList6.setChannels(category6Films);
      groups.add(channelList6);

      ChannelList channelList7 = new ChannelList();
      channelList7.setChannels(category7Films);
      groups.add(channelList7);
    }

    // Resetting here keeps one element's text from leaking into the next and stops whitespace
    // between elements from being buffered.
    currentTag = null;
    textBuffer.setLength(0);
  }

  @Override
  public void startDocument() throws SAXException {
    super.startDocument();

    groups = new ArrayList<ChannelList>();

    category1Films = new ArrayList<NetworkInfo2>();
    category2Films = new ArrayList<NetworkInfo2>();
    category3Films = new ArrayList<NetworkInfo2>();
    category4Films = new ArrayList<NetworkInfo2>();
    category5Films = new ArrayList<NetworkInfo2>();
    category6Films = new ArrayList<NetworkInfo2>();
    category7Films = new ArrayList<NetworkInfo2>();
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    super.startElement(uri, localName, qName, attributes);
    // Kept so characters knows whether to buffer; every element, link included, replaces it.
    currentTag = qName;
    if (qName.equals("link")) {
      currentFilm = new NetworkInfo2();
    }
  }
}
