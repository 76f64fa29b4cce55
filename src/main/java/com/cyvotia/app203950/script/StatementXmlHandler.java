/*
 * Collects statement elements from a SAX parse into an id-keyed map in document order. It takes
 * settings from the attributes and the SQL from the element's text.
 */
package com.cyvotia.app203950.script;

import com.cyvotia.app203950.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StatementXmlHandler extends DefaultHandler {
	/**
	 * LinkedHashMap keeps document order for executeAll. A repeated id replaces the earlier
	 * statement's value but keeps its first position.
	 */
	private final Map statements;
	private Statement current;

	public StatementXmlHandler()
	{
		statements = new LinkedHashMap();
		current = null;
	}

	public final void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// Element names match regardless of case, so Statement and STATEMENT also count.
		if (qName.equalsIgnoreCase("statement"))
		{
			current = new Statement();
			current.setId(attributes.getValue("id"));
			current.setDependsOn(attributes.getValue("depends"));
			current.setExpectedResult(attributes.getValue("result"));
			current.setReturnType(attributes.getValue("type"));
			current.setCondition(attributes.getValue("condition"));
			current.setMode(attributes.getValue("mode"));
			current.setRunAt(attributes.getValue("runat"));
			// Blank values leave the column name null and dependent at its false default.
			if (!StringUtil.isBlank(attributes.getValue("column_name")))
			{
				current.setColumnName(attributes.getValue("column_name"));
			}
			if (!StringUtil.isBlank(attributes.getValue("dependent")))
			{
				// Only the text true, in any case, sets dependent; yes or 1 reads as false.
				current.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
			}
			statements.put(current.getId(), current);
		}
	}

	public final void characters(char ch[], int start, int length)
	{
		if (current != null)
		{
			// Each text chunk is appended as it comes, spaces and line breaks included, since the
			// parser may split text across calls, e.g. around an entity such as &amp;.
			String s = new String(ch, start, length);
			if (s.length() > 0)
				if (current.getSql() == null)
					current.setSql(s);
				else
					current.setSql(current.getSql() + s);
		}
	}

	public final Map getStatements()
	{
		return statements;
	}
}
