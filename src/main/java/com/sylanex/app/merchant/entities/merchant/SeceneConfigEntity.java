package com.sylanex.app.merchant.entities.merchant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sylanex.app.merchant.entities.BaseEntity;

import java.io.Serializable;

/*
[
	{
		"Code": "string",
		"CreatedAt": "String",
		"CreatedBy": 0,
		"ModifiedAt": "String",
		"ModifiedBy": 0,
		"Id": 0,
		"Name": "string",
		"ResouceId": 0,
		"ResourcePath": "string",
		"Sort": 0,
		"Status": 0,
		"StatusName": "string"
	}
]
* */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SeceneConfigEntity extends BaseEntity implements Serializable {
    public String Code;
    public int Id;
    public String Name;
    public int ResouceId;
    public String ResourcePath;
    public int Sort;
    public int Status;
    public String StatusName;

    /**
     * Returns Name so adapters that call toString, such as spinner lists, show the scene name;
     * null Name shows as null.
     */
    @Override
    public String toString() {
        return this.Name;
    }
}
