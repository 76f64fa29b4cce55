/*
 * Tests the SQL script machinery on an in-memory SQLite database: the asset create and update
 * scripts, and statements parsed by StatementXmlHandler and run by SqliteScriptRunner. A dependent
 * statement runs a query whose result is compared, by type and condition, with an expected value,
 * and a statement that depends on it runs only when the comparison holds. The tests count executed
 * statements and read the log table that the gated inserts write to.
 */
package com.cyvotia.app203950.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.feedcache.DatabaseHelper;

import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.xml.sax.InputSource;

/**
 * Runs under the app's Robolectric runner without AppTestSupport's app helpers; JUnit makes a new
 * instance per test, so each test gets a fresh in-memory database.
 */
@RunWith(AppTestSupport.Runner.class)
public class ScriptExecutorTest {
	private final SQLiteDatabase db = SQLiteDatabase.create(null);

	/** A dependent check named id and a root, gated by it, that logs id. */
	private static String gated(String id, String check, String sql) {
		// Builds the check with the given attributes and query plus run_<id>, which inserts id
		// into log, so the log lists exactly the checks that passed.
		return "<statement id='" + id + "' dependent='true' " + check + ">" + sql + "</statement><statement depends='" + id
				+ "' id='run_" + id + "' mode='insert'>INSERT INTO log VALUES ('" + id + "')</statement>";
	}

	private static Map parse(String statements) throws Exception {
		StatementXmlHandler script = new StatementXmlHandler();
		// The statements are wrapped in one root element because an XML document may have only
		// one.
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader("<s>" + statements + "</s>")), script);
		return script.getStatements();
	}

	@Test
	public void newDatabaseRunsTheUpdateScriptAfterTheCreateScript() {
		ShadowLog.clear();
		// A null name gives an in-memory database; opening it runs the scripts, and the logged SQL
		// is searched for the FeedEntity table name.
		new DatabaseHelper(RuntimeEnvironment.getApplication(), null, 1).getWritableDatabase();
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("name='FeedEntity'")));
	}

	@Test
	public void updateScriptCreatesOnlyMissingTables() throws Exception {
		SqliteScriptRunner runner = new SqliteScriptRunner(db, "db_update.xml");
		db.execSQL("CREATE TABLE Feed (id INTEGER)");
		// With Feed already present the first run executes 2 statements, one per missing table,
		// Entity and FeedEntity; the second run finds nothing to do and returns 0.
		assertEquals(2, runner.executeAssetScript(RuntimeEnvironment.getApplication()));
		assertEquals(0, runner.executeAssetScript(RuntimeEnvironment.getApplication()));
		assertEquals(3, DatabaseUtils.queryNumEntries(db, "sqlite_master", "name IN ('Feed', 'Entity', 'FeedEntity')"));
	}

	@Test
	public void rootsRunOnlyWhenTheirDependencyConditionHolds() throws Exception {
		db.execSQL("CREATE TABLE log (id VARCHAR)");
		String count = "SELECT 'n', COUNT(*) FROM log";
		Map statements = parse(
				gated("none_logged", "type='integer' condition='equal' result='0'", count)
				+ gated("more_than_one", "type='integer' condition='greaterthan' result='1'", count)
				+ gated("true_flag", "type='bool' condition='equal' result='true'", "SELECT 'f', 1")
				+ gated("no_row", "type='bool' condition='exists' result='false'", "SELECT id FROM log WHERE id = 'x'")
				+ gated("has_column", "type='bool' condition='column_exists' column_name='id' result='true'", "SELECT id FROM log")
				+ gated("wrong_condition", "type='integer' condition='exists' result='0'", count)
				+ gated("update_mode", "mode='update' type='integer' condition='equal' result='0'", "DELETE FROM log")
				+ "<statement id='orphan' depends='missing' mode='insert'>INSERT INTO log VALUES ('orphan')</statement>"
				+ "<statement id='bad' mode='update'>INSERT INTO nowhere VALUES (1)</statement>");
		// Five runs match the five logged ids, so the checks themselves are not counted;
		// more_than_one, wrong_condition with exists on an integer, update_mode and bad, whose
		// table is missing, add nothing, while orphan runs despite its unknown dependency.
		assertEquals(5, new SqliteScriptRunner(db, null).executeAll(statements));
		assertEquals("none_logged,true_flag,no_row,has_column,orphan", DatabaseUtils.stringForQuery(db, "SELECT group_concat(id) FROM log", null));
	}

	@Test
	public void unknownDependencyNamesSkipOnlyTheirDependantAndAnUnknownModeSelects() throws Exception {
		db.execSQL("CREATE TABLE log (id VARCHAR)");
		String count = "SELECT 'n', COUNT(*) FROM log";
		// Two runs: type Integer and condition equals match no known name, so only their roots are
		// skipped, while mode SELECT, also unknown, still runs its check as a query, which passes
		// with a count of 0.
		assertEquals(2, new SqliteScriptRunner(db, null).executeAll(parse(
				gated("type_case", "type='Integer' condition='equal' result='0'", count)
				+ gated("condition_typo", "type='integer' condition='equals' result='0'", count)
				+ gated("mode_case", "mode='SELECT' type='integer' condition='equal' result='0'", count)
				+ "<statement id='last' mode='insert'>INSERT INTO log VALUES ('last')</statement>")));
		assertEquals("mode_case,last", DatabaseUtils.stringForQuery(db, "SELECT group_concat(id) FROM log", null));
	}

	@Test
	public void statementTextKeepsTheSpacesAroundAnEntity() throws Exception {
		db.execSQL("CREATE TABLE log (id VARCHAR)");
		new SqliteScriptRunner(db, null).executeAll(parse("<statement id='a' mode='insert'>INSERT INTO log VALUES ('fish &amp; chips')</statement>"));
		// A SAX parser may deliver the text around an entity in several pieces, so the statement
		// must join them without trimming each piece or the spaces around & would be lost.
		assertEquals("fish & chips", DatabaseUtils.stringForQuery(db, "SELECT id FROM log", null));
	}
}
