/*
 * Nine kinds of transaction operation, carried in Operation's operationType field.
 */
package com.backendless.transaction;

public enum OperationType {
    CREATE,
    CREATE_BULK,
    UPDATE,
    UPDATE_BULK,
    DELETE,
    DELETE_BULK,
    READ_BULK,
    UPDATE_RELATIONSHIP,
    DELETE_RELATIONSHIP
}
