package com.cyvotia.app347272.feed;

import com.cyvotia.app347272.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Parses from a given specific feed to a Feed object
 */
public abstract class FeedParser {
    /**
     * Implementations read the feed content from the stream; the URL names where that content came
     * from.
     */
    public abstract Feed parse(String feedUrl, InputStream feedStream) throws SAXException, ParserConfigurationException;

}
