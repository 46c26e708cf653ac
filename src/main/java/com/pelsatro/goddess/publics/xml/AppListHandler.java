/*
 * SAX handler that builds a list of AppInfo from XML in which each "apps" element holds apkname,
 * appname, versionCode, rank, versionName and url children. startDocument creates the list, and
 * startElement records the current tag and begins a new AppInfo at each "apps". characters buffers
 * text only for the six known tags. endElement copies the buffer into the matching setter, adds
 * the entry when "apps" closes, and resets the tag and the buffer. getAppList is read after the
 * parse.
 */
package com.pelsatro.goddess.publics.xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import common.bean.AppInfo;

public class AppListHandler extends DefaultHandler {
    /**
     * Qualified name of the element most recently opened; it is reset to null at every end tag, so
     * text between elements is ignored.
     */
    private String currentTag = null;
    private List<AppInfo> appList;
    private AppInfo appInfo;
    /**
     * A parser may deliver one element's text in several characters calls, so the pieces are
     * appended here and read only at the end tag.
     */
    private StringBuilder textBuffer = new StringBuilder();

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    // 忽略外部实体，防止XXE
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
        // Every external entity resolves to an empty source instead of the systemId it names.
        return new InputSource(new StringReader(""));
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if (currentTag == null)
            return;
        // Text inside any other element, such as whitespace directly in the "apps" wrapper, is
        // skipped.
        if (currentTag.equals("apkname")) {
            textBuffer.append(ch, start, length);
        } else if (currentTag.equals("appname")) {
            textBuffer.append(ch,start,length);
        } else if(currentTag.equals("versionCode")){
            textBuffer.append(ch,start,length);
        }
        else if(currentTag.equals("rank")){
            textBuffer.append(ch,start,length);
        }
        else if(currentTag.equals("versionName")){
            textBuffer.append(ch,start,length);
        }
        else if(currentTag.equals("url")){
            textBuffer.append(ch,start,length);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        // With the buffer dropped at document end, an instance handles one parse only; a second
        // parse would reach the null buffer at its first end tag.
        textBuffer.setLength(0);
        textBuffer = null;
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        // The setter is chosen by localName, which is filled in because XmlLoader turns on
        // namespace awareness; for example, the text "12" followed by </versionCode> calls
        // setVersionCode("12").
        if (localName.equals("apkname")) {
                appInfo.setApkName(textBuffer.toString());
        }
        else if(localName.equals("appname")){
            appInfo.setAppName(textBuffer.toString());
        }
        else if(localName.equals("versionCode")){
            appInfo.setVersionCode(textBuffer.toString());
        }
        else if(localName.equals("rank")){
            appInfo.setRank(textBuffer.toString());
        }
        else if(localName.equals("versionName")){
            appInfo.setVersionName(textBuffer.toString());
        }
        else if(localName.equals("url")){
            appInfo.setUrl(textBuffer.toString());
        }
        // The AppInfo is added only when its "apps" element closes, so each <apps> block yields
        // one list entry.
        if (name.equals("apps")) {
            setAppInfo(appInfo);
            appList.add(appInfo);
        }
        currentTag = null;
        // Clearing here keeps one field's text from leaking into the next field.
        textBuffer.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A new list for each document, so entries from an earlier parse are not kept.
        appList = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        currentTag = name;
        if (name.equals("apps")) {
            appInfo = new AppInfo();
        }
    }

    public List<AppInfo> getAppList() {
        return appList;
    }
}
