/*
 * Holds a create operation for a single object. The constructor hands the type, table and result
 * id to the Operation base and keeps the map as the payload, which the overridden accessors return
 * and replace.
 */
package com.backendless.transaction;

import java.util.Map;

/**
 * The payload holds the one object to create.
 */
public class OperationCreate extends Operation<Map<String, Object>> {
    private Map<String, Object> payload;

    public OperationCreate() {
    }

    public OperationCreate(OperationType operationType, String table, String opResultId, Map<String, Object> payload) {
        super(operationType, table, opResultId);
        this.payload = payload;
    }

    @Override
    public Map<String, Object> getPayload() {
        return payload;
    }

    @Override
    public void setPayload(Map<String, Object> payload) {
        this.payload = payload;
    }
}
