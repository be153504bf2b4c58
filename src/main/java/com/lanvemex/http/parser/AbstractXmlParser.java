/*
 * Base for SAX-driven parsers. parse forwards to the subclass's typed parseBody, which usually
 * calls parseInto with itself as the content handler, so its callbacks fill a result object as the
 * XML streams through. Text between tags collects in the shared buffer, and subclasses read and
 * clear it in their own callbacks.
 */
package com.lanvemex.http.parser;

import com.lanvemex.http.result.BaseResult;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class AbstractXmlParser<T extends BaseResult> extends DefaultHandler implements Parser {
    protected StringBuffer buffer;

    public AbstractXmlParser() {
        buffer = new StringBuffer();
    }

    @Override
    public BaseResult parse(String xml) throws Exception {
        return this.parseBody(xml);
    }

    public abstract T parseBody(String xml) throws Exception;

    /**
     * Does nothing for null or empty input, so the handler's result stays exactly as the caller
     * created it.
     */
    protected static void parseInto(AbstractXmlParser<?> parser, String xml) throws Exception {
        if ((xml == null) || (xml.length() == 0))
            return;

        SAXParserFactory spf = SAXParserFactory.newInstance();
        // Namespace awareness makes the reader pass localName to the callbacks, and every subclass
        // matches tags on localName.
        spf.setNamespaceAware(true);

        SAXParser sp = spf.newSAXParser();

        XMLReader xr = sp.getXMLReader();
        // Refuse external entities where the parser supports it
        try {
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // feature not supported by this parser
        }
        xr.setContentHandler(parser);

        StringReader reader = new StringReader(xml);
        xr.parse(new InputSource(reader));
        reader.close();
    }
}
