/*
 * Runs a parsed set of SQL statements, where each non-dependent statement may be gated by one
 * dependent check statement. executeAll picks the roots and asks checkDependency whether the named
 * dependency's query result meets its condition. It then runs each root through executeUpdate or
 * executeInsert, which a database-bound subclass supplies along with query. Every outcome is
 * logged through the manager module, and a root that throws does not stop later ones.
 */
package com.cyvotia.app203950.script;

import com.cyvotia.app203950.tracking.ManagerModule;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ScriptExecutor {
	
	/**
	 * Takes the id-keyed map the XML handler builds and returns how many roots ran without
	 * throwing. Roots keep the map's iteration order, so with a LinkedHashMap they run in document
	 * order.
	 */
	public final int executeAll(Map statements) {
		Map root = new LinkedHashMap();
		
		// Only statements not marked as dependent are run directly
		for (Iterator iterator = statements.values().iterator(); iterator.hasNext();) {
			Statement statement = (Statement) iterator.next();
			
			if (!statement.isDependent()) {
				root.put(statement.getId(), statement);
			}
		}
		
		// No roots, an empty map included, gives 0 without logging anything.
		if (root.size() <= 0)
			return 0;
		
		int executed = 0;
		
		for (Iterator rootIterator = root.values().iterator(); rootIterator.hasNext();) {
			Statement rootStatement = (Statement) rootIterator.next();
			boolean successfulDependency = true;
			
			// A root names at most one dependency. An id absent from the map only logs a warning,
			// and the root still runs.
			if (rootStatement.getDependsOn() != null) {
				Statement dependency = (Statement) statements.get(rootStatement.getDependsOn());
				
				if (dependency != null) {
					successfulDependency = checkDependency(dependency);
				} else {
					ManagerModule.getManager().warn("Statement [" + rootStatement.getSql() + "] with " + 
							"ID [" + rootStatement.getId() + "] is " + 
							"said to depend on statement with ID [" + rootStatement.getDependsOn() + "] " + 
							"but the latter could not be found.  " + 
							"The dependency will be ignored.");
				}
			}
			
			if (successfulDependency) {
				ManagerModule.getManager().info("Executing script: [" + rootStatement.getSql() + "].");
				
				try {
					// valueOf throws for an unknown or missing mode name; the catch logs this and
					// the root is not counted. A root in select mode matches neither branch, yet
					// it is logged as OK and counted.
					ExecMode execmode = ExecMode.valueOf(rootStatement.getMode());
					
					if (execmode.equals(ExecMode.update)) {
						executeUpdate(rootStatement.getSql());
					} else if (execmode.equals(ExecMode.insert)) {
						executeInsert(rootStatement.getSql());
					}
					
					ManagerModule.getManager().info("Script: [" + rootStatement.getSql() + "] executed OK.");
					executed++;
				} catch (Exception exception) {
					ManagerModule.getManager().error("Script error occurred on: " + rootStatement.getSql() + ": " + exception.getMessage());
				}
			} else {
				ManagerModule.getManager().info("Script: [" + rootStatement.getSql() + "] will not be executed due to a failed dependency.");
			}
		}
		
		return executed;
	}
	
	/**
	 * Decides whether a root may run and returns false on any invalid setting. It checks the
	 * return type, the condition, whether the expected result fits the type, and the mode, and
	 * only then runs the check query. For example, type integer, condition greaterthan, result 5
	 * and a first row holding 7 in its second column give true.
	 */
	private boolean checkDependency(Statement dependentStatement) {
		boolean conditionMet = false;
		
		// A statement reached through depends that lacks dependent="true" is still checked, with
		// only a warning, and executeAll also runs it as a root.
		if (!dependentStatement.isDependent()) {
			ManagerModule.getManager().warn("Dependent script [" + dependentStatement.getSql() + "] with " + 
					"id [" + dependentStatement.getId() + "] should designate " + 
					"dependent=\"true\" in configuration");
		}
		
		String expectedResult = dependentStatement.getExpectedResult();
		
		// The null check avoids valueOf(null). An unrecognized name, e.g. "Integer", looks up as
		// null and is rejected like a missing one.
		if (dependentStatement.getReturnType() == null || lookup(ReturnType.class, dependentStatement.getReturnType()) == null) {
			ManagerModule.getManager().error("Dependent script [" + dependentStatement.getSql() + "] with " + 
					"id [" + dependentStatement.getId() + "] does not designate a " + 
					"valid return type " + 
					"[" + joinEnumNames(ReturnType.values()) + "]. " + 
					"Statement will be ignored.");
			
			return conditionMet;
		}
		
		ReturnType returntype = ReturnType.valueOf(dependentStatement.getReturnType());

		if (dependentStatement.getCondition() == null || lookup(Condition.class, dependentStatement.getCondition()) == null) {
			ManagerModule.getManager().error("Dependent script [" + dependentStatement.getSql() + "] with " + 
					"id [" + dependentStatement.getId() + "] does not designate a " + 
					"valid condition " + 
					"[" + joinEnumNames(Condition.values()) + "]. " + 
					"Statement will be ignored.");
			
			return conditionMet;
		}
		
		Condition condition = Condition.valueOf(dependentStatement.getCondition());

		// Check that the expected result and the condition fit the return type
		try {
			switch (returntype) {
			case bool:
				// parseBoolean never throws, so any bool result passes. Only the text true, in any
				// case, reads as true.
				Boolean.parseBoolean(expectedResult);
				
				switch (condition) {
				case exists:
				case equal:
				case column_exists:
					break;
				
				default:
					ManagerModule.getManager().error("Dependent script [" + dependentStatement.getSql() + "] with " + 
							"id [" + dependentStatement.getId() + "] does not describe a " + 
							"valid condition [" + 
							condition.name() + "] according to the return type [" + returntype.name() + "].  " + 
							"Statement will be ignored.");
					return conditionMet;
				}
				break;

			case integer:
				// A missing or non-numeric result makes parseLong throw, which the catch below
				// turns into a rejection.
				Long.parseLong(expectedResult);
				
				switch (condition) {
				case equal:
				case greaterthan:
				case greaterthanequal:
				case lessthan:
				case lessthanequal:
				case notequal:
					break;

				default:
					ManagerModule.getManager().error("Dependent script [" + dependentStatement.getSql() + "] with " + 
							"id [" + dependentStatement.getId() + "] does not describe a " + 
							"valid condition [" + 
							condition.name() + "] according to the return type [" + returntype.name() + "].  " + 
							"Statement will be ignored.");
					return conditionMet;
				}
				break;
				
			// The string type passes here with any result and condition, but later leaves the
			// result false, since the query step compares only bool and integer.
			default:
				break;
			}
		} catch (Exception parseException) {
			ManagerModule.getManager().error("Dependent script [" + dependentStatement.getSql() + "] with" + 
				" id [" + dependentStatement.getId() + "] does not describe a " + 
				"valid return value [" + 
				expectedResult + "] according to the return type [" + returntype.name() + "].  " + 
				"Statement will be ignored.");
			return conditionMet;
		}
		
		ExecMode execmode;
		
		// An absent or unknown mode falls back to select with a warning.
		if (dependentStatement.getMode() == null) {
			ManagerModule.getManager().warn("Dependent script [" + dependentStatement.getSql() + "] " + 
					"with id [" + dependentStatement.getId() + "] does not designate a valid " + 
					"mode " + 
					"[" + joinEnumNames(ExecMode.values()) + "].  " + 
					"Default mode [select] will be used.");
			execmode = ExecMode.select;
		} else {
			execmode = (ExecMode) lookup(ExecMode.class, dependentStatement.getMode());
			
			if (execmode == null) {
				ManagerModule.getManager().warn("Invalid statement mode " + "" + 
						"[" + dependentStatement.getMode() + "] for dependent statement " + 
						"[" + dependentStatement.getSql() + "] with id [" + dependentStatement.getId() + "]. " + 
						"  Default mode [select] will be used.");
				execmode = ExecMode.select;
			}
		}
		
		// Update mode still needs a bool or integer type. Only select mode runs a query below, so
		// a dependency in update or insert mode always yields false.
		if (execmode == ExecMode.update) {
			switch (returntype) {
			case bool:
			case integer:
				break;
				
			default:
				ManagerModule.getManager().error("Dependent script [" + dependentStatement.getSql() + "] with " + 
						"id [" + dependentStatement.getId() + "] does not designate a valid return " + 
						"type for mode [" + execmode.name() + "]. Statement will be ignored.");
				return conditionMet;
			}
		}
		
		QueryResult queryresult = null;
		
		try {
			switch (execmode) {
			case select:
				ManagerModule.getManager().info("Executing dependency script [" + dependentStatement.getSql() + "]");
				queryresult = query(dependentStatement.getSql());
				
				switch (returntype) {
				case bool:
					switch (condition) {
					case exists:
						// exists compares whether any row came back with the expected flag, so
						// result false asks for an empty result.
						conditionMet = (queryresult.hasNext() == Boolean.parseBoolean(expectedResult)) ? true : false;
						break;
						
					case equal:
						// With a row, its value is compared; with no rows, the check holds only
						// when the expected result is false.
						conditionMet = queryresult.hasNext() 
							? ((queryresult.nextBoolean() == Boolean.parseBoolean(expectedResult)) ? true : false) 
							: (Boolean.parseBoolean(expectedResult) ? false : true);
						break;
						
					case column_exists:
						// Looks the column_name value up among the result's columns without
						// reading any row.
						conditionMet = (queryresult.hasColumn(dependentStatement.getColumnName()) == 
							Boolean.parseBoolean(expectedResult)) ? true : false;
						break;
						
					default:
						conditionMet = false;
						break;
					}
					break;
					
				case integer:
					long expectedResultLong = Long.parseLong(expectedResult);
					// An empty result compares as 0, so expected 0 with equal holds when no row
					// comes back.
					long resultLong = 0L;
					if (queryresult.hasNext()) {
						resultLong = queryresult.nextLong();
					}
					
					switch (condition) {
					case equal:
						conditionMet = (resultLong == expectedResultLong) ? true : false;
						break;
						
					case greaterthan:
						conditionMet = (resultLong > expectedResultLong) ? true : false;
						break;
						
					case greaterthanequal:
						conditionMet = (resultLong >= expectedResultLong) ? true : false;
						break;
						
					case lessthan:
						conditionMet = (resultLong < expectedResultLong) ? true : false;
						break;
						
					case lessthanequal:
						conditionMet = (resultLong <= expectedResultLong) ? true : false;
						break;
						
					case notequal:
						conditionMet = (resultLong != expectedResultLong) ? true : false;
						break;
					}
					break;
					
				default:
					break;
				}
				break;
				
			default:
				break;
			}
		} finally {
			// The result is closed even when the query or a comparison throws; that exception is
			// not caught in this method.
			if (queryresult != null) {
				queryresult.close();
			}
		}
		
		return conditionMet;
	}

	/**
	 * The constant named name, or null when the type has none.
	 */
	private static Enum lookup(Class type, String name) {
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Builds the list shown in error messages, joined by commas without spaces; for ExecMode it
	 * gives select,update,insert.
	 */
	private static String joinEnumNames(Enum enums[]) {
		StringBuffer stringbuffer = new StringBuffer();
		for (int i = 0; i < enums.length; i++) {
			if (i > 0) {
				stringbuffer.append(",");
			}
			stringbuffer.append(enums[i].name());
		}

		return stringbuffer.toString();
	}

	public abstract QueryResult query(String sql);
	
	public abstract void executeUpdate(String sql);
	
	public abstract void executeInsert(String sql);
}
