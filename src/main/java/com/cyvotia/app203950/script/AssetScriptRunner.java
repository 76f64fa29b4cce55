/*
 * Loads a named XML asset of SQL statements and parses it with SAX through StatementXmlHandler
 * into a map keyed by statement id. It then hands that map to executeAll, and a subclass bound to
 * a database supplies query, executeUpdate and executeInsert.
 */
package com.cyvotia.app203950.script;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.error.WrappedException;

public abstract class AssetScriptRunner extends ScriptExecutor {

    /**
     * Path of the asset within the app's assets, as passed to AssetManager.open.
     */
    private String assetName;

    public AssetScriptRunner(String name) {
        assetName = name;
    }

    /**
     * Returns how many root statements ran without error. A failure to open or parse the asset,
     * malformed XML included, is rethrown as WrappedException before any statement runs.
     */
    public final int executeAssetScript(Context context) throws WrappedException {
        InputStream inputstream = null;
        StatementIndex statementindex;
        try {
            inputstream = context.getAssets().open(assetName);
            StatementXmlHandler statementxmlhandler = new StatementXmlHandler();
            javax.xml.parsers.SAXParser saxparser = SAXParserFactory.newInstance().newSAXParser();
            XMLReader xmlreader = saxparser.getXMLReader();
            xmlreader.setContentHandler(statementxmlhandler);
            xmlreader.parse(new InputSource(inputstream));
            statementindex = new StatementIndex();
            statementindex.setStatements(statementxmlhandler.getStatements());
        } catch (Exception exception) {
            throw new WrappedException(exception);
        } finally {
            // The stream is closed before execution starts, and a close failure is only reported
            // so it never hides the parse result.
            if (inputstream != null)
                try {
                    inputstream.close();
                } catch (IOException ioexception) {
                    ErrorReporter.reportException(ioexception);
                }
        }
        return executeAll(statementindex.getStatements());
    }
}
