/*
 * Wraps a list of ImageModel entries under the JSON key Images, skipping unknown keys.
 */
package com.sylanex.app.merchant.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImagesModel implements Serializable {
        public List<ImageModel> Images;
}
