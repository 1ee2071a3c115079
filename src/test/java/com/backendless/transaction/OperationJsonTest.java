/*
 * Checks that a Jackson ObjectMapper writes Operation subclasses with their common fields and
 * reads them back, through the base type alone, as the same concrete subclass. It also checks that
 * JSON whose operationType is UPDATE is refused with InvalidTypeIdException.
 */
package com.backendless.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.InvalidTypeIdException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class OperationJsonTest {
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Serializes the operation, finds the three common fields in the JSON text, then reads the
     * text back as a plain Operation. Equal classes prove that the subclass was chosen from the
     * JSON alone. Callers must use table Person and id op1, since those values are fixed here, and
     * each assertTrue shows the JSON as its failure message.
     */
    private void roundTrip(Operation<?> operation) throws Exception {
        String json = mapper.writeValueAsString(operation);
        assertTrue(json, json.contains("\"operationType\":\"" + operation.getOperationType() + "\""));
        assertTrue(json, json.contains("\"table\":\"Person\""));
        assertTrue(json, json.contains("\"opResultId\":\"op1\""));
        Operation<?> read = mapper.readValue(json, Operation.class);
        assertEquals(operation.getClass(), read.getClass());
        assertEquals(operation.getOperationType(), read.getOperationType());
        assertEquals("Person", read.getTable());
        assertEquals("op1", read.getOpResultId());
        assertEquals(operation.getPayload(), read.getPayload());
    }

    @Test
    public void createAndCreateBulkRoundTripToTheirSubclass() throws Exception {
        Map<String, Object> person = Collections.singletonMap("name", "Alf");
        roundTrip(new OperationCreate(OperationType.CREATE, "Person", "op1", person));
        // The bulk payload is a list of two maps, and the second holds the number 42, so a numeric
        // value must also survive the round trip and compare equal.
        List<Map<String, Object>> people = List.of(person, Collections.singletonMap("age", 42));
        roundTrip(new OperationCreateBulk(OperationType.CREATE_BULK, "Person", "op1", people));
    }

    @Test
    public void typeWithNoSubclassIsRefused() {
        String json = "{\"operationType\":\"UPDATE\",\"table\":\"Person\",\"opResultId\":\"op1\",\"payload\":{}}";
        assertThrows(InvalidTypeIdException.class, () -> mapper.readValue(json, Operation.class));
    }
}
