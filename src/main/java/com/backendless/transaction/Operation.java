/*
 * Abstract base for one transaction operation, holding its operation type, target table and result
 * id, with a payload whose type each subclass fixes through T. Jackson reads the existing
 * operationType property to choose the concrete subclass when deserializing. Because the property
 * is marked visible, the same value is also stored through setOperationType.
 */
package com.backendless.transaction;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Only CREATE and CREATE_BULK are mapped to subtypes here, so the other OperationType names have
 * no class to resolve to when JSON is read through this base.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "operationType",
        visible = true)
@JsonSubTypes({
        @JsonSubTypes.Type(value = OperationCreate.class, name = "CREATE"),
        @JsonSubTypes.Type(value = OperationCreateBulk.class, name = "CREATE_BULK")
})
public abstract class Operation<T> {
    private OperationType operationType;
    private String table;
    private String opResultId;

    // Fields stay null until the setters run. This is the path the subclasses' no-argument
    // constructors and Jackson take.
    Operation() {
    }

    Operation(OperationType operationType, String table, String opResultId) {
        this.operationType = operationType;
        this.table = table;
        this.opResultId = opResultId;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getOpResultId() {
        return opResultId;
    }

    public void setOpResultId(String opResultId) {
        this.opResultId = opResultId;
    }

    // Each subclass backs the payload with its own field and fixes its type through T.
    public abstract T getPayload();

    public abstract void setPayload(T payload);

}
