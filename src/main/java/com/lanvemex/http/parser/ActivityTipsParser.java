/*
 * Builds an ActivityTipsResult from XML by reacting to SAX start and end tags. Start tags open
 * containers: the item map, an item with its own param map, a Channel, or a url list. End tags
 * copy the buffered text into the open object, then file it upward: param into the item's map by
 * key, item into the item map by type, and the map into the result. The current item, param and
 * lists are fields, so elements must nest in that order.
 */
package com.lanvemex.http.parser;

import com.lanvemex.common.CommonUtils;
import com.lanvemex.contact2.Channel;
import com.lanvemex.http.result.ActivityItem;
import com.lanvemex.http.result.ActivityTipsResult;
import com.lanvemex.http.result.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ActivityTipsParser extends AbstractXmlParser {

    private ActivityTipsResult result;

    private Map<String, Channel> paramMap;

    private Channel currentParam;

    private Map<Integer, ActivityItem> itemMap;

    private ActivityItem currentItem;

    private ArrayList<String> imgUrls;

    private ArrayList<String> videoUrls;

    /**
     * A fresh result on every call stops a reused parser from carrying entries over, and empty
     * input returns that empty result.
     */
    public ActivityTipsResult parseTips(String xml) throws Exception {
        result = new ActivityTipsResult();
        parseInto(this, xml);
        return result;
    }

    @Override
    public BaseResult parseBody(String xml) throws Exception {
        return parseTips(xml);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        buffer.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Covers SAX callbacks that run without parseTips having created a result first.
        if (result == null) {
            result = new ActivityTipsResult();
        }

        // The buffer holds all text since the previous end tag, because it is cleared at the
        // bottom of every call.
        String value = buffer.toString().trim();

        if ("result".equals(localName)) {
            result.setResult(CommonUtils.parseIntSafe(value));
        } else if ("code".equals(localName)) {
            currentParam.setKey(value);
        } else if ("title".equals(localName)) {
            currentParam.setTitle(value);
        } else if ("content".equals(localName)) {
            currentParam.setSubtitle(value);
        } else if ("imgUrl".equals(localName)) {
            currentParam.setTags(imgUrls);
            // The url children have already filled this list, and clearing it stops later url tags
            // from being added to it.
            imgUrls = null;
        } else if ("videoUrl".equals(localName)) {
            currentParam.setImages(videoUrls);
            videoUrls = null;
        } else if ("url".equals(localName)) {
            if (imgUrls != null) {
                imgUrls.add(value);
            }
            if (videoUrls != null) {
                videoUrls.add(value);
            }
        } else if ("hideUrl".equals(localName)) {
            currentParam.setIcon(value);
        } else if ("typevalue".equals(localName)) {
            int type = CommonUtils.parseIntSafe(value);
            currentItem.setType(type);
        } else if ("param".equals(localName)) {
            paramMap.put(currentParam.getKey(), currentParam);
        } else if ("paramvalue".equals(localName)) {
            // For type 1 the key was fixed to node when the param opened, so paramvalue does not
            // override it.
            if (currentItem.getType() != 1) {
                currentParam.setKey(value);
            }
        } else if ("type".equals(localName)) {
            currentItem.setShareMsgs(paramMap);
            itemMap.put(currentItem.getType(), currentItem);
        } else if ("items".equals(localName)) {
            result.setActivityItems(itemMap);
        }
        buffer.setLength(0);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if ("items".equals(localName)) {
            itemMap = new HashMap<Integer, ActivityItem>(1);
        } else if ("type".endsWith(localName)) {
            currentItem = new ActivityItem();
            paramMap = new HashMap<String, Channel>(1);
        } else if ("param".equals(localName)) {
            currentParam = new Channel();
            // The item's type is set only when its typevalue end tag arrives, so typevalue must
            // come before any param for the node key to apply.
            if (currentItem.getType() == 1) {
                currentParam.setKey("node");
            }
        } else if ("imgUrl".endsWith(localName)) {
            imgUrls = new ArrayList<String>();
        } else if ("videoUrl".equals(localName)) {
            videoUrls = new ArrayList<String>();
        }
    }
}
