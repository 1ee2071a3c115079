/*
 * Bulk create operation whose payload is a list of string-keyed maps, kept in its own field and
 * reached through the typed accessors.
 */
package com.backendless.transaction;

import java.util.List;
import java.util.Map;

public class OperationCreateBulk extends Operation<List<Map<String, Object>>> {
    private List<Map<String, Object>> payload;

    public OperationCreateBulk() {
    }

    /**
     * The operation type is stored as passed and is not forced to CREATE_BULK.
     */
    public OperationCreateBulk(OperationType operationType, String table, String opResultId, List<Map<String, Object>> payload) {
        super(operationType, table, opResultId);
        this.payload = payload;
    }

    @Override
    public List<Map<String, Object>> getPayload() {
        return payload;
    }

    @Override
    public void setPayload(List<Map<String, Object>> payload) {
        this.payload = payload;
    }
}
