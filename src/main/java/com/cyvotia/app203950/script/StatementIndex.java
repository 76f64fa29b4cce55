/*
 * Holds the id-keyed statement map between parsing and execution, returning the same map instance
 * it was given.
 */
package com.cyvotia.app203950.script;

import java.util.Map;

public final class StatementIndex {

    private Map statements;

    public final Map getStatements() {
        return statements;
    }

    public final void setStatements(Map map) {
        statements = map;
    }
}
