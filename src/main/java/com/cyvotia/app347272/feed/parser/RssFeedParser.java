/*
 * Reads the whole stream into a DOM, checks for an rss root with a channel, copies the channel
 * title and link into a Feed, then turns each item child of the channel into an Entity through
 * parseItem. All lookups go through three helpers: matches tests one node by namespace and local
 * name, child finds the first matching direct child, and text returns that child's trimmed content
 * or null. Only direct children are searched, so nested elements with the same name are ignored,
 * and the first of repeated elements wins.
 */
package com.cyvotia.app347272.feed.parser;

import com.cyvotia.app347272.feed.FeedParser;
import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.feed.components.Feed;
import com.cyvotia.app347272.util.DateFormats;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Parses an RSS 2.0 document into a Feed and its entries. A document whose root is not rss with a
 * channel is refused with a SAXException. Elements are matched by namespace and local name, so
 * the factory is namespace-aware.
 */
public final class RssFeedParser extends FeedParser {
    /**
     * Namespace URIs of the content, Dublin Core, Media RSS and W3C geo modules, compared with
     * each element's namespace URI.
     */
    private static final String CONTENT_NS = "http://purl.org/rss/1.0/modules/content/";
    private static final String DC_NS = "http://purl.org/dc/elements/1.1/";
    private static final String MEDIA_NS = "http://search.yahoo.com/mrss/";
    private static final String GEO_NS = "http://www.w3.org/2003/01/geo/wgs84_pos#";

    @Override
    public final Feed parse(String feedUrl, InputStream feedStream) throws SAXException, ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness getLocalName returns null, and matches would reject every
        // element.
        factory.setNamespaceAware(true);
        Element root;
        try {
            // IO failures are wrapped as SAXException, so callers handle a single parse error
            // type.
            root = factory.newDocumentBuilder().parse(feedStream).getDocumentElement();
        } catch (IOException e) {
            throw new SAXException(e);
        }
        // The rss root must be in no namespace, and the channel must be its direct child.
        Element channel = matches(root, null, "rss") ? child(root, null, "channel") : null;
        if (channel == null) {
            throw new SAXException("Not an RSS feed [" + feedUrl + "]");
        }

        Feed feed = new Feed();
        feed.setUrl(feedUrl);
        feed.setTitle(text(channel, null, "title"));
        // Null when the channel has no non-blank link.
        feed.setBaseUrl(text(channel, null, "link"));
        List entries = new ArrayList();
        // Walks only the direct children of channel, keeping the items in document order.
        for (Node node = channel.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (matches(node, null, "item")) {
                Entity entity = parseItem((Element) node);
                // The URL is the entity's id, so an item with neither guid nor link is left out.
                if (entity.getUrl() != null) {
                    entries.add(entity);
                }
            }
        }
        feed.setEntries(entries);
        return feed;
    }

    /**
     * Fills an Entity from one item element, preferring guid for url, content:encoded for content
     * and author over dc:creator; it never returns null.
     */
    private static Entity parseItem(Element item) {
        Entity entity = new Entity();
        String link = text(item, null, "link");
        String guid = text(item, null, "guid");
        String description = text(item, null, "description");
        String content = text(item, CONTENT_NS, "encoded");
        String author = text(item, null, "author");
        String pubDate = text(item, null, "pubDate");

        // Example: an item with guid abc-1 and a link gets url abc-1 and keeps the link
        // separately; with no guid, url equals the link.
        entity.setUrl(guid != null ? guid : link);
        entity.setLink(link);
        entity.setTitle(text(item, null, "title"));
        entity.setSummary(description);
        // Content is null only when both content:encoded and description are missing.
        entity.setContent(content != null ? content : description);
        entity.setAuthorName(author != null ? author : text(item, DC_NS, "creator"));
        if (pubDate != null) {
            // The shared format is not thread-safe, and feeds are parsed on several threads.
            synchronized (DateFormats.httpDateFormat) {
                try {
                    entity.setPubdate(DateFormats.httpDateFormat.parse(pubDate));
                } catch (ParseException e) {
                    // an unreadable date leaves pubdate null
                }
            }
        }
        // Enclosures and thumbnails are read from every direct child, so a later enclosure of the
        // same kind replaces an earlier one's url.
        for (Node node = item.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (matches(node, null, "enclosure")) {
                // DOM getAttribute returns an empty string, not null, for a missing attribute, so
                // startsWith cannot throw, and an enclosure without a type is ignored.
                String type = ((Element) node).getAttribute("type");
                String url = ((Element) node).getAttribute("url");
                // Types are matched by prefix and case-sensitively: audio/mpeg sets the audio url,
                // while Audio/MPEG is skipped.
                if (type.startsWith("audio/")) {
                    entity.setPlayableAudioUrl(url);
                } else if (type.startsWith("video/")) {
                    entity.setPlayableVideoUrl(url);
                } else if (type.startsWith("image/")) {
                    entity.setImageUrl(url);
                }
            } else if (matches(node, MEDIA_NS, "thumbnail")) {
                // A thumbnail without a url attribute stores an empty string rather than null.
                entity.setThumbnailUrl(((Element) node).getAttribute("url"));
            }
        }
        // Null when the geo elements are absent or blank.
        entity.setGeoPointLat(text(item, GEO_NS, "lat"));
        entity.setGeoPointLong(text(item, GEO_NS, "long"));
        return entity;
    }

    /** A null namespace stands for elements in no namespace, as RSS 2.0's own are. */
    private static boolean matches(Node node, String namespace, String localName) {
        // Text, comment and other non-element nodes never match.
        if (node.getNodeType() != Node.ELEMENT_NODE || !localName.equals(node.getLocalName())) {
            return false;
        }
        String uri = node.getNamespaceURI();
        // Example: a dc:creator element has namespace DC_NS, so matches(node, null, "creator") is
        // false while matches(node, DC_NS, "creator") is true.
        return namespace == null ? uri == null || uri.length() == 0 : namespace.equals(uri);
    }

    /**
     * Returns the first direct child with that name, or null; it does not search deeper.
     */
    private static Element child(Element parent, String namespace, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (matches(node, namespace, localName)) {
                return (Element) node;
            }
        }
        return null;
    }

    /** The trimmed text of the first such child, or null when it is missing or blank. */
    private static String text(Element parent, String namespace, String localName) {
        Element element = child(parent, namespace, localName);
        // getTextContent joins all descendant text, so any markup inside the element is flattened
        // into plain text.
        String text = element != null ? element.getTextContent().trim() : null;
        // Whitespace-only text becomes null, so callers need only null checks.
        return text != null && text.length() > 0 ? text : null;
    }
}
