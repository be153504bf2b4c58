/*
 * Reads the result code and invite code from XML into a fresh InviteCodeResult, taking each value
 * as the trimmed text since the previous end tag.
 */
package com.lanvemex.http.parser;

import com.lanvemex.http.result.BaseResult;
import com.lanvemex.http.result.InviteCodeResult;

import org.xml.sax.SAXException;

public class InviteCodeParser extends AbstractXmlParser {

    private InviteCodeResult result;

    public InviteCodeResult parseInviteCode(String xml) throws Exception {
        result = new InviteCodeResult();
        parseInto(this, xml);
        return result;
    }

    @Override
    public BaseResult parseBody(String xml) throws Exception {
        return parseInviteCode(xml);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        buffer.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String value = buffer.toString().trim();
        if ("result".equals(localName)) {
            // Integer.valueOf throws on empty or non-numeric text, and that exception leaves
            // parseInviteCode.
            result.setResult(Integer.valueOf(value));
        } else if ("invitecode".equals(localName)) {
            result.setInviteCode(value);
        }
        // Clearing after each end tag keeps one element's text from joining the next.
        buffer.setLength(0);
    }
}
