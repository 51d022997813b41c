/*
 * Jackson converter whose mapper writes dates as text instead of numeric timestamps; every other
 * setting stays as the parent defines it.
 */
package com.sylanex.app.merchant.utils.http;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

public class JsonMessageConverter extends MappingJackson2HttpMessageConverter {

    // region Constructor
    public JsonMessageConverter() {
        // The parent's own mapper is changed, so the setting applies to everything this converter
        // writes.
        ObjectMapper objectMapper = getObjectMapper();

        objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false); //serialize dates as ISO 8601 string format
    }
    // endregion
}
