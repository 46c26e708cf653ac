/*
 * Parses an XML stream into a Result, using a SAX handler chosen from a type string. withSource
 * must be called before parse to set the stream and the type. parse enables namespace awareness
 * and sends "version" to VersionHandler, which gives an AppInfo, and "funtv" to AppListHandler,
 * which gives a List of AppInfo. Any other type returns null. Both parse paths close the input
 * stream afterwards, even when parsing throws.
 */
package com.pelsatro.goddess.publics.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import common.bean.AppInfo;

public class XmlLoader<T> {
    private SAXParserFactory parserFactory = SAXParserFactory.newInstance();
    private InputStream input;
    private String type ;

    private Result<T> parseFunTv() throws IOException, ParserConfigurationException, SAXException {
        AppListHandler handler = new AppListHandler();
        try {
            SAXParser parser = parserFactory.newSAXParser();
            parser.parse(input, handler);
        } finally {
            input.close();
        }
        List<AppInfo> appInfos = handler.getAppList();
        // Unchecked cast: T must be List<AppInfo> on this path, otherwise a ClassCastException
        // appears only where the caller uses the data.
        return new Result<>((T) appInfos);
    }

    private Result<T> parseVersion() throws IOException, ParserConfigurationException, SAXException {
        VersionHandler handler = new VersionHandler();
        try {
            SAXParser parser = parserFactory.newSAXParser();
            parser.parse(input, handler);
        } finally {
            input.close();
        }
        AppInfo info = handler.getAppInfo();
        // Unchecked cast: T must be AppInfo on this path.
        return new Result<>((T) info);
    }

    public XmlLoader<T> withSource(InputStream input,String type) {
        this.input = input;
        this.type = type;
        return this;
    }

    /**
     * The factory setting has to come before newSAXParser in the parse paths, because it applies
     * only to parsers created after it is set.
     */
    public Result<T> parse() throws IOException, ParserConfigurationException, SAXException {
        parserFactory.setNamespaceAware(true); // 处理器在 endElement 里比较 localName，非命名空间模式下它为空
        if("version".equals(type)){
            return parseVersion();
        }
        if ("funtv".equals(type)) {
            return parseFunTv();
        }
        return null;
    }

    public static class Result<T> {
        private T data;

        public T getData() {
            return data;
        }

        /**
         * The constructor is private, so only XmlLoader creates results.
         */
        private Result(T data) {
            this.data = data;
        }

    }
}
