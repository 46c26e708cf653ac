/*
 * SAX handler that reads one AppInfo from a "data" element, taking versionCode, versionName and
 * url text from its children. startElement notes the current tag and creates the AppInfo when
 * "data" opens. characters buffers text for those three tags. endElement passes the buffer to the
 * matching setter and clears the tag and the buffer. After the parse, getAppInfo returns the
 * result, or null if no "data" element appeared.
 */
package com.pelsatro.goddess.publics.xml;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import common.bean.AppInfo;

public class VersionHandler extends DefaultHandler {
    private AppInfo appInfo;
    private String currentTag = null;
    /**
     * Collects one field's text across several characters calls; it is read and then cleared at
     * each end tag.
     */
    private StringBuilder text = new StringBuilder();

    public AppInfo getAppInfo() {
        return appInfo;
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
        // Other tags, including "data" itself, contribute no text.
        if (currentTag.equals("versionCode")) {
            text.append(ch, start, length);
        } else if (currentTag.equals("versionName")) {
            text.append(ch,start,length);
        }
        else if (currentTag.equals("url")) {
            text.append(ch,start,length);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        // After the buffer is set to null, the instance cannot run another parse.
        text.setLength(0);
        text = null;
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        // localName is filled in because XmlLoader enables namespace awareness; for example,
        // <versionName>1.2</versionName> sets versionName to "1.2".
        if (localName.equals("versionCode")) {
            appInfo.setVersionCode(text.toString());
        }
        else if (localName.equals("versionName")) {
            appInfo.setVersionName(text.toString());
        }
        else if (localName.equals("url")) {
            appInfo.setUrl(text.toString());
        }
        // Each opening "data" replaces appInfo, so a document with several of them returns the
        // last one.
        if (name.equals("data")) {
            setAppInfo(appInfo);
        }
        currentTag = null;
        // Resetting here keeps text from one field out of the next field.
        text.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        currentTag = name;
        if (name.equals("data")) {
            appInfo = new AppInfo();
        }
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
