/*
 * Row reader over a query's result; callers check hasNext before each next call and close it when
 * done.
 */
package com.cyvotia.app203950.script;

public abstract class QueryResult {

    public abstract void close();

    public abstract boolean hasColumn(String columnName);

    public abstract boolean hasNext();

    public abstract boolean nextBoolean();

    public abstract long nextLong();
}
