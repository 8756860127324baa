/*
 * Parses a statement XML stream with StatementHandler and keeps the resulting map of statements,
 * keyed by id in document order.
 */
package com.cyvotia.app347272.statement;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class StatementConfig
{
	private Map statements;

	public final Map getStatements()
	{
		return statements;
	}

	/**
	 * Parser and I/O errors propagate to the caller; a successful parse always returns a new
	 * config.
	 */
	public static StatementConfig parse(InputStream in) throws IOException, ParserConfigurationException, SAXException
	{
		StatementHandler sh = new StatementHandler();

		// StatementHandler matches on the local name, which only a namespace-aware parser fills
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader xr = factory.newSAXParser().getXMLReader();
		xr.setContentHandler(sh);
		xr.parse(new InputSource(in));

		StatementConfig sc = new StatementConfig();
		// The handler's own map is kept as is, so later changes to it show here.
		sc.statements = sh.getStatements();

		return sc;
	}
}
