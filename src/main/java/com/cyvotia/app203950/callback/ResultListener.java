package com.cyvotia.app203950.callback;

/**
 * Interface for obtaining results of data operations
 */
public interface ResultListener extends TextListener {

    /**
     * Fired with a result of a data operation
     *
     * @param item operation result object. Any arbitrary type
     * @param id   identifier passed along with the result
     */
    void onItem(Object item, Integer id);

    /**
     * Fired with a changed result of a data operation
     * @param item operation result object. Any arbitrary type
     * @param id   identifier passed along with the result
     */
    void onItemChanged(Object item, Integer id);

    /**
     * Fired once a data operation fails
     * @param e  thrown exception
     * @param id identifier passed along with the error
     */
    void onError(Exception e, Integer id);
}
