/*
 * SAX handler that builds Statement objects from statement elements. startElement creates each one
 * from its attributes and stores it right away. characters then adds the script text to that same
 * object, and endElement trims the script and ends the capture.
 */
package com.cyvotia.app347272.statement;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app347272.util.StringUtils;

public final class StatementHandler extends DefaultHandler 
{
	private final Map statements = new LinkedHashMap();
	private Statement currentStatement = null;

	@Override
	public final void startElement(String uri, String localname, String qname, Attributes attributes) 
	{
		// Matched case-insensitively on the local name, so Statement and STATEMENT count too.
		if (localname.equalsIgnoreCase("statement")) 
		{
			currentStatement = new Statement();
			currentStatement.setId(attributes.getValue("id"));
			currentStatement.setDependsOn(attributes.getValue("depends"));
			
			currentStatement.setValue(attributes.getValue("result"));
			currentStatement.setReturnType(attributes.getValue("type"));
			currentStatement.setCondition(attributes.getValue("condition"));
			currentStatement.setMode(attributes.getValue("mode"));
			
			currentStatement.setRunAt(attributes.getValue("runat"));
			
			if (!StringUtils.isBlank(attributes.getValue("column_name")))
			{
				currentStatement.setColumnName(attributes.getValue("column_name"));
			}
			
			if (!StringUtils.isBlank(attributes.getValue("dependent")))
			{
				// Boolean.parseBoolean gives true only for "true" in any case; any other non-blank
				// text gives false.
				currentStatement.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
			}
			
			// Stored before its script arrives; a later element with the same id replaces this
			// value but keeps the first one's position in the map.
			statements.put(currentStatement.getId(), currentStatement);
		}
	}

	@Override
	public final void characters(char[] ch, int start, int length)
	{
		// Text inside child elements of a statement is also appended, because currentStatement
		// stays set until the statement ends.
		if (currentStatement != null)
		{
			// SAX may deliver one text node in several chunks. They are joined as delivered and the
			// whole script is trimmed when its element ends.
			String s = new String(ch, start, length);

			if (s.length() > 0)
			{
				if (currentStatement.getScript() == null)
				{
					currentStatement.setScript(s);
				}
				else
				{
					currentStatement.setScript(currentStatement.getScript() + s);
				}
			}
		}
	}

	@Override
	public final void endElement(String uri, String localname, String qname)
	{
		if (localname.equalsIgnoreCase("statement") && currentStatement != null)
		{
			if (currentStatement.getScript() != null)
			{
				currentStatement.setScript(currentStatement.getScript().trim());
			}
			
			// Cleared so that text between statements is not appended to the previous script.
			currentStatement = null;
		}
	}

	public final Map getStatements() 
	{
		return statements;
	}
}
