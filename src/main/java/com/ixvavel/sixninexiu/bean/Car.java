/*
 * One car entry as parsed: id, name, image and type plus two integer prices; missing numeric keys
 * read as 0.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class Car implements Serializable {
    private int id;
    private String imgurl;
    private String name;
    /**
     * price and year_price are plain ints, so a JSON value that is not a whole number within int
     * range fails parsing.
     */
    private int price;
    private int type;
    /**
     * The getter and setter keep the underscore, so BeanUtils.beanCopy pairs them as property
     * Year_price.
     */
    private int year_price;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getImgurl() { return imgurl; }
    public void setImgurl(String imgurl) { this.imgurl = imgurl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getYear_price() { return year_price; }
    public void setYear_price(int year_price) { this.year_price = year_price; }
}
