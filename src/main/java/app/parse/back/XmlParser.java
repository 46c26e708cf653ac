/*
 * Parses an XML input stream with SAX into a result wrapped in ParseResult, choosing the handler
 * by a string type tag. Callers first give setInput the stream and tag, then call parseByType or
 * one of the three parse methods directly. Each parse method builds a fresh SAXParser from the
 * shared factory, runs its handler over the stream, closes the stream in a finally block and casts
 * the handler's output to T unchecked. The stream is therefore consumed by one parse call, and T
 * must match what the chosen handler produces.
 */
package app.parse.back;

import app.parse.film.ChannelXmlHandler;
import app.parse.film.FilmXmlHandler;
import app.storage.ImageListParser;

import com.pelsatro.goddess.Mlvod.utils.FilmListHandler;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.ChannelCategory;
import com.pelsatro.goddess.publics.entity.ChannelList;
import com.pelsatro.goddess.publics.entity.ImageResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

@SuppressWarnings("unchecked")
public class XmlParser<T> {
    /**
     * Set by setInput and closed by whichever parse method reads it.
     */
    private InputStream input;
    /**
     * A single factory per XmlParser; newSAXParser sets the same features on it again before every
     * parser it builds.
     */
    private SAXParserFactory parserFactory = SAXParserFactory.newInstance();
    /**
     * Type tag such as "backhome", "forshow" or "config"; it picks the branch in parseByType and
     * is passed to each handler's constructor.
     */
    private String str_type;


    /**
     * Returns this so a parse call can be chained directly after it.
     */
    public XmlParser<T> setInput(InputStream is, String str_type) {
        this.str_type = str_type;
        this.input = is;
        return this;
    }

    private SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        // Turns off loading of external general and parameter entities before each SAXParser is
        // created from the factory.
        parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parserFactory.setNamespaceAware(true); // the handlers test localName in endElement, which is empty otherwise
        return parserFactory.newSAXParser();
    }

    /**
     * Runs ImageListParser over the stream and wraps its ImageResponse. If T is not ImageResponse,
     * the unchecked cast fails only where the caller uses the value.
     */
    public ParseResult<T> parseConfig() throws IOException, ParserConfigurationException, SAXException {

        ImageListParser imageListParser = new ImageListParser(str_type);
        try {
            newSAXParser().parse(this.input, imageListParser);
        } finally {
            // The stream is closed whether parse returns normally or throws.
            input.close();
        }
        ImageResponse info = imageListParser.getInfo();
        return new ParseResult<>((T) info);
    }

    public ParseResult<T> parseForShow() throws IOException, ParserConfigurationException, SAXException {
        // The handler depends on the running application's package name. Only "com.pelsatro.mltv"
        // and "com.cjtv.app" get FilmListHandler; every other package gets FilmXmlHandler.
        if ("com.pelsatro.mltv".equals(TVApplication.getInstance().getPackageName()) || "com.cjtv.app".equals(TVApplication.getInstance().getPackageName())) {
            FilmListHandler handler = new FilmListHandler(str_type);
            try {
                newSAXParser().parse(this.input, handler);
            } finally {
                input.close();
            }
            // Both branches return the handler's List<ChannelList>, so T is expected to be that
            // list type.
            List<ChannelList> moves = handler.getGroups();
            return new ParseResult<>((T) moves);
        }else {
            FilmXmlHandler handler = new FilmXmlHandler(str_type);
            try {
                newSAXParser().parse(this.input, handler);
            } finally {
                input.close();
            }
            List<ChannelList> moves = handler.getGroups();
            return new ParseResult<>((T) moves);
        }

    }




    /**
     * 按类型选择解析方式，未知类型返回 null
     */
    public ParseResult<T> parseByType() throws IOException, ParserConfigurationException, SAXException {
        // String literals are compared with equals on the literal, so a null str_type falls
        // through every branch without throwing.
        if ("backhome".equals(str_type)) {
            return parseBackHome();
        } else if ("forshow".equals(str_type)) {

            return parseForShow();
        }else if ("config".equals(str_type)) {

            return parseConfig();
        }
        // Returning null leaves the stream open, because only the three parse methods close it.
        return null;
    }

    /**
     * ChannelXmlHandler collects ChannelCategory items, which are returned as a
     * List<ChannelCategory> through the unchecked cast.
     */
    public ParseResult<T> parseBackHome() throws IOException, ParserConfigurationException, SAXException {
        ChannelXmlHandler handler = new ChannelXmlHandler(str_type);
        try {
            newSAXParser().parse(this.input, handler);
        } finally {
            input.close();
        }
        List<ChannelCategory> moves = handler.getItems();
        return new ParseResult<>((T) moves);
    }



    /**
     * Immutable holder for one parse result; getValue returns whatever the handler produced,
     * including null.
     */
    public static class ParseResult<T> {
        private T value;

        /**
         * Private, yet the enclosing XmlParser can still call it, so results are created only
         * inside XmlParser.
         */
        private ParseResult(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

}
