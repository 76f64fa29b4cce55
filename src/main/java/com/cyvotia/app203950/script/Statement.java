/*
 * Mutable holder for one statement element's attributes and SQL text, filled by the XML handler
 * and read by the executor. Attribute values stay raw strings and are checked against the enums
 * only at run time.
 */
package com.cyvotia.app203950.script;

public final class Statement {

    /**
     * Dependent statements are skipped as roots and run only as another statement's check; false
     * unless the element says otherwise.
     */
    private boolean dependent;
    private String sql;
    /**
     * Id of the statement whose check gates this one; null means no gate.
     */
    private String dependsOn;
    /**
     * Text compared with the check query's result, parsed according to returnType.
     */
    private String expectedResult;
    private String returnType;
    private String id;
    private String condition;
    private String mode;
    private String runAt;
    /**
     * Column name tested by the column_exists condition.
     */
    private String columnName;

    public Statement() {
        dependent = false;
    }

    public final String getDependsOn() {
        return dependsOn;
    }

    public final void setDependsOn(String s) {
        dependsOn = s;
    }

    public final String getCondition() {
        return condition;
    }

    public final void setCondition(String s) {
        condition = s;
    }

    public final String getExpectedResult() {
        return expectedResult;
    }

    public final void setExpectedResult(String s) {
        expectedResult = s;
    }

    public final String getReturnType() {
        return returnType;
    }

    public final void setReturnType(String s) {
        returnType = s;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String s) {
        id = s;
    }

    public final String getMode() {
        return mode;
    }

    public final void setMode(String s) {
        mode = s;
    }

    public final String getSql() {
        return sql;
    }

    public final void setSql(String s) {
        sql = s;
    }

    public final boolean isDependent() {
        return dependent;
    }

    public final void setRunAt(String s) {
        runAt = s;
    }

    public final String getColumnName() {
        return columnName;
    }

    public final void setColumnName(String s) {
        columnName = s;
    }

    public final void setDependent(boolean flag) {
        dependent = flag;
    }

    /**
     * Hash and equality use only id, so two statements with the same id are equal whatever their
     * SQL; a null id hashes to 31.
     */
    public final int hashCode() {
        int i = 0;
        if (id != null)
            i = id.hashCode();
        return 31 + i;
    }

    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Statement statement = (Statement) obj;
        if (id == null) {
            if (statement.id != null)
                return false;
        } else
        if (!id.equals(statement.id))
            return false;
        return true;
    }
}
