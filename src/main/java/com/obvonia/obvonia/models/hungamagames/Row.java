/*
 * Gson binding for one row of a listing response: an id, a plain heading plus a per-code Headings
 * object, a list of Item entries, three continue fields, an empty misc marker, a Sequence of keyed
 * integers and a bucketQuery string. Gson builds the nested objects from their own classes in the
 * same parse. A type mismatch inside Headings or Sequence therefore throws and fails the whole
 * parse, not just that field.
 */
package com.obvonia.obvonia.models.hungamagames;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Row {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * heading is a single string independent of headings; nothing here keeps the two in step, so
     * each must be read on its own.
     */
    @SerializedName("heading")
    @Expose
    private String heading;
    @SerializedName("headings")
    @Expose
    private Headings headings;
    /**
     * Null rather than an empty list when "items" is missing, so callers must check for null
     * before iterating.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = null;
    /**
     * continueStatus, continueDescription and continueUrl are read as independent keys; this class
     * does not require the description or URL to be present when the status is true.
     */
    @SerializedName("continueStatus")
    @Expose
    private Boolean continueStatus;
    @SerializedName("continueDescription")
    @Expose
    private String continueDescription;
    @SerializedName("continueUrl")
    @Expose
    private String continueUrl;
    /**
     * Misc has no fields, so this only records whether "misc" was present as an object; a
     * non-object value there fails the parse.
     */
    @SerializedName("misc")
    @Expose
    private Misc misc;
    /**
     * Sequence declares a fixed set of numeric keys, so only those keys of the "sequence" object
     * are kept and any others are dropped during the parse.
     */
    @SerializedName("sequence")
    @Expose
    private Sequence sequence;
    /**
     * Kept as an opaque string; this class neither parses nor checks the query text.
     */
    @SerializedName("bucketQuery")
    @Expose
    private String bucketQuery;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public Headings getHeadings() {
        return headings;
    }

    public void setHeadings(Headings headings) {
        this.headings = headings;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public Boolean getContinueStatus() {
        return continueStatus;
    }

    public void setContinueStatus(Boolean continueStatus) {
        this.continueStatus = continueStatus;
    }

    public String getContinueDescription() {
        return continueDescription;
    }

    public void setContinueDescription(String continueDescription) {
        this.continueDescription = continueDescription;
    }

    public String getContinueUrl() {
        return continueUrl;
    }

    public void setContinueUrl(String continueUrl) {
        this.continueUrl = continueUrl;
    }

    public Misc getMisc() {
        return misc;
    }

    public void setMisc(Misc misc) {
        this.misc = misc;
    }

    public Sequence getSequence() {
        return sequence;
    }

    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }

    public String getBucketQuery() {
        return bucketQuery;
    }

    public void setBucketQuery(String bucketQuery) {
        this.bucketQuery = bucketQuery;
    }

}
