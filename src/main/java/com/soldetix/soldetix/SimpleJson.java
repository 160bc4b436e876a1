/*
 * Pulls one value out of a flat JSON string by plain text search rather than parsing.
 */
package com.soldetix.soldetix;

class SimpleJson {

    // Just for reading flat json message

    static String extractField(String strJson, String fieldName) {
        int fieldNameIndex = strJson.indexOf(fieldName);
        if (fieldNameIndex < 0) {
            return null;
        }
        String result = null;
        int fieldStartIndex = fieldNameIndex + fieldName.length();
        String fieldIncludingFieldName = strJson.substring(fieldStartIndex);
        // Example: with fieldName `"a":` and input `{"a":1,"b":2}`, the rest `1,"b":2}` splits at
        // the comma and yields `1`. Quoted values keep their quotes.
        String[] fields = fieldIncludingFieldName.split(",| |}");
        if (fields.length > 0) {
            result = fields[0];
        }
        return result;
    }
}
