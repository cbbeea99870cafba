package com.welretia.picture.entity;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AlbumItem implements Serializable {
    public String name;
}
